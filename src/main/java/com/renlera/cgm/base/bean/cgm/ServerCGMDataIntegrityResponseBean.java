/*
 * Server reply about stored glucose data for one device, carrying its id and code, a total, and
 * two lists of minute values named left and right. Every field is a boxed type or a list, so any
 * of them is null until set.
 */
package com.renlera.cgm.base.bean.cgm;

import java.io.Serializable;
import java.util.List;

public class ServerCGMDataIntegrityResponseBean implements Serializable {
    private Long deviceId;
    private String deviceCode;
    private Integer total;

    private List<Long> leftMinutesList;
    private List<Long> rightMinutesList;

    public ServerCGMDataIntegrityResponseBean() {
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * Returns Integer; unboxing a null total to int throws NullPointerException.
     */
    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<Long> getLeftMinutesList() {
        return leftMinutesList;
    }

    public void setLeftMinutesList(List<Long> leftMinutesList) {
        this.leftMinutesList = leftMinutesList;
    }

    public List<Long> getRightMinutesList() {
        return rightMinutesList;
    }

    public void setRightMinutesList(List<Long> rightMinutesList) {
        this.rightMinutesList = rightMinutesList;
    }

    @Override
    public String toString() {
        // deviceId and deviceCode are wrapped in single quotes, so an unset one prints as 'null'.
        return "ServerCGMDataIntegrityResponseBean{" +
                "deviceId=" + "\'" + deviceId + '\'' +
                ", deviceCode=" + "\'" + deviceCode + '\'' +
                ", total=" + total +
                ", leftMinutesList=" + leftMinutesList +
                ", rightMinutesList=" + rightMinutesList +
                '}';
    }
}
