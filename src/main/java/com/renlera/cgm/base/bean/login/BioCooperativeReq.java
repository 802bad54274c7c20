package com.renlera.cgm.base.bean.login;

/**
 * A signed request body: the app key, the sign and the time it was made. Requests with fields of
 * their own extend it.
 */
public class BioCooperativeReq {

    private String token;
    private String sign;
    private Long nowTimestamp;

    public void setToken(String token) {
        this.token = token;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setNowTimestamp(Long nowTimestamp) {
        this.nowTimestamp = nowTimestamp;
    }
}
