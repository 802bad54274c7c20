/*
 * Wraps the three repository calls BindAct makes. Each builds a ParamsBuilder labelled with its
 * own tag and returns LiveData of Resource for the activity to observe. getCaptcha sends the phone
 * wrapped in an SmsCodeReq with the literal "oauth", and bindPhone forwards the phone, code and
 * auth token unchanged. getSetting fetches the user settings read after a bind; the view model
 * holds no state of its own.
 */
package com.renlera.cgm.module.login;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.login.LoginBean;
import com.renlera.cgm.base.bean.login.SmsCodeBean;
import com.renlera.cgm.base.bean.login.SmsCodeReq;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;

public class BindViewModel extends BaseViewModel<RepositoryImpl> {
    public BindViewModel(Application application) {
        super(application);
    }

    public LiveData<Resource<SmsCodeBean>> getCaptcha(String phone) {
        ParamsBuilder paramsBuilder = ParamsBuilder.build();
        paramsBuilder.setOneTag("captcha");
        return getRepository().getCaptcha(new SmsCodeReq(phone, "oauth"), paramsBuilder);
    }

    public LiveData<Resource<LoginBean>> bindPhone(String phone, String code, String token) {
        ParamsBuilder paramsBuilder = ParamsBuilder.build();
        paramsBuilder.setOneTag("bindPhone");
        return getRepository().bindPhone(phone, code, token, paramsBuilder);
    }

    public LiveData<Resource<UserSettings>> getSetting() {
        ParamsBuilder paramsBuilder = ParamsBuilder.build();
        paramsBuilder.setOneTag("getSettings");
        return getRepository().getSetting(paramsBuilder);
    }
}
