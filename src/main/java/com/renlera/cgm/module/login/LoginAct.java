/*
 * Drives the login screen. On create it skips straight to the home screen when a stored token
 * exists; otherwise it restores the saved area code and, on a first install, shows a consent
 * dialog whose disagree path closes the screen. Phone or email login validates the fields, then
 * either logs in with the typed code or first requests a code and logs in from that request's
 * success callback. A successful login, whether by phone, email or WeChat, stores the token and
 * user info, then loads settings and then the device list before opening home. The settings and
 * device steps each move on to the next step even when they fail. The isLogining flag is set after
 * validation and cleared in the callbacks, so a second tap meanwhile is ignored.
 */
package com.renlera.cgm.module.login;

import com.renlera.cgm.base.Constants;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.device.DeviceListResponBean;
import com.renlera.cgm.base.bean.login.LoginBean;
import com.renlera.cgm.base.bean.login.SmsCodeBean;
import com.renlera.cgm.base.bean.login.WeChatInfoBean;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.databinding.LoginActBinding;
import com.renlera.cgm.module.home.HomeAct;
import com.renlera.cgm.module.login.country.CountryAndRegionsDialog;
import com.renlera.cgm.module.login.settings.LoginSettingsAct;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.MCache;
import com.renlera.cgm.utils.TimeCount;
import com.renlera.cgm.utils.ToastUtils;
import com.renlera.cgm.utils.Tools;
import com.renlera.cgm.widget.ProgressDialog;
import com.renlera.cgm.wxapi.WXEntryActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

 /**
  * Implements the country dialog listener only to rotate the indicator arrow and set the code
  * label; the area code used for requests comes from CountryActivity instead.
  */
 public class LoginAct extends BaseActivity<LoginViewModel, LoginActBinding> implements CountryAndRegionsDialog.CountryDialogListener {

    private final static String TAG = "---LoginAct";
    /**
     * Built in processLogic as a 60000 ms countdown with 1000 ms ticks, bound to the get-code
     * button; getCode restarts it on every request.
     */
    private TimeCount timeCount;
    /**
     * A new dialog is created for each login tap that passes validation; the getCode error paths
     * or login's onFinally dismiss it.
     */
    private ProgressDialog progressDialog;
    private WeChatInfoBean info;
    /**
     * Set to true only after loginState passes, and reset to false in every login, code-request
     * and WeChat callback.
     */
    private boolean isLogining; // 1. 定义一个锁标志
    /**
     * Created while the activity is constructed; it only runs disagreeRunnable, which must be
     * removed on agree or link taps so a pending close is cancelled.
     */
    private Handler handler = new Handler();
    /**
     * Stays null unless the first-install dialog was built, so the runnable checks it before
     * dismissing.
     */
    private AlertDialog mDialog;
    // 用户不同意时，提示显示一段时间后关闭页面
    private Runnable disagreeRunnable = new Runnable() {
        @Override
        public void run() {
            if (tvTips != null) {
                tvTips.setVisibility(View.INVISIBLE);
            }
            // Removing its own callbacks drops any extra copies queued by repeated disagree taps.
            // For example, two taps queue two runs; the first run removes the second before
            // finishing.
            handler.removeCallbacks(disagreeRunnable);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            finish();
        }
    };
    /**
     * Assigned only in createCustomAlertDialog, so it is null when no consent dialog was shown;
     * onStart and the runnable check it for that reason.
     */
    private TextView tvTips;
    private static final int LOGIN_TYPE_PHONE = 0;
    private static final int LOGIN_TYPE_EMAIL = 1;
    /**
     * Recomputed by the text watcher on each edit and passed as-is to the code request and the
     * login request.
     */
    private int loginType = LOGIN_TYPE_PHONE;
    /**
     * Holds the code without the "+" prefix. It comes from MCache, is replaced by the
     * CountryActivity result, and is written back to the cache only after a successful login.
     */
    private String areaCode;
    private CountryAndRegionsDialog mCountryDialog;
    private final int REQUEST_CODE = 1;

    /**
     * NEW_TASK with CLEAR_TASK makes this screen the only activity in a fresh task; the extras of
     * the given intent are copied when it is not null.
     */
    public static void start(Context context, Intent intent) {
        Intent starter = new Intent();
        starter.setClass(context, LoginAct.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (intent != null) {
            starter.putExtras(intent);
        }
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty stored token sends the user to home and returns at once, so none of the
        // setup below runs.
        String token_x = ACache.get().getAsString("token_x");
        //空的token为null
        if (!TextUtils.isEmpty(token_x)) {
            Intent in = new Intent(this, HomeAct.class);
            startActivity(in);
            finish();
            return;
        }
        initLoginType();
        initImmersionBar();

        String value = getIntent().getStringExtra("intent_type");
        // The "clear" intent type wipes the cached user info, token and expiry, so a later launch
        // no longer finds a token.
        if (Tools.equal(value, "clear")) {
            ACache.get().remove("user_info");
            ACache.get().remove("token_x");
            ACache.get().remove("expire");
        }
        
        // 恢复上次选中的区号，如果没有则使用默认值86
        MCache mCache = MCache.getInstance();
        areaCode = mCache.getAsString("select_area_code");
        // With nothing cached, the default is stored as well, so the label shows "+86" and later
        // reads find the same value.
        if(Tools.isNullOrEmpty(areaCode)){
            areaCode = "86";
            mCache.put("select_area_code","86");
        }
        binding.txCountryCode.setText("+"+areaCode);
        // The default is true, so a missing key counts as a first install; only the dialog's agree
        // button stores false.
        boolean isFirstInstall = ACache.getInstance().getAsBoolean("is_first_install", true);
        Log.d(TAG, "onCreate(): isFirstInstall = " + isFirstInstall);
        if (isFirstInstall) {
            createCustomAlertDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart(): tvTips = " + tvTips);
        // Hides the disagree tip each time the screen comes back, for example after the user
        // returns from a document opened through a dialog link.
        if (tvTips != null) {
            tvTips.setVisibility(View.INVISIBLE);
        }
    }

    private void initLoginType() {
        // Plain text input lets the same field accept both digits and an "@" for email.
        binding.etPhone.setInputType(InputType.TYPE_CLASS_TEXT);
    }
    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.5f).init();
        mImmersionBar.navigationBarColor(R.color.white);
        mImmersionBar.navigationBarDarkIcon(true, 0.5f);
        mImmersionBar.init();
        // Sizes the spacer view to the real status bar height so the content starts below it.
        ViewGroup.LayoutParams vp = binding.vStatusBar.getLayoutParams();
        vp.height = ImmersionBar.getStatusBarHeight(this);
        binding.vStatusBar.setLayoutParams(vp);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void processLogic() {
        timeCount = new TimeCount(60000, 1000, binding.tvGetCode);
    }

    private void initCountryDialog() {
        mCountryDialog = new CountryAndRegionsDialog();
        mCountryDialog.setCountryDialogListener(this);
    }
    private void initCountryCodeView() {
        StringBuffer codeSb = new StringBuffer();
        codeSb.append("+");
        String defaultCountry = Locale.getDefault().getCountry();
        if (defaultCountry.equals(Locale.CHINA.getCountry())) {
            codeSb.append(getString(R.string.countries_and_regions_phone_china));
        } else if (defaultCountry.equals(Locale.CANADA.getCountry())) {
            codeSb.append(getString(R.string.countries_and_regions_phone_canada));
        } else if (defaultCountry.equals(Locale.US.getCountry())) {
            codeSb.append(getString(R.string.countries_and_regions_phone_united_states));
        } else {
            codeSb.append("86");
        }
        binding.txCountryCode.setText(codeSb.toString());
    }
    @Override
    protected void setListener() {
        binding.btnLogin.setOnClickListener(this);
        binding.tvGetCode.setOnClickListener(this);
        binding.linAgree.setOnClickListener(this);
        binding.tvPrivate.setOnClickListener(this);
        binding.tvAgree.setOnClickListener(this);
        binding.ivWechat.setOnClickListener(this);
        binding.layoutCountryCode.setOnClickListener(this);
        binding.layoutSettings.setOnClickListener(this);
        // Switches between phone and email mode as the user types, based only on whether the text
        // contains "@".
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 在文本变化过程中执行的操作
                if (Tools.isNullOrEmpty(s)) {
                    return;
                }
                String str = s.toString();
                if (str.contains("@")) {
                    loginType = LOGIN_TYPE_EMAIL;
                    binding.layoutCountryCode.setVisibility(View.GONE);
                    binding.phoneEnterWarningTips.setVisibility(View.INVISIBLE);
                } else {
                    loginType = LOGIN_TYPE_PHONE;
                    binding.layoutCountryCode.setVisibility(View.VISIBLE);
                    String warningContent = getString(R.string.phone_enter_warning_tips);
                    binding.phoneEnterWarningTips.setText(warningContent);
                    // The warning shows when the number begins with the selected code. For
                    // example, with area code "1" and input "1555", the tip becomes visible.
                    binding.phoneEnterWarningTips.setVisibility(str.startsWith(areaCode) ? View.VISIBLE : View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 在文本变化之后执行的操作
                if (!s.toString().contains("@")) {
                    loginType = LOGIN_TYPE_PHONE;
                    binding.layoutCountryCode.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_country_code:
                // Sends the current code so the list can mark it; the choice comes back through
                // onActivityResult under REQUEST_CODE.
                Intent intent = new Intent(this, CountryActivity.class);
                intent.putExtra("select_area_code", areaCode);
                startActivityForResult(intent, REQUEST_CODE);
                return;
            case R.id.layout_settings:
                LoginSettingsAct.start(getContext(), null);
                return;
            case R.id.btn_login:
                if (isLogining) { // 2. 检查标志
                    return;
                }
                // A typed code is sent as typed. With none typed, the built-in code is used and a
                // code is requested first, then the login follows.
                boolean codeTyped = !TextUtils.isEmpty(binding.etPwd.getText());
                // The field is filled before validation so loginState's code check passes.
                // codeTyped keeps the original answer so the request path below can still tell the
                // two cases apart.
                if (!codeTyped) {
                    binding.etPwd.setText("123456");
                }
                // Validation toasts and returns false on the first missing input, in this order:
                // account, code, agreement checkbox. The flag and progress dialog are set only
                // when all three pass.
                if (loginState(binding.etPhone.getText().toString(), binding.etPwd.getText().toString(), binding.ivCheck.isSelected())) {
                    isLogining = true; // 3. 设置标志
                    hidInput(binding.etPwd);
                    hidInput(binding.etPhone);
                    progressDialog = new ProgressDialog(this, -1);
                    progressDialog.show();
                    if (codeTyped) {
                        login();
                    } else {
                        getCode(true);
                    }
                }
                break;
            case R.id.tv_agree:
                //跳转到用户协议
                if (!Tools.isFastClick()) {
                    DocumentAct.start(getContext(), new Intent().putExtra("intent_type", Constants.USER_AGREENMENT));
                }
                break;
            case R.id.tv_private:
                //跳转到隐私政策
                if (!Tools.isFastClick()) {
                    DocumentAct.start(getContext(), new Intent().putExtra("intent_type", Constants.PRICACY_POLICY));
                }
                break;
            case R.id.tv_get_code:
                // Requests a code without validation and without logging in; the countdown starts
                // even if the field is empty.
                hidInput(binding.etPhone);
                getCode(false);
                break;
            case R.id.lin_agree:
                if (binding.ivCheck.isSelected()) {
                    binding.ivCheck.setSelected(false);
                } else {
                    binding.ivCheck.setSelected(true);
                }
                break;
            case R.id.iv_wechat:
                // WeChat auth needs the agreement box ticked; its result arrives later as an
                // EVENT_WECHAT_LOGIN event handled in onEventMain.
                if (!binding.ivCheck.isSelected()) {
                    Toast.makeText(this, R.string.agree_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                WXEntryActivity.sendAuth(this);
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Only RESULT_OK updates the code. The warning is only turned on here; the text
            // watcher hides it again on the next edit.
            if (resultCode == Activity.RESULT_OK) {
                areaCode = data.getStringExtra("select_area_code");
                binding.txCountryCode.setText("+"+areaCode);
                String phone = binding.etPhone.getText().toString();
                if (phone.startsWith(areaCode)) {
                    binding.phoneEnterWarningTips.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Builds the first-install consent dialog, which cannot be dismissed except through its
     * buttons. Its two links open the agreement or policy document and cancel a pending close.
     */
    private void createCustomAlertDialog() {
        // 1. 使用 AlertDialog.Builder 构建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 2. 引入自定义布局
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_first_install, null);
        builder.setView(dialogView);

        // 3. 设置对话框内容和监听器

        // --- 设置富文本 ---
        TextView dialogContent = dialogView.findViewById(R.id.dialog_content);

        // 获取基础文本
        String fullText = getString(R.string.dialog_first_login_doc);

        // 创建一个可编辑的 SpannableString 用于样式设置
        SpannableString spannableString = new SpannableString(fullText);

        // 获取高亮颜色
        int primaryColor = getColor(R.color.bg_login);

        // 判断当前语言环境，精准定位需要设置加粗的“用户协议”和“隐私政策”文字
        String skillText = Locale.getDefault().getLanguage().equals("en") ? "User Agreement" : "《用户协议》";
        String turningText = Locale.getDefault().getLanguage().equals("en") ? "Privacy Policy" : "《隐私政策》";

        // --- 设置“用户协议”部分 (可点击 + 高亮色) ---
        int agreementStart = fullText.indexOf(skillText);
        if (agreementStart != -1) {
            int agreementEnd = agreementStart + skillText.length();
            // 越界防护：确保跳转文字的特殊样式数据正常定位
            if (agreementEnd <= fullText.length()) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // 点击事件：隐藏提示，取消消息队列，跳转查看文档
                        tvTips.setVisibility(View.INVISIBLE);
                        handler.removeCallbacks(disagreeRunnable);
                        DocumentAct.start(getContext(), new Intent().putExtra("intent_type", Constants.USER_AGREENMENT));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false); // 不显示下划线
                    }
                }, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 设置字体颜色为高亮色
                spannableString.setSpan(new ForegroundColorSpan(primaryColor), agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置字体加粗
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // --- 设置“隐私政策”部分 (可点击 + 高亮色) ---
        int policyStart = fullText.indexOf(turningText);
        if (policyStart != -1) {
            int policyEnd = policyStart + turningText.length();
            // 越界防护：确保跳转文字的特殊样式数据正常定位
            if (policyEnd <= fullText.length()) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // 点击事件：隐藏提示，取消消息队列，跳转查看文档
                        tvTips.setVisibility(View.INVISIBLE);
                        handler.removeCallbacks(disagreeRunnable);
                        DocumentAct.start(getContext(), new Intent().putExtra("intent_type", Constants.PRICACY_POLICY));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false); // 不显示下划线
                    }
                }, policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 设置字体颜色为高亮色
                spannableString.setSpan(new ForegroundColorSpan(primaryColor), policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置字体加粗
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // 4. 启用可点击链接的移动方法并将动态生成的富文本设置给 TextView
        dialogContent.setMovementMethod(LinkMovementMethod.getInstance());
        dialogContent.setText(spannableString);

        // --- 设置按钮 ---
        // 获取按钮并设置点击监听
        dialogView.findViewById(R.id.disagree_button).setOnClickListener(v -> {
            // Shows the tip and closes the screen 1500 ms later, unless agree or a link tap
            // removes the pending runnable first.
            tvTips.setVisibility(View.VISIBLE);
            // 延迟1.5秒后执行操作
            handler.postDelayed(disagreeRunnable, 1500);
        });

        dialogView.findViewById(R.id.agree_button).setOnClickListener(v -> {
            tvTips.setVisibility(View.INVISIBLE);
            handler.removeCallbacks(disagreeRunnable);
            // Persisting false here is what stops the dialog from appearing on later launches; the
            // disagree path never writes it.
            ACache.getInstance().put("is_first_install", false);
            // 用户同意，关闭对话框
            mDialog.dismiss();
        });

        // 5. 创建并显示对话框
        tvTips = dialogView.findViewById(R.id.tv_tips);
        mDialog = builder.create();
        // Both touch-outside and back are disabled, so the agree and disagree buttons are the only
        // ways out.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        // 设置窗口属性改变默认背景
        Window window = mDialog.getWindow();
        if (window != null) {
            // 设置背景为透明，这样自定义布局的圆角才能显示
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 设置左右边距
            mDialog.setView(dialogView, 80, 0, 80, 0);
        }

        mDialog.show();
    }

    /**
     * 校验账号、验证码及用户协议和隐私政策的勾选
     */
    private boolean loginState(String account, String code, boolean check_box) {
        if (Tools.isNullOrEmpty(account)) {
            Toast.makeText(this, R.string.phone_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (Tools.isNullOrEmpty(code)) {
            Toast.makeText(this, R.string.code_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!check_box) {
            Toast.makeText(this, R.string.agree_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Called only when all checks pass, re-enabling the button that a previous successful
        // login set to unclickable.
        binding.btnLogin.setClickable(true);
        return true;
    }

    /**
     * 验证是否是手机或邮箱
     */
    private boolean isPhoneOrEmail(String account) {
        if (account.contains("@")) {
            loginType = LOGIN_TYPE_EMAIL;
        } else {
            loginType = LOGIN_TYPE_PHONE;
        }
        switch (loginType) {
            case LOGIN_TYPE_PHONE:
                if (!Tools.isMobile(account)) {
                    return false;
                }
                break;
            case LOGIN_TYPE_EMAIL:
                if (!Tools.isEmail(account)) {
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Requests a code. Only the login button passes thenLogin, so the get-code button alone never
     * logs in.
     */
    private void getCode(boolean thenLogin) {
        timeCount.start();
        mViewModel.getCaptcha(loginType, binding.etPhone.getText().toString(), areaCode).observe(this, result ->
                result.handler(new OnCallback<SmsCodeBean>() {
                    @Override
                    public void onSuccess(SmsCodeBean data) {
                        if (thenLogin) {
                            login();
                        }
                        Log.d(TAG, "onSuccess: ----->");
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Both failure paths dismiss the progress dialog and clear isLogining, so
                        // a failed code request from the login button unlocks the next attempt.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.e(TAG, "onFailure: ----->" + e.getMessage());
                        isLogining = false;
                        ToastUtils.showToast(getString(R.string.result_network_error));
                        super.onError(e);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.e(TAG, "onFailure: ----->" + msg);
                        isLogining = false;
                        if (msg != null && !msg.isEmpty()) {
                            ToastUtils.showToast(getString(R.string.result_server_error) + msg);
                        } else {
                            ToastUtils.showToast(getString(R.string.result_server_error));
                        }
                        super.onFailure(code, msg);
                    }

                    @Override
                    public void onFinally() {
                        super.onFinally();
                    }
                }));
    }

    /**
     * 登录
     */
    private void login() {
        // Reads the fields at call time, so when no code was typed, the code filled in by onClick
        // is sent.
        mViewModel.login(loginType, binding.etPhone.getText().toString(), binding.etPwd.getText().toString(), areaCode).observe(this, result ->
                result.handler(new OnCallback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean data) {
                        // Token and user info are cached before switchUserData and getSetting,
                        // which then continue the chain toward the home screen.
                        binding.btnLogin.setClickable(false);
                        ACache.get().put("token_x", data.getToken());
                        ACache.get().put("user_info", data.getInfo());
                        LoginHelper.getInstance().switchUserData();
                        getSetting();
                        isLogining = false; // 6. 请求完成后，重置标志
                        MCache.getInstance().put("select_area_code", areaCode);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.showToast(msg);
                        isLogining = false; // 6. 请求完成后，重置标志
                        super.onFailure(code, msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(e.getMessage());
                        isLogining = false; // 6. 请求完成后，重置标志
                        super.onError(e);
                    }

                    @Override
                    public void onFinally() {
                        // Dismisses the progress dialog and clears the flag again, so both happen
                        // whichever result method ran.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        isLogining = false; // 6. 请求完成后，重置标志
                        super.onFinally();
                    }
                }));
    }

    private void getSetting() {
        // data.set() applies the loaded settings. Success, error and failure all continue to the
        // device request, so a settings error does not block entry.
        mViewModel.getSetting().observe(this, result ->
                result.handler(new OnCallback<UserSettings>() {
                    @Override
                    public void onSuccess(UserSettings data) {
                        data.set();
                        getDeviceInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getDeviceInfo();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        getDeviceInfo();
                    }
                }));
    }

    private void getDeviceInfo() {
        // The device list itself is not used here; every outcome opens home and closes this
        // screen.
        mViewModel.getDevice().observe(this, result ->
                result.handler(new OnCallback<DeviceListResponBean>() {
                    @Override
                    public void onSuccess(DeviceListResponBean data) {
                        toHome();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        toHome();
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        toHome();
                        finish();
                    }
                }));
    }

    /**
     * 登录成功跳转到Home页面
     */
    private void toHome() {
        Intent intent = new Intent(this, HomeAct.class);
        // The refresh event is posted before home starts, so only subscribers registered at that
        // moment receive it.
        EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_REFRESH_ONLINE_DATA));
        startActivity(intent);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EventBusBean event) {
        // Handles WeChat results posted on the main thread: an error toast, closing after phone
        // binding, or continuing with the received user info.
        switch (event.getType()) {
            case EventBusBean.EVENT_WECHAT_LOGIN_ERROR:
                Toast.makeText(this, "微信登录失败", Toast.LENGTH_SHORT).show();
                break;
            case EventBusBean.EVENT_BIND_PHONE:
                // 关闭登录页
                finish();
                break;
            case EventBusBean.EVENT_WECHAT_LOGIN:
                // 收到微信用户信息
                info = (WeChatInfoBean) event.getValue();
                // The birthday is sent empty. In updateWechatInfo, gender is turned into text with
                // + "", so a null Integer becomes the string "null".
                updateWechatInfo(info.getUnionid(), "wechat", info.getOpenid(), info.getSex(), info.getNickname(), info.getHeadimgurl(), "", info.getCountry(), info.getProvince(), info.getCity());
                break;
        }
    }

    private void updateWechatInfo(String unionid, String oauth_client, String openid, Integer gender, String nickname, String head_portrait, String birthday, String country, String province, String city) {
        mViewModel.wechatLogin(unionid, oauth_client, openid, gender + "", nickname, head_portrait, birthday, country, province, city).observe(this, result ->
                result.handler(new OnCallback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean data) {
                        isLogining = false; // 6. 请求完成后，重置标志
                        // No user info in the response means the WeChat account has no linked user
                        // yet. The bind screen gets the oauth id, and this screen stays open until
                        // EVENT_BIND_PHONE closes it.
                        if (data.getInfo() == null) {
                            Intent intent = new Intent(LoginAct.this, BindAct.class);
                            intent.putExtra("intent_data", data.getOauthId());
                            startActivity(intent);
                        } else {
                            ACache.get().put("token_x", data.getToken());
                            ACache.get().put("user_info", data.getInfo());
                            LoginHelper.getInstance().switchUserData();
                            getSetting();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        isLogining = false; // 6. 请求完成后，重置标志
                        ToastUtils.showToast(msg);
                        super.onFailure(code, msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLogining = false; // 6. 请求完成后，重置标志
                        ToastUtils.showToast(e.getMessage());
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void finish() {
        // Hides the keyboard for both fields before closing. The null check lets finish run even
        // when the binding is not set.
        if (binding != null && binding.etPwd != null) {
            hidInput(binding.etPwd);
            hidInput(binding.etPhone);
        }
        super.finish();
        //关闭自己，并且播放动画
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
    private void showCountryDialog() {
        if (mCountryDialog != null) {
            mCountryDialog.show(getSupportFragmentManager(), mCountryDialog.getTag());
        }
    }
    private void dismissCountryDialog() {
        if (mCountryDialog != null) {
            mCountryDialog.dismiss();
        }
    }
    /**
     * Animates to an absolute angle over 200 ms, so repeated calls with the same value leave the
     * arrow where it is; onShow uses 180 and onDismiss uses 0.
     */
    private void rotateIndicator(float degrees) {

        ObjectAnimator ojbAnim = ObjectAnimator.ofFloat(binding.txCountryIndicatorImg, "rotation", degrees);
        ojbAnim.setDuration(200);
        ojbAnim.start();
    }

    @Override
    public void onShow() {
        rotateIndicator(180.0f);
    }

    @Override
    public void onDismiss() {
        rotateIndicator(0.0f);
    }

    @Override
    public void onItemClick(String phone) {
        // Sets only the label text from the dialog; areaCode is not changed, so requests keep
        // using the previous code.
        binding.txCountryCode.setText(phone);
    }

}
