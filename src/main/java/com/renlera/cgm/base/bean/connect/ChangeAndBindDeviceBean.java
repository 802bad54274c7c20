/*
 * Mutable holder with the same snake_case fields as BindDeviceBean plus oldDeviceId. It neither
 * extends nor shares a type with BindDeviceBean, so a field added to one is not added to the
 * other. Getters and setters only read and write fields.
 */
package com.renlera.cgm.base.bean.connect;

public class ChangeAndBindDeviceBean {

    private String device_code;
    private String bt_mac;
    private String bt_name;
    private String batch_num;
    /**
     * bootAt is a primitive long that defaults to 0, while nowTimestamp is a boxed Long that stays
     * null when unset.
     */
    private long bootAt;
    private String token;
    private String sign;
    private Long nowTimestamp;
    /**
     * An int, so oldDeviceId is 0 until setOldDeviceId is called.
     */
    private int oldDeviceId;

    public int getOldDeviceId() {
        return oldDeviceId;
    }

    public void setOldDeviceId(int oldDeviceId) {
        this.oldDeviceId = oldDeviceId;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getBt_mac() {
        return bt_mac;
    }

    public void setBt_mac(String bt_mac) {
        this.bt_mac = bt_mac;
    }

    public String getBt_name() {
        return bt_name;
    }

    public void setBt_name(String bt_name) {
        this.bt_name = bt_name;
    }

    public String getBatch_num() {
        return batch_num;
    }

    public void setBatch_num(String batch_num) {
        this.batch_num = batch_num;
    }

    public long getBootAt() {
        return bootAt;
    }

    public void setBootAt(long bootAt) {
        this.bootAt = bootAt;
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
