/*
 * Read-only holder of the profile the WeChat service returns, kept in that service's lowercase
 * names so a JSON parser can fill it by field name; each getter returns null when that field was
 * missing.
 */
package com.renlera.cgm.base.bean.login;

/**
 * Profile of a WeChat user, in that service's field names.
 */
public class WeChatInfoBean {

    private String unionid;
    private String openid;
    /**
     * sex is an Integer code, null when the answer has none.
     */
    private Integer sex;
    private String nickname;
    private String headimgurl;
    private String country;
    private String province;
    private String city;

    public String getUnionid() {
        return unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public Integer getSex() {
        return sex;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
