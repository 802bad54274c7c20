/*
 * Stores and reads DeviceInfo rows in a SQLite table through Room, and is the table's only access
 * path shown here. The constructor builds four statement adapters that copy an entity's 21
 * properties into positional parameters in one fixed column order. The write methods pass an
 * entity or a list to one of these adapters inside a blocking write transaction. Each read method
 * runs a fixed SELECT on a read-only connection, finds every column's index by name, and copies
 * each returned row into a new DeviceInfo through its setters. Deletes, updates, removals and code
 * lookups all find a row by its deviceCode.
 */
package com.renlera.cgm.module.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.renlera.cgm.base.bean.device.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements DeviceInfoDao on the RoomDatabase passed to the constructor. Besides that database
 * handle it holds only four adapters, all fixed once the constructor returns. Every public method
 * blocks its caller until its database work completes, so none of them should be called from a
 * thread that must stay responsive.
 */
@SuppressWarnings("unchecked")
public final class DeviceInfoDao_Impl implements DeviceInfoDao {
  /**
   * Database that every method hands to DBUtil.performBlocking; the connection each lambda
   * receives is obtained from it, and this class never keeps a connection between calls.
   */
  private final RoomDatabase __db;

  /**
   * Adapter for insertDeviceInfo. Its statement uses INSERT OR IGNORE, so inserting a row whose
   * key already exists does nothing and raises no error.
   */
  private final EntityInsertAdapter<DeviceInfo> __insertAdapterOfDeviceInfo;

  /**
   * Adapter for both deleteDeviceInfo overloads. It binds only the entity's deviceCode, so every
   * other property of the argument is ignored when picking the row to delete.
   */
  private final EntityDeleteOrUpdateAdapter<DeviceInfo> __deleteAdapterOfDeviceInfo;

  /**
   * Adapter for updateDeivceInfo. It rewrites all 21 columns of the row whose deviceCode matches
   * the entity's own deviceCode.
   */
  private final EntityDeleteOrUpdateAdapter<DeviceInfo> __updateAdapterOfDeviceInfo;

  /**
   * Adapter for both upSertDeviceInfo overloads. It pairs a plain insert with an update, and the
   * library switches to the update when the insert fails on a uniqueness conflict.
   */
  private final EntityUpsertAdapter<DeviceInfo> __upsertAdapterOfDeviceInfo;

