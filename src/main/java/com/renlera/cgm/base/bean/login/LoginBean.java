package com.renlera.cgm.base.bean.login;

/**
 * Answer of a login: the user's token and info. info is null for a third-party account not yet
 * bound to a phone; oauthId then names it for binding.
 */
public class LoginBean {

    private String token;
    private UserInfoBean info;
    private String oauthId;

    public String getToken() {
        return token;
    }

    public UserInfoBean getInfo() {
        return info;
    }

    public String getOauthId() {
        return oauthId;
    }
}
