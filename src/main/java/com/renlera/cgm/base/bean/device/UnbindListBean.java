/*
 * Serializable record of a device code, btName, batch number and status. It keeps the bind and
 * creation times both as strings and as longs, but the unbind time only as a long.
 * getUnBindTimeStr turns that long into local date-time text through formatTime. toString includes
 * that text but leaves out the two creation fields.
 */
package com.renlera.cgm.base.bean.device;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UnbindListBean implements Serializable {

    /**
     * Fixed at 1L so serialized instances still read back after compatible changes to the class.
     * Changing the value makes older serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private int deviceInfoId;
    private String deviceCode;

    private String btName;
    private String batchNum;


    /**
     * bindTime and createdAt are kept as text, separately from their Mill counterparts, and
     * nothing here keeps each pair in step.
     */
    private String bindTime;
    private long bindTimeMill;
    private long unBindTime;
    private String status;

    private String createdAt;
    private long createdAtMill;

    public UnbindListBean() {
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public long getCreatedAtMill() {
        return createdAtMill;
    }

    public void setCreatedAtMill(long createdAtMill) {
        this.createdAtMill = createdAtMill;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceInfoId() {
        return deviceInfoId;
    }

    public void setDeviceInfoId(int deviceInfoId) {
        this.deviceInfoId = deviceInfoId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getBtName() {
        return btName;
    }

    public void setBtName(String btName) {
        this.btName = btName;
    }

    public String getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public long getBindTimeMill() {
        return bindTimeMill;
    }

    public void setBindTimeMill(long bindTimeMill) {
        this.bindTimeMill = bindTimeMill;
    }

    public long getUnBindTime() {
        return unBindTime;
    }

    public void setUnBindTime(long unBindTime) {
        this.unBindTime = unBindTime;
    }

    public String getUnBindTimeStr() {
        // Zero or negative counts as no unbind time, so an empty string is returned instead of a
        // formatted date at or before the epoch.
        if(unBindTime <= 0) return "";
        return formatTime(unBindTime);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * new Date(long) reads the value as milliseconds since the epoch, and the pattern uses the
     * default locale and time zone, so the same value prints differently in other zones. Creating
     * a fresh formatter on each call means no SimpleDateFormat instance is shared between threads.
     */
    private String formatTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }


    @Override
    public String toString() {
        return "UnbindListBean{" +
                "id=" + id +
                ", deviceInfoId=" + deviceInfoId +
                ", deviceCode='" + deviceCode + '\'' +
                ", btName='" + btName + '\'' +
                ", batchNum='" + batchNum + '\'' +
                ", bindTime='" + bindTime + '\'' +
                ", bindTimeMill=" + bindTimeMill +
                ", unBindTime=" + unBindTime +
                ", unBindTimeStr='" + getUnBindTimeStr() + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
