/*
 * Room DAO for t_device_info: lookups by bind time, binding flag, MAC address and device code,
 * plus inserts, updates and deletes.
 */
package com.renlera.cgm.module.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.renlera.cgm.base.bean.device.DeviceInfo;

import java.util.List;

@Dao
public interface DeviceInfoDao {
    @Query("SELECT * FROM t_device_info")
    List<DeviceInfo> getAllDeviceInfo();

    /**
     * Most recently bound row by bind_time, whatever its binding state; null when the table is
     * empty.
     */
    @Query("SELECT * FROM t_device_info order by bind_time desc limit 1")
    DeviceInfo getLatestBindDeviceInfo();

    /**
     * Latest bind_time among the rows whose is_binding is 1.
     */
    @Query("SELECT * FROM t_device_info where is_binding is not null and is_binding = 1 order by bind_time desc limit 1")
    DeviceInfo getLatestUnbindDeviceInfo();

    @Query("SELECT * FROM t_device_info where is_binding is not null and is_binding = 1")
    List<DeviceInfo> getBindingDeviceInfo();

    /**
     * Keeps rows with unlock_time >= dayOfMins - 1440, newest bind first. For example, dayOfMins
     * 10000 keeps unlock_time 8560 and later.
     */
    @Query("SELECT * FROM t_device_info where unlock_time is not null and unlock_time >= :dayOfMins - 1440 order by bind_time desc")
    List<DeviceInfo> getLastTimeDeviceInfo(long dayOfMins);

    @Query("SELECT * FROM t_device_info where bind_time >= :startTime and bind_time <= :endTime")
    List<DeviceInfo> getDeviceInfoByRange(long startTime, long endTime);
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertDeviceInfo(DeviceInfo cgm);
    /**
     * This list overload ignores conflicting rows, while the single-entity overload below replaces
     * them.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void upSertDeviceInfo(List<DeviceInfo> cgm);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upSertDeviceInfo(DeviceInfo info);
    /**
     * Matches the row by primary key and writes all of its columns.
     */
    @Update
    void updateDeivceInfo(DeviceInfo info);
    @Delete
    void deleteDeviceInfo(DeviceInfo deviceInfo);
    @Delete
    void deleteDeviceInfo(List<DeviceInfo> deviceInfos);

    /**
     * The parameter is compared with device_mac_address.
     */
    @Query("delete from t_device_info where device_mac_address = :code")
    void remove(String code);

    @Query("delete from t_device_info")
    void removeAll();

    @Query("select * from t_device_info where device_mac_address = :name order by bind_time desc limit 1")
    DeviceInfo getDeviceInfoByMac(String name);

    /**
     * Several rows can share a code; the one with the latest bind_time is returned.
     */
    @Query("select * from t_device_info where device_code = :code order by bind_time desc limit 1")
    DeviceInfo getDeviceInfoByCode(String code);
}
