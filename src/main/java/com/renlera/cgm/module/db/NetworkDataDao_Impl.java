/*
 * Implements NetworkDataDao on a RoomDatabase for the `network_data` table. insertNetworkData
 * writes one NetworkData through an insert adapter whose SQL replaces conflicting rows. listRange
 * and getLast select rows for one device id ordered by timestamp, and removeNetworkData deletes
 * rows in a timestamp range and returns how many went. Each method hands its work to
 * DBUtil.performBlocking, which gives it a connection and a prepared statement. Both read paths
 * map result columns by position, 0 to 8, in the same order as their select lists and as the nine
 * insert placeholders.
 */
package com.renlera.cgm.module.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteStatement;

import com.renlera.cgm.base.bean.device.NetworkData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NetworkDataDao_Impl implements NetworkDataDao {
  // Every method runs its statement against this database through DBUtil.performBlocking, so no
  // connection is held between calls.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert; its query and bind must agree on
  // the same nine placeholder positions.
  private final EntityInsertAdapter<NetworkData> __insertAdapterOfNetworkData;

  public NetworkDataDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfNetworkData = new EntityInsertAdapter<NetworkData>() {
      @Override
      protected String createQuery() {
        // OR REPLACE deletes an existing row that breaks a uniqueness constraint and stores the
        // new one in its place, and insertNetworkData returns nothing.
        return "INSERT OR REPLACE INTO `network_data` (`id`,`network_device_id`,`is_auto_generate`,`id2`,`timestamp`,`timestamp_format`,`value`,`gmt_create`,`gmt_modified`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final NetworkData entity) {
        // Each nullable wrapper is checked before binding because unboxing a null Long or Double
        // would throw a NullPointerException; null becomes SQL NULL instead.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getNetworkDeviceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getNetworkDeviceId());
        }
        final Integer _tmp;
        // The Boolean is stored as an integer: true binds 1, false binds 0, and null binds NULL,
        // which the read path turns back into true, false and null.
        _tmp = entity.getAutoGenerate() == null ? null : (entity.getAutoGenerate() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        if (entity.getId2() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getId2());
        }
        if (entity.getTimestamp() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getTimestamp());
        }
        if (entity.getTimestampFormat() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getTimestampFormat());
        }
        if (entity.getValue() == null) {
          statement.bindNull(7);
        } else {
          // The value is bound as a double; both read paths narrow it back to float.
          statement.bindDouble(7, entity.getValue());
        }
        if (entity.getGmtCreate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getGmtCreate());
        }
        if (entity.getGmtModified() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getGmtModified());
        }
      }
    };
  }

  @Override
  public void insertNetworkData(final NetworkData data) {
    // The flags ask for a writable connection inside a transaction; the lambda returns null only
    // because the block must produce a value.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfNetworkData.insert(_connection, data);
      return null;
    });
  }

  @Override
  public List<NetworkData> listRange(final Long deviceId, final Long startTimestamp,
      final Long endTimestamp) {
    // Both bounds are inclusive, so rows at exactly startTimestamp or endTimestamp are returned. A
    // null argument binds NULL, and a comparison with NULL is never true in SQL, so any null
    // argument yields an empty list.
    final String _sql = "select id, network_device_id, is_auto_generate, id2, timestamp, timestamp_format, value, gmt_create, gmt_modified from network_data where network_device_id = ? and timestamp >= ? and timestamp <= ? order by timestamp asc";
    // Read-only connection without a transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, deviceId);
        }
        _argIndex = 2;
        if (startTimestamp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, startTimestamp);
        }
        _argIndex = 3;
        if (endTimestamp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, endTimestamp);
        }
        // Starts empty and is returned as is when no row matches, so callers get an empty list
        // rather than null.
        final List<NetworkData> _result = new ArrayList<NetworkData>();
        // Each step advances one row. Column indexes below follow the select list: 0 id, 1
        // network_device_id, 2 is_auto_generate, and so on up to 8 gmt_modified.
        while (_stmt.step()) {
          final NetworkData _item;
          final Long _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(0);
          }
          final Long _tmp_1;
          if (_stmt.isNull(1)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(1);
          }
          final Boolean _tmp_2;
          final Integer _tmp_3;
          if (_stmt.isNull(2)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = (int) (_stmt.getLong(2));
          }
          // Any nonzero integer counts as true; for example a stored 1 gives true, 0 gives false,
          // and NULL gives null.
          _tmp_2 = _tmp_3 == null ? null : _tmp_3 != 0;
          final Long _tmp_4;
          if (_stmt.isNull(3)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getLong(3);
          }
          final Long _tmp_5;
          if (_stmt.isNull(4)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getLong(4);
          }
          final String _tmp_6;
          if (_stmt.isNull(5)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(5);
          }
          final Float _tmp_7;
          if (_stmt.isNull(6)) {
            _tmp_7 = null;
          } else {
            // The stored double is narrowed to float, so digits beyond float precision are lost on
            // read.
            _tmp_7 = (float) (_stmt.getDouble(6));
          }
          _item = new NetworkData();
          _item.setId(_tmp);
          _item.setNetworkDeviceId(_tmp_1);
          _item.setAutoGenerate(_tmp_2);
          _item.setId2(_tmp_4);
          _item.setTimestamp(_tmp_5);
          _item.setTimestampFormat(_tmp_6);
          _item.setValue(_tmp_7);
          _item.setGmtCreate(_stmt.isNull(7) ? null : _stmt.getText(7));
          _item.setGmtModified(_stmt.isNull(8) ? null : _stmt.getText(8));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public NetworkData getLast(final Long deviceId) {
    // Ordering by timestamp descending with limit 1 picks the newest row for the device. Among
    // rows sharing that greatest timestamp, SQL leaves the choice unspecified. A null deviceId
    // matches nothing.
    final String _sql = "select id, network_device_id, is_auto_generate, id2, timestamp, timestamp_format, value, gmt_create, gmt_modified from network_data where network_device_id = ? order by timestamp desc limit 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, deviceId);
        }
        final NetworkData _result;
        // Only one step is needed because of limit 1; when the device has no rows the method
        // returns null.
        if (_stmt.step()) {
          final NetworkData _item;
          final Long _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(0);
          }
          final Long _tmp_1;
          if (_stmt.isNull(1)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(1);
          }
          final Boolean _tmp_2;
          final Integer _tmp_3;
          if (_stmt.isNull(2)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = (int) (_stmt.getLong(2));
          }
          _tmp_2 = _tmp_3 == null ? null : _tmp_3 != 0;
          final Long _tmp_4;
          if (_stmt.isNull(3)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getLong(3);
          }
          final Long _tmp_5;
          if (_stmt.isNull(4)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getLong(4);
          }
          final String _tmp_6;
          if (_stmt.isNull(5)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(5);
          }
          final Float _tmp_7;
          if (_stmt.isNull(6)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = (float) (_stmt.getDouble(6));
          }
          _item = new NetworkData();
          _item.setId(_tmp);
          _item.setNetworkDeviceId(_tmp_1);
          _item.setAutoGenerate(_tmp_2);
          _item.setId2(_tmp_4);
          _item.setTimestamp(_tmp_5);
          _item.setTimestampFormat(_tmp_6);
          _item.setValue(_tmp_7);
          _item.setGmtCreate(_stmt.isNull(7) ? null : _stmt.getText(7));
          _item.setGmtModified(_stmt.isNull(8) ? null : _stmt.getText(8));
          _result = _item;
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
  public int removeNetworkData(final Long deviceId, final Long startTimestamp,
      final Long endTimestamp) {
    // The same inclusive range rule as listRange applies, and any null argument deletes nothing
    // and returns 0.
    final String _sql = "delete from network_data where network_device_id = ? and timestamp >= ? and timestamp <= ?";
    // Writable connection inside a transaction, so the delete is applied as a whole or not at all.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, deviceId);
        }
        _argIndex = 2;
        if (startTimestamp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, startTimestamp);
        }
        _argIndex = 3;
        if (endTimestamp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, endTimestamp);
        }
        // A single step runs the delete; it produces no rows to read.
        _stmt.step();
        // Reports the rows changed by the delete just run. For example, with rows at timestamps
        // 100, 200 and 300 and a range of 150 to 300, two rows go and 2 is returned.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column maps to a number, a boolean or a string, so no type converters are needed.
    return Collections.emptyList();
  }
}
