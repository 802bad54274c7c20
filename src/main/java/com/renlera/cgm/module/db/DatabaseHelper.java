/*
 * Builds and caches one Room database per user, and on close clears the repository singletons
 * before closing the database.
 */
package com.renlera.cgm.module.db;

import androidx.room.Room;

import com.renlera.cgm.MainApplication;
import com.renlera.cgm.utils.MCache;

public class DatabaseHelper {
    private static AppDatabase db;

    /**
     * Rebuilds when the database is null or closed. The file name is the user tag plus ".db", so
     * each tag gets its own file. Main-thread queries are allowed, and a version change drops and
     * recreates the tables.
     */
    public static AppDatabase getDatabase() {
        if (db == null || !db.isOpen()) {
            String dbName = MCache.get().getUserTag() + ".db";
            db = Room.databaseBuilder(MainApplication.getContext(), AppDatabase.class, dbName)
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return db;
    }

    public static CGMDataRepository getCGMDataRepository() {
        return CGMDataRepository.getInstance();
    }
    public static DeviceInfoRepository getDeviceInfoRepository() {
        return DeviceInfoRepository.getInstance();
    }

    /**
     * Clears the singletons first so that the next repository access binds to a newly opened
     * database.
     */
    public static void close() {
        getDeviceInfoRepository().close();
        getCGMDataRepository().close();
        NetworkDataRepository.getInstance().close();
        NetworkDeviceRepository.getInstance().close();
        getDatabase().close();
    }
}
