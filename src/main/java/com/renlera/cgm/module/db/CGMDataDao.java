/*
 * Room DAO for the t_cgm_data table: inserts under replace or ignore conflict rules, per-device
 * and time-range reads ordered by time, upload-flag updates and deletes. CGMDataRepository wraps
 * each call. Because the return types are plain values, Room runs every query synchronously on the
 * calling thread.
 */
package com.renlera.cgm.module.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.renlera.cgm.module.bluetooth.bean.CGMData;

import java.util.List;

@Dao
public interface CGMDataDao {

    /**
     * REPLACE deletes a row that conflicts on a unique or primary key, then inserts the new one
     * and returns its rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long upsertCGMData(CGMData cgm);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> upsertCGMData(List<CGMData> cgm);

    /**
     * IGNORE skips a row that conflicts on a unique or primary key, and Room returns -1 for that
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public long insertCGMData(CGMData cgm);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public List<Long> insertCGMData(List<CGMData> cgm);

    @Query("SELECT * FROM t_cgm_data ORDER BY timestamp")
    public List<CGMData> getAllData();

    /**
     * Earliest reading for the device; null when the device has no rows.
     */
    @Query("SELECT * from t_cgm_data where device_code = :code order by timestamp limit 1")
    public CGMData getFirstDataByCode(String code);

    @Query("SELECT * from t_cgm_data where device_code = :code order by timestamp desc limit 1")
    public CGMData getLatestDataByCode(String code);

    /**
     * Joins against the table-wide max timestamp; if several rows share it, Room maps only the
     * first row, and returns null on an empty table.
     */
    @Query("SELECT t.* from t_cgm_data t, (select max(timestamp) as timestamp from t_cgm_data) m where t.timestamp = m.timestamp")
    public CGMData getLatestData();

    /**
     * Both bounds are inclusive and apply to the timestamp column.
     */
    @Query("SELECT * FROM t_cgm_data where timestamp >= :startTime AND timestamp <= :endTime ORDER BY timestamp")
    public List<CGMData> getData(long startTime, long endTime);

    /**
     * Filters and sorts on timestamp_format, not timestamp; both bounds are inclusive.
     */
    @Query("SELECT * FROM t_cgm_data where device_code = :code AND timestamp_format >= :startTime AND timestamp_format <= :endTime ORDER BY timestamp_format")
    public List<CGMData> getDataByCode(String code, long startTime, long endTime);

    /**
     * Half-open range [startTimeMs, endTimeMs) on timestamp; the repository calls this once per
     * one-day window.
     */
    @Query("select * from t_cgm_data where device_code = :code and timestamp >= :startTimeMs and timestamp < :endTimeMs ORDER BY timestamp")
    public List<CGMData> getDataByCodeAndMs(String code, long startTimeMs, long endTimeMs);

    /**
     * Returns only the timestamp_format values, aliased as timestamp, for the device within the
     * inclusive range.
     */
    @Query("select timestamp_format as timestamp from t_cgm_data where device_code = :code and timestamp_format >= :startTime and timestamp_format <= :endTime ORDER BY timestamp_format")
    public List<Long> getTimeSeriesByCode(String code, long startTime, long endTime);

    /**
     * Both ends are exclusive: endTime - 1440000 < timestamp < endTime. For example, endTime
     * 5000000 selects 3560000 < t < 5000000.
     */
    @Query("SELECT * FROM t_cgm_data where device_code = :code and timestamp < :endTime and timestamp > :endTime - 1440000 ORDER BY timestamp")
    public List<CGMData> getLatest24Data(long endTime, String code);

    /**
     * Rows whose is_uploaded flag is 0, oldest first.
     */
    @Query("SELECT * FROM t_cgm_data where is_uploaded = 0 ORDER BY timestamp")
    public List<CGMData> getNoUploadData();

    @Update
    public void setUploadSuccess(List<CGMData> data);

    /**
     * Changes only is_uploaded for one cgm_id; Room binds the boolean as 0 or 1.
     */
    @Query("update t_cgm_data set is_uploaded = :isUploaded where cgm_id = :id")
    public void setUploadState(long id, boolean isUploaded);

    /**
     * Parameter order is (endTime, code); selects rows with timestamp_format at or after endTime.
     */
    @Query("SELECT * FROM t_cgm_data where device_code = :code and timestamp_format >= :endTime ORDER BY timestamp")
    public List<CGMData> getSuppPositionCGMData(long endTime, String code);

    /**
     * Distinct measurement_date strings; the repository parses each one into a LocalDate.
     */
    @Query("SELECT DISTINCT measurement_date FROM t_cgm_data where measurement_date >= :startTimeSeries")
    public List<String> getMeasurementDate(long startTimeSeries);

    /**
     * Deletes each passed entity by its primary key.
     */
    @Delete
    void deleteOldestData(List<CGMData> cgmDataList);


    @Query("select count(*) from t_cgm_data where device_code = :code")
    public int count(String code);

    /**
     * Reassigns the device's rows to the code '#', so per-code queries stop finding them while the
     * rows remain; returns the number of rows updated.
     */
    @Query("update t_cgm_data set device_code = '#' where device_code = :code")
    public int disableDeviceData(String code);

    /**
     * Deletes rows in the inclusive time range and returns the number removed.
     */
    @Query("delete from t_cgm_data where device_code = :code and timestamp >= :startTime and timestamp <= :endTime")
    public int testRemoveRange(String code, long startTime, long endTime);
}