  /**
   * Builds the four adapters and does nothing else; no statement is prepared or run until one of
   * the public methods is called.
   */
  public DeviceInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The column list in createQuery and the parameter numbers in bind must agree position by
    // position: parameter 1 is deviceCode and parameter 21 is paramsC. A new column has to be
    // added to the statement and to bind at the same position, or values end up in the wrong
    // columns.
    this.__insertAdapterOfDeviceInfo = new EntityInsertAdapter<DeviceInfo>() {
      @Override
      protected String createQuery() {
        // OR IGNORE keeps the row already stored when the new one clashes with it. For example, if
        // a row with deviceCode "A" exists, inserting another entity with code "A" leaves the old
        // name, times and status in place. To refresh an existing device, use the update or upsert
        // path.
        return "INSERT OR IGNORE INTO `DeviceInfo` (`deviceCode`,`deviceId`,`name`,`mac`,`batchNum`,`useAt`,`bindTime`,`unBindTime`,`expireAt`,`bootAt`,`biasVoltage`,`convNum`,`verifyVal`,`paramSetTime`,`position`,`posOffset`,`status`,`dbPosition`,`suppPosition`,`isInit`,`paramsC`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DeviceInfo entity) {
        // String properties may be null, so each one is checked first: a null property is stored
        // as SQL NULL, and the read methods turn NULL back into a Java null.
        if (entity.getDeviceCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getDeviceCode());
        }
        // Primitive properties cannot be null and are bound as they are, so an unset field is
        // stored as its Java default, for example 0 for deviceId.
        statement.bindLong(2, entity.getDeviceId());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        if (entity.getMac() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getMac());
        }
        if (entity.getBatchNum() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getBatchNum());
        }
        statement.bindLong(6, entity.getUseAt());
        statement.bindLong(7, entity.getBindTime());
        statement.bindLong(8, entity.getUnBindTime());
        statement.bindLong(9, entity.getExpireAt());
        statement.bindLong(10, entity.getBootAt());
        // The float properties are widened to double for storage. Widening is exact but exposes
        // the float's binary value: 0.1f is stored as 0.10000000149011612. A read casts it back to
        // 0.1f.
        statement.bindDouble(11, entity.getBiasVoltage());
        statement.bindDouble(12, entity.getConvNum());
        statement.bindDouble(13, entity.getVerifyVal());
        statement.bindLong(14, entity.getParamSetTime());
        statement.bindLong(15, entity.getPosition());
        statement.bindLong(16, entity.getPosOffset());
        if (entity.getStatus() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getStatus());
        }
        statement.bindLong(18, entity.getDbPosition());
        statement.bindLong(19, entity.getSuppPosition());
        // SQLite has no boolean type, so isInit is stored as 1 for true and 0 for false. The read
        // methods treat any nonzero value as true.
        final int _tmp = entity.isInit() ? 1 : 0;
        statement.bindLong(20, _tmp);
        statement.bindDouble(21, entity.getParamsC());
      }
    };
    // The delete statement matches on deviceCode alone, which is why this adapter's bind fills
    // only a single parameter.
    this.__deleteAdapterOfDeviceInfo = new EntityDeleteOrUpdateAdapter<DeviceInfo>() {
      @Override
      protected String createQuery() {
        return "DELETE FROM `DeviceInfo` WHERE `deviceCode` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DeviceInfo entity) {
        // A null deviceCode binds NULL, and the condition deviceCode = NULL is never true in SQL.
        // Deleting an entity whose code is null therefore removes no row and reports no error.
        if (entity.getDeviceCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getDeviceCode());
        }
      }
    };
    this.__updateAdapterOfDeviceInfo = new EntityDeleteOrUpdateAdapter<DeviceInfo>() {
      @Override
      protected String createQuery() {
        // OR ABORT is SQLite's default conflict rule: a constraint failure undoes this statement's
        // changes and raises an exception. If no row has the given deviceCode, zero rows change
        // and no error is raised.
        return "UPDATE OR ABORT `DeviceInfo` SET `deviceCode` = ?,`deviceId` = ?,`name` = ?,`mac` = ?,`batchNum` = ?,`useAt` = ?,`bindTime` = ?,`unBindTime` = ?,`expireAt` = ?,`bootAt` = ?,`biasVoltage` = ?,`convNum` = ?,`verifyVal` = ?,`paramSetTime` = ?,`position` = ?,`posOffset` = ?,`status` = ?,`dbPosition` = ?,`suppPosition` = ?,`isInit` = ?,`paramsC` = ? WHERE `deviceCode` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DeviceInfo entity) {
        // Parameters 1 to 21 are the new column values, in the same order as in the insert
        // adapter; parameter 22, bound at the end, is the WHERE key.
        if (entity.getDeviceCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getDeviceCode());
        }
        statement.bindLong(2, entity.getDeviceId());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        if (entity.getMac() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getMac());
        }
        if (entity.getBatchNum() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getBatchNum());
        }
        statement.bindLong(6, entity.getUseAt());
        statement.bindLong(7, entity.getBindTime());
        statement.bindLong(8, entity.getUnBindTime());
        statement.bindLong(9, entity.getExpireAt());
        statement.bindLong(10, entity.getBootAt());
        statement.bindDouble(11, entity.getBiasVoltage());
        statement.bindDouble(12, entity.getConvNum());
        statement.bindDouble(13, entity.getVerifyVal());
        statement.bindLong(14, entity.getParamSetTime());
        statement.bindLong(15, entity.getPosition());
        statement.bindLong(16, entity.getPosOffset());
        if (entity.getStatus() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getStatus());
        }
        statement.bindLong(18, entity.getDbPosition());
        statement.bindLong(19, entity.getSuppPosition());
        final int _tmp = entity.isInit() ? 1 : 0;
        statement.bindLong(20, _tmp);
        statement.bindDouble(21, entity.getParamsC());
        // Parameter 22 reads the same getDeviceCode as parameter 1, so the row is found by the
        // entity's current code and its code is rewritten to that same value. This path cannot
        // move a row to a different deviceCode; that needs a delete followed by an insert.
        if (entity.getDeviceCode() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getDeviceCode());
        }
      }
    };
    // The upsert adapter runs the insert below first. If the insert fails with a uniqueness
    // conflict, it runs the update below for the same entity. Example: no row "B" exists, so
    // upserting "B" inserts it; upserting "B" again conflicts on the key, and the update rewrites
    // every column of row "B".
    this.__upsertAdapterOfDeviceInfo = new EntityUpsertAdapter<DeviceInfo>(new EntityInsertAdapter<DeviceInfo>() {
      @Override
      protected String createQuery() {
        // This insert has no conflict clause, unlike the one in the insert adapter. A duplicate
        // key must raise a constraint error so that the upsert adapter can catch it and switch to
        // the update; OR IGNORE here would turn a repeated upsert into a silent no-op.
        return "INSERT INTO `DeviceInfo` (`deviceCode`,`deviceId`,`name`,`mac`,`batchNum`,`useAt`,`bindTime`,`unBindTime`,`expireAt`,`bootAt`,`biasVoltage`,`convNum`,`verifyVal`,`paramSetTime`,`position`,`posOffset`,`status`,`dbPosition`,`suppPosition`,`isInit`,`paramsC`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Same binding order as the insert adapter's bind. Keep both in step with the column list
      // above whenever the entity changes.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DeviceInfo entity) {
        if (entity.getDeviceCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getDeviceCode());
        }
        statement.bindLong(2, entity.getDeviceId());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        if (entity.getMac() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getMac());
        }
        if (entity.getBatchNum() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getBatchNum());
        }
        statement.bindLong(6, entity.getUseAt());
        statement.bindLong(7, entity.getBindTime());
        statement.bindLong(8, entity.getUnBindTime());
        statement.bindLong(9, entity.getExpireAt());
        statement.bindLong(10, entity.getBootAt());
        statement.bindDouble(11, entity.getBiasVoltage());
        statement.bindDouble(12, entity.getConvNum());
        statement.bindDouble(13, entity.getVerifyVal());
        statement.bindLong(14, entity.getParamSetTime());
        statement.bindLong(15, entity.getPosition());
        statement.bindLong(16, entity.getPosOffset());
        if (entity.getStatus() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getStatus());
        }
        statement.bindLong(18, entity.getDbPosition());
        statement.bindLong(19, entity.getSuppPosition());
        final int _tmp = entity.isInit() ? 1 : 0;
        statement.bindLong(20, _tmp);
        statement.bindDouble(21, entity.getParamsC());
      }
    }, new EntityDeleteOrUpdateAdapter<DeviceInfo>() {
      @Override
      protected String createQuery() {
        // No OR ABORT appears here, but SQLite's default conflict resolution is ABORT, so a
        // constraint failure behaves the same as in the standalone update adapter.
        return "UPDATE `DeviceInfo` SET `deviceCode` = ?,`deviceId` = ?,`name` = ?,`mac` = ?,`batchNum` = ?,`useAt` = ?,`bindTime` = ?,`unBindTime` = ?,`expireAt` = ?,`bootAt` = ?,`biasVoltage` = ?,`convNum` = ?,`verifyVal` = ?,`paramSetTime` = ?,`position` = ?,`posOffset` = ?,`status` = ?,`dbPosition` = ?,`suppPosition` = ?,`isInit` = ?,`paramsC` = ? WHERE `deviceCode` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DeviceInfo entity) {
        if (entity.getDeviceCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getDeviceCode());
        }
        statement.bindLong(2, entity.getDeviceId());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        if (entity.getMac() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getMac());
        }
        if (entity.getBatchNum() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getBatchNum());
        }
        statement.bindLong(6, entity.getUseAt());
        statement.bindLong(7, entity.getBindTime());
        statement.bindLong(8, entity.getUnBindTime());
        statement.bindLong(9, entity.getExpireAt());
        statement.bindLong(10, entity.getBootAt());
        statement.bindDouble(11, entity.getBiasVoltage());
        statement.bindDouble(12, entity.getConvNum());
        statement.bindDouble(13, entity.getVerifyVal());
        statement.bindLong(14, entity.getParamSetTime());
        statement.bindLong(15, entity.getPosition());
        statement.bindLong(16, entity.getPosOffset());
        if (entity.getStatus() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getStatus());
        }
        statement.bindLong(18, entity.getDbPosition());
        statement.bindLong(19, entity.getSuppPosition());
        final int _tmp = entity.isInit() ? 1 : 0;
        statement.bindLong(20, _tmp);
        statement.bindDouble(21, entity.getParamsC());
        // The WHERE key again comes from the entity being upserted. When the insert conflicted on
        // deviceCode, this update therefore lands on exactly the row that caused the conflict.
        if (entity.getDeviceCode() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getDeviceCode());
        }
      }
    });
  }

  /**
   * The flags false, true ask performBlocking for a writable connection inside a transaction.
   * Every write method in this class passes that pair, and every read method passes true, false.
   */
  @Override
  public void insertDeviceInfo(final DeviceInfo deviceInfo) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The insert adapter reports nothing back here, so the caller cannot tell whether OR IGNORE
      // kept an existing row. The lambda returns null because performBlocking expects a result and
      // this method has none.
      __insertAdapterOfDeviceInfo.insert(_connection, deviceInfo);
      return null;
    });
  }

  /**
   * Only the argument's deviceCode matters. An entity with code "A" but an out-of-date name still
   * deletes row "A", and an entity with an unknown code deletes nothing.
   */
  @Override
  public void deleteDeviceInfo(final DeviceInfo deviceInfo) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The number of deleted rows from handle is discarded, so the caller cannot tell a delete
      // that matched a row from one that did not.
      __deleteAdapterOfDeviceInfo.handle(_connection, deviceInfo);
      return null;
    });
  }

  /**
   * handleMultiple runs the delete once for each list element inside the same transaction, so an
   * exception part way through leaves none of the list's deletions committed. An empty list
   * changes nothing. A code listed twice is deleted once, and the second attempt matches no row.
   */
  @Override
  public void deleteDeviceInfo(final List<DeviceInfo> deviceInfos) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfDeviceInfo.handleMultiple(_connection, deviceInfos);
      return null;
    });
  }

  /**
   * Every column is overwritten with the entity's current values, including ones the caller did
   * not mean to change. Update a DeviceInfo read from this table rather than a freshly built one,
   * or the other fields are reset to their defaults.
   */
  @Override
  public void updateDeivceInfo(final DeviceInfo deviceInfo) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The count of updated rows is discarded: updating a device that is not stored succeeds
      // silently and creates no row.
      __updateAdapterOfDeviceInfo.handle(_connection, deviceInfo);
      return null;
    });
  }

  /**
   * Use this when the caller does not know whether the device is already stored; unlike
   * insertDeviceInfo it overwrites an existing row, and unlike updateDeivceInfo it creates a
   * missing one.
   */
  @Override
  public void upSertDeviceInfo(final DeviceInfo deviceInfo) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __upsertAdapterOfDeviceInfo.upsert(_connection, deviceInfo);
      return null;
    });
  }

  /**
   * Elements are upserted in list order within one transaction. When two elements share a
   * deviceCode, the later one wins: with names "x" then "y" for code "A", the first inserts row
   * "A" and the second conflicts and updates it, so the stored name is "y".
   */
  @Override
  public void upSertDeviceInfo(final List<DeviceInfo> deviceInfos) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __upsertAdapterOfDeviceInfo.upsert(_connection, deviceInfos);
      return null;
    });
  }

  /**
   * Returns every stored device, with the largest unBindTime first. The flags true, false ask for
   * a read-only connection and no explicit transaction.
   */
  @Override
  public List<DeviceInfo> getAllDeviceInfo() {
    // The sort is descending numerically, so a row with unBindTime 0 comes after any row with a
    // positive value. Rows with equal unBindTime come back in an order SQLite does not define.
    final String _sql = "SELECT * FROM DeviceInfo order by unBindTime Desc";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The statement is prepared inside the lambda and closed in the finally block, so it is
      // released even when a column lookup or a setter throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Each column index is looked up by name once, before the loop, so the order of columns
        // produced by SELECT * does not matter. A missing column throws here before any row is
        // read.
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfMac = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mac");
        final int _columnIndexOfBatchNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batchNum");
        final int _columnIndexOfUseAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "useAt");
        final int _columnIndexOfBindTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bindTime");
        final int _columnIndexOfUnBindTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unBindTime");
        final int _columnIndexOfExpireAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expireAt");
        final int _columnIndexOfBootAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bootAt");
        final int _columnIndexOfBiasVoltage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biasVoltage");
        final int _columnIndexOfConvNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "convNum");
        final int _columnIndexOfVerifyVal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "verifyVal");
        final int _columnIndexOfParamSetTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramSetTime");
        final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
        final int _columnIndexOfPosOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "posOffset");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfDbPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dbPosition");
        final int _columnIndexOfSuppPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "suppPosition");
        final int _columnIndexOfIsInit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isInit");
        final int _columnIndexOfParamsC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramsC");
        // When the table is empty the loop body never runs and an empty list is returned, never
        // null.
        final List<DeviceInfo> _result = new ArrayList<DeviceInfo>();
        // step moves to the next result row and returns false once no rows remain, which ends the
        // loop.
        while (_stmt.step()) {
          final DeviceInfo _item;
          _item = new DeviceInfo();
          final String _tmpDeviceCode;
          // Text columns are checked for NULL before reading, so a stored NULL becomes a Java null
          // in the entity rather than some other string.
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          _item.setDeviceCode(_tmpDeviceCode);
          final int _tmpDeviceId;
          // deviceId is read as a 64-bit value and narrowed to int, which keeps only the low 32
          // bits. A stored 4294967297 (2^32 + 1) is read back as 1. Values written by this class
          // always fit, because they come from an int.
          _tmpDeviceId = (int) (_stmt.getLong(_columnIndexOfDeviceId));
          _item.setDeviceId(_tmpDeviceId);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpMac;
          if (_stmt.isNull(_columnIndexOfMac)) {
            _tmpMac = null;
          } else {
            _tmpMac = _stmt.getText(_columnIndexOfMac);
          }
          _item.setMac(_tmpMac);
          final String _tmpBatchNum;
          if (_stmt.isNull(_columnIndexOfBatchNum)) {
            _tmpBatchNum = null;
          } else {
            _tmpBatchNum = _stmt.getText(_columnIndexOfBatchNum);
          }
          _item.setBatchNum(_tmpBatchNum);
          final long _tmpUseAt;
          // Long columns are read with no NULL check. SQLite returns 0 for a NULL read as an
          // integer, so a NULL useAt arrives as 0.
          _tmpUseAt = _stmt.getLong(_columnIndexOfUseAt);
          _item.setUseAt(_tmpUseAt);
          final long _tmpBindTime;
          _tmpBindTime = _stmt.getLong(_columnIndexOfBindTime);
          _item.setBindTime(_tmpBindTime);
          final long _tmpUnBindTime;
          _tmpUnBindTime = _stmt.getLong(_columnIndexOfUnBindTime);
          _item.setUnBindTime(_tmpUnBindTime);
          final long _tmpExpireAt;
          _tmpExpireAt = _stmt.getLong(_columnIndexOfExpireAt);
          _item.setExpireAt(_tmpExpireAt);
          final long _tmpBootAt;
          _tmpBootAt = _stmt.getLong(_columnIndexOfBootAt);
          _item.setBootAt(_tmpBootAt);
          final float _tmpBiasVoltage;
          // Float columns come back as double and are narrowed to float, which undoes the widening
          // done by the write adapters. A value stored by this class therefore reads back
          // unchanged.
          _tmpBiasVoltage = (float) (_stmt.getDouble(_columnIndexOfBiasVoltage));
          _item.setBiasVoltage(_tmpBiasVoltage);
          final float _tmpConvNum;
          _tmpConvNum = (float) (_stmt.getDouble(_columnIndexOfConvNum));
          _item.setConvNum(_tmpConvNum);
          final float _tmpVerifyVal;
          _tmpVerifyVal = (float) (_stmt.getDouble(_columnIndexOfVerifyVal));
          _item.setVerifyVal(_tmpVerifyVal);
          final long _tmpParamSetTime;
          _tmpParamSetTime = _stmt.getLong(_columnIndexOfParamSetTime);
          _item.setParamSetTime(_tmpParamSetTime);
          final int _tmpPosition;
          _tmpPosition = (int) (_stmt.getLong(_columnIndexOfPosition));
          _item.setPosition(_tmpPosition);
          final int _tmpPosOffset;
          _tmpPosOffset = (int) (_stmt.getLong(_columnIndexOfPosOffset));
          _item.setPosOffset(_tmpPosOffset);
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          _item.setStatus(_tmpStatus);
          final long _tmpDbPosition;
          _tmpDbPosition = _stmt.getLong(_columnIndexOfDbPosition);
          _item.setDbPosition(_tmpDbPosition);
          final long _tmpSuppPosition;
          _tmpSuppPosition = _stmt.getLong(_columnIndexOfSuppPosition);
          _item.setSuppPosition(_tmpSuppPosition);
          final boolean _tmpIsInit;
          final int _tmp;
          // isInit is read as a number and compared with zero: 1 gives true, 0 gives false, and
          // any other stored integer such as 2 also gives true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsInit));
          _tmpIsInit = _tmp != 0;
          _item.setInit(_tmpIsInit);
          final float _tmpParamsC;
          _tmpParamsC = (float) (_stmt.getDouble(_columnIndexOfParamsC));
          _item.setParamsC(_tmpParamsC);
          // One new DeviceInfo is built per row and added to the list, so the list has exactly one
          // entry per row returned by the query.
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing happens on both the normal path and the exception path; the list built above is
        // returned only after this runs.
        _stmt.close();
      }
    });
  }

  /**
   * Returns the single device with the largest bindTime, or null when the table has no rows.
   */
  @Override
  public DeviceInfo getLatestBindDeviceInfo() {
    // LIMIT 1 after a descending sort keeps only the newest bind. If two rows share the top
    // bindTime, which one is returned is not defined.
    final String _sql = "SELECT * FROM DeviceInfo order by bindTime Desc LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The column lookups run before step, so a missing column throws even on an empty table
        // instead of the method returning null.
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfMac = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mac");
        final int _columnIndexOfBatchNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batchNum");
        final int _columnIndexOfUseAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "useAt");
        final int _columnIndexOfBindTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bindTime");
        final int _columnIndexOfUnBindTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unBindTime");
        final int _columnIndexOfExpireAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expireAt");
        final int _columnIndexOfBootAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bootAt");
        final int _columnIndexOfBiasVoltage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biasVoltage");
        final int _columnIndexOfConvNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "convNum");
        final int _columnIndexOfVerifyVal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "verifyVal");
        final int _columnIndexOfParamSetTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramSetTime");
        final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
        final int _columnIndexOfPosOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "posOffset");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfDbPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dbPosition");
        final int _columnIndexOfSuppPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "suppPosition");
        final int _columnIndexOfIsInit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isInit");
        final int _columnIndexOfParamsC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramsC");
        final DeviceInfo _result;
        // step is called once rather than in a loop, because the query returns at most one row.
        if (_stmt.step()) {
          _result = new DeviceInfo();
          final String _tmpDeviceCode;
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          _result.setDeviceCode(_tmpDeviceCode);
          final int _tmpDeviceId;
          _tmpDeviceId = (int) (_stmt.getLong(_columnIndexOfDeviceId));
          _result.setDeviceId(_tmpDeviceId);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpMac;
          if (_stmt.isNull(_columnIndexOfMac)) {
            _tmpMac = null;
          } else {
            _tmpMac = _stmt.getText(_columnIndexOfMac);
          }
          _result.setMac(_tmpMac);
          final String _tmpBatchNum;
          if (_stmt.isNull(_columnIndexOfBatchNum)) {
            _tmpBatchNum = null;
          } else {
            _tmpBatchNum = _stmt.getText(_columnIndexOfBatchNum);
          }
          _result.setBatchNum(_tmpBatchNum);
          final long _tmpUseAt;
          _tmpUseAt = _stmt.getLong(_columnIndexOfUseAt);
          _result.setUseAt(_tmpUseAt);
          final long _tmpBindTime;
          _tmpBindTime = _stmt.getLong(_columnIndexOfBindTime);
          _result.setBindTime(_tmpBindTime);
          final long _tmpUnBindTime;
          _tmpUnBindTime = _stmt.getLong(_columnIndexOfUnBindTime);
          _result.setUnBindTime(_tmpUnBindTime);
          final long _tmpExpireAt;
          _tmpExpireAt = _stmt.getLong(_columnIndexOfExpireAt);
          _result.setExpireAt(_tmpExpireAt);
          final long _tmpBootAt;
          _tmpBootAt = _stmt.getLong(_columnIndexOfBootAt);
          _result.setBootAt(_tmpBootAt);
          final float _tmpBiasVoltage;
          _tmpBiasVoltage = (float) (_stmt.getDouble(_columnIndexOfBiasVoltage));
          _result.setBiasVoltage(_tmpBiasVoltage);
          final float _tmpConvNum;
          _tmpConvNum = (float) (_stmt.getDouble(_columnIndexOfConvNum));
          _result.setConvNum(_tmpConvNum);
          final float _tmpVerifyVal;
          _tmpVerifyVal = (float) (_stmt.getDouble(_columnIndexOfVerifyVal));
          _result.setVerifyVal(_tmpVerifyVal);
          final long _tmpParamSetTime;
          _tmpParamSetTime = _stmt.getLong(_columnIndexOfParamSetTime);
          _result.setParamSetTime(_tmpParamSetTime);
          final int _tmpPosition;
          _tmpPosition = (int) (_stmt.getLong(_columnIndexOfPosition));
          _result.setPosition(_tmpPosition);
          final int _tmpPosOffset;
          _tmpPosOffset = (int) (_stmt.getLong(_columnIndexOfPosOffset));
          _result.setPosOffset(_tmpPosOffset);
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          _result.setStatus(_tmpStatus);
          final long _tmpDbPosition;
          _tmpDbPosition = _stmt.getLong(_columnIndexOfDbPosition);
          _result.setDbPosition(_tmpDbPosition);
          final long _tmpSuppPosition;
          _tmpSuppPosition = _stmt.getLong(_columnIndexOfSuppPosition);
          _result.setSuppPosition(_tmpSuppPosition);
          final boolean _tmpIsInit;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsInit));
          _tmpIsInit = _tmp != 0;
          _result.setInit(_tmpIsInit);
          final float _tmpParamsC;
          _tmpParamsC = (float) (_stmt.getDouble(_columnIndexOfParamsC));
          _result.setParamsC(_tmpParamsC);
        } else {
          // No row means the query matched nothing, and callers have to handle the null.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the row that getAllDeviceInfo would put first: the largest unBindTime, or null for an
   * empty table. Example: unBindTime values 0, 300 and 120 give the row with 300.
   */
  @Override
  public DeviceInfo getLatestUnbindDeviceInfo() {
    // A device with unBindTime 0 is chosen only if every row has unBindTime 0 or less.
    final String _sql = "SELECT * FROM DeviceInfo order by unBindTime Desc LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfMac = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mac");
        final int _columnIndexOfBatchNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batchNum");
        final int _columnIndexOfUseAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "useAt");
        final int _columnIndexOfBindTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bindTime");
        final int _columnIndexOfUnBindTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unBindTime");
        final int _columnIndexOfExpireAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expireAt");
        final int _columnIndexOfBootAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bootAt");
        final int _columnIndexOfBiasVoltage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biasVoltage");
        final int _columnIndexOfConvNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "convNum");
        final int _columnIndexOfVerifyVal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "verifyVal");
        final int _columnIndexOfParamSetTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramSetTime");
        final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
        final int _columnIndexOfPosOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "posOffset");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfDbPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dbPosition");
        final int _columnIndexOfSuppPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "suppPosition");
        final int _columnIndexOfIsInit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isInit");
        final int _columnIndexOfParamsC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramsC");
        final DeviceInfo _result;
        // Only the first row after the sort is read; the query cannot return more than one.
        if (_stmt.step()) {
          _result = new DeviceInfo();
          final String _tmpDeviceCode;
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          _result.setDeviceCode(_tmpDeviceCode);
          final int _tmpDeviceId;
          _tmpDeviceId = (int) (_stmt.getLong(_columnIndexOfDeviceId));
          _result.setDeviceId(_tmpDeviceId);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpMac;
          if (_stmt.isNull(_columnIndexOfMac)) {
            _tmpMac = null;
          } else {
            _tmpMac = _stmt.getText(_columnIndexOfMac);
          }
          _result.setMac(_tmpMac);
          final String _tmpBatchNum;
          if (_stmt.isNull(_columnIndexOfBatchNum)) {
            _tmpBatchNum = null;
          } else {
            _tmpBatchNum = _stmt.getText(_columnIndexOfBatchNum);
          }
          _result.setBatchNum(_tmpBatchNum);
          final long _tmpUseAt;
          _tmpUseAt = _stmt.getLong(_columnIndexOfUseAt);
          _result.setUseAt(_tmpUseAt);
          final long _tmpBindTime;
          _tmpBindTime = _stmt.getLong(_columnIndexOfBindTime);
          _result.setBindTime(_tmpBindTime);
          final long _tmpUnBindTime;
          _tmpUnBindTime = _stmt.getLong(_columnIndexOfUnBindTime);
          _result.setUnBindTime(_tmpUnBindTime);
          final long _tmpExpireAt;
          _tmpExpireAt = _stmt.getLong(_columnIndexOfExpireAt);
          _result.setExpireAt(_tmpExpireAt);
          final long _tmpBootAt;
          _tmpBootAt = _stmt.getLong(_columnIndexOfBootAt);
          _result.setBootAt(_tmpBootAt);
          final float _tmpBiasVoltage;
          _tmpBiasVoltage = (float) (_stmt.getDouble(_columnIndexOfBiasVoltage));
          _result.setBiasVoltage(_tmpBiasVoltage);
          final float _tmpConvNum;
          _tmpConvNum = (float) (_stmt.getDouble(_columnIndexOfConvNum));
          _result.setConvNum(_tmpConvNum);
          final float _tmpVerifyVal;
          _tmpVerifyVal = (float) (_stmt.getDouble(_columnIndexOfVerifyVal));
          _result.setVerifyVal(_tmpVerifyVal);
          final long _tmpParamSetTime;
          _tmpParamSetTime = _stmt.getLong(_columnIndexOfParamSetTime);
          _result.setParamSetTime(_tmpParamSetTime);
          final int _tmpPosition;
          _tmpPosition = (int) (_stmt.getLong(_columnIndexOfPosition));
          _result.setPosition(_tmpPosition);
          final int _tmpPosOffset;
          _tmpPosOffset = (int) (_stmt.getLong(_columnIndexOfPosOffset));
          _result.setPosOffset(_tmpPosOffset);
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          _result.setStatus(_tmpStatus);
          final long _tmpDbPosition;
          _tmpDbPosition = _stmt.getLong(_columnIndexOfDbPosition);
          _result.setDbPosition(_tmpDbPosition);
          final long _tmpSuppPosition;
          _tmpSuppPosition = _stmt.getLong(_columnIndexOfSuppPosition);
          _result.setSuppPosition(_tmpSuppPosition);
          final boolean _tmpIsInit;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsInit));
          _tmpIsInit = _tmp != 0;
          _result.setInit(_tmpIsInit);
          final float _tmpParamsC;
          _tmpParamsC = (float) (_stmt.getDouble(_columnIndexOfParamsC));
          _result.setParamsC(_tmpParamsC);
        } else {
          // Returning null rather than an empty DeviceInfo lets callers tell "no device stored"
          // apart from a device whose fields are all defaults.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the devices whose status is exactly 'enabled', oldest bindTime first. A NULL status
   * never equals 'enabled', so rows with no status are left out.
   */
  @Override
  public List<DeviceInfo> getBindingDeviceInfo() {
    // 'enabled' is a literal in the SQL text. Any code that writes status must use that same
    // spelling for the device to appear here.
    final String _sql = "SELECT * FROM DeviceInfo WHERE `status` = 'enabled' order by `bindTime` Asc";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfMac = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mac");
        final int _columnIndexOfBatchNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batchNum");
        final int _columnIndexOfUseAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "useAt");
        final int _columnIndexOfBindTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bindTime");
        final int _columnIndexOfUnBindTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unBindTime");
        final int _columnIndexOfExpireAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expireAt");
        final int _columnIndexOfBootAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bootAt");
        final int _columnIndexOfBiasVoltage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biasVoltage");
        final int _columnIndexOfConvNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "convNum");
        final int _columnIndexOfVerifyVal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "verifyVal");
        final int _columnIndexOfParamSetTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramSetTime");
        final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
        final int _columnIndexOfPosOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "posOffset");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfDbPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dbPosition");
        final int _columnIndexOfSuppPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "suppPosition");
        final int _columnIndexOfIsInit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isInit");
        final int _columnIndexOfParamsC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramsC");
        // No matching rows yield an empty list, so callers can iterate the result without a null
        // check.
        final List<DeviceInfo> _result = new ArrayList<DeviceInfo>();
        while (_stmt.step()) {
          final DeviceInfo _item;
          _item = new DeviceInfo();
          final String _tmpDeviceCode;
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          _item.setDeviceCode(_tmpDeviceCode);
          final int _tmpDeviceId;
          _tmpDeviceId = (int) (_stmt.getLong(_columnIndexOfDeviceId));
          _item.setDeviceId(_tmpDeviceId);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpMac;
          if (_stmt.isNull(_columnIndexOfMac)) {
            _tmpMac = null;
          } else {
            _tmpMac = _stmt.getText(_columnIndexOfMac);
          }
          _item.setMac(_tmpMac);
          final String _tmpBatchNum;
          if (_stmt.isNull(_columnIndexOfBatchNum)) {
            _tmpBatchNum = null;
          } else {
            _tmpBatchNum = _stmt.getText(_columnIndexOfBatchNum);
          }
          _item.setBatchNum(_tmpBatchNum);
          final long _tmpUseAt;
          _tmpUseAt = _stmt.getLong(_columnIndexOfUseAt);
          _item.setUseAt(_tmpUseAt);
          final long _tmpBindTime;
          _tmpBindTime = _stmt.getLong(_columnIndexOfBindTime);
          _item.setBindTime(_tmpBindTime);
          final long _tmpUnBindTime;
          _tmpUnBindTime = _stmt.getLong(_columnIndexOfUnBindTime);
          _item.setUnBindTime(_tmpUnBindTime);
          final long _tmpExpireAt;
          _tmpExpireAt = _stmt.getLong(_columnIndexOfExpireAt);
          _item.setExpireAt(_tmpExpireAt);
          final long _tmpBootAt;
          _tmpBootAt = _stmt.getLong(_columnIndexOfBootAt);
          _item.setBootAt(_tmpBootAt);
          final float _tmpBiasVoltage;
          _tmpBiasVoltage = (float) (_stmt.getDouble(_columnIndexOfBiasVoltage));
          _item.setBiasVoltage(_tmpBiasVoltage);
          final float _tmpConvNum;
          _tmpConvNum = (float) (_stmt.getDouble(_columnIndexOfConvNum));
          _item.setConvNum(_tmpConvNum);
          final float _tmpVerifyVal;
          _tmpVerifyVal = (float) (_stmt.getDouble(_columnIndexOfVerifyVal));
          _item.setVerifyVal(_tmpVerifyVal);
          final long _tmpParamSetTime;
          _tmpParamSetTime = _stmt.getLong(_columnIndexOfParamSetTime);
          _item.setParamSetTime(_tmpParamSetTime);
          final int _tmpPosition;
          _tmpPosition = (int) (_stmt.getLong(_columnIndexOfPosition));
          _item.setPosition(_tmpPosition);
          final int _tmpPosOffset;
          _tmpPosOffset = (int) (_stmt.getLong(_columnIndexOfPosOffset));
          _item.setPosOffset(_tmpPosOffset);
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          _item.setStatus(_tmpStatus);
          final long _tmpDbPosition;
          _tmpDbPosition = _stmt.getLong(_columnIndexOfDbPosition);
          _item.setDbPosition(_tmpDbPosition);
          final long _tmpSuppPosition;
          _tmpSuppPosition = _stmt.getLong(_columnIndexOfSuppPosition);
          _item.setSuppPosition(_tmpSuppPosition);
          final boolean _tmpIsInit;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsInit));
          _tmpIsInit = _tmp != 0;
          _item.setInit(_tmpIsInit);
          final float _tmpParamsC;
          _tmpParamsC = (float) (_stmt.getDouble(_columnIndexOfParamsC));
          _item.setParamsC(_tmpParamsC);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the devices whose bindTime is at least dayOfMins, newest bind first. The parameter is
   * compared directly with bindTime, so it must use the same unit. Example: stored bindTimes 100,
   * 150 and 200 with dayOfMins 150 give the rows with 200 and 150, in that order.
   */
  @Override
  public List<DeviceInfo> getLastTimeDeviceInfo(final long dayOfMins) {
    final String _sql = "SELECT * FROM DeviceInfo WHERE bindTime >= ? order by `bindTime` Desc";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The statement has one placeholder, and it takes the lower bound; >= makes a row bound
        // exactly at that value count.
        _stmt.bindLong(_argIndex, dayOfMins);
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfMac = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mac");
        final int _columnIndexOfBatchNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batchNum");
        final int _columnIndexOfUseAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "useAt");
        final int _columnIndexOfBindTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bindTime");
        final int _columnIndexOfUnBindTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unBindTime");
        final int _columnIndexOfExpireAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expireAt");
        final int _columnIndexOfBootAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bootAt");
        final int _columnIndexOfBiasVoltage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biasVoltage");
        final int _columnIndexOfConvNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "convNum");
        final int _columnIndexOfVerifyVal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "verifyVal");
        final int _columnIndexOfParamSetTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramSetTime");
        final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
        final int _columnIndexOfPosOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "posOffset");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfDbPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dbPosition");
        final int _columnIndexOfSuppPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "suppPosition");
        final int _columnIndexOfIsInit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isInit");
        final int _columnIndexOfParamsC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramsC");
        final List<DeviceInfo> _result = new ArrayList<DeviceInfo>();
        while (_stmt.step()) {
          final DeviceInfo _item;
          _item = new DeviceInfo();
          final String _tmpDeviceCode;
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          _item.setDeviceCode(_tmpDeviceCode);
          final int _tmpDeviceId;
          _tmpDeviceId = (int) (_stmt.getLong(_columnIndexOfDeviceId));
          _item.setDeviceId(_tmpDeviceId);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpMac;
          if (_stmt.isNull(_columnIndexOfMac)) {
            _tmpMac = null;
          } else {
            _tmpMac = _stmt.getText(_columnIndexOfMac);
          }
          _item.setMac(_tmpMac);
          final String _tmpBatchNum;
          if (_stmt.isNull(_columnIndexOfBatchNum)) {
            _tmpBatchNum = null;
          } else {
            _tmpBatchNum = _stmt.getText(_columnIndexOfBatchNum);
          }
          _item.setBatchNum(_tmpBatchNum);
          final long _tmpUseAt;
          _tmpUseAt = _stmt.getLong(_columnIndexOfUseAt);
          _item.setUseAt(_tmpUseAt);
          final long _tmpBindTime;
          _tmpBindTime = _stmt.getLong(_columnIndexOfBindTime);
          _item.setBindTime(_tmpBindTime);
          final long _tmpUnBindTime;
          _tmpUnBindTime = _stmt.getLong(_columnIndexOfUnBindTime);
          _item.setUnBindTime(_tmpUnBindTime);
          final long _tmpExpireAt;
          _tmpExpireAt = _stmt.getLong(_columnIndexOfExpireAt);
          _item.setExpireAt(_tmpExpireAt);
          final long _tmpBootAt;
          _tmpBootAt = _stmt.getLong(_columnIndexOfBootAt);
          _item.setBootAt(_tmpBootAt);
          final float _tmpBiasVoltage;
          _tmpBiasVoltage = (float) (_stmt.getDouble(_columnIndexOfBiasVoltage));
          _item.setBiasVoltage(_tmpBiasVoltage);
          final float _tmpConvNum;
          _tmpConvNum = (float) (_stmt.getDouble(_columnIndexOfConvNum));
          _item.setConvNum(_tmpConvNum);
          final float _tmpVerifyVal;
          _tmpVerifyVal = (float) (_stmt.getDouble(_columnIndexOfVerifyVal));
          _item.setVerifyVal(_tmpVerifyVal);
          final long _tmpParamSetTime;
          _tmpParamSetTime = _stmt.getLong(_columnIndexOfParamSetTime);
          _item.setParamSetTime(_tmpParamSetTime);
          final int _tmpPosition;
          _tmpPosition = (int) (_stmt.getLong(_columnIndexOfPosition));
          _item.setPosition(_tmpPosition);
          final int _tmpPosOffset;
          _tmpPosOffset = (int) (_stmt.getLong(_columnIndexOfPosOffset));
          _item.setPosOffset(_tmpPosOffset);
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          _item.setStatus(_tmpStatus);
          final long _tmpDbPosition;
          _tmpDbPosition = _stmt.getLong(_columnIndexOfDbPosition);
          _item.setDbPosition(_tmpDbPosition);
          final long _tmpSuppPosition;
          _tmpSuppPosition = _stmt.getLong(_columnIndexOfSuppPosition);
          _item.setSuppPosition(_tmpSuppPosition);
          final boolean _tmpIsInit;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsInit));
          _tmpIsInit = _tmp != 0;
          _item.setInit(_tmpIsInit);
          final float _tmpParamsC;
          _tmpParamsC = (float) (_stmt.getDouble(_columnIndexOfParamsC));
          _item.setParamsC(_tmpParamsC);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<DeviceInfo> getDeviceInfoByRange(final long startTime, final long endTime) {
    // Returns the devices that have at least one CGMData row whose timeSeries lies within the
    // range. BETWEEN includes both ends, so with startTime 100 and endTime 200, readings at 100
    // and 200 both count. DISTINCT removes repeated codes from the subquery, and IN would ignore
    // them anyway. A device with no readings in the range is left out even if it was bound at the
    // time.
    final String _sql = "SELECT *\n"
            + "FROM DeviceInfo\n"
            + "WHERE deviceCode IN (\n"
            + "    SELECT DISTINCT deviceCode \n"
            + "    FROM CGMData \n"
            + "    WHERE `timeSeries` BETWEEN ? AND ? \n"
            + ")\n"
            + "ORDER BY DeviceInfo.bindTime ASC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The first placeholder is the lower bound and the second the upper. If startTime is
        // greater than endTime, BETWEEN matches nothing and an empty list is returned.
        _stmt.bindLong(_argIndex, startTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, endTime);
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfMac = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mac");
        final int _columnIndexOfBatchNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batchNum");
        final int _columnIndexOfUseAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "useAt");
        final int _columnIndexOfBindTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bindTime");
        final int _columnIndexOfUnBindTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unBindTime");
        final int _columnIndexOfExpireAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expireAt");
        final int _columnIndexOfBootAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bootAt");
        final int _columnIndexOfBiasVoltage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biasVoltage");
        final int _columnIndexOfConvNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "convNum");
        final int _columnIndexOfVerifyVal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "verifyVal");
        final int _columnIndexOfParamSetTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramSetTime");
        final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
        final int _columnIndexOfPosOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "posOffset");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfDbPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dbPosition");
        final int _columnIndexOfSuppPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "suppPosition");
        final int _columnIndexOfIsInit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isInit");
        final int _columnIndexOfParamsC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramsC");
        // Rows come back in ascending bindTime order, because the outer ORDER BY sorts on the
        // DeviceInfo table's own column.
        final List<DeviceInfo> _result = new ArrayList<DeviceInfo>();
        while (_stmt.step()) {
          final DeviceInfo _item;
          _item = new DeviceInfo();
          final String _tmpDeviceCode;
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          _item.setDeviceCode(_tmpDeviceCode);
          final int _tmpDeviceId;
          _tmpDeviceId = (int) (_stmt.getLong(_columnIndexOfDeviceId));
          _item.setDeviceId(_tmpDeviceId);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpMac;
          if (_stmt.isNull(_columnIndexOfMac)) {
            _tmpMac = null;
          } else {
            _tmpMac = _stmt.getText(_columnIndexOfMac);
          }
          _item.setMac(_tmpMac);
          final String _tmpBatchNum;
          if (_stmt.isNull(_columnIndexOfBatchNum)) {
            _tmpBatchNum = null;
          } else {
            _tmpBatchNum = _stmt.getText(_columnIndexOfBatchNum);
          }
          _item.setBatchNum(_tmpBatchNum);
          final long _tmpUseAt;
          _tmpUseAt = _stmt.getLong(_columnIndexOfUseAt);
          _item.setUseAt(_tmpUseAt);
          final long _tmpBindTime;
          _tmpBindTime = _stmt.getLong(_columnIndexOfBindTime);
          _item.setBindTime(_tmpBindTime);
          final long _tmpUnBindTime;
          _tmpUnBindTime = _stmt.getLong(_columnIndexOfUnBindTime);
          _item.setUnBindTime(_tmpUnBindTime);
          final long _tmpExpireAt;
          _tmpExpireAt = _stmt.getLong(_columnIndexOfExpireAt);
          _item.setExpireAt(_tmpExpireAt);
          final long _tmpBootAt;
          _tmpBootAt = _stmt.getLong(_columnIndexOfBootAt);
          _item.setBootAt(_tmpBootAt);
          final float _tmpBiasVoltage;
          _tmpBiasVoltage = (float) (_stmt.getDouble(_columnIndexOfBiasVoltage));
          _item.setBiasVoltage(_tmpBiasVoltage);
          final float _tmpConvNum;
          _tmpConvNum = (float) (_stmt.getDouble(_columnIndexOfConvNum));
          _item.setConvNum(_tmpConvNum);
          final float _tmpVerifyVal;
          _tmpVerifyVal = (float) (_stmt.getDouble(_columnIndexOfVerifyVal));
          _item.setVerifyVal(_tmpVerifyVal);
          final long _tmpParamSetTime;
          _tmpParamSetTime = _stmt.getLong(_columnIndexOfParamSetTime);
          _item.setParamSetTime(_tmpParamSetTime);
          final int _tmpPosition;
          _tmpPosition = (int) (_stmt.getLong(_columnIndexOfPosition));
          _item.setPosition(_tmpPosition);
          final int _tmpPosOffset;
          _tmpPosOffset = (int) (_stmt.getLong(_columnIndexOfPosOffset));
          _item.setPosOffset(_tmpPosOffset);
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          _item.setStatus(_tmpStatus);
          final long _tmpDbPosition;
          _tmpDbPosition = _stmt.getLong(_columnIndexOfDbPosition);
          _item.setDbPosition(_tmpDbPosition);
          final long _tmpSuppPosition;
          _tmpSuppPosition = _stmt.getLong(_columnIndexOfSuppPosition);
          _item.setSuppPosition(_tmpSuppPosition);
          final boolean _tmpIsInit;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsInit));
          _tmpIsInit = _tmp != 0;
          _item.setInit(_tmpIsInit);
          final float _tmpParamsC;
          _tmpParamsC = (float) (_stmt.getDouble(_columnIndexOfParamsC));
          _item.setParamsC(_tmpParamsC);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the row whose deviceCode equals the argument, or null if there is none.
   */
  @Override
  public DeviceInfo getDeviceInfoByCode(final String deviceCode) {
    final String _sql = "SELECT * FROM DeviceInfo WHERE `deviceCode` = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null code binds NULL, and = NULL never matches, so getDeviceInfoByCode(null) returns
        // null even if a row with a NULL deviceCode exists.
        if (deviceCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceCode);
        }
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfMac = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mac");
        final int _columnIndexOfBatchNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batchNum");
        final int _columnIndexOfUseAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "useAt");
        final int _columnIndexOfBindTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bindTime");
        final int _columnIndexOfUnBindTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unBindTime");
        final int _columnIndexOfExpireAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expireAt");
        final int _columnIndexOfBootAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bootAt");
        final int _columnIndexOfBiasVoltage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biasVoltage");
        final int _columnIndexOfConvNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "convNum");
        final int _columnIndexOfVerifyVal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "verifyVal");
        final int _columnIndexOfParamSetTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramSetTime");
        final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
        final int _columnIndexOfPosOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "posOffset");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfDbPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dbPosition");
        final int _columnIndexOfSuppPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "suppPosition");
        final int _columnIndexOfIsInit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isInit");
        final int _columnIndexOfParamsC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramsC");
        final DeviceInfo _result;
        // Only the first row is read. If the code is unique, as the matching in the delete and
        // update statements relies on, at most one row can exist.
        if (_stmt.step()) {
          _result = new DeviceInfo();
          final String _tmpDeviceCode;
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          _result.setDeviceCode(_tmpDeviceCode);
          final int _tmpDeviceId;
          _tmpDeviceId = (int) (_stmt.getLong(_columnIndexOfDeviceId));
          _result.setDeviceId(_tmpDeviceId);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpMac;
          if (_stmt.isNull(_columnIndexOfMac)) {
            _tmpMac = null;
          } else {
            _tmpMac = _stmt.getText(_columnIndexOfMac);
          }
          _result.setMac(_tmpMac);
          final String _tmpBatchNum;
          if (_stmt.isNull(_columnIndexOfBatchNum)) {
            _tmpBatchNum = null;
          } else {
            _tmpBatchNum = _stmt.getText(_columnIndexOfBatchNum);
          }
          _result.setBatchNum(_tmpBatchNum);
          final long _tmpUseAt;
          _tmpUseAt = _stmt.getLong(_columnIndexOfUseAt);
          _result.setUseAt(_tmpUseAt);
          final long _tmpBindTime;
          _tmpBindTime = _stmt.getLong(_columnIndexOfBindTime);
          _result.setBindTime(_tmpBindTime);
          final long _tmpUnBindTime;
          _tmpUnBindTime = _stmt.getLong(_columnIndexOfUnBindTime);
          _result.setUnBindTime(_tmpUnBindTime);
          final long _tmpExpireAt;
          _tmpExpireAt = _stmt.getLong(_columnIndexOfExpireAt);
          _result.setExpireAt(_tmpExpireAt);
          final long _tmpBootAt;
          _tmpBootAt = _stmt.getLong(_columnIndexOfBootAt);
          _result.setBootAt(_tmpBootAt);
          final float _tmpBiasVoltage;
          _tmpBiasVoltage = (float) (_stmt.getDouble(_columnIndexOfBiasVoltage));
          _result.setBiasVoltage(_tmpBiasVoltage);
          final float _tmpConvNum;
          _tmpConvNum = (float) (_stmt.getDouble(_columnIndexOfConvNum));
          _result.setConvNum(_tmpConvNum);
          final float _tmpVerifyVal;
          _tmpVerifyVal = (float) (_stmt.getDouble(_columnIndexOfVerifyVal));
          _result.setVerifyVal(_tmpVerifyVal);
          final long _tmpParamSetTime;
          _tmpParamSetTime = _stmt.getLong(_columnIndexOfParamSetTime);
          _result.setParamSetTime(_tmpParamSetTime);
          final int _tmpPosition;
          _tmpPosition = (int) (_stmt.getLong(_columnIndexOfPosition));
          _result.setPosition(_tmpPosition);
          final int _tmpPosOffset;
          _tmpPosOffset = (int) (_stmt.getLong(_columnIndexOfPosOffset));
          _result.setPosOffset(_tmpPosOffset);
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          _result.setStatus(_tmpStatus);
          final long _tmpDbPosition;
          _tmpDbPosition = _stmt.getLong(_columnIndexOfDbPosition);
          _result.setDbPosition(_tmpDbPosition);
          final long _tmpSuppPosition;
          _tmpSuppPosition = _stmt.getLong(_columnIndexOfSuppPosition);
          _result.setSuppPosition(_tmpSuppPosition);
          final boolean _tmpIsInit;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsInit));
          _tmpIsInit = _tmp != 0;
          _result.setInit(_tmpIsInit);
          final float _tmpParamsC;
          _tmpParamsC = (float) (_stmt.getDouble(_columnIndexOfParamsC));
          _result.setParamsC(_tmpParamsC);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns one row whose mac equals the argument, or null if there is none.
   */
  @Override
  public DeviceInfo getDeviceInfoByMac(final String mac) {
    // The query has no ORDER BY or LIMIT. If several rows share a mac, only the first one step
    // produces is returned, and which row that is is not defined.
    final String _sql = "SELECT * FROM DeviceInfo  WHERE `mac` = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // As with the code lookup, a null mac matches no row, so the method returns null.
        if (mac == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, mac);
        }
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfMac = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mac");
        final int _columnIndexOfBatchNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batchNum");
        final int _columnIndexOfUseAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "useAt");
        final int _columnIndexOfBindTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bindTime");
        final int _columnIndexOfUnBindTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unBindTime");
        final int _columnIndexOfExpireAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expireAt");
        final int _columnIndexOfBootAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bootAt");
        final int _columnIndexOfBiasVoltage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biasVoltage");
        final int _columnIndexOfConvNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "convNum");
        final int _columnIndexOfVerifyVal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "verifyVal");
        final int _columnIndexOfParamSetTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramSetTime");
        final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
        final int _columnIndexOfPosOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "posOffset");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfDbPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dbPosition");
        final int _columnIndexOfSuppPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "suppPosition");
        final int _columnIndexOfIsInit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isInit");
        final int _columnIndexOfParamsC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramsC");
        final DeviceInfo _result;
        if (_stmt.step()) {
          _result = new DeviceInfo();
          final String _tmpDeviceCode;
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          _result.setDeviceCode(_tmpDeviceCode);
          final int _tmpDeviceId;
          _tmpDeviceId = (int) (_stmt.getLong(_columnIndexOfDeviceId));
          _result.setDeviceId(_tmpDeviceId);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpMac;
          if (_stmt.isNull(_columnIndexOfMac)) {
            _tmpMac = null;
          } else {
            _tmpMac = _stmt.getText(_columnIndexOfMac);
          }
          _result.setMac(_tmpMac);
          final String _tmpBatchNum;
          if (_stmt.isNull(_columnIndexOfBatchNum)) {
            _tmpBatchNum = null;
          } else {
            _tmpBatchNum = _stmt.getText(_columnIndexOfBatchNum);
          }
          _result.setBatchNum(_tmpBatchNum);
          final long _tmpUseAt;
          _tmpUseAt = _stmt.getLong(_columnIndexOfUseAt);
          _result.setUseAt(_tmpUseAt);
          final long _tmpBindTime;
          _tmpBindTime = _stmt.getLong(_columnIndexOfBindTime);
          _result.setBindTime(_tmpBindTime);
          final long _tmpUnBindTime;
          _tmpUnBindTime = _stmt.getLong(_columnIndexOfUnBindTime);
          _result.setUnBindTime(_tmpUnBindTime);
          final long _tmpExpireAt;
          _tmpExpireAt = _stmt.getLong(_columnIndexOfExpireAt);
          _result.setExpireAt(_tmpExpireAt);
          final long _tmpBootAt;
          _tmpBootAt = _stmt.getLong(_columnIndexOfBootAt);
          _result.setBootAt(_tmpBootAt);
          final float _tmpBiasVoltage;
          _tmpBiasVoltage = (float) (_stmt.getDouble(_columnIndexOfBiasVoltage));
          _result.setBiasVoltage(_tmpBiasVoltage);
          final float _tmpConvNum;
          _tmpConvNum = (float) (_stmt.getDouble(_columnIndexOfConvNum));
          _result.setConvNum(_tmpConvNum);
          final float _tmpVerifyVal;
          _tmpVerifyVal = (float) (_stmt.getDouble(_columnIndexOfVerifyVal));
          _result.setVerifyVal(_tmpVerifyVal);
          final long _tmpParamSetTime;
          _tmpParamSetTime = _stmt.getLong(_columnIndexOfParamSetTime);
          _result.setParamSetTime(_tmpParamSetTime);
          final int _tmpPosition;
          _tmpPosition = (int) (_stmt.getLong(_columnIndexOfPosition));
          _result.setPosition(_tmpPosition);
          final int _tmpPosOffset;
          _tmpPosOffset = (int) (_stmt.getLong(_columnIndexOfPosOffset));
          _result.setPosOffset(_tmpPosOffset);
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          _result.setStatus(_tmpStatus);
          final long _tmpDbPosition;
          _tmpDbPosition = _stmt.getLong(_columnIndexOfDbPosition);
          _result.setDbPosition(_tmpDbPosition);
          final long _tmpSuppPosition;
          _tmpSuppPosition = _stmt.getLong(_columnIndexOfSuppPosition);
          _result.setSuppPosition(_tmpSuppPosition);
          final boolean _tmpIsInit;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsInit));
          _tmpIsInit = _tmp != 0;
          _result.setInit(_tmpIsInit);
          final float _tmpParamsC;
          _tmpParamsC = (float) (_stmt.getDouble(_columnIndexOfParamsC));
          _result.setParamsC(_tmpParamsC);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Deletes every row of DeviceInfo inside a write transaction. The statement touches only this
   * table; the CGMData rows read by getDeviceInfoByRange are not part of it.
   */
  @Override
  public void removeAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM DeviceInfo";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step runs the DELETE in full; the statement produces no result rows, so there is
        // nothing to loop over.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * Deletes the row with the given deviceCode. It has the same effect as deleteDeviceInfo, but the
   * caller needs only the code, not a whole entity.
   */
  @Override
  public void remove(final String deviceCode) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM DeviceInfo WHERE `deviceCode` = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null code binds NULL, and = NULL never matches, so remove(null) deletes nothing and
        // raises no error.
        if (deviceCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceCode);
        }
        // The deleted-row count is not read, so removing an unknown code succeeds silently.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * Returns an empty list: every column maps straight to a String, int, long, float or boolean
   * property, so this DAO needs no type converters.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
