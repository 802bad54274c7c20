/*
 * Room DAO for t_network_data keyed by network device id: the latest reading, a list and a delete
 * over an inclusive time range, and an insert that replaces on conflict.
 */
package com.renlera.cgm.module.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.renlera.cgm.base.bean.device.NetworkData;

import java.util.List;

@Dao
public interface NetworkDataDao {
    /**
     * A shared column list, so every SELECT maps the same explicit columns into NetworkData.
     */
    public static final String fields = "id, network_device_id, is_auto_generate, id2, timestamp, timestamp_format, value, gmt_create, gmt_modified";

    /**
     * The newest row by timestamp, or null when the device has no data.
     */
    @Query("SELECT " + fields + " FROM t_network_data WHERE network_device_id = :networkDeviceId ORDER BY timestamp DESC LIMIT 1")
    NetworkData getLast(Long networkDeviceId);

    /**
     * Filters and sorts on timestamp_format with inclusive bounds; a null bound compares as SQL
     * NULL and matches no rows.
     */
    @Query("SELECT " + fields + " FROM t_network_data WHERE network_device_id = :networkDeviceId AND timestamp_format >= :startTime AND timestamp_format <= :endTime ORDER BY timestamp_format")
    List<NetworkData> listRange(Long networkDeviceId, Long startTime, Long endTime);

    @Query("DELETE FROM t_network_data WHERE network_device_id = :networkDeviceId AND timestamp_format >= :startTime AND timestamp_format <= :endTime")
    int removeNetworkData(Long networkDeviceId, Long startTime, Long endTime);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNetworkData(NetworkData networkData);
}
