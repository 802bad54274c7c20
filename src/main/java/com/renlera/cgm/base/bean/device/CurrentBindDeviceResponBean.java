/*
 * Mutable holder of a device's id, code, useAt, expireAt, btMac, btName, batch number and two
 * float values, named in camelCase rather than the snake_case of the connect beans. Unlike
 * BindDeviceResponseBean it has no position, bootAt or paramsC. It has no toString, so printing it
 * shows only the class name and hash.
 */
package com.renlera.cgm.base.bean.device;

public class CurrentBindDeviceResponBean {

    private int deviceId;
    private String deviceCode;
    private long useAt;
    private long expireAt;
    private String btMac;
    private String btName;

    private String batchNum;
    /**
     * Both floats default to 0.0f, so a missing convNum or verifyVal can't be told apart from
     * zero.
     */
    private float convNum;
    private float verifyVal;


    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public long getUseAt() {
        return useAt;
    }

    public void setUseAt(long useAt) {
        this.useAt = useAt;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public String getBtMac() {
        return btMac;
    }

    public void setBtMac(String btMac) {
        this.btMac = btMac;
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

    public float getConvNum() {
        return convNum;
    }

    public void setConvNum(float convNum) {
        this.convNum = convNum;
    }

    public float getVerifyVal() {
        return verifyVal;
    }

    public void setVerifyVal(float verifyVal) {
        this.verifyVal = verifyVal;
    }
}
