/*
 * Holder created with bootAt and expireAt. deviceCode is not a constructor argument and stays null
 * until setDeviceCode is called.
 */
package com.renlera.cgm.base.bean.device;

public class UpdateBootTimeRespBean {
    private String deviceCode;
    private long bootAt;
    private long expireAt;

    /**
     * There is no no-argument constructor, so any code that builds it must supply both times up
     * front.
     */
    public UpdateBootTimeRespBean(long bootAt, long expireAt) {
        this.bootAt = bootAt;
        this.expireAt = expireAt;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public long getBootAt() {
        return bootAt;
    }

    public void setBootAt(long bootAt) {
        this.bootAt = bootAt;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }
}
