/*
 * Carries a calibration change for one device: its code and id, the convNum and verifyVal values,
 * and an isModifySuccess flag, along with token, sign and nowTimestamp. The flag is false after
 * the two-argument constructor. It becomes true once values arrive through the four-argument
 * constructor or either value setter.
 */
package com.renlera.cgm.base.bean.home;

import com.google.gson.annotations.SerializedName;

public class CalibrationModifyBean {
    private String deviceCode;

    /**
     * Gson reads and writes this field under the JSON name "device_id", while the other fields
     * keep their own names.
     */
    @SerializedName("device_id")
    private int deviceId;

    private float convNum;

    private float verifyVal;

    /**
     * There is no setter for this flag, and nothing in this class turns it back to false once it
     * is true.
     */
    private boolean isModifySuccess;

    private String token;

    private String sign;

    /**
     * This is a boxed Long so it can stay null when unset, and Gson leaves null fields out of its
     * JSON by default.
     */
    private Long nowTimestamp;

    public CalibrationModifyBean(String deviceCode, int deviceId) {
        isModifySuccess = false;
        this.deviceCode = deviceCode;
        this.deviceId = deviceId;
    }
    public CalibrationModifyBean(String deviceCode, int deviceId, float convNum, float verifyVal) {
        this.deviceCode = deviceCode;
        this.deviceId = deviceId;
        this.convNum = convNum;
        this.verifyVal = verifyVal;
        this.isModifySuccess = true;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public float getConvNum() {
        return convNum;
    }

    public void setConvNum(float convNum) {
        this.convNum = convNum;
        this.isModifySuccess = true;
    }

    public float getVerifyVal() {
        return verifyVal;
    }

    public void setVerifyVal(float verifyVal) {
        this.verifyVal = verifyVal;
        this.isModifySuccess = true;
    }

    public boolean isModifySuccess() {
        return isModifySuccess;
    }


    @Override
    public String toString() {
        // token, sign and nowTimestamp are left out of this text.
        return "CalibrationModifyBean{" +
                "deviceCode='" + deviceCode + '\'' +
                ", deviceId=" + deviceId +
                ", convNum=" + convNum +
                ", verifyVal=" + verifyVal +
                ", isModifySuccess=" + isModifySuccess +
                '}';
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Long getNowTimestamp() {
        return nowTimestamp;
    }

    public void setNowTimestamp(Long nowTimestamp) {
        this.nowTimestamp = nowTimestamp;
    }
}
