package com.renlera.cgm.base.bean.login;

/**
 * Logs in with a phone number (method 0) or an e-mail address (method 1) and its code.
 */
public class PhoneLoginReq extends BioCooperativeReq {

    private int method;
    private String account;
    private String captcha;
    private String areaCode;

    public PhoneLoginReq(int method, String account, String captcha, String areaCode) {
        this.method = method;
        this.account = account;
        this.captcha = captcha;
        this.areaCode = areaCode;
    }
}
