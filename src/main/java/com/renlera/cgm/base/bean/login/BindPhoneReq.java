package com.renlera.cgm.base.bean.login;

/**
 * Binds a phone number to a third-party account (oauthId), with the code sent to the phone.
 */
public class BindPhoneReq {

    private String mobile;
    private String code;
    private String oauthId;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOauthId(String oauthId) {
        this.oauthId = oauthId;
    }
}
