/*
 * Links a phone number to the account named by an auth code passed in the "intent_data" extra. The
 * user asks for an SMS code, which starts a 60-second countdown on the get-code view, enters it
 * and taps login. bind() sends the phone, code and auth code through BindViewModel. On success it
 * caches the token and user info, posts the bind event, switches user data and then fetches
 * settings. getSetting ends every outcome by posting a refresh event and opening HomeAct.
 * isLogining blocks double submission while a bind is pending.
 */
package com.renlera.cgm.module.login;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.login.LoginBean;
import com.renlera.cgm.base.bean.login.SmsCodeBean;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.databinding.BindActBinding;
import com.renlera.cgm.module.home.HomeAct;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.TimeCount;
import com.renlera.cgm.utils.ToastUtils;
import com.renlera.cgm.utils.Tools;

import org.greenrobot.eventbus.EventBus;

public class BindAct extends BaseActivity<BindViewModel, BindActBinding> {

    /**
     * Counts down 60000 ms in 1000 ms ticks on the get-code view; created in processLogic and
     * started by getCode.
     */
    private TimeCount timeCount;
    private String mCode;
    private String mPhone;
    /**
     * True from a valid login tap until a bind callback clears it.
     */
    private boolean isLogining;
    private String mAuthCode;

    @Override
    protected int getContentViewId() {
        return R.layout.act_bind;
    }


    @Override
    protected void processLogic() {
        // Passed to bindPhone as its token argument.
        mAuthCode = getIntent().getStringExtra("intent_data");
        timeCount = new TimeCount(60000, 1000, binding.tvGetCode);
    }

    @Override
    protected void setListener() {
        binding.btnLogin.setOnClickListener(this);
        binding.tvGetCode.setOnClickListener(this);
        binding.back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_login) {
            // Taps during a pending bind are ignored.
            if (!isLogining) {
                mPhone = binding.etPhone.getText().toString();
                mCode = binding.etPwd.getText().toString();
                if (loginState(mPhone, mCode)) {
                    hidInput(binding.etPwd);
                    hidInput(binding.etPhone);
                    isLogining = true;
                    bind();
                }
            }
        } else if (i == R.id.tv_get_code) {
            //获取验证码
            if (!Tools.isMobile(binding.etPhone.getText().toString())) {
                Toast.makeText(this, R.string.phone_error, Toast.LENGTH_SHORT).show();
                return;
            }
            hidInput(binding.etPhone);
            getCode();
        } else if (i == R.id.back) {
            finish();
        }
    }

    /**
     * Returns true only for a valid mobile number and a non-empty code; otherwise it toasts the
     * first failing check.
     */
    private boolean loginState(String phone, String code) {
        if (!Tools.isMobile(phone)) {
            Toast.makeText(this, R.string.phone_error, Toast.LENGTH_SHORT).show();
            return false;
        } else if (Tools.isNullOrEmpty(code)) {
            Toast.makeText(this, R.string.code_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        binding.btnLogin.setClickable(true);
        return true;
    }

    private void getCode() {
        // The countdown starts before any reply, so it runs even if the code request fails.
        timeCount.start();
        mViewModel.getCaptcha(binding.etPhone.getText().toString()).observe(this, bindPhoneBean ->
                bindPhoneBean.handler(new OnCallback<SmsCodeBean>() {
                    @Override
                    public void onSuccess(SmsCodeBean data) {
                        Log.e("TAG", "onSuccess: ----->");
                    }
                }));
    }

    private void bind() {
        mViewModel.bindPhone(mPhone, mCode, mAuthCode).observe(this, bindPhoneBean ->
                bindPhoneBean.handler(new OnCallback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean data) {
                        binding.btnLogin.setClickable(false);
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_BIND_PHONE));
                        // Stored under "token_x", the same key LanguageAct checks to pick login or
                        // home.
                        ACache.get().put("token_x", data.getToken());
                        //用户信息存下来
                        ACache.get().put("user_info", data.getInfo());
                        // Runs after the token and user info are cached, and before the settings
                        // fetch.
                        LoginHelper.getInstance().switchUserData();
                        getSetting();
                        isLogining = false;
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        ToastUtils.showToast(msg);
                        isLogining = false;
                        super.onFailure(errorCode, msg);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showToast(throwable.getMessage());
                        isLogining = false;
                        super.onError(throwable);

                    }

                    @Override
                    public void onFinally() {
                        isLogining = false;
                        super.onFinally();
                    }
                }));
    }

    @Override
    public void finish() {
        // Hides the keyboard on every finish path, including the back button and the moves to
        // HomeAct.
        hidInput(binding.etPwd);
        hidInput(binding.etPhone);
        super.finish();
    }

    private void getSetting() {
        mViewModel.getSetting().observe(this, userSettingsBean -> userSettingsBean.handler(new OnCallback<UserSettings>() {
            @Override
            public void onSuccess(UserSettings data) {
                data.set();
                EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_REFRESH_ONLINE_DATA));
                startActivity(new Intent(BindAct.this, HomeAct.class));
                finish();
            }

            // Errors and failures here still go to HomeAct, so a settings fetch that fails does
            // not block entry after a successful bind.
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_REFRESH_ONLINE_DATA));
                startActivity(new Intent(BindAct.this, HomeAct.class));
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_REFRESH_ONLINE_DATA));
                startActivity(new Intent(BindAct.this, HomeAct.class));
                finish();
            }

        }));
    }
}
