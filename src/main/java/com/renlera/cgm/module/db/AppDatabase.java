/*
 * Room database that ties the CGM reading, device info, network device and network data tables to
 * their DAOs; DatabaseHelper builds the instance and the repositories fetch DAOs from it.
 */
package com.renlera.cgm.module.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.device.NetworkData;
import com.renlera.cgm.base.bean.device.NetworkDevice;
import com.renlera.cgm.module.bluetooth.bean.CGMData;

/**
 * Schema version is 1 and exportSchema is off, so no schema file is written at build time.
 */
@Database(entities = {CGMData.class, DeviceInfo.class, NetworkDevice.class, NetworkData.class}, exportSchema = false, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    public abstract CGMDataDao cgmDataDao();

    public abstract DeviceInfoDao deviceInfoDao();

    public abstract NetworkDeviceDao networkDeviceDao();

    public abstract NetworkDataDao networkDataDao();
}
