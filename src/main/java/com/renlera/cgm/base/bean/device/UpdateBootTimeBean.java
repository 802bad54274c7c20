/*
 * Mutable holder built with a device id and run_at. token, sign and nowTimestamp stay null until
 * their setters are called.
 */
package com.renlera.cgm.base.bean.device;

public class UpdateBootTimeBean {

    private int device_id;
    /**
     * run_at is an int, unlike the long bootAt fields of the other beans, so a long value must be
     * narrowed to fit, and anything above Integer.MAX_VALUE won't fit.
     */
    private int run_at;
    private String token;
    private String sign;
    private Long nowTimestamp;

    public UpdateBootTimeBean(int device_id, int run_at) {
        this.device_id = device_id;
        this.run_at = run_at;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public int getRun_at() {
        return run_at;
    }

    public void setRun_at(int run_at) {
        this.run_at = run_at;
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
