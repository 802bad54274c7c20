/*
 * Holds five values that are set once in the constructor and read through getters. There are no
 * setters, so a snapshot cannot change after it is built.
 */
package com.renlera.cgm.module.bluetooth.bean;

/**
 * BIOE 传感器 flash 快照：0x09 应答时的数据个数及其接收时间
 */
public class FlashBean {
    private int count;
    private long timestamp;
    private String datetime;
    private String mobile;
    private String deviceCode;

    /**
     * No checks: null strings and any count or timestamp are kept as given.
     */
    public FlashBean(int count, long timestamp, String datetime, String mobile, String deviceCode) {
        this.count = count;
        this.timestamp = timestamp;
        this.datetime = datetime;
        this.mobile = mobile;
        this.deviceCode = deviceCode;
    }

    public int getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDeviceCode() {
        return deviceCode;
    }
}
