/*
 * Turns login-screen requests into repository calls and returns the repository's LiveData of
 * Resource results unchanged. Each method builds its own fresh ParamsBuilder tagged with a
 * distinct name before delegating, so requests of different kinds carry different tags. The
 * methods read no state of their own between calls.
 */
package com.renlera.cgm.module.login;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.device.DeviceListResponBean;
import com.renlera.cgm.base.bean.login.LoginBean;
import com.renlera.cgm.base.bean.login.PhoneLoginReq;
import com.renlera.cgm.base.bean.login.SmsCodeBean;
import com.renlera.cgm.base.bean.login.SmsCodeReq;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;

public class LoginViewModel extends BaseViewModel<RepositoryImpl> {

    private ParamsBuilder pb = ParamsBuilder.build();

    public LoginViewModel(Application application) {
        super(application);
    }

    /**
     * Sends the caller's method, account number and area code with a fixed "login" value in one
     * SmsCodeReq; the result arrives later through the returned LiveData, not as a return value.
     */
    public LiveData<Resource<SmsCodeBean>> getCaptcha(int method, String accountNumber, String areaCode) {
        ParamsBuilder pb = ParamsBuilder.build();
        pb.setOneTag("captcha");

        return getRepository().getCaptcha(new SmsCodeReq(method, accountNumber, "login", areaCode), pb);
    }

    /**
     * Bundles the account number and captcha with the same method and area code used for
     * getCaptcha into a PhoneLoginReq.
     */
    public LiveData<Resource<LoginBean>> login(int method, String accountNumber, String captcha, String areaCode) {

        ParamsBuilder pb = ParamsBuilder.build();
        pb.setOneTag("login");
        return getRepository().login(new PhoneLoginReq(method, accountNumber, captcha, areaCode), pb);
    }

    /**
     * All ten profile values are forwarded by position. They are all Strings, so two swapped
     * arguments would still compile; the order must match the repository method.
     */
    public LiveData<Resource<LoginBean>> wechatLogin(String unionid, String oauthType, String openid, String sex
            , String nickname, String headimgurl, String birthday, String country, String province, String city) {
        ParamsBuilder pb = ParamsBuilder.build();
        pb.setOneTag("wechatLogin");
        return getRepository().wechatLogin(unionid, oauthType, openid, sex,
                nickname, headimgurl, birthday, country, province, city, pb);
    }

    /**
     * The "loginGetSetting" tag differs from the tags of the other four methods, so this settings
     * fetch can be told apart from them.
     */
    public LiveData<Resource<UserSettings>> getSetting() {
        ParamsBuilder pb = ParamsBuilder.build();
        pb.setOneTag("loginGetSetting");
        return getRepository().getSetting(pb);
    }

    /**
     * Asks the repository for the currently bound CGM device, returned as a DeviceListResponBean.
     */
    public LiveData<Resource<DeviceListResponBean>> getDevice() {
        ParamsBuilder pb = ParamsBuilder.build();
        pb.setOneTag("getDevice");
        return getRepository().currentBindCGMDevice(pb);
    }
}
