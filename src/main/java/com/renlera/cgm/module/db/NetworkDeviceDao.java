/*
 * Declares the Room queries for the `network_device` table, where rows are matched either by the
 * type and mobile pair or by id. The insert skips rows that conflict with an existing one. Deletes
 * and updates return the number of rows they touched, so 0 means nothing matched. Both selects
 * reuse one shared column list, which must match what NetworkDevice maps.
 */
package com.renlera.cgm.module.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.renlera.cgm.base.bean.device.NetworkDevice;

import java.util.List;

@Dao
public interface NetworkDeviceDao {

    String fields =
            "id, type, mobile, nickname, create_user_id, create_user_mobile, start_timestamp, start_time_format, end_timestamp, end_time_format, gmt_create, gmt_modified";

    /**
     * On a conflict the existing row is kept and nothing is written; the return value is the new
     * row id, or -1 when the insert was ignored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertNetworkDevice(NetworkDevice networkDevice);

    /**
     * Removes every row with both this type and this mobile, not just one.
     */
    @Query("DELETE FROM network_device WHERE type = :type and mobile = :mobile")
    int removeNetworkDevice(String type, String mobile);

    @Query("DELETE FROM network_device WHERE id = :id")
    int removeNetworkDeviceById(Long id);

    /**
     * Overwrites start and end together for all rows matching type and mobile; a null argument
     * stores NULL in that column.
     */
    @Query("UPDATE network_device SET start_timestamp = :startTimestamp, start_time_format = :startTimeFormat, end_timestamp = :endTimstamp, end_time_format = :endTimstampFormat, gmt_modified = :gmtModified WHERE type = :type and mobile = :mobile")
    int updateNetworkDevice(String type, String mobile, Long startTimestamp,
                            String startTimeFormat, Long endTimstamp, String endTimstampFormat,
                            String gmtModified);

    /**
     * Changes only the end fields and gmt_modified; the start fields keep their stored values.
     */
    @Query("UPDATE network_device SET end_timestamp = :endTimstamp, end_time_format = :endTimstampFormat, gmt_modified = :gmtModified WHERE type = :type and mobile = :mobile")
    int updateNetworkDeviceEnd(String type, String mobile, Long endTimstamp,
                               String endTimstampFormat, String gmtModified);

    @Query("UPDATE network_device SET end_timestamp = :endTimstamp, end_time_format = :endTimstampFormat, gmt_modified = :gmtModified WHERE id = :id")
    int updateNetworkDeviceEndById(Long id, Long endTimstamp, String endTimstampFormat,
                                   String gmtModified);

    @Query("UPDATE network_device SET start_timestamp = :startTimestamp, start_time_format = :startTimeFormat, end_timestamp = :endTimstamp, end_time_format = :endTimstampFormat, gmt_modified = :gmtModified WHERE id = :id")
    int updateNetworkDeviceById(Long id, Long startTimestamp, String startTimeFormat,
                                Long endTimstamp, String endTimstampFormat, String gmtModified);

    /**
     * Returns null when no row matches; if several rows share the pair, only one of them is
     * returned.
     */
    @Query("select " + fields + " from network_device where mobile = :mobile and type = :type")
    NetworkDevice listOne(String type, String mobile);

    @Query("select " + fields + " from network_device where type = :type")
    List<NetworkDevice> listAll(String type);
}
