/*
 * Holds one reading as boxed fields, so any field that was never set is null rather than 0;
 * networkDeviceId holds the id of the device it belongs to.
 */
package com.renlera.cgm.base.bean.device;

/**
 * One reading of a NetworkDevice; a row of network_data. id2 is the server's record id, timestamp is ms
 * since epoch.
 */
public class NetworkData {
    private Long id;
    private Long networkDeviceId;
    private Boolean autoGenerate;
    private Long id2;
    /**
     * timestamp is in ms and timestampFormat is a text form of it; the two are set separately and
     * nothing here keeps them in step.
     */
    private Long timestamp;
    private String timestampFormat;
    /**
     * A Float, so a missing reading is null, not 0.
     */
    private Float value;
    /**
     * gmtCreate and gmtModified are plain strings, kept exactly as given.
     */
    private String gmtCreate;
    private String gmtModified;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNetworkDeviceId() {
        return networkDeviceId;
    }

    public void setNetworkDeviceId(Long networkDeviceId) {
        this.networkDeviceId = networkDeviceId;
    }

    public Boolean getAutoGenerate() {
        return autoGenerate;
    }

    public void setAutoGenerate(Boolean autoGenerate) {
        this.autoGenerate = autoGenerate;
    }

    public Long getId2() {
        return id2;
    }

    public void setId2(Long id2) {
        this.id2 = id2;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestampFormat() {
        return timestampFormat;
    }

    public void setTimestampFormat(String timestampFormat) {
        this.timestampFormat = timestampFormat;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }
}
