/*
 * Mutable holder of a device id, useAt, expireAt, position, bootAt, a batch number and three float
 * values. Setters store values unchanged and toString prints every field. No field has a null
 * check or range rule, so an unset number reads as 0 and an unset batchNum reads as null.
 */
package com.renlera.cgm.base.bean.connect;

public class BindDeviceResponseBean {
    private int deviceId;

    private long useAt;
    private long expireAt;
    private int position;
    private long bootAt;

    private String batchNum;
    /**
     * convNum, verifyVal and paramsC are floats, so an absent value is 0.0f rather than null and
     * can't be told apart from a real zero.
     */
    private float convNum;
    private float verifyVal;
    private float paramsC;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getBootAt() {
        return bootAt;
    }

    public void setBootAt(long bootAt) {
        this.bootAt = bootAt;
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

    public float getParamsC() {
        return paramsC;
    }

    public void setParamsC(float paramsC) {
        this.paramsC = paramsC;
    }

    @Override
    public String toString() {
        // Only batchNum is wrapped in single quotes, so a null batchNum prints as batchNum='null'
        // with the quotes.
        return "BindDeviceResponseBean{" +
                "deviceId=" + deviceId +
                ", useAt=" + useAt +
                ", expireAt=" + expireAt +
                ", position=" + position +
                ", bootAt=" + bootAt +
                ", batchNum='" + batchNum + '\'' +
                ", convNum=" + convNum +
                ", verifyVal=" + verifyVal +
                ", paramsC=" + paramsC +
                '}';
    }
}
