/*
 * Wraps one UserInfoBean in its info field, with a getter and a setter.
 */
package com.renlera.cgm.base.bean.login;

public class UserInfoRespBean {

    private UserInfoBean info;

    public UserInfoBean getInfo() {
        return info;
    }

    public void setInfo(UserInfoBean info) {
        this.info = info;
    }
}
