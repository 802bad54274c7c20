/*
 * Write-only login body with setters only, read when it is turned into JSON; unlike the signed
 * requests it does not extend BioCooperativeReq, so it carries no token, sign or time. Fields left
 * unset stay null.
 */
package com.renlera.cgm.base.bean.login;

/**
 * Third-party login with the profile that service gave.
 */
public class WechaLoginReq {

    private String unionId;
    private String oauthType;
    private String openId;
    /**
     * gender is text here, while WeChatInfoBean holds sex as an Integer, so that value has to
     * become a string before it is set.
     */
    private String gender;
    private String nickname;
    private String head;
    private String birthday;
    private String country;
    private String province;
    private String city;

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setOauthType(String oauthType) {
        this.oauthType = oauthType;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
