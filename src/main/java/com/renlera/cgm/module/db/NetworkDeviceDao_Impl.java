/*
 * Maps NetworkDevice objects to and from the network_device table through SQL run on the Room
 * database given to the constructor. Query, delete and update methods each prepare one statement,
 * bind arguments in placeholder order with SQL NULL for null values, step it and close it in a
 * finally block. All of this runs inside DBUtil.performBlocking, which blocks the calling thread
 * until the work finishes. Reads copy columns 0 to 11 into a new NetworkDevice, and writes report
 * how many rows their single statement changed. Apart from the database and the insert adapter, no
 * state is kept between calls.
 */
package com.renlera.cgm.module.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteStatement;

import com.renlera.cgm.base.bean.device.NetworkDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class NetworkDeviceDao_Impl implements NetworkDeviceDao {
  /**
   * Database whose connections every instance method borrows through DBUtil.performBlocking; the
   * class holds no other mutable state.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; it supplies both the SQL text and
   * the per-row binding below.
   */
  private final EntityInsertAdapter<NetworkDevice> __insertAdapterOfNetworkDevice;

  public NetworkDeviceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfNetworkDevice = new EntityInsertAdapter<NetworkDevice>() {
      @Override
      protected @NonNull String createQuery() {
        // OR IGNORE makes SQLite skip a row that would break a uniqueness or primary-key
        // constraint instead of throwing, so a duplicate insert leaves the stored row as it was.
        // The twelve column names here must stay in the same order as the bind indexes 1 to 12
        // below.
        return "INSERT OR IGNORE INTO `network_device` (`id`,`type`,`mobile`,`nickname`,`create_user_id`,`create_user_mobile`,`start_timestamp`,`start_time_format`,`end_timestamp`,`end_time_format`,`gmt_create`,`gmt_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final NetworkDevice entity) {
        // Each field is bound to the placeholder whose position matches its column in the INSERT
        // list, and a null field becomes SQL NULL. For example, a device with only mobile and
        // nickname set binds text at 3 and 4 and NULL at the other ten places.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getType());
        }
        if (entity.getMobile() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getMobile());
        }
        if (entity.getNickname() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getNickname());
        }
        if (entity.getCreateUserId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCreateUserId());
        }
        if (entity.getCreateUserMobile() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCreateUserMobile());
        }
        if (entity.getStartTimestamp() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getStartTimestamp());
        }
        if (entity.getStartTimeFormat() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getStartTimeFormat());
        }
        if (entity.getEndTimestamp() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getEndTimestamp());
        }
        if (entity.getEndTimeFormat() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getEndTimeFormat());
        }
        if (entity.getGmtCreate() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getGmtCreate());
        }
        if (entity.getGmtModified() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getGmtModified());
        }
      }
    };
  }

  /**
   * The last two flags ask for a writable connection and a transaction. The result is the row id
   * from insertAndReturnId, and Room reports -1 instead of an id when OR IGNORE drops the row.
   */
  @Override
  public long insertNetworkDevice(final NetworkDevice networkDevice) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfNetworkDevice.insertAndReturnId(_connection, networkDevice);
    });
  }

  @Override
  public List<NetworkDevice> listAll(final String createUserMobile) {
    // The owner is compared with =, so passing null binds SQL NULL, and because NULL = NULL is not
    // true in SQL the list comes back empty rather than holding rows with no owner.
    final String _sql = "select id, type, mobile, nickname, create_user_id, create_user_mobile, start_timestamp, start_time_format, end_timestamp, end_time_format, gmt_create, gmt_modified from network_device where create_user_mobile = ?";
    // The first flag asks for a read-only connection and the second declines a transaction, since
    // nothing is written.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (createUserMobile == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, createUserMobile);
        }
        // Starts empty, so an owner with no devices yields an empty list, never null. Rows are
        // added in the order SQLite steps them, which has no fixed order because the query has no
        // ORDER BY.
        final List<NetworkDevice> _result = new ArrayList<NetworkDevice>();
        while (_stmt.step()) {
          final NetworkDevice _item;
          final Long _tmpId;
          // Column indexes follow the SELECT list, from 0 for id to 11 for gmt_modified, so
          // reordering the select means changing every index below. isNull is checked first so
          // that a NULL column stays null instead of becoming the 0 that getLong returns for NULL.
          if (_stmt.isNull(0)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(0);
          }
          final Integer _tmpType;
          if (_stmt.isNull(1)) {
            _tmpType = null;
          } else {
            // SQLite integers are 64-bit and the cast keeps only the low 32 bits, so a stored
            // 4294967297 would read back as 1.
            _tmpType = (int) (_stmt.getLong(1));
          }
          _item = new NetworkDevice();
          _item.setId(_tmpId);
          _item.setType(_tmpType);
          final String _tmpMobile;
          if (_stmt.isNull(2)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(2);
          }
          _item.setMobile(_tmpMobile);
          final String _tmpNickname;
          if (_stmt.isNull(3)) {
            _tmpNickname = null;
          } else {
            _tmpNickname = _stmt.getText(3);
          }
          _item.setNickname(_tmpNickname);
          final Long _tmpCreateUserId;
          if (_stmt.isNull(4)) {
            _tmpCreateUserId = null;
          } else {
            _tmpCreateUserId = _stmt.getLong(4);
          }
          _item.setCreateUserId(_tmpCreateUserId);
          final String _tmpCreateUserMobile;
          if (_stmt.isNull(5)) {
            _tmpCreateUserMobile = null;
          } else {
            _tmpCreateUserMobile = _stmt.getText(5);
          }
          _item.setCreateUserMobile(_tmpCreateUserMobile);
          final Long _tmpStartTimestamp;
          if (_stmt.isNull(6)) {
            _tmpStartTimestamp = null;
          } else {
            _tmpStartTimestamp = _stmt.getLong(6);
          }
          _item.setStartTimestamp(_tmpStartTimestamp);
          final String _tmpStartTimeFormat;
          if (_stmt.isNull(7)) {
            _tmpStartTimeFormat = null;
          } else {
            _tmpStartTimeFormat = _stmt.getText(7);
          }
          _item.setStartTimeFormat(_tmpStartTimeFormat);
          final Long _tmpEndTimestamp;
          if (_stmt.isNull(8)) {
            _tmpEndTimestamp = null;
          } else {
            _tmpEndTimestamp = _stmt.getLong(8);
          }
          _item.setEndTimestamp(_tmpEndTimestamp);
          final String _tmpEndTimeFormat;
          if (_stmt.isNull(9)) {
            _tmpEndTimeFormat = null;
          } else {
            _tmpEndTimeFormat = _stmt.getText(9);
          }
          _item.setEndTimeFormat(_tmpEndTimeFormat);
          final String _tmpGmtCreate;
          if (_stmt.isNull(10)) {
            _tmpGmtCreate = null;
          } else {
            _tmpGmtCreate = _stmt.getText(10);
          }
          _item.setGmtCreate(_tmpGmtCreate);
          final String _tmpGmtModified;
          if (_stmt.isNull(11)) {
            _tmpGmtModified = null;
          } else {
            _tmpGmtModified = _stmt.getText(11);
          }
          _item.setGmtModified(_tmpGmtModified);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a bind, step or getter
        // throws.
        _stmt.close();
      }
    });
  }

  @Override
  public NetworkDevice listOne(final String createUserMobile, final String mobile) {
    // LIMIT 1 stops after the first match. With no ORDER BY, SQLite decides which row comes back
    // when several share both mobiles. A null for either argument matches nothing, as in listAll.
    final String _sql = "select id, type, mobile, nickname, create_user_id, create_user_mobile, start_timestamp, start_time_format, end_timestamp, end_time_format, gmt_create, gmt_modified from network_device where create_user_mobile = ? and mobile = ? limit 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (createUserMobile == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, createUserMobile);
        }
        // _argIndex is set to a fixed number before each bind, so placeholder 2 always receives
        // mobile whatever branch argument 1 took.
        _argIndex = 2;
        if (mobile == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, mobile);
        }
        final NetworkDevice _result;
        // One step is enough. When it returns false no row matched, and the method then returns
        // null rather than an empty device, so callers must check for null.
        if (_stmt.step()) {
          final NetworkDevice _tmp;
          final Long _tmpId;
          if (_stmt.isNull(0)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(0);
          }
          final Integer _tmpType;
          if (_stmt.isNull(1)) {
            _tmpType = null;
          } else {
            _tmpType = (int) (_stmt.getLong(1));
          }
          _tmp = new NetworkDevice();
          _tmp.setId(_tmpId);
          _tmp.setType(_tmpType);
          final String _tmpMobile;
          if (_stmt.isNull(2)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(2);
          }
          _tmp.setMobile(_tmpMobile);
          final String _tmpNickname;
          if (_stmt.isNull(3)) {
            _tmpNickname = null;
          } else {
            _tmpNickname = _stmt.getText(3);
          }
          _tmp.setNickname(_tmpNickname);
          final Long _tmpCreateUserId;
          if (_stmt.isNull(4)) {
            _tmpCreateUserId = null;
          } else {
            _tmpCreateUserId = _stmt.getLong(4);
          }
          _tmp.setCreateUserId(_tmpCreateUserId);
          final String _tmpCreateUserMobile;
          if (_stmt.isNull(5)) {
            _tmpCreateUserMobile = null;
          } else {
            _tmpCreateUserMobile = _stmt.getText(5);
          }
          _tmp.setCreateUserMobile(_tmpCreateUserMobile);
          final Long _tmpStartTimestamp;
          if (_stmt.isNull(6)) {
            _tmpStartTimestamp = null;
          } else {
            _tmpStartTimestamp = _stmt.getLong(6);
          }
          _tmp.setStartTimestamp(_tmpStartTimestamp);
          final String _tmpStartTimeFormat;
          if (_stmt.isNull(7)) {
            _tmpStartTimeFormat = null;
          } else {
            _tmpStartTimeFormat = _stmt.getText(7);
          }
          _tmp.setStartTimeFormat(_tmpStartTimeFormat);
          final Long _tmpEndTimestamp;
          if (_stmt.isNull(8)) {
            _tmpEndTimestamp = null;
          } else {
            _tmpEndTimestamp = _stmt.getLong(8);
          }
          _tmp.setEndTimestamp(_tmpEndTimestamp);
          final String _tmpEndTimeFormat;
          if (_stmt.isNull(9)) {
            _tmpEndTimeFormat = null;
          } else {
            _tmpEndTimeFormat = _stmt.getText(9);
          }
          _tmp.setEndTimeFormat(_tmpEndTimeFormat);
          final String _tmpGmtCreate;
          if (_stmt.isNull(10)) {
            _tmpGmtCreate = null;
          } else {
            _tmpGmtCreate = _stmt.getText(10);
          }
          _tmp.setGmtCreate(_tmpGmtCreate);
          final String _tmpGmtModified;
          if (_stmt.isNull(11)) {
            _tmpGmtModified = null;
          } else {
            _tmpGmtModified = _stmt.getText(11);
          }
          _tmp.setGmtModified(_tmpGmtModified);
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int removeNetworkDevice(final String createUserMobile, final String mobile) {
    // Deletes every row matching both mobiles, not just the first one. A null for either argument
    // matches nothing, so 0 is returned.
    final String _sql = "delete from network_device where create_user_mobile = ? and mobile = ?";
    // The delete and the changed-row count run on the same writable connection inside one
    // transaction, which keeps the count tied to this statement.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (createUserMobile == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, createUserMobile);
        }
        _argIndex = 2;
        if (mobile == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, mobile);
        }
        // The boolean from step is ignored because a DELETE produces no result rows.
        _stmt.step();
        // Gives the number of rows changed by the statement just run on this connection. For
        // example, it is 2 when two entries shared the pair and 0 when none did.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int removeNetworkDeviceById(final Long id) {
    // Removes the row with this id. A null id matches nothing and yields 0.
    final String _sql = "delete from network_device where id = ?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, id);
        }
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateNetworkDevice(final String createUserMobile, final String mobile,
      final Long startTimestamp, final String startTimeFormat, final Long endTimestamp,
      final String endTimeFormat, final String gmtModified) {
    // Overwrites all five time fields. A null argument writes NULL into its column rather than
    // keeping the old value, so callers that want to keep a value must pass it again.
    final String _sql = "update network_device set start_timestamp = ?, start_time_format = ?, end_timestamp = ?, end_time_format = ?, gmt_modified = ?  where create_user_mobile = ? and mobile = ?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholders 1 to 5 are the SET values in SQL order, and 6 and 7 are the WHERE values.
        // Binding follows the SQL text, not the method's parameter order, which lists the mobiles
        // first.
        int _argIndex = 1;
        if (startTimestamp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, startTimestamp);
        }
        _argIndex = 2;
        if (startTimeFormat == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, startTimeFormat);
        }
        _argIndex = 3;
        if (endTimestamp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, endTimestamp);
        }
        _argIndex = 4;
        if (endTimeFormat == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, endTimeFormat);
        }
        _argIndex = 5;
        if (gmtModified == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, gmtModified);
        }
        _argIndex = 6;
        if (createUserMobile == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, createUserMobile);
        }
        _argIndex = 7;
        if (mobile == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, mobile);
        }
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateNetworkDeviceById(final Long id, final Long startTimestamp,
      final String startTimeFormat, final Long endTimestamp, final String endTimeFormat,
      final String gmtModified) {
    // The same five-column overwrite as updateNetworkDevice, but aimed at the row with this id,
    // which is bound last at placeholder 6.
    final String _sql = "update network_device set start_timestamp = ?, start_time_format = ?, end_timestamp = ?, end_time_format = ?, gmt_modified = ?  where id = ?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (startTimestamp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, startTimestamp);
        }
        _argIndex = 2;
        if (startTimeFormat == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, startTimeFormat);
        }
        _argIndex = 3;
        if (endTimestamp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, endTimestamp);
        }
        _argIndex = 4;
        if (endTimeFormat == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, endTimeFormat);
        }
        _argIndex = 5;
        if (gmtModified == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, gmtModified);
        }
        _argIndex = 6;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, id);
        }
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateNetworkDeviceEnd(final String createUserMobile, final String mobile,
      final Long endTimestamp, final String endTimeFormat, final String gmtModified) {
    // Only the end side is written. start_timestamp and start_time_format stay untouched, while
    // the end fields and gmt_modified are replaced, nulls included. Every row matching both
    // mobiles is changed.
    final String _sql = "update network_device set end_timestamp = ?, end_time_format = ?, gmt_modified = ?  where create_user_mobile = ? and mobile = ?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (endTimestamp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, endTimestamp);
        }
        _argIndex = 2;
        if (endTimeFormat == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, endTimeFormat);
        }
        _argIndex = 3;
        if (gmtModified == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, gmtModified);
        }
        _argIndex = 4;
        if (createUserMobile == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, createUserMobile);
        }
        _argIndex = 5;
        if (mobile == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, mobile);
        }
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateNetworkDeviceEndById(final Long id, final Long endTimestamp,
      final String endTimeFormat, final String gmtModified) {
    // The id-based form of updateNetworkDeviceEnd. It returns how many rows carried this id, or 0
    // when none did or the id is null.
    final String _sql = "update network_device set end_timestamp = ?, end_time_format = ?, gmt_modified = ?  where id = ?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (endTimestamp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, endTimestamp);
        }
        _argIndex = 2;
        if (endTimeFormat == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, endTimeFormat);
        }
        _argIndex = 3;
        if (gmtModified == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, gmtModified);
        }
        _argIndex = 4;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, id);
        }
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Reports that no type converters are needed, since every column maps directly to Long, Integer
   * or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
