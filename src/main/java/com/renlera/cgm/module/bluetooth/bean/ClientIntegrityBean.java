/*
 * Carries the gaps found by an integrity check for one device and user, as two lists of left and
 * right boundaries plus the record start and end, all in whole minutes. The constructor and
 * setters store values unchanged, and toString converts the start and end minutes back to
 * date-times for logging.
 */
package com.renlera.cgm.module.bluetooth.bean;

import com.renlera.cgm.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 完整性检测缺失数据信息实体类（bean版本）<br>
 * 数据范围按整数分钟进行管理
 */
public class ClientIntegrityBean implements Serializable {

    private String mobile;// 设备对应的登录用户手机号码
    private String deviceCode;// 设备编号
    private List<Long> leftTimestampInMinutesList;// 缺失范围左边界，单位：分钟
    private List<Long> rightTimestampInMinutesList;// 缺失范围右边界，单位：分钟
    private Long startTimestampInMinutes;// 记录开始时间
    private Long endTimestampInMinutes;// 记录结束时间

    /**
     * Both lists are kept by reference, not copied, so later changes to the caller's lists show
     * here; their lengths are not checked against each other.
     */
    public ClientIntegrityBean(String mobile, String deviceCode, List<Long> leftTimestampInMinutesList, List<Long> rightTimestampInMinutesList, Long startTimestampInMinutes, Long endTimestampInMinutes) {
        this.mobile = mobile;
        this.deviceCode = deviceCode;
        this.leftTimestampInMinutesList = leftTimestampInMinutesList;
        this.rightTimestampInMinutesList = rightTimestampInMinutesList;
        this.startTimestampInMinutes = startTimestampInMinutes;
        this.endTimestampInMinutes = endTimestampInMinutes;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public List<Long> getLeftTimestampInMinutesList() {
        return leftTimestampInMinutesList;
    }

    public void setLeftTimestampInMinutesList(List<Long> leftTimestampInMinutesList) {
        this.leftTimestampInMinutesList = leftTimestampInMinutesList;
    }

    public List<Long> getRightTimestampInMinutesList() {
        return rightTimestampInMinutesList;
    }

    public void setRightTimestampInMinutesList(List<Long> rightTimestampInMinutesList) {
        this.rightTimestampInMinutesList = rightTimestampInMinutesList;
    }

    public Long getStartTimestampInMinutes() {
        return startTimestampInMinutes;
    }

    public void setStartTimestampInMinutes(Long startTimestampInMinutes) {
        this.startTimestampInMinutes = startTimestampInMinutes;
    }

    public Long getEndTimestampInMinutes() {
        return endTimestampInMinutes;
    }

    public void setEndTimestampInMinutes(Long endTimestampInMinutes) {
        this.endTimestampInMinutes = endTimestampInMinutes;
    }

    @Override
    public String toString() {
        // Minutes are multiplied by 60,000 to get milliseconds for DateUtils, so 28,000,000
        // minutes becomes 1,680,000,000,000 ms, with the raw minute value following in brackets.
        // Start and end must both be non-null, because the multiplication unboxes them.
        return "ClientIntegrityBean{" +
                "mobile='" + mobile + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", leftTimestampInMinutesList=" + leftTimestampInMinutesList +
                ", rightTimestampInMinutesList=" + rightTimestampInMinutesList +
                ", startTimestampInMinutes=" + DateUtils.timestamp2datetime(startTimestampInMinutes * 60 * 1000) + "(" + startTimestampInMinutes + ")" +
                ", endTimestampInMinutes=" + DateUtils.timestamp2datetime(endTimestampInMinutes * 60 * 1000) + "(" + endTimestampInMinutes + ")" +
                '}';
    }
}
