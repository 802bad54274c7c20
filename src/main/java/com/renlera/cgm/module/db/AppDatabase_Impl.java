/*
 * Room database holding four tables: CGMData, DeviceInfo, network_device and network_data.
 * createOpenDelegate defines schema version 1 and starts the invalidation tracker on open. The
 * four DAO getters each build their DAO on first use and then share it. TABLES feeds both the
 * tracker and clearAllTables, so a table must be listed there to be watched and cleared.
 */
package com.renlera.cgm.module.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of AppDatabase, kept by hand like the *_Dao_Impl classes. The tables and
 * their columns follow the SQL of those classes; Room.databaseBuilder loads this class by name.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Passed as both hashes to RoomOpenDelegate, and also written as a literal into
   * room_master_table in createAllTables. The two must change together, since Room checks the
   * stored hash against this one when it opens an existing file.
   */
  private static final String IDENTITY_HASH = "5c1f0b7e2a9d4e6f8b3c7a1d0e2f4a6b";

  /**
   * These names must match the CREATE TABLE names exactly. A table left out is neither tracked for
   * changes nor emptied by clearAllTables.
   */
  private static final String[] TABLES = {"CGMData", "DeviceInfo", "network_device", "network_data"};

  /**
   * volatile, so a DAO built inside the lock is fully visible to threads that read the field
   * without the lock.
   */
  private volatile CGMDataDao _cGMDataDao;

  private volatile DeviceInfoDao _deviceInfoDao;

  private volatile NetworkDeviceDao _networkDeviceDao;

  private volatile NetworkDataDao _networkDataDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 1 with no migrations defined here, so the pre-migrate and post-migrate hooks below
    // do nothing.
    return new RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // The key of CGMData (deviceCode, timeSeries) and of DeviceInfo (deviceCode) is what the
        // OR IGNORE inserts and the upsert adapters rely on.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `CGMData` (`deviceCode` TEXT NOT NULL, `device_name` TEXT, `index` INTEGER NOT NULL, `pid` INTEGER NOT NULL, `timeSeries` INTEGER NOT NULL, `timeSeriesMillis` INTEGER NOT NULL, `timeSeriesFormat` TEXT, `adc` INTEGER NOT NULL, `ref` INTEGER NOT NULL, `ntc` INTEGER NOT NULL, `batteryVoltageMv` INTEGER NOT NULL, `temperature` INTEGER NOT NULL, `electricityNa` REAL NOT NULL, `mmol` REAL NOT NULL, `coefficient` REAL NOT NULL, `calibration` REAL NOT NULL, `paramC` REAL NOT NULL, `param1` REAL NOT NULL, `param2` REAL NOT NULL, `timestamp` INTEGER NOT NULL, `formatTime` TEXT, `pos` INTEGER NOT NULL, `isUpload` INTEGER NOT NULL, `mmolN` REAL NOT NULL, `isDuringInitialize` INTEGER NOT NULL, `isGeneratedData` INTEGER NOT NULL, `isEnable` INTEGER NOT NULL, PRIMARY KEY(`deviceCode`, `timeSeries`))");
        // Keyed on deviceCode alone, so there is one row per device code. A second row with the
        // same code collides with the first.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DeviceInfo` (`deviceCode` TEXT NOT NULL, `deviceId` INTEGER NOT NULL, `name` TEXT, `mac` TEXT, `batchNum` TEXT, `useAt` INTEGER NOT NULL, `bindTime` INTEGER NOT NULL, `unBindTime` INTEGER NOT NULL, `expireAt` INTEGER NOT NULL, `bootAt` INTEGER NOT NULL, `biasVoltage` REAL NOT NULL, `convNum` REAL NOT NULL, `verifyVal` REAL NOT NULL, `paramSetTime` INTEGER NOT NULL, `position` INTEGER NOT NULL, `posOffset` INTEGER NOT NULL, `status` TEXT, `dbPosition` INTEGER NOT NULL, `suppPosition` INTEGER NOT NULL, `isInit` INTEGER NOT NULL, `paramsC` REAL NOT NULL, PRIMARY KEY(`deviceCode`))");
        // An AUTOINCREMENT id is the only key and every other column allows NULL. Repeated rows
        // are therefore never rejected by the schema.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `network_device` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `mobile` TEXT, `nickname` TEXT, `create_user_id` INTEGER, `create_user_mobile` TEXT, `start_timestamp` INTEGER, `start_time_format` TEXT, `end_timestamp` INTEGER, `end_time_format` TEXT, `gmt_create` TEXT, `gmt_modified` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `network_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `network_device_id` INTEGER, `is_auto_generate` INTEGER, `id2` INTEGER, `timestamp` INTEGER, `timestamp_format` TEXT, `value` REAL, `gmt_create` TEXT, `gmt_modified` TEXT)");
        // Id 42 with INSERT OR REPLACE keeps a single master row. Running createAllTables again
        // replaces it instead of adding one.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c1f0b7e2a9d4e6f8b3c7a1d0e2f4a6b')");
      }

      // Drops the four data tables but leaves room_master_table, whose row createAllTables then
      // overwrites.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `CGMData`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DeviceInfo`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `network_device`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `network_data`");
      }

      // No seed rows; the tables start empty.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Registers the tracker on this connection; without it, observers of TABLES would get no
        // change notices.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Version 1 only: the tables are always the ones createAllTables made.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // The empty maps mean no shadow tables and no views, so the tracker watches exactly TABLES.
    return new InvalidationTracker(this, new HashMap<String, String>(0),
        new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // false because no table declares a foreign key, so rows are deleted without foreign-key
    // handling.
    super.performClear(false, TABLES);
  }

  /**
   * Double-checked locking: the first check skips the lock once the DAO exists. The second check
   * stops two threads that both saw null from each building one. All four getters lock on this
   * same instance.
   */
  @Override
  public CGMDataDao cgmDataDao() {
    if (_cGMDataDao == null) {
      synchronized (this) {
        if (_cGMDataDao == null) {
          _cGMDataDao = new CGMDataDao_Impl(this);
        }
      }
    }
    return _cGMDataDao;
  }

  /**
   * Same pattern as cgmDataDao, for DeviceInfo.
   */
  @Override
  public DeviceInfoDao deviceInfoDao() {
    if (_deviceInfoDao == null) {
      synchronized (this) {
        if (_deviceInfoDao == null) {
          _deviceInfoDao = new DeviceInfoDao_Impl(this);
        }
      }
    }
    return _deviceInfoDao;
  }

  /**
   * Same pattern, for network_device.
   */
  @Override
  public NetworkDeviceDao networkDeviceDao() {
    if (_networkDeviceDao == null) {
      synchronized (this) {
        if (_networkDeviceDao == null) {
          _networkDeviceDao = new NetworkDeviceDao_Impl(this);
        }
      }
    }
    return _networkDeviceDao;
  }

  /**
   * Same pattern, for network_data.
   */
  @Override
  public NetworkDataDao networkDataDao() {
    if (_networkDataDao == null) {
      synchronized (this) {
        if (_networkDataDao == null) {
          _networkDataDao = new NetworkDataDao_Impl(this);
        }
      }
    }
    return _networkDataDao;
  }
}
