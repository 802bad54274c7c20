/*
 * Stores and loads CGMData records in the SQLite table CGMData through Room, implementing
 * CGMDataDao. The constructor builds four statement adapters that the write methods hand whole
 * entities to: insert-or-ignore, delete by key, full-row update, and an insert-then-update upsert.
 * The remaining methods run their own SQL on a connection lent by DBUtil.performBlocking. Writes
 * run on a writable connection inside a transaction, and reads run read-only with no transaction.
 * Every read filters on isEnable = 1, so disableDeviceData hides rows without removing them, while
 * deleteOldestData and testRemoveRange remove rows outright.
 */
package com.renlera.cgm.module.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.renlera.cgm.module.bluetooth.bean.CGMData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the database and one adapter per write style. The adapters are created once and reused on
 * every call, and each prepares its SQL on whatever connection the calling method receives, so the
 * class keeps no per-call state between methods.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CGMDataDao_Impl implements CGMDataDao {
  // Source of connections for every method. Each call goes through DBUtil.performBlocking with
  // this database, which lends a connection to the lambda and takes it back when the lambda
  // returns or throws.
  private final RoomDatabase __db;

  // Used by both insertCGMData overloads. Its statement skips a row that collides with an existing
  // key instead of failing, so an already stored row is never overwritten through this adapter.
  private final EntityInsertAdapter<CGMData> __insertAdapterOfCGMData;

  // Used only by deleteOldestData. It matches rows on deviceCode and timeSeries alone, so every
  // other field of the passed entities has no effect on what is deleted.
  private final EntityDeleteOrUpdateAdapter<CGMData> __deleteAdapterOfCGMData;

  // Used only by setUploadSuccess. It rewrites all 27 columns of the row whose deviceCode and
  // timeSeries equal the entity's, not just the upload flag.
  private final EntityDeleteOrUpdateAdapter<CGMData> __updateAdapterOfCGMData;

  // Used by both upsertCGMData overloads. It pairs a plain INSERT with an UPDATE, so a colliding
  // row is overwritten with the entity's values rather than skipped as the insert adapter would
  // do.
  private final EntityUpsertAdapter<CGMData> __upsertAdapterOfCGMData;

  // Takes the database Room opened for this DAO and builds all four adapters eagerly. None of the
  // adapters touches the database until a write method passes it a connection, so construction
  // cannot fail on schema problems.
  public CGMDataDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The column order in this INSERT fixes the parameter positions used by bind below: position n
    // must be the nth column named here. Adding, removing or reordering a column therefore means
    // changing the query and the binding together, and the same holds for the upsert adapter's
    // copy.
    this.__insertAdapterOfCGMData = new EntityInsertAdapter<CGMData>() {
      @Override
      protected String createQuery() {
        // OR IGNORE makes SQLite drop a row that violates a uniqueness or key constraint instead
        // of raising an error. Room's insertAndReturnId then reports -1 for that row because no
        // row changed, which is how callers can tell a duplicate from a new row.
        return "INSERT OR IGNORE INTO `CGMData` (`deviceCode`,`device_name`,`index`,`pid`,`timeSeries`,`timeSeriesMillis`,`timeSeriesFormat`,`adc`,`ref`,`ntc`,`batteryVoltageMv`,`temperature`,`electricityNa`,`mmol`,`coefficient`,`calibration`,`paramC`,`param1`,`param2`,`timestamp`,`formatTime`,`pos`,`isUpload`,`mmolN`,`isDuringInitialize`,`isGeneratedData`,`isEnable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the 27 placeholders in the INSERT's column order. Text fields bind
      // NULL when absent, int and long fields go through bindLong, float fields through
      // bindDouble, and booleans as 1 or 0 because SQLite has no boolean storage type.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final CGMData entity) {
        // Nullable text fields are checked first so that a missing value is stored as SQL NULL.
        // The getter's value reaches bindText only when it is non-null, so a null deviceCode is
        // stored as NULL and not as some text form.
        if (entity.getDeviceCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getDeviceCode());
        }
        if (entity.getDeviceName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getDeviceName());
        }
        // int fields widen to long without loss for bindLong. The read methods narrow them back
        // with an int cast, so the round trip is exact for any value that fits an int.
        statement.bindLong(3, entity.getIndex());
        statement.bindLong(4, entity.getPid());
        // timeSeries is one of the two columns the delete and update adapters match on, every
        // ordered read sorts by it, and getMeasurementDate treats it as minutes by multiplying it
        // by 60 to get Unix seconds.
        statement.bindLong(5, entity.getTimeSeries());
        statement.bindLong(6, entity.getTimeSeriesMillis());
        if (entity.getTimeSeriesFormat() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getTimeSeriesFormat());
        }
        // adc, ref, ntc, batteryVoltageMv and temperature are stored exactly as the entity holds
        // them; nothing here checks ranges or units, so any validation has to happen before the
        // entity reaches this DAO.
        statement.bindLong(8, entity.getAdc());
        statement.bindLong(9, entity.getRef());
        statement.bindLong(10, entity.getNtc());
        statement.bindLong(11, entity.getBatteryVoltageMv());
        statement.bindLong(12, entity.getTemperature());
        // Each float field is narrowed to float before bindDouble widens it for the REAL column,
        // so SQLite holds the float's exact double value. For example, 5.6f is stored as
        // 5.599999904632568, and the read methods narrow it back to 5.6f.
        statement.bindDouble(13, (float) entity.getElectricityNa());
        statement.bindDouble(14, (float) entity.getMmol());
        statement.bindDouble(15, (float) entity.getCoefficient());
        statement.bindDouble(16, (float) entity.getCalibration());
        statement.bindDouble(17, (float) entity.getParamC());
        statement.bindDouble(18, (float) entity.getParam1());
        statement.bindDouble(19, (float) entity.getParam2());
        // Nothing in this class checks that timestamp, timeSeries and timeSeriesMillis agree with
        // one another. Each is stored exactly as the entity holds it, and each query filters on
        // only one of them.
        statement.bindLong(20, entity.getTimestamp());
        // formatTime, like timeSeriesFormat, is stored as the text the entity carries; this class
        // never derives either string from the numeric time columns.
        if (entity.getFormatTime() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getFormatTime());
        }
        statement.bindLong(22, entity.getPos());
        // The boolean becomes 1 or 0 before binding. The queries that test flags compare against
        // exactly these values, for example isEnable = 1 and isUpload = 0, so any other encoding
        // would break those filters.
        final int _tmp = entity.isUpload() ? 1 : 0;
        statement.bindLong(23, _tmp);
        // mmolN sits at position 24, between isUpload and the remaining flags, only because that
        // is where the INSERT names it; positions follow the column list and not the field
        // grouping.
        statement.bindDouble(24, (float) entity.getMmolN());
        final int _tmp_1 = entity.isDuringInitialize() ? 1 : 0;
        statement.bindLong(25, _tmp_1);
        final int _tmp_2 = entity.isGeneratedData() ? 1 : 0;
        statement.bindLong(26, _tmp_2);
        final int _tmp_3 = entity.isEnable() ? 1 : 0;
        statement.bindLong(27, _tmp_3);
      }
    };
    // Each entity passed to handleMultiple binds its deviceCode and timeSeries and runs this
    // DELETE once. An entity that matches no row deletes nothing and raises no error.
    this.__deleteAdapterOfCGMData = new EntityDeleteOrUpdateAdapter<CGMData>() {
      @Override
      protected String createQuery() {
        // Matching on both columns means rows of other devices with the same timeSeries survive.
        // The row's isEnable value is not checked, so rows already hidden by disableDeviceData are
        // deleted as well.
        return "DELETE FROM `CGMData` WHERE `deviceCode` = ? AND `timeSeries` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final CGMData entity) {
        // A null deviceCode is bound as NULL, and `deviceCode` = NULL is never true in SQL, so an
        // entity without a deviceCode deletes no row even if a stored row also has a NULL
        // deviceCode.
        if (entity.getDeviceCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getDeviceCode());
        }
        statement.bindLong(2, entity.getTimeSeries());
      }
    };
    // Builds the statement setUploadSuccess runs. The entity supplies both the 27 new values and,
    // at positions 28 and 29, the key of the row to change.
    this.__updateAdapterOfCGMData = new EntityDeleteOrUpdateAdapter<CGMData>() {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an error. Because the
        // calling method runs inside a transaction, that error also discards the updates already
        // applied to earlier elements of the same list.
        return "UPDATE OR ABORT `CGMData` SET `deviceCode` = ?,`device_name` = ?,`index` = ?,`pid` = ?,`timeSeries` = ?,`timeSeriesMillis` = ?,`timeSeriesFormat` = ?,`adc` = ?,`ref` = ?,`ntc` = ?,`batteryVoltageMv` = ?,`temperature` = ?,`electricityNa` = ?,`mmol` = ?,`coefficient` = ?,`calibration` = ?,`paramC` = ?,`param1` = ?,`param2` = ?,`timestamp` = ?,`formatTime` = ?,`pos` = ?,`isUpload` = ?,`mmolN` = ?,`isDuringInitialize` = ?,`isGeneratedData` = ?,`isEnable` = ? WHERE `deviceCode` = ? AND `timeSeries` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final CGMData entity) {
        // Positions 1 to 27 repeat the INSERT binding exactly, including the float narrowing and
        // the 1 or 0 booleans, so a row's stored values look the same whether it was inserted or
        // updated.
        if (entity.getDeviceCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getDeviceCode());
        }
        if (entity.getDeviceName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getDeviceName());
        }
        statement.bindLong(3, entity.getIndex());
        statement.bindLong(4, entity.getPid());
        statement.bindLong(5, entity.getTimeSeries());
        statement.bindLong(6, entity.getTimeSeriesMillis());
        if (entity.getTimeSeriesFormat() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getTimeSeriesFormat());
        }
        statement.bindLong(8, entity.getAdc());
        statement.bindLong(9, entity.getRef());
        statement.bindLong(10, entity.getNtc());
        statement.bindLong(11, entity.getBatteryVoltageMv());
        statement.bindLong(12, entity.getTemperature());
        statement.bindDouble(13, (float) entity.getElectricityNa());
        statement.bindDouble(14, (float) entity.getMmol());
        statement.bindDouble(15, (float) entity.getCoefficient());
        statement.bindDouble(16, (float) entity.getCalibration());
        statement.bindDouble(17, (float) entity.getParamC());
        statement.bindDouble(18, (float) entity.getParam1());
        statement.bindDouble(19, (float) entity.getParam2());
        statement.bindLong(20, entity.getTimestamp());
        if (entity.getFormatTime() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getFormatTime());
        }
        statement.bindLong(22, entity.getPos());
        final int _tmp = entity.isUpload() ? 1 : 0;
        statement.bindLong(23, _tmp);
        statement.bindDouble(24, (float) entity.getMmolN());
        final int _tmp_1 = entity.isDuringInitialize() ? 1 : 0;
        statement.bindLong(25, _tmp_1);
        final int _tmp_2 = entity.isGeneratedData() ? 1 : 0;
        statement.bindLong(26, _tmp_2);
        final int _tmp_3 = entity.isEnable() ? 1 : 0;
        statement.bindLong(27, _tmp_3);
        // The WHERE key comes from the same getters as the SET values, so the statement can only
        // find a row whose deviceCode and timeSeries already equal the entity's. Changing either
        // on the object before calling makes it match a different row or none; it never moves a
        // row to a new key.
        if (entity.getDeviceCode() == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.getDeviceCode());
        }
        statement.bindLong(29, entity.getTimeSeries());
      }
    };
    // Room's upsert adapter runs the INSERT first and, when SQLite rejects it for a uniqueness or
    // key conflict, runs the UPDATE for the same entity instead. Errors of any other kind are
    // rethrown, ending the transaction without committing.
    this.__upsertAdapterOfCGMData = new EntityUpsertAdapter<CGMData>(new EntityInsertAdapter<CGMData>() {
      @Override
      protected String createQuery() {
        // Plain INSERT without OR IGNORE. The conflict has to surface as an error for the upsert
        // adapter to notice it and switch to the UPDATE; with OR IGNORE the row would be skipped
        // silently.
        return "INSERT INTO `CGMData` (`deviceCode`,`device_name`,`index`,`pid`,`timeSeries`,`timeSeriesMillis`,`timeSeriesFormat`,`adc`,`ref`,`ntc`,`batteryVoltageMv`,`temperature`,`electricityNa`,`mmol`,`coefficient`,`calibration`,`paramC`,`param1`,`param2`,`timestamp`,`formatTime`,`pos`,`isUpload`,`mmolN`,`isDuringInitialize`,`isGeneratedData`,`isEnable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Same 27-position binding as the insert-or-ignore adapter. The two must stay in step, so a
      // new row looks the same whichever insert path wrote it.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final CGMData entity) {
        if (entity.getDeviceCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getDeviceCode());
        }
        if (entity.getDeviceName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getDeviceName());
        }
        statement.bindLong(3, entity.getIndex());
        statement.bindLong(4, entity.getPid());
        statement.bindLong(5, entity.getTimeSeries());
        statement.bindLong(6, entity.getTimeSeriesMillis());
        if (entity.getTimeSeriesFormat() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getTimeSeriesFormat());
        }
        statement.bindLong(8, entity.getAdc());
        statement.bindLong(9, entity.getRef());
        statement.bindLong(10, entity.getNtc());
        statement.bindLong(11, entity.getBatteryVoltageMv());
        statement.bindLong(12, entity.getTemperature());
        // A float field holding NaN is bound through bindDouble, and SQLite stores a NaN double as
        // NULL; the read methods then get 0.0 from getDouble, so NaN does not survive a round
        // trip.
        statement.bindDouble(13, (float) entity.getElectricityNa());
        statement.bindDouble(14, (float) entity.getMmol());
        statement.bindDouble(15, (float) entity.getCoefficient());
        statement.bindDouble(16, (float) entity.getCalibration());
        statement.bindDouble(17, (float) entity.getParamC());
        statement.bindDouble(18, (float) entity.getParam1());
        statement.bindDouble(19, (float) entity.getParam2());
        statement.bindLong(20, entity.getTimestamp());
        if (entity.getFormatTime() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getFormatTime());
        }
        statement.bindLong(22, entity.getPos());
        final int _tmp = entity.isUpload() ? 1 : 0;
        statement.bindLong(23, _tmp);
        statement.bindDouble(24, (float) entity.getMmolN());
        final int _tmp_1 = entity.isDuringInitialize() ? 1 : 0;
        statement.bindLong(25, _tmp_1);
        final int _tmp_2 = entity.isGeneratedData() ? 1 : 0;
        statement.bindLong(26, _tmp_2);
        final int _tmp_3 = entity.isEnable() ? 1 : 0;
        statement.bindLong(27, _tmp_3);
      }
    }, new EntityDeleteOrUpdateAdapter<CGMData>() {
      // Update half of the upsert. It is reached only after the INSERT above has hit a conflict,
      // so a row with a clashing key is expected to exist when it runs.
      @Override
      protected String createQuery() {
        // Plain UPDATE rather than UPDATE OR ABORT. SQLite's default conflict handling is also
        // ABORT, so this statement and the update adapter's statement behave the same on a
        // constraint error.
        return "UPDATE `CGMData` SET `deviceCode` = ?,`device_name` = ?,`index` = ?,`pid` = ?,`timeSeries` = ?,`timeSeriesMillis` = ?,`timeSeriesFormat` = ?,`adc` = ?,`ref` = ?,`ntc` = ?,`batteryVoltageMv` = ?,`temperature` = ?,`electricityNa` = ?,`mmol` = ?,`coefficient` = ?,`calibration` = ?,`paramC` = ?,`param1` = ?,`param2` = ?,`timestamp` = ?,`formatTime` = ?,`pos` = ?,`isUpload` = ?,`mmolN` = ?,`isDuringInitialize` = ?,`isGeneratedData` = ?,`isEnable` = ? WHERE `deviceCode` = ? AND `timeSeries` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final CGMData entity) {
        if (entity.getDeviceCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getDeviceCode());
        }
        if (entity.getDeviceName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getDeviceName());
        }
        statement.bindLong(3, entity.getIndex());
        statement.bindLong(4, entity.getPid());
        statement.bindLong(5, entity.getTimeSeries());
        statement.bindLong(6, entity.getTimeSeriesMillis());
        if (entity.getTimeSeriesFormat() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getTimeSeriesFormat());
        }
        statement.bindLong(8, entity.getAdc());
        statement.bindLong(9, entity.getRef());
        statement.bindLong(10, entity.getNtc());
        statement.bindLong(11, entity.getBatteryVoltageMv());
        statement.bindLong(12, entity.getTemperature());
        statement.bindDouble(13, (float) entity.getElectricityNa());
        statement.bindDouble(14, (float) entity.getMmol());
        statement.bindDouble(15, (float) entity.getCoefficient());
        statement.bindDouble(16, (float) entity.getCalibration());
        statement.bindDouble(17, (float) entity.getParamC());
        statement.bindDouble(18, (float) entity.getParam1());
        statement.bindDouble(19, (float) entity.getParam2());
        statement.bindLong(20, entity.getTimestamp());
        if (entity.getFormatTime() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getFormatTime());
        }
        statement.bindLong(22, entity.getPos());
        final int _tmp = entity.isUpload() ? 1 : 0;
        statement.bindLong(23, _tmp);
        statement.bindDouble(24, (float) entity.getMmolN());
        final int _tmp_1 = entity.isDuringInitialize() ? 1 : 0;
        statement.bindLong(25, _tmp_1);
        final int _tmp_2 = entity.isGeneratedData() ? 1 : 0;
        statement.bindLong(26, _tmp_2);
        final int _tmp_3 = entity.isEnable() ? 1 : 0;
        statement.bindLong(27, _tmp_3);
        // Positions 28 and 29 repeat the key fields, so the update lands on the row with this
        // deviceCode and timeSeries. That is the row the failed INSERT collided with when the
        // conflict was on this pair.
        if (entity.getDeviceCode() == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.getDeviceCode());
        }
        statement.bindLong(29, entity.getTimeSeries());
      }
    });
  }

  // Inserts the whole list in one transaction. Each element yields its rowid, or -1 where OR
  // IGNORE skipped it. For example, three entities where only the second repeats a stored key give
  // a list like [r1, -1, r3].
  @Override
  public List<Long> insertCGMData(final List<CGMData> deviceList) {
    // The arguments false and true ask for a writable connection with a transaction around the
    // lambda. If any element throws, the transaction is rolled back and no element of the list is
    // kept.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfCGMData.insertAndReturnIdsList(_connection, deviceList);
    });
  }

  // Inserts one entity in its own transaction through the same insert-or-ignore adapter as the
  // list overload.
  @Override
  public long insertCGMData(final CGMData data) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Returns the new row's rowid, or -1 when an existing key made SQLite ignore the row. A
      // result of -1 therefore means nothing was written and the stored row keeps its old values.
      return __insertAdapterOfCGMData.insertAndReturnId(_connection, data);
    });
  }

  // Deletes exactly the rows keyed by the given entities, whatever their age or isEnable value.
  // The choice of which rows count as oldest is made by the caller before this call.
  @Override
  public void deleteOldestData(final List<CGMData> deviceList) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handleMultiple binds and steps the DELETE once per element. All deletions commit together
      // when the lambda returns null without an exception, and none commit if one fails.
      __deleteAdapterOfCGMData.handleMultiple(_connection, deviceList);
      return null;
    });
  }

  // Writes every column of each entity back to its row. The upload flag changes only if the caller
  // already set it on the objects; this method does not set isUpload itself. Unlike
  // setUploadState, rows are found by deviceCode and timeSeries, and disabled rows are updated
  // too.
  @Override
  public void setUploadSuccess(final List<CGMData> cgmDataList) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Entities whose key matches no stored row are skipped without error. The method returns
      // nothing, so a caller cannot tell how many rows actually matched.
      __updateAdapterOfCGMData.handleMultiple(_connection, cgmDataList);
      return null;
    });
  }

  // Inserts the entity, or overwrites the stored row with the same key, in one transaction.
  @Override
  public long upsertCGMData(final CGMData data) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Returns the rowid when the INSERT succeeded and -1 when the conflict sent the entity
      // through the UPDATE. Here -1 means an existing row was overwritten, not skipped as with
      // insertCGMData.
      return __upsertAdapterOfCGMData.upsertAndReturnId(_connection, data);
    });
  }

  // List form of the upsert, in one transaction with the same insert-then-update rule applied to
  // each element.
  @Override
  public List<Long> upsertCGMData(final List<CGMData> dataList) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Elements are handled in list order, so a key that appears twice is inserted by its first
      // copy and overwritten by its second. For example, [a, b, a2] with a and a2 sharing a key
      // gives [rowidA, rowidB, -1], and the stored row holds a2's values.
      return __upsertAdapterOfCGMData.upsertAndReturnIdsList(_connection, dataList);
    });
  }

  // Returns every enabled row of every device, smallest timeSeries first. Rows of different
  // devices with the same timeSeries come back in an order the SQL does not fix. An empty table
  // gives an empty list, never null.
  @Override
  public List<CGMData> getAllData() {
    final String _sql = "SELECT * FROM CGMData where isEnable = 1 order by `timeSeries` Asc";
    // The arguments true and false ask for a read-only connection with no transaction. The whole
    // list is built inside the lambda, before the connection is released.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The statement is prepared for each call and closed in the finally block, even when a
      // column lookup or mapping step throws, so no statement is left open on the borrowed
      // connection.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the first step, and reused for every
        // row. getColumnIndexOrThrow fails the whole call if SELECT * does not return one of the
        // 27 names, so the table must carry every column this mapping reads.
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfTimeSeries = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeries");
        final int _columnIndexOfTimeSeriesMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesMillis");
        final int _columnIndexOfTimeSeriesFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesFormat");
        final int _columnIndexOfAdc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adc");
        final int _columnIndexOfRef = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ref");
        final int _columnIndexOfNtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ntc");
        final int _columnIndexOfBatteryVoltageMv = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batteryVoltageMv");
        final int _columnIndexOfTemperature = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temperature");
        final int _columnIndexOfElectricityNa = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "electricityNa");
        final int _columnIndexOfMmol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmol");
        final int _columnIndexOfCoefficient = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coefficient");
        final int _columnIndexOfCalibration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calibration");
        final int _columnIndexOfParamC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramC");
        final int _columnIndexOfParam1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param1");
        final int _columnIndexOfParam2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param2");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfFormatTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formatTime");
        final int _columnIndexOfPos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pos");
        final int _columnIndexOfIsUpload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUpload");
        final int _columnIndexOfMmolN = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmolN");
        final int _columnIndexOfIsDuringInitialize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDuringInitialize");
        final int _columnIndexOfIsGeneratedData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGeneratedData");
        final int _columnIndexOfIsEnable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEnable");
        // The ArrayList is filled in the order rows are stepped, so it keeps the ascending
        // timeSeries order of the query.
        final List<CGMData> _result = new ArrayList<CGMData>();
        // step returns true once per result row and false after the last, so a query with zero
        // matches leaves the list empty.
        while (_stmt.step()) {
          final CGMData _item;
          final String _tmpDeviceCode;
          // isNull is tested before getText so that SQL NULL becomes a Java null instead of being
          // read as text.
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpIndex;
          // Integer columns are read as long and narrowed with a cast. A stored value outside int
          // range wraps; for example, 2147483648 comes back as -2147483648. Values written from
          // ints by the bind code always fit.
          _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          final int _tmpPid;
          _tmpPid = (int) (_stmt.getLong(_columnIndexOfPid));
          final long _tmpTimeSeries;
          _tmpTimeSeries = _stmt.getLong(_columnIndexOfTimeSeries);
          final int _tmpAdc;
          _tmpAdc = (int) (_stmt.getLong(_columnIndexOfAdc));
          final int _tmpRef;
          _tmpRef = (int) (_stmt.getLong(_columnIndexOfRef));
          final int _tmpNtc;
          _tmpNtc = (int) (_stmt.getLong(_columnIndexOfNtc));
          final int _tmpBatteryVoltageMv;
          _tmpBatteryVoltageMv = (int) (_stmt.getLong(_columnIndexOfBatteryVoltageMv));
          final int _tmpTemperature;
          _tmpTemperature = (int) (_stmt.getLong(_columnIndexOfTemperature));
          final float _tmpElectricityNa;
          // REAL columns come back as double and are narrowed to float. Because the writers stored
          // a widened float, this returns the same float, for example 5.599999904632568 becomes
          // 5.6f again.
          _tmpElectricityNa = (float) (_stmt.getDouble(_columnIndexOfElectricityNa));
          final float _tmpMmol;
          _tmpMmol = (float) (_stmt.getDouble(_columnIndexOfMmol));
          final float _tmpCoefficient;
          _tmpCoefficient = (float) (_stmt.getDouble(_columnIndexOfCoefficient));
          final float _tmpCalibration;
          _tmpCalibration = (float) (_stmt.getDouble(_columnIndexOfCalibration));
          final float _tmpParam1;
          _tmpParam1 = (float) (_stmt.getDouble(_columnIndexOfParam1));
          final float _tmpParam2;
          _tmpParam2 = (float) (_stmt.getDouble(_columnIndexOfParam2));
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          final int _tmpPos;
          _tmpPos = (int) (_stmt.getLong(_columnIndexOfPos));
          final boolean _tmpIsUpload;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsUpload));
          // Any non-zero integer counts as true, so a row whose isUpload holds 2 still reads as
          // true here, although getNoUploadData's isUpload = 0 test would also exclude it.
          _tmpIsUpload = _tmp != 0;
          // The constructor takes 19 of the 27 columns. The other eight, namely timeSeriesMillis,
          // timeSeriesFormat, paramC, formatTime, mmolN, isDuringInitialize, isGeneratedData and
          // isEnable, are applied through setters right after, so they overwrite whatever the
          // constructor left in those fields.
          _item = new CGMData(_tmpDeviceCode,_tmpDeviceName,_tmpIndex,_tmpPid,_tmpTimeSeries,_tmpAdc,_tmpRef,_tmpNtc,_tmpBatteryVoltageMv,_tmpTemperature,_tmpElectricityNa,_tmpMmol,_tmpCoefficient,_tmpCalibration,_tmpParam1,_tmpParam2,_tmpTimestamp,_tmpPos,_tmpIsUpload);
          // timeSeriesMillis is read straight from getLong with no null test, so a NULL in that
          // column arrives as 0, SQLite's integer value for NULL, rather than as a distinct
          // missing value.
          _item.setTimeSeriesMillis(_stmt.getLong(_columnIndexOfTimeSeriesMillis));
          final String _tmpTimeSeriesFormat;
          if (_stmt.isNull(_columnIndexOfTimeSeriesFormat)) {
            _tmpTimeSeriesFormat = null;
          } else {
            _tmpTimeSeriesFormat = _stmt.getText(_columnIndexOfTimeSeriesFormat);
          }
          _item.setTimeSeriesFormat(_tmpTimeSeriesFormat);
          final float _tmpParamC;
          _tmpParamC = (float) (_stmt.getDouble(_columnIndexOfParamC));
          _item.setParamC(_tmpParamC);
          final String _tmpFormatTime;
          if (_stmt.isNull(_columnIndexOfFormatTime)) {
            _tmpFormatTime = null;
          } else {
            _tmpFormatTime = _stmt.getText(_columnIndexOfFormatTime);
          }
          _item.setFormatTime(_tmpFormatTime);
          final float _tmpMmolN;
          _tmpMmolN = (float) (_stmt.getDouble(_columnIndexOfMmolN));
          _item.setMmolN(_tmpMmolN);
          final boolean _tmpIsDuringInitialize;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDuringInitialize));
          _tmpIsDuringInitialize = _tmp_1 != 0;
          _item.setDuringInitialize(_tmpIsDuringInitialize);
          final boolean _tmpIsGeneratedData;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsGeneratedData));
          _tmpIsGeneratedData = _tmp_2 != 0;
          _item.setGeneratedData(_tmpIsGeneratedData);
          final boolean _tmpIsEnable;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsEnable));
          _tmpIsEnable = _tmp_3 != 0;
          // isEnable is 1 for every row this query returns, because of its WHERE clause, but it is
          // still copied, so the returned objects match their rows field for field.
          _item.setEnable(_tmpIsEnable);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing happens inside the lambda, before performBlocking takes the connection back, so
        // the statement never outlives the connection it was prepared on.
        _stmt.close();
      }
    });
  }

  // Returns enabled rows of all devices whose timeSeries lies in the inclusive range [startTime,
  // endTime], ascending. With bounds 100 and 105, rows at 100 and 105 are both included; a start
  // greater than the end selects nothing.
  @Override
  public List<CGMData> getData(final long startTime, final long endTime) {
    final String _sql = "SELECT * FROM CGMData WHERE isEnable = 1 AND `timeSeries` BETWEEN ? AND ? order by `timeSeries` Asc";
    // Runs on a read-only connection without a transaction, like getAllData, so it does not wait
    // on writers' transactions to commit a result.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholders are numbered from 1 in the order they appear in the SQL. startTime fills
        // the lower bound and endTime the upper, so swapping the arguments yields an empty list
        // rather than an error.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, startTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, endTime);
        // From here to the end of the loop the mapping matches getAllData column for column; only
        // the WHERE clause differs, so a column change has to be made in every read method alike.
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfTimeSeries = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeries");
        final int _columnIndexOfTimeSeriesMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesMillis");
        final int _columnIndexOfTimeSeriesFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesFormat");
        final int _columnIndexOfAdc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adc");
        final int _columnIndexOfRef = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ref");
        final int _columnIndexOfNtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ntc");
        final int _columnIndexOfBatteryVoltageMv = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batteryVoltageMv");
        final int _columnIndexOfTemperature = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temperature");
        final int _columnIndexOfElectricityNa = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "electricityNa");
        final int _columnIndexOfMmol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmol");
        final int _columnIndexOfCoefficient = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coefficient");
        final int _columnIndexOfCalibration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calibration");
        final int _columnIndexOfParamC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramC");
        final int _columnIndexOfParam1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param1");
        final int _columnIndexOfParam2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param2");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfFormatTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formatTime");
        final int _columnIndexOfPos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pos");
        final int _columnIndexOfIsUpload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUpload");
        final int _columnIndexOfMmolN = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmolN");
        final int _columnIndexOfIsDuringInitialize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDuringInitialize");
        final int _columnIndexOfIsGeneratedData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGeneratedData");
        final int _columnIndexOfIsEnable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEnable");
        final List<CGMData> _result = new ArrayList<CGMData>();
        // Rows stream from SQLite one step at a time, but all of them are copied into the list
        // before returning, so a very wide range holds every matching row in memory at once.
        while (_stmt.step()) {
          final CGMData _item;
          final String _tmpDeviceCode;
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpIndex;
          _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          final int _tmpPid;
          _tmpPid = (int) (_stmt.getLong(_columnIndexOfPid));
          final long _tmpTimeSeries;
          _tmpTimeSeries = _stmt.getLong(_columnIndexOfTimeSeries);
          final int _tmpAdc;
          _tmpAdc = (int) (_stmt.getLong(_columnIndexOfAdc));
          final int _tmpRef;
          _tmpRef = (int) (_stmt.getLong(_columnIndexOfRef));
          final int _tmpNtc;
          _tmpNtc = (int) (_stmt.getLong(_columnIndexOfNtc));
          final int _tmpBatteryVoltageMv;
          _tmpBatteryVoltageMv = (int) (_stmt.getLong(_columnIndexOfBatteryVoltageMv));
          final int _tmpTemperature;
          _tmpTemperature = (int) (_stmt.getLong(_columnIndexOfTemperature));
          final float _tmpElectricityNa;
          _tmpElectricityNa = (float) (_stmt.getDouble(_columnIndexOfElectricityNa));
          final float _tmpMmol;
          _tmpMmol = (float) (_stmt.getDouble(_columnIndexOfMmol));
          final float _tmpCoefficient;
          _tmpCoefficient = (float) (_stmt.getDouble(_columnIndexOfCoefficient));
          final float _tmpCalibration;
          _tmpCalibration = (float) (_stmt.getDouble(_columnIndexOfCalibration));
          final float _tmpParam1;
          _tmpParam1 = (float) (_stmt.getDouble(_columnIndexOfParam1));
          final float _tmpParam2;
          _tmpParam2 = (float) (_stmt.getDouble(_columnIndexOfParam2));
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          final int _tmpPos;
          _tmpPos = (int) (_stmt.getLong(_columnIndexOfPos));
          final boolean _tmpIsUpload;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsUpload));
          _tmpIsUpload = _tmp != 0;
          // The same 19-value construction and the same eight follow-up setters as getAllData, so
          // objects from either method carry the same fields.
          _item = new CGMData(_tmpDeviceCode,_tmpDeviceName,_tmpIndex,_tmpPid,_tmpTimeSeries,_tmpAdc,_tmpRef,_tmpNtc,_tmpBatteryVoltageMv,_tmpTemperature,_tmpElectricityNa,_tmpMmol,_tmpCoefficient,_tmpCalibration,_tmpParam1,_tmpParam2,_tmpTimestamp,_tmpPos,_tmpIsUpload);
          _item.setTimeSeriesMillis(_stmt.getLong(_columnIndexOfTimeSeriesMillis));
          final String _tmpTimeSeriesFormat;
          if (_stmt.isNull(_columnIndexOfTimeSeriesFormat)) {
            _tmpTimeSeriesFormat = null;
          } else {
            _tmpTimeSeriesFormat = _stmt.getText(_columnIndexOfTimeSeriesFormat);
          }
          _item.setTimeSeriesFormat(_tmpTimeSeriesFormat);
          final float _tmpParamC;
          _tmpParamC = (float) (_stmt.getDouble(_columnIndexOfParamC));
          _item.setParamC(_tmpParamC);
          final String _tmpFormatTime;
          if (_stmt.isNull(_columnIndexOfFormatTime)) {
            _tmpFormatTime = null;
          } else {
            _tmpFormatTime = _stmt.getText(_columnIndexOfFormatTime);
          }
          _item.setFormatTime(_tmpFormatTime);
          final float _tmpMmolN;
          _tmpMmolN = (float) (_stmt.getDouble(_columnIndexOfMmolN));
          _item.setMmolN(_tmpMmolN);
          final boolean _tmpIsDuringInitialize;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDuringInitialize));
          _tmpIsDuringInitialize = _tmp_1 != 0;
          _item.setDuringInitialize(_tmpIsDuringInitialize);
          final boolean _tmpIsGeneratedData;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsGeneratedData));
          _tmpIsGeneratedData = _tmp_2 != 0;
          _item.setGeneratedData(_tmpIsGeneratedData);
          final boolean _tmpIsEnable;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsEnable));
          _tmpIsEnable = _tmp_3 != 0;
          _item.setEnable(_tmpIsEnable);
          _result.add(_item);
        }
        return _result;
      } finally {
        // The finally block runs whether mapping finishes or throws, so a failed column lookup
        // still releases the statement.
        _stmt.close();
      }
    });
  }

  // Like getData but limited to one device. A null deviceCode binds NULL, and `deviceCode` = NULL
  // is never true, so the result is then an empty list rather than every device's rows.
  @Override
  public List<CGMData> getDataByCode(final String deviceCode, final long startTime, final long endTime) {
    final String _sql = "SELECT * FROM CGMData WHERE isEnable = 1 AND `deviceCode` = ? AND `timeSeries` BETWEEN ? AND ? order by `timeSeries` Asc";
    // Read-only and outside a transaction; the device filter and range filter are applied by
    // SQLite, so only matching rows are stepped.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Parameters bind in placeholder order: the device code first, then the lower and upper
        // timeSeries bounds.
        int _argIndex = 1;
        if (deviceCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceCode);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, startTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, endTime);
        // Column lookup happens after binding but before the first step; the result columns of
        // SELECT * do not depend on the bound values, so the lookup order relative to binding does
        // not matter.
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfTimeSeries = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeries");
        final int _columnIndexOfTimeSeriesMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesMillis");
        final int _columnIndexOfTimeSeriesFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesFormat");
        final int _columnIndexOfAdc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adc");
        final int _columnIndexOfRef = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ref");
        final int _columnIndexOfNtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ntc");
        final int _columnIndexOfBatteryVoltageMv = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batteryVoltageMv");
        final int _columnIndexOfTemperature = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temperature");
        final int _columnIndexOfElectricityNa = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "electricityNa");
        final int _columnIndexOfMmol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmol");
        final int _columnIndexOfCoefficient = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coefficient");
        final int _columnIndexOfCalibration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calibration");
        final int _columnIndexOfParamC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramC");
        final int _columnIndexOfParam1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param1");
        final int _columnIndexOfParam2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param2");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfFormatTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formatTime");
        final int _columnIndexOfPos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pos");
        final int _columnIndexOfIsUpload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUpload");
        final int _columnIndexOfMmolN = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmolN");
        final int _columnIndexOfIsDuringInitialize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDuringInitialize");
        final int _columnIndexOfIsGeneratedData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGeneratedData");
        final int _columnIndexOfIsEnable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEnable");
        final List<CGMData> _result = new ArrayList<CGMData>();
        // Each stepped row belongs to the requested device, so every returned object's deviceCode
        // equals the argument.
        while (_stmt.step()) {
          final CGMData _item;
          final String _tmpDeviceCode;
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpIndex;
          _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          final int _tmpPid;
          _tmpPid = (int) (_stmt.getLong(_columnIndexOfPid));
          final long _tmpTimeSeries;
          _tmpTimeSeries = _stmt.getLong(_columnIndexOfTimeSeries);
          final int _tmpAdc;
          _tmpAdc = (int) (_stmt.getLong(_columnIndexOfAdc));
          final int _tmpRef;
          _tmpRef = (int) (_stmt.getLong(_columnIndexOfRef));
          final int _tmpNtc;
          _tmpNtc = (int) (_stmt.getLong(_columnIndexOfNtc));
          final int _tmpBatteryVoltageMv;
          _tmpBatteryVoltageMv = (int) (_stmt.getLong(_columnIndexOfBatteryVoltageMv));
          final int _tmpTemperature;
          _tmpTemperature = (int) (_stmt.getLong(_columnIndexOfTemperature));
          final float _tmpElectricityNa;
          _tmpElectricityNa = (float) (_stmt.getDouble(_columnIndexOfElectricityNa));
          final float _tmpMmol;
          _tmpMmol = (float) (_stmt.getDouble(_columnIndexOfMmol));
          final float _tmpCoefficient;
          _tmpCoefficient = (float) (_stmt.getDouble(_columnIndexOfCoefficient));
          final float _tmpCalibration;
          _tmpCalibration = (float) (_stmt.getDouble(_columnIndexOfCalibration));
          final float _tmpParam1;
          _tmpParam1 = (float) (_stmt.getDouble(_columnIndexOfParam1));
          final float _tmpParam2;
          _tmpParam2 = (float) (_stmt.getDouble(_columnIndexOfParam2));
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          final int _tmpPos;
          _tmpPos = (int) (_stmt.getLong(_columnIndexOfPos));
          final boolean _tmpIsUpload;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsUpload));
          _tmpIsUpload = _tmp != 0;
          // Constructor and setter order repeat the other list queries; the objects differ only in
          // which rows were selected.
          _item = new CGMData(_tmpDeviceCode,_tmpDeviceName,_tmpIndex,_tmpPid,_tmpTimeSeries,_tmpAdc,_tmpRef,_tmpNtc,_tmpBatteryVoltageMv,_tmpTemperature,_tmpElectricityNa,_tmpMmol,_tmpCoefficient,_tmpCalibration,_tmpParam1,_tmpParam2,_tmpTimestamp,_tmpPos,_tmpIsUpload);
          _item.setTimeSeriesMillis(_stmt.getLong(_columnIndexOfTimeSeriesMillis));
          final String _tmpTimeSeriesFormat;
          if (_stmt.isNull(_columnIndexOfTimeSeriesFormat)) {
            _tmpTimeSeriesFormat = null;
          } else {
            _tmpTimeSeriesFormat = _stmt.getText(_columnIndexOfTimeSeriesFormat);
          }
          _item.setTimeSeriesFormat(_tmpTimeSeriesFormat);
          final float _tmpParamC;
          _tmpParamC = (float) (_stmt.getDouble(_columnIndexOfParamC));
          _item.setParamC(_tmpParamC);
          final String _tmpFormatTime;
          if (_stmt.isNull(_columnIndexOfFormatTime)) {
            _tmpFormatTime = null;
          } else {
            _tmpFormatTime = _stmt.getText(_columnIndexOfFormatTime);
          }
          _item.setFormatTime(_tmpFormatTime);
          final float _tmpMmolN;
          _tmpMmolN = (float) (_stmt.getDouble(_columnIndexOfMmolN));
          _item.setMmolN(_tmpMmolN);
          final boolean _tmpIsDuringInitialize;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDuringInitialize));
          _tmpIsDuringInitialize = _tmp_1 != 0;
          _item.setDuringInitialize(_tmpIsDuringInitialize);
          final boolean _tmpIsGeneratedData;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsGeneratedData));
          _tmpIsGeneratedData = _tmp_2 != 0;
          _item.setGeneratedData(_tmpIsGeneratedData);
          final boolean _tmpIsEnable;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsEnable));
          _tmpIsEnable = _tmp_3 != 0;
          _item.setEnable(_tmpIsEnable);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Filters on timeSeriesMillis but sorts by timeSeries. Rows that share one timeSeries value come
  // back in an order the query does not fix, even if their timeSeriesMillis values differ.
  @Override
  public List<CGMData> getDataByCodeAndMs(final String deviceCode, final long startTimeMillis,
      final long endTimeMillis) {
    // The bounds are compared only against timeSeriesMillis. A row whose timeSeriesMillis was
    // stored as 0 falls outside any positive range even when its timeSeries lies inside the
    // equivalent range.
    final String _sql = "SELECT * FROM CGMData WHERE isEnable = 1 AND `deviceCode` = ? AND `timeSeriesMillis` BETWEEN ? AND ? order by `timeSeries` Asc";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // deviceCode binds first, then the two millisecond bounds, in the order the placeholders
        // appear in the SQL.
        int _argIndex = 1;
        if (deviceCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceCode);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, startTimeMillis);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, endTimeMillis);
        // The mapping from here on matches getDataByCode's, so rows read through either method are
        // interchangeable.
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfTimeSeries = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeries");
        final int _columnIndexOfTimeSeriesMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesMillis");
        final int _columnIndexOfTimeSeriesFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesFormat");
        final int _columnIndexOfAdc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adc");
        final int _columnIndexOfRef = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ref");
        final int _columnIndexOfNtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ntc");
        final int _columnIndexOfBatteryVoltageMv = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batteryVoltageMv");
        final int _columnIndexOfTemperature = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temperature");
        final int _columnIndexOfElectricityNa = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "electricityNa");
        final int _columnIndexOfMmol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmol");
        final int _columnIndexOfCoefficient = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coefficient");
        final int _columnIndexOfCalibration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calibration");
        final int _columnIndexOfParamC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramC");
        final int _columnIndexOfParam1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param1");
        final int _columnIndexOfParam2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param2");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfFormatTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formatTime");
        final int _columnIndexOfPos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pos");
        final int _columnIndexOfIsUpload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUpload");
        final int _columnIndexOfMmolN = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmolN");
        final int _columnIndexOfIsDuringInitialize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDuringInitialize");
        final int _columnIndexOfIsGeneratedData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGeneratedData");
        final int _columnIndexOfIsEnable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEnable");
        final List<CGMData> _result = new ArrayList<CGMData>();
        while (_stmt.step()) {
          final CGMData _item;
          final String _tmpDeviceCode;
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpIndex;
          _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          final int _tmpPid;
          _tmpPid = (int) (_stmt.getLong(_columnIndexOfPid));
          final long _tmpTimeSeries;
          _tmpTimeSeries = _stmt.getLong(_columnIndexOfTimeSeries);
          final int _tmpAdc;
          _tmpAdc = (int) (_stmt.getLong(_columnIndexOfAdc));
          final int _tmpRef;
          _tmpRef = (int) (_stmt.getLong(_columnIndexOfRef));
          final int _tmpNtc;
          _tmpNtc = (int) (_stmt.getLong(_columnIndexOfNtc));
          final int _tmpBatteryVoltageMv;
          _tmpBatteryVoltageMv = (int) (_stmt.getLong(_columnIndexOfBatteryVoltageMv));
          final int _tmpTemperature;
          _tmpTemperature = (int) (_stmt.getLong(_columnIndexOfTemperature));
          final float _tmpElectricityNa;
          _tmpElectricityNa = (float) (_stmt.getDouble(_columnIndexOfElectricityNa));
          final float _tmpMmol;
          _tmpMmol = (float) (_stmt.getDouble(_columnIndexOfMmol));
          final float _tmpCoefficient;
          _tmpCoefficient = (float) (_stmt.getDouble(_columnIndexOfCoefficient));
          final float _tmpCalibration;
          _tmpCalibration = (float) (_stmt.getDouble(_columnIndexOfCalibration));
          final float _tmpParam1;
          _tmpParam1 = (float) (_stmt.getDouble(_columnIndexOfParam1));
          final float _tmpParam2;
          _tmpParam2 = (float) (_stmt.getDouble(_columnIndexOfParam2));
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          final int _tmpPos;
          _tmpPos = (int) (_stmt.getLong(_columnIndexOfPos));
          final boolean _tmpIsUpload;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsUpload));
          _tmpIsUpload = _tmp != 0;
          _item = new CGMData(_tmpDeviceCode,_tmpDeviceName,_tmpIndex,_tmpPid,_tmpTimeSeries,_tmpAdc,_tmpRef,_tmpNtc,_tmpBatteryVoltageMv,_tmpTemperature,_tmpElectricityNa,_tmpMmol,_tmpCoefficient,_tmpCalibration,_tmpParam1,_tmpParam2,_tmpTimestamp,_tmpPos,_tmpIsUpload);
          // timeSeriesMillis is set from the same column the WHERE clause tested, so every
          // returned object's value lies between startTimeMillis and endTimeMillis inclusive.
          _item.setTimeSeriesMillis(_stmt.getLong(_columnIndexOfTimeSeriesMillis));
          final String _tmpTimeSeriesFormat;
          if (_stmt.isNull(_columnIndexOfTimeSeriesFormat)) {
            _tmpTimeSeriesFormat = null;
          } else {
            _tmpTimeSeriesFormat = _stmt.getText(_columnIndexOfTimeSeriesFormat);
          }
          _item.setTimeSeriesFormat(_tmpTimeSeriesFormat);
          final float _tmpParamC;
          _tmpParamC = (float) (_stmt.getDouble(_columnIndexOfParamC));
          _item.setParamC(_tmpParamC);
          final String _tmpFormatTime;
          if (_stmt.isNull(_columnIndexOfFormatTime)) {
            _tmpFormatTime = null;
          } else {
            _tmpFormatTime = _stmt.getText(_columnIndexOfFormatTime);
          }
          _item.setFormatTime(_tmpFormatTime);
          final float _tmpMmolN;
          _tmpMmolN = (float) (_stmt.getDouble(_columnIndexOfMmolN));
          _item.setMmolN(_tmpMmolN);
          final boolean _tmpIsDuringInitialize;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDuringInitialize));
          _tmpIsDuringInitialize = _tmp_1 != 0;
          _item.setDuringInitialize(_tmpIsDuringInitialize);
          final boolean _tmpIsGeneratedData;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsGeneratedData));
          _tmpIsGeneratedData = _tmp_2 != 0;
          _item.setGeneratedData(_tmpIsGeneratedData);
          final boolean _tmpIsEnable;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsEnable));
          _tmpIsEnable = _tmp_3 != 0;
          _item.setEnable(_tmpIsEnable);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns only the distinct timeSeries values of one device's enabled rows in the inclusive
  // range, ascending. DISTINCT collapses repeats; stored values 10, 10 and 11 would give [10, 11].
  @Override
  public List<Long> getTimeSeriesByCode(final String deviceCode, final long startTime,
      final long endTime) {
    // Selecting a single column avoids building CGMData objects when a caller needs only which
    // timeSeries values are present, for example to find gaps in a range.
    final String _sql = "SELECT DISTINCT `timeSeries` FROM CGMData WHERE isEnable = 1 AND `deviceCode` = ? AND `timeSeries` BETWEEN ? AND ? order by `timeSeries` Asc";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Binding mirrors getDataByCode: device code, then lower bound, then upper bound; a null
        // code gives an empty list.
        int _argIndex = 1;
        if (deviceCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceCode);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, startTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, endTime);
        // The list holds boxed Long values in the order the query sorted them.
        final List<Long> _result = new ArrayList<Long>();
        while (_stmt.step()) {
          final Long _item;
          // Column 0 is the only selected column. A NULL timeSeries cannot pass BETWEEN, so the
          // null branch is not reached for this query and the list holds no nulls.
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getLong(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the enabled row of the device with the smallest timeSeries, or null when the device
  // has no enabled rows or deviceCode is null. LIMIT 1 means at most one row is ever mapped.
  @Override
  public CGMData getFirstDataByCode(final String deviceCode) {
    final String _sql = "SELECT * FROM CGMData WHERE isEnable = 1 AND `deviceCode` = ? ORDER BY `timeSeries` ASC LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The device code is the only parameter; a null binds NULL and matches nothing, so the
        // method then returns null.
        int _argIndex = 1;
        if (deviceCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceCode);
        }
        // Column lookup runs even when no row will match, so a missing column fails the call
        // before the empty case is detected.
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfTimeSeries = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeries");
        final int _columnIndexOfTimeSeriesMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesMillis");
        final int _columnIndexOfTimeSeriesFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesFormat");
        final int _columnIndexOfAdc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adc");
        final int _columnIndexOfRef = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ref");
        final int _columnIndexOfNtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ntc");
        final int _columnIndexOfBatteryVoltageMv = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batteryVoltageMv");
        final int _columnIndexOfTemperature = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temperature");
        final int _columnIndexOfElectricityNa = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "electricityNa");
        final int _columnIndexOfMmol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmol");
        final int _columnIndexOfCoefficient = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coefficient");
        final int _columnIndexOfCalibration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calibration");
        final int _columnIndexOfParamC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramC");
        final int _columnIndexOfParam1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param1");
        final int _columnIndexOfParam2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param2");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfFormatTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formatTime");
        final int _columnIndexOfPos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pos");
        final int _columnIndexOfIsUpload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUpload");
        final int _columnIndexOfMmolN = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmolN");
        final int _columnIndexOfIsDuringInitialize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDuringInitialize");
        final int _columnIndexOfIsGeneratedData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGeneratedData");
        final int _columnIndexOfIsEnable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEnable");
        final CGMData _result;
        // A single step decides the outcome: true maps that row into _result, false leaves _result
        // null, which every caller has to check before use.
        if (_stmt.step()) {
          final String _tmpDeviceCode;
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpIndex;
          _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          final int _tmpPid;
          _tmpPid = (int) (_stmt.getLong(_columnIndexOfPid));
          final long _tmpTimeSeries;
          _tmpTimeSeries = _stmt.getLong(_columnIndexOfTimeSeries);
          final int _tmpAdc;
          _tmpAdc = (int) (_stmt.getLong(_columnIndexOfAdc));
          final int _tmpRef;
          _tmpRef = (int) (_stmt.getLong(_columnIndexOfRef));
          final int _tmpNtc;
          _tmpNtc = (int) (_stmt.getLong(_columnIndexOfNtc));
          final int _tmpBatteryVoltageMv;
          _tmpBatteryVoltageMv = (int) (_stmt.getLong(_columnIndexOfBatteryVoltageMv));
          final int _tmpTemperature;
          _tmpTemperature = (int) (_stmt.getLong(_columnIndexOfTemperature));
          final float _tmpElectricityNa;
          _tmpElectricityNa = (float) (_stmt.getDouble(_columnIndexOfElectricityNa));
          final float _tmpMmol;
          _tmpMmol = (float) (_stmt.getDouble(_columnIndexOfMmol));
          final float _tmpCoefficient;
          _tmpCoefficient = (float) (_stmt.getDouble(_columnIndexOfCoefficient));
          final float _tmpCalibration;
          _tmpCalibration = (float) (_stmt.getDouble(_columnIndexOfCalibration));
          final float _tmpParam1;
          _tmpParam1 = (float) (_stmt.getDouble(_columnIndexOfParam1));
          final float _tmpParam2;
          _tmpParam2 = (float) (_stmt.getDouble(_columnIndexOfParam2));
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          final int _tmpPos;
          _tmpPos = (int) (_stmt.getLong(_columnIndexOfPos));
          final boolean _tmpIsUpload;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsUpload));
          _tmpIsUpload = _tmp != 0;
          // The single returned object is assembled the same way as the list elements in
          // getAllData: constructor for 19 columns, setters for the remaining eight.
          _result = new CGMData(_tmpDeviceCode,_tmpDeviceName,_tmpIndex,_tmpPid,_tmpTimeSeries,_tmpAdc,_tmpRef,_tmpNtc,_tmpBatteryVoltageMv,_tmpTemperature,_tmpElectricityNa,_tmpMmol,_tmpCoefficient,_tmpCalibration,_tmpParam1,_tmpParam2,_tmpTimestamp,_tmpPos,_tmpIsUpload);
          _result.setTimeSeriesMillis(_stmt.getLong(_columnIndexOfTimeSeriesMillis));
          final String _tmpTimeSeriesFormat;
          if (_stmt.isNull(_columnIndexOfTimeSeriesFormat)) {
            _tmpTimeSeriesFormat = null;
          } else {
            _tmpTimeSeriesFormat = _stmt.getText(_columnIndexOfTimeSeriesFormat);
          }
          _result.setTimeSeriesFormat(_tmpTimeSeriesFormat);
          final float _tmpParamC;
          _tmpParamC = (float) (_stmt.getDouble(_columnIndexOfParamC));
          _result.setParamC(_tmpParamC);
          final String _tmpFormatTime;
          if (_stmt.isNull(_columnIndexOfFormatTime)) {
            _tmpFormatTime = null;
          } else {
            _tmpFormatTime = _stmt.getText(_columnIndexOfFormatTime);
          }
          _result.setFormatTime(_tmpFormatTime);
          final float _tmpMmolN;
          _tmpMmolN = (float) (_stmt.getDouble(_columnIndexOfMmolN));
          _result.setMmolN(_tmpMmolN);
          final boolean _tmpIsDuringInitialize;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDuringInitialize));
          _tmpIsDuringInitialize = _tmp_1 != 0;
          _result.setDuringInitialize(_tmpIsDuringInitialize);
          final boolean _tmpIsGeneratedData;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsGeneratedData));
          _tmpIsGeneratedData = _tmp_2 != 0;
          _result.setGeneratedData(_tmpIsGeneratedData);
          final boolean _tmpIsEnable;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsEnable));
          _tmpIsEnable = _tmp_3 != 0;
          _result.setEnable(_tmpIsEnable);
        } else {
          // Reached when the device has no enabled row at all, including right after
          // disableDeviceData hides all of its rows.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Mirror of getFirstDataByCode with DESC ordering: returns the enabled row with the largest
  // timeSeries for the device, or null when there is none.
  @Override
  public CGMData getLatestDataByCode(final String deviceCode) {
    // DESC with LIMIT 1 lets SQLite stop after the top row, so only one row is stepped however
    // many the device has.
    final String _sql = "SELECT * FROM CGMData WHERE isEnable = 1 AND `deviceCode` = ? ORDER BY `timeSeries` DESC LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceCode);
        }
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfTimeSeries = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeries");
        final int _columnIndexOfTimeSeriesMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesMillis");
        final int _columnIndexOfTimeSeriesFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesFormat");
        final int _columnIndexOfAdc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adc");
        final int _columnIndexOfRef = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ref");
        final int _columnIndexOfNtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ntc");
        final int _columnIndexOfBatteryVoltageMv = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batteryVoltageMv");
        final int _columnIndexOfTemperature = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temperature");
        final int _columnIndexOfElectricityNa = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "electricityNa");
        final int _columnIndexOfMmol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmol");
        final int _columnIndexOfCoefficient = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coefficient");
        final int _columnIndexOfCalibration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calibration");
        final int _columnIndexOfParamC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramC");
        final int _columnIndexOfParam1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param1");
        final int _columnIndexOfParam2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param2");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfFormatTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formatTime");
        final int _columnIndexOfPos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pos");
        final int _columnIndexOfIsUpload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUpload");
        final int _columnIndexOfMmolN = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmolN");
        final int _columnIndexOfIsDuringInitialize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDuringInitialize");
        final int _columnIndexOfIsGeneratedData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGeneratedData");
        final int _columnIndexOfIsEnable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEnable");
        // Stays null when the device has no enabled rows; a non-null result always belongs to the
        // requested device.
        final CGMData _result;
        if (_stmt.step()) {
          final String _tmpDeviceCode;
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpIndex;
          _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          final int _tmpPid;
          _tmpPid = (int) (_stmt.getLong(_columnIndexOfPid));
          final long _tmpTimeSeries;
          _tmpTimeSeries = _stmt.getLong(_columnIndexOfTimeSeries);
          final int _tmpAdc;
          _tmpAdc = (int) (_stmt.getLong(_columnIndexOfAdc));
          final int _tmpRef;
          _tmpRef = (int) (_stmt.getLong(_columnIndexOfRef));
          final int _tmpNtc;
          _tmpNtc = (int) (_stmt.getLong(_columnIndexOfNtc));
          final int _tmpBatteryVoltageMv;
          _tmpBatteryVoltageMv = (int) (_stmt.getLong(_columnIndexOfBatteryVoltageMv));
          final int _tmpTemperature;
          _tmpTemperature = (int) (_stmt.getLong(_columnIndexOfTemperature));
          final float _tmpElectricityNa;
          _tmpElectricityNa = (float) (_stmt.getDouble(_columnIndexOfElectricityNa));
          final float _tmpMmol;
          _tmpMmol = (float) (_stmt.getDouble(_columnIndexOfMmol));
          final float _tmpCoefficient;
          _tmpCoefficient = (float) (_stmt.getDouble(_columnIndexOfCoefficient));
          final float _tmpCalibration;
          _tmpCalibration = (float) (_stmt.getDouble(_columnIndexOfCalibration));
          final float _tmpParam1;
          _tmpParam1 = (float) (_stmt.getDouble(_columnIndexOfParam1));
          final float _tmpParam2;
          _tmpParam2 = (float) (_stmt.getDouble(_columnIndexOfParam2));
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          final int _tmpPos;
          _tmpPos = (int) (_stmt.getLong(_columnIndexOfPos));
          final boolean _tmpIsUpload;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsUpload));
          _tmpIsUpload = _tmp != 0;
          // Built exactly as in getFirstDataByCode, so first and latest results for one device can
          // be compared field for field.
          _result = new CGMData(_tmpDeviceCode,_tmpDeviceName,_tmpIndex,_tmpPid,_tmpTimeSeries,_tmpAdc,_tmpRef,_tmpNtc,_tmpBatteryVoltageMv,_tmpTemperature,_tmpElectricityNa,_tmpMmol,_tmpCoefficient,_tmpCalibration,_tmpParam1,_tmpParam2,_tmpTimestamp,_tmpPos,_tmpIsUpload);
          _result.setTimeSeriesMillis(_stmt.getLong(_columnIndexOfTimeSeriesMillis));
          final String _tmpTimeSeriesFormat;
          if (_stmt.isNull(_columnIndexOfTimeSeriesFormat)) {
            _tmpTimeSeriesFormat = null;
          } else {
            _tmpTimeSeriesFormat = _stmt.getText(_columnIndexOfTimeSeriesFormat);
          }
          _result.setTimeSeriesFormat(_tmpTimeSeriesFormat);
          final float _tmpParamC;
          _tmpParamC = (float) (_stmt.getDouble(_columnIndexOfParamC));
          _result.setParamC(_tmpParamC);
          final String _tmpFormatTime;
          if (_stmt.isNull(_columnIndexOfFormatTime)) {
            _tmpFormatTime = null;
          } else {
            _tmpFormatTime = _stmt.getText(_columnIndexOfFormatTime);
          }
          _result.setFormatTime(_tmpFormatTime);
          final float _tmpMmolN;
          _tmpMmolN = (float) (_stmt.getDouble(_columnIndexOfMmolN));
          _result.setMmolN(_tmpMmolN);
          final boolean _tmpIsDuringInitialize;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDuringInitialize));
          _tmpIsDuringInitialize = _tmp_1 != 0;
          _result.setDuringInitialize(_tmpIsDuringInitialize);
          final boolean _tmpIsGeneratedData;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsGeneratedData));
          _tmpIsGeneratedData = _tmp_2 != 0;
          _result.setGeneratedData(_tmpIsGeneratedData);
          final boolean _tmpIsEnable;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsEnable));
          _tmpIsEnable = _tmp_3 != 0;
          _result.setEnable(_tmpIsEnable);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the newest enabled row across all devices, with no device filter. When several devices
  // are stored, the row comes from whichever has the highest timeSeries, and a tie between devices
  // is broken by SQLite's own choice.
  @Override
  public CGMData getLatestData() {
    // No parameters are bound, so this statement is prepared and stepped directly.
    final String _sql = "SELECT * FROM CGMData WHERE isEnable = 1 ORDER BY `timeSeries` DESC LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfTimeSeries = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeries");
        final int _columnIndexOfTimeSeriesMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesMillis");
        final int _columnIndexOfTimeSeriesFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesFormat");
        final int _columnIndexOfAdc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adc");
        final int _columnIndexOfRef = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ref");
        final int _columnIndexOfNtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ntc");
        final int _columnIndexOfBatteryVoltageMv = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batteryVoltageMv");
        final int _columnIndexOfTemperature = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temperature");
        final int _columnIndexOfElectricityNa = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "electricityNa");
        final int _columnIndexOfMmol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmol");
        final int _columnIndexOfCoefficient = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coefficient");
        final int _columnIndexOfCalibration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calibration");
        final int _columnIndexOfParamC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramC");
        final int _columnIndexOfParam1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param1");
        final int _columnIndexOfParam2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param2");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfFormatTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formatTime");
        final int _columnIndexOfPos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pos");
        final int _columnIndexOfIsUpload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUpload");
        final int _columnIndexOfMmolN = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmolN");
        final int _columnIndexOfIsDuringInitialize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDuringInitialize");
        final int _columnIndexOfIsGeneratedData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGeneratedData");
        final int _columnIndexOfIsEnable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEnable");
        // null when the table has no enabled rows at all, for instance when it is empty or every
        // device has been disabled.
        final CGMData _result;
        if (_stmt.step()) {
          final String _tmpDeviceCode;
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpIndex;
          _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          final int _tmpPid;
          _tmpPid = (int) (_stmt.getLong(_columnIndexOfPid));
          final long _tmpTimeSeries;
          _tmpTimeSeries = _stmt.getLong(_columnIndexOfTimeSeries);
          final int _tmpAdc;
          _tmpAdc = (int) (_stmt.getLong(_columnIndexOfAdc));
          final int _tmpRef;
          _tmpRef = (int) (_stmt.getLong(_columnIndexOfRef));
          final int _tmpNtc;
          _tmpNtc = (int) (_stmt.getLong(_columnIndexOfNtc));
          final int _tmpBatteryVoltageMv;
          _tmpBatteryVoltageMv = (int) (_stmt.getLong(_columnIndexOfBatteryVoltageMv));
          final int _tmpTemperature;
          _tmpTemperature = (int) (_stmt.getLong(_columnIndexOfTemperature));
          final float _tmpElectricityNa;
          _tmpElectricityNa = (float) (_stmt.getDouble(_columnIndexOfElectricityNa));
          final float _tmpMmol;
          _tmpMmol = (float) (_stmt.getDouble(_columnIndexOfMmol));
          final float _tmpCoefficient;
          _tmpCoefficient = (float) (_stmt.getDouble(_columnIndexOfCoefficient));
          final float _tmpCalibration;
          _tmpCalibration = (float) (_stmt.getDouble(_columnIndexOfCalibration));
          final float _tmpParam1;
          _tmpParam1 = (float) (_stmt.getDouble(_columnIndexOfParam1));
          final float _tmpParam2;
          _tmpParam2 = (float) (_stmt.getDouble(_columnIndexOfParam2));
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          final int _tmpPos;
          _tmpPos = (int) (_stmt.getLong(_columnIndexOfPos));
          final boolean _tmpIsUpload;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsUpload));
          _tmpIsUpload = _tmp != 0;
          _result = new CGMData(_tmpDeviceCode,_tmpDeviceName,_tmpIndex,_tmpPid,_tmpTimeSeries,_tmpAdc,_tmpRef,_tmpNtc,_tmpBatteryVoltageMv,_tmpTemperature,_tmpElectricityNa,_tmpMmol,_tmpCoefficient,_tmpCalibration,_tmpParam1,_tmpParam2,_tmpTimestamp,_tmpPos,_tmpIsUpload);
          _result.setTimeSeriesMillis(_stmt.getLong(_columnIndexOfTimeSeriesMillis));
          final String _tmpTimeSeriesFormat;
          if (_stmt.isNull(_columnIndexOfTimeSeriesFormat)) {
            _tmpTimeSeriesFormat = null;
          } else {
            _tmpTimeSeriesFormat = _stmt.getText(_columnIndexOfTimeSeriesFormat);
          }
          _result.setTimeSeriesFormat(_tmpTimeSeriesFormat);
          final float _tmpParamC;
          _tmpParamC = (float) (_stmt.getDouble(_columnIndexOfParamC));
          _result.setParamC(_tmpParamC);
          final String _tmpFormatTime;
          if (_stmt.isNull(_columnIndexOfFormatTime)) {
            _tmpFormatTime = null;
          } else {
            _tmpFormatTime = _stmt.getText(_columnIndexOfFormatTime);
          }
          _result.setFormatTime(_tmpFormatTime);
          final float _tmpMmolN;
          _tmpMmolN = (float) (_stmt.getDouble(_columnIndexOfMmolN));
          _result.setMmolN(_tmpMmolN);
          final boolean _tmpIsDuringInitialize;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDuringInitialize));
          _tmpIsDuringInitialize = _tmp_1 != 0;
          _result.setDuringInitialize(_tmpIsDuringInitialize);
          final boolean _tmpIsGeneratedData;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsGeneratedData));
          _tmpIsGeneratedData = _tmp_2 != 0;
          _result.setGeneratedData(_tmpIsGeneratedData);
          final boolean _tmpIsEnable;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsEnable));
          _tmpIsEnable = _tmp_3 != 0;
          _result.setEnable(_tmpIsEnable);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns enabled rows of one device strictly after time, ascending. Unlike the BETWEEN queries
  // the bound is exclusive: time = 100 returns rows from 101 onward but not 100. The length of the
  // window depends only on the time the caller passes.
  @Override
  public List<CGMData> getLatest24Data(final long time, final String deviceCode) {
    final String _sql = "SELECT * FROM CGMData WHERE isEnable = 1 AND `timeSeries` > ? AND `deviceCode` = ? ORDER BY `timeSeries` Asc";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Parameters bind in the order time, then deviceCode, the reverse of the method's argument
        // order in getDataByCode, because the WHERE clause names timeSeries before deviceCode.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 2;
        if (deviceCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceCode);
        }
        // The mapping below is the same as in the other list queries; only the exclusive lower
        // bound and the missing upper bound set this method apart.
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfTimeSeries = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeries");
        final int _columnIndexOfTimeSeriesMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesMillis");
        final int _columnIndexOfTimeSeriesFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesFormat");
        final int _columnIndexOfAdc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adc");
        final int _columnIndexOfRef = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ref");
        final int _columnIndexOfNtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ntc");
        final int _columnIndexOfBatteryVoltageMv = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batteryVoltageMv");
        final int _columnIndexOfTemperature = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temperature");
        final int _columnIndexOfElectricityNa = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "electricityNa");
        final int _columnIndexOfMmol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmol");
        final int _columnIndexOfCoefficient = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coefficient");
        final int _columnIndexOfCalibration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calibration");
        final int _columnIndexOfParamC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramC");
        final int _columnIndexOfParam1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param1");
        final int _columnIndexOfParam2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param2");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfFormatTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formatTime");
        final int _columnIndexOfPos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pos");
        final int _columnIndexOfIsUpload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUpload");
        final int _columnIndexOfMmolN = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmolN");
        final int _columnIndexOfIsDuringInitialize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDuringInitialize");
        final int _columnIndexOfIsGeneratedData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGeneratedData");
        final int _columnIndexOfIsEnable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEnable");
        final List<CGMData> _result = new ArrayList<CGMData>();
        while (_stmt.step()) {
          final CGMData _item;
          final String _tmpDeviceCode;
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpIndex;
          _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          final int _tmpPid;
          _tmpPid = (int) (_stmt.getLong(_columnIndexOfPid));
          final long _tmpTimeSeries;
          _tmpTimeSeries = _stmt.getLong(_columnIndexOfTimeSeries);
          final int _tmpAdc;
          _tmpAdc = (int) (_stmt.getLong(_columnIndexOfAdc));
          final int _tmpRef;
          _tmpRef = (int) (_stmt.getLong(_columnIndexOfRef));
          final int _tmpNtc;
          _tmpNtc = (int) (_stmt.getLong(_columnIndexOfNtc));
          final int _tmpBatteryVoltageMv;
          _tmpBatteryVoltageMv = (int) (_stmt.getLong(_columnIndexOfBatteryVoltageMv));
          final int _tmpTemperature;
          _tmpTemperature = (int) (_stmt.getLong(_columnIndexOfTemperature));
          final float _tmpElectricityNa;
          _tmpElectricityNa = (float) (_stmt.getDouble(_columnIndexOfElectricityNa));
          final float _tmpMmol;
          _tmpMmol = (float) (_stmt.getDouble(_columnIndexOfMmol));
          final float _tmpCoefficient;
          _tmpCoefficient = (float) (_stmt.getDouble(_columnIndexOfCoefficient));
          final float _tmpCalibration;
          _tmpCalibration = (float) (_stmt.getDouble(_columnIndexOfCalibration));
          final float _tmpParam1;
          _tmpParam1 = (float) (_stmt.getDouble(_columnIndexOfParam1));
          final float _tmpParam2;
          _tmpParam2 = (float) (_stmt.getDouble(_columnIndexOfParam2));
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          final int _tmpPos;
          _tmpPos = (int) (_stmt.getLong(_columnIndexOfPos));
          final boolean _tmpIsUpload;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsUpload));
          _tmpIsUpload = _tmp != 0;
          // Rows are appended in ascending timeSeries order, so the first element is the earliest
          // row after time and the last is the newest.
          _item = new CGMData(_tmpDeviceCode,_tmpDeviceName,_tmpIndex,_tmpPid,_tmpTimeSeries,_tmpAdc,_tmpRef,_tmpNtc,_tmpBatteryVoltageMv,_tmpTemperature,_tmpElectricityNa,_tmpMmol,_tmpCoefficient,_tmpCalibration,_tmpParam1,_tmpParam2,_tmpTimestamp,_tmpPos,_tmpIsUpload);
          _item.setTimeSeriesMillis(_stmt.getLong(_columnIndexOfTimeSeriesMillis));
          final String _tmpTimeSeriesFormat;
          if (_stmt.isNull(_columnIndexOfTimeSeriesFormat)) {
            _tmpTimeSeriesFormat = null;
          } else {
            _tmpTimeSeriesFormat = _stmt.getText(_columnIndexOfTimeSeriesFormat);
          }
          _item.setTimeSeriesFormat(_tmpTimeSeriesFormat);
          final float _tmpParamC;
          _tmpParamC = (float) (_stmt.getDouble(_columnIndexOfParamC));
          _item.setParamC(_tmpParamC);
          final String _tmpFormatTime;
          if (_stmt.isNull(_columnIndexOfFormatTime)) {
            _tmpFormatTime = null;
          } else {
            _tmpFormatTime = _stmt.getText(_columnIndexOfFormatTime);
          }
          _item.setFormatTime(_tmpFormatTime);
          final float _tmpMmolN;
          _tmpMmolN = (float) (_stmt.getDouble(_columnIndexOfMmolN));
          _item.setMmolN(_tmpMmolN);
          final boolean _tmpIsDuringInitialize;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDuringInitialize));
          _tmpIsDuringInitialize = _tmp_1 != 0;
          _item.setDuringInitialize(_tmpIsDuringInitialize);
          final boolean _tmpIsGeneratedData;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsGeneratedData));
          _tmpIsGeneratedData = _tmp_2 != 0;
          _item.setGeneratedData(_tmpIsGeneratedData);
          final boolean _tmpIsEnable;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsEnable));
          _tmpIsEnable = _tmp_3 != 0;
          _item.setEnable(_tmpIsEnable);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns enabled rows of one device whose `index` is strictly greater than suppPosition. No
  // ORDER BY is given, so the list comes in whatever order SQLite scans the table, and callers
  // needing a sequence have to sort it themselves.
  @Override
  public List<CGMData> getSuppPositionCGMData(final long suppPosition, final String deviceCode) {
    // `index` is quoted with backticks because INDEX is an SQL keyword; the embedded newlines are
    // only whitespace to SQLite and do not change the query.
    final String _sql = "SELECT * FROM CGMData WHERE\n"
            + "isEnable = 1\n"
            + "AND `deviceCode` = ? \n"
            + "AND `index` > ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Parameters bind with the device code first and the index bound second, matching the
        // placeholder order in the multi-line SQL.
        int _argIndex = 1;
        if (deviceCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceCode);
        }
        _argIndex = 2;
        // suppPosition is bound as a long although index is read back as an int. The comparison
        // happens in SQLite on integers, so no narrowing affects the filter, only the values
        // placed in the objects.
        _stmt.bindLong(_argIndex, suppPosition);
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfTimeSeries = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeries");
        final int _columnIndexOfTimeSeriesMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesMillis");
        final int _columnIndexOfTimeSeriesFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesFormat");
        final int _columnIndexOfAdc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adc");
        final int _columnIndexOfRef = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ref");
        final int _columnIndexOfNtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ntc");
        final int _columnIndexOfBatteryVoltageMv = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batteryVoltageMv");
        final int _columnIndexOfTemperature = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temperature");
        final int _columnIndexOfElectricityNa = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "electricityNa");
        final int _columnIndexOfMmol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmol");
        final int _columnIndexOfCoefficient = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coefficient");
        final int _columnIndexOfCalibration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calibration");
        final int _columnIndexOfParamC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramC");
        final int _columnIndexOfParam1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param1");
        final int _columnIndexOfParam2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param2");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfFormatTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formatTime");
        final int _columnIndexOfPos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pos");
        final int _columnIndexOfIsUpload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUpload");
        final int _columnIndexOfMmolN = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmolN");
        final int _columnIndexOfIsDuringInitialize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDuringInitialize");
        final int _columnIndexOfIsGeneratedData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGeneratedData");
        final int _columnIndexOfIsEnable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEnable");
        final List<CGMData> _result = new ArrayList<CGMData>();
        while (_stmt.step()) {
          final CGMData _item;
          final String _tmpDeviceCode;
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpIndex;
          _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          final int _tmpPid;
          _tmpPid = (int) (_stmt.getLong(_columnIndexOfPid));
          final long _tmpTimeSeries;
          _tmpTimeSeries = _stmt.getLong(_columnIndexOfTimeSeries);
          final int _tmpAdc;
          _tmpAdc = (int) (_stmt.getLong(_columnIndexOfAdc));
          final int _tmpRef;
          _tmpRef = (int) (_stmt.getLong(_columnIndexOfRef));
          final int _tmpNtc;
          _tmpNtc = (int) (_stmt.getLong(_columnIndexOfNtc));
          final int _tmpBatteryVoltageMv;
          _tmpBatteryVoltageMv = (int) (_stmt.getLong(_columnIndexOfBatteryVoltageMv));
          final int _tmpTemperature;
          _tmpTemperature = (int) (_stmt.getLong(_columnIndexOfTemperature));
          final float _tmpElectricityNa;
          _tmpElectricityNa = (float) (_stmt.getDouble(_columnIndexOfElectricityNa));
          final float _tmpMmol;
          _tmpMmol = (float) (_stmt.getDouble(_columnIndexOfMmol));
          final float _tmpCoefficient;
          _tmpCoefficient = (float) (_stmt.getDouble(_columnIndexOfCoefficient));
          final float _tmpCalibration;
          _tmpCalibration = (float) (_stmt.getDouble(_columnIndexOfCalibration));
          final float _tmpParam1;
          _tmpParam1 = (float) (_stmt.getDouble(_columnIndexOfParam1));
          final float _tmpParam2;
          _tmpParam2 = (float) (_stmt.getDouble(_columnIndexOfParam2));
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          final int _tmpPos;
          _tmpPos = (int) (_stmt.getLong(_columnIndexOfPos));
          final boolean _tmpIsUpload;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsUpload));
          _tmpIsUpload = _tmp != 0;
          // Objects are built like every other list result, so their index field holds the value
          // the filter compared against suppPosition.
          _item = new CGMData(_tmpDeviceCode,_tmpDeviceName,_tmpIndex,_tmpPid,_tmpTimeSeries,_tmpAdc,_tmpRef,_tmpNtc,_tmpBatteryVoltageMv,_tmpTemperature,_tmpElectricityNa,_tmpMmol,_tmpCoefficient,_tmpCalibration,_tmpParam1,_tmpParam2,_tmpTimestamp,_tmpPos,_tmpIsUpload);
          _item.setTimeSeriesMillis(_stmt.getLong(_columnIndexOfTimeSeriesMillis));
          final String _tmpTimeSeriesFormat;
          if (_stmt.isNull(_columnIndexOfTimeSeriesFormat)) {
            _tmpTimeSeriesFormat = null;
          } else {
            _tmpTimeSeriesFormat = _stmt.getText(_columnIndexOfTimeSeriesFormat);
          }
          _item.setTimeSeriesFormat(_tmpTimeSeriesFormat);
          final float _tmpParamC;
          _tmpParamC = (float) (_stmt.getDouble(_columnIndexOfParamC));
          _item.setParamC(_tmpParamC);
          final String _tmpFormatTime;
          if (_stmt.isNull(_columnIndexOfFormatTime)) {
            _tmpFormatTime = null;
          } else {
            _tmpFormatTime = _stmt.getText(_columnIndexOfFormatTime);
          }
          _item.setFormatTime(_tmpFormatTime);
          final float _tmpMmolN;
          _tmpMmolN = (float) (_stmt.getDouble(_columnIndexOfMmolN));
          _item.setMmolN(_tmpMmolN);
          final boolean _tmpIsDuringInitialize;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDuringInitialize));
          _tmpIsDuringInitialize = _tmp_1 != 0;
          _item.setDuringInitialize(_tmpIsDuringInitialize);
          final boolean _tmpIsGeneratedData;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsGeneratedData));
          _tmpIsGeneratedData = _tmp_2 != 0;
          _item.setGeneratedData(_tmpIsGeneratedData);
          final boolean _tmpIsEnable;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsEnable));
          _tmpIsEnable = _tmp_3 != 0;
          _item.setEnable(_tmpIsEnable);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns all enabled rows of every device whose isUpload is 0, in no set order. A row changed
  // by setUploadState with true, or rewritten by setUploadSuccess with the flag set, no longer
  // appears on the next call.
  @Override
  public List<CGMData> getNoUploadData() {
    // The filter compares with 0, the value the writers store for false, so exactly the rows
    // written with isUpload false are selected.
    final String _sql = "SELECT * FROM CGMData where isEnable = 1 AND `isUpload` = 0";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfDeviceCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceCode");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
        final int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
        final int _columnIndexOfTimeSeries = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeries");
        final int _columnIndexOfTimeSeriesMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesMillis");
        final int _columnIndexOfTimeSeriesFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeSeriesFormat");
        final int _columnIndexOfAdc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adc");
        final int _columnIndexOfRef = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ref");
        final int _columnIndexOfNtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ntc");
        final int _columnIndexOfBatteryVoltageMv = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batteryVoltageMv");
        final int _columnIndexOfTemperature = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temperature");
        final int _columnIndexOfElectricityNa = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "electricityNa");
        final int _columnIndexOfMmol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmol");
        final int _columnIndexOfCoefficient = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coefficient");
        final int _columnIndexOfCalibration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calibration");
        final int _columnIndexOfParamC = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paramC");
        final int _columnIndexOfParam1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param1");
        final int _columnIndexOfParam2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "param2");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfFormatTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formatTime");
        final int _columnIndexOfPos = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pos");
        final int _columnIndexOfIsUpload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isUpload");
        final int _columnIndexOfMmolN = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mmolN");
        final int _columnIndexOfIsDuringInitialize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDuringInitialize");
        final int _columnIndexOfIsGeneratedData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGeneratedData");
        final int _columnIndexOfIsEnable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEnable");
        // The list may span several devices; each object's deviceCode tells which device a row
        // belongs to.
        final List<CGMData> _result = new ArrayList<CGMData>();
        while (_stmt.step()) {
          final CGMData _item;
          final String _tmpDeviceCode;
          if (_stmt.isNull(_columnIndexOfDeviceCode)) {
            _tmpDeviceCode = null;
          } else {
            _tmpDeviceCode = _stmt.getText(_columnIndexOfDeviceCode);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpIndex;
          _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          final int _tmpPid;
          _tmpPid = (int) (_stmt.getLong(_columnIndexOfPid));
          final long _tmpTimeSeries;
          _tmpTimeSeries = _stmt.getLong(_columnIndexOfTimeSeries);
          final int _tmpAdc;
          _tmpAdc = (int) (_stmt.getLong(_columnIndexOfAdc));
          final int _tmpRef;
          _tmpRef = (int) (_stmt.getLong(_columnIndexOfRef));
          final int _tmpNtc;
          _tmpNtc = (int) (_stmt.getLong(_columnIndexOfNtc));
          final int _tmpBatteryVoltageMv;
          _tmpBatteryVoltageMv = (int) (_stmt.getLong(_columnIndexOfBatteryVoltageMv));
          final int _tmpTemperature;
          _tmpTemperature = (int) (_stmt.getLong(_columnIndexOfTemperature));
          final float _tmpElectricityNa;
          _tmpElectricityNa = (float) (_stmt.getDouble(_columnIndexOfElectricityNa));
          final float _tmpMmol;
          _tmpMmol = (float) (_stmt.getDouble(_columnIndexOfMmol));
          final float _tmpCoefficient;
          _tmpCoefficient = (float) (_stmt.getDouble(_columnIndexOfCoefficient));
          final float _tmpCalibration;
          _tmpCalibration = (float) (_stmt.getDouble(_columnIndexOfCalibration));
          final float _tmpParam1;
          _tmpParam1 = (float) (_stmt.getDouble(_columnIndexOfParam1));
          final float _tmpParam2;
          _tmpParam2 = (float) (_stmt.getDouble(_columnIndexOfParam2));
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          final int _tmpPos;
          _tmpPos = (int) (_stmt.getLong(_columnIndexOfPos));
          final boolean _tmpIsUpload;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsUpload));
          _tmpIsUpload = _tmp != 0;
          _item = new CGMData(_tmpDeviceCode,_tmpDeviceName,_tmpIndex,_tmpPid,_tmpTimeSeries,_tmpAdc,_tmpRef,_tmpNtc,_tmpBatteryVoltageMv,_tmpTemperature,_tmpElectricityNa,_tmpMmol,_tmpCoefficient,_tmpCalibration,_tmpParam1,_tmpParam2,_tmpTimestamp,_tmpPos,_tmpIsUpload);
          _item.setTimeSeriesMillis(_stmt.getLong(_columnIndexOfTimeSeriesMillis));
          final String _tmpTimeSeriesFormat;
          if (_stmt.isNull(_columnIndexOfTimeSeriesFormat)) {
            _tmpTimeSeriesFormat = null;
          } else {
            _tmpTimeSeriesFormat = _stmt.getText(_columnIndexOfTimeSeriesFormat);
          }
          _item.setTimeSeriesFormat(_tmpTimeSeriesFormat);
          final float _tmpParamC;
          _tmpParamC = (float) (_stmt.getDouble(_columnIndexOfParamC));
          _item.setParamC(_tmpParamC);
          final String _tmpFormatTime;
          if (_stmt.isNull(_columnIndexOfFormatTime)) {
            _tmpFormatTime = null;
          } else {
            _tmpFormatTime = _stmt.getText(_columnIndexOfFormatTime);
          }
          _item.setFormatTime(_tmpFormatTime);
          final float _tmpMmolN;
          _tmpMmolN = (float) (_stmt.getDouble(_columnIndexOfMmolN));
          _item.setMmolN(_tmpMmolN);
          final boolean _tmpIsDuringInitialize;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDuringInitialize));
          _tmpIsDuringInitialize = _tmp_1 != 0;
          _item.setDuringInitialize(_tmpIsDuringInitialize);
          final boolean _tmpIsGeneratedData;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsGeneratedData));
          _tmpIsGeneratedData = _tmp_2 != 0;
          _item.setGeneratedData(_tmpIsGeneratedData);
          final boolean _tmpIsEnable;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsEnable));
          _tmpIsEnable = _tmp_3 != 0;
          _item.setEnable(_tmpIsEnable);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the local calendar days that have enabled rows with isDuringInitialize = 0 from
  // startTimeSeries on. timeSeries * 60 turns minutes into Unix seconds; for example, 1440 becomes
  // 86400, one day past the epoch. 'localtime' shifts that into the device's time zone, and
  // strftime keeps only the year-month-day part.
  @Override
  public List<String> getMeasurementDate(final long startTimeSeries) {
    // DISTINCT leaves one string per day however many rows fall on it, and with no ORDER BY the
    // days are not guaranteed to come back sorted. The bound uses >=, so a row at exactly
    // startTimeSeries counts.
    final String _sql = "SELECT DISTINCT strftime('%Y-%m-%d', datetime(timeSeries * 60, 'unixepoch', 'localtime')) AS measurement_date FROM CGMData WHERE isEnable = 1 AND timeSeries >= ? And isDuringInitialize = 0";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, startTimeSeries);
        // Each element is a text day in the '%Y-%m-%d' form built in SQL, so no date parsing
        // happens in Java.
        final List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          final String _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getText(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Counts one device's enabled rows. A null deviceCode yields 0 because = NULL matches nothing,
  // not a count of rows with a NULL code.
  @Override
  public int count(final String deviceCode) {
    final String _sql = "SELECT COUNT(*) FROM CGMData WHERE isEnable = 1 AND deviceCode = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceCode);
        }
        final int _result;
        // COUNT(*) returns exactly one row even when nothing matches, so step returns true and the
        // else branch is not reached for this query.
        if (_stmt.step()) {
          // The 64-bit count is narrowed to int; a count above 2147483647 would wrap to a negative
          // value.
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Sets isUpload on every enabled row whose timeSeries equals id. The WHERE clause has no
  // deviceCode, so when two devices share that timeSeries both rows change. Disabled rows are left
  // alone, and nothing reports whether any row matched.
  @Override
  public void setUploadState(final long id, final boolean isUpload) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE CGMData SET isUpload= ? WHERE isEnable = 1 AND `timeSeries` = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The boolean becomes 1L or 0L, the same encoding the adapters use, so getNoUploadData's
        // isUpload = 0 test sees the change on its next call.
        final long _tmp = isUpload ? 1L : 0L;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        // A single step runs the UPDATE. The lambda returns null because the method is void, and
        // the surrounding transaction commits when the lambda returns normally.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Hides every row of a device from all reads in this class by setting isEnable to 0 without
  // deleting anything, and returns how many rows the UPDATE touched. The WHERE ignores the current
  // flag, so a device with 300 rows, 20 of them already disabled, returns 300.
  @Override
  public int disableDeviceData(final String deviceCode) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Hidden rows keep their deviceCode and timeSeries, so insertCGMData with the same pair is
      // ignored while upsertCGMData overwrites the row and takes isEnable from the entity. A null
      // deviceCode matches nothing, and the method then returns 0.
      final String _sql = "UPDATE CGMData SET isEnable= 0 WHERE deviceCode = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (deviceCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceCode);
        }
        _stmt.step();
        // SQLite's change count is read on the same connection right after the step, inside the
        // same transaction, so it reflects this UPDATE rather than a statement run on another
        // connection.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  // Physically deletes one device's rows with timeSeries in the inclusive range, enabled or not,
  // and returns the number removed. With stored values 100 to 110 and bounds 103 and 105, three
  // rows go and the method returns 3.
  @Override
  public int testRemoveRange(final String deviceCode, final long startTimestampInMinutes,
      final long endTimestampInMinutes) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // There is no isEnable condition, so rows hidden by disableDeviceData are removed too, which
      // frees their key pair for insertCGMData again.
      final String _sql = "delete from CGMData where `deviceCode` = ? and `timeSeries` BETWEEN ? AND ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Parameters bind as device code, then the start and end bounds, which the method's
        // parameter names describe in minutes like timeSeries itself.
        int _argIndex = 1;
        if (deviceCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceCode);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, startTimestampInMinutes);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, endTimestampInMinutes);
        _stmt.step();
        // Change count of the DELETE just stepped. It is 0 when nothing lies in the range, when
        // start is greater than end, or when deviceCode is null.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  // Reports that this DAO needs no Room type converters: every column maps to a String, a Java
  // integer type, a float or a boolean that the bind and read code above converts inline.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
