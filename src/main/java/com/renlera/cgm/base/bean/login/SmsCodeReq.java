package com.renlera.cgm.base.bean.login;

/**
 * Asks for a verification code. method 0 sends it to a phone number (areaCode without "+"), 1
 * to an e-mail address; scene is what it is for ("login", "oauth").
 */
public class SmsCodeReq extends BioCooperativeReq {

    private int method;
    private String account;
    private String scene;
    private String areaCode;

    public SmsCodeReq(int method, String account, String scene, String areaCode) {
        this.method = method;
        this.account = account;
        this.scene = scene;
        this.areaCode = areaCode;
    }

    public SmsCodeReq(String phone, String scene) {
        this(0, phone, scene, null);
    }
}
