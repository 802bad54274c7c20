/*
 * Abstract base for the app's data-bound screens. onCreate inflates the layout from
 * getContentViewId, registers with EventBus and styles the system bars. It then builds the view
 * model from the subclass's first type argument and calls processLogic, initView and setListener
 * in that order. Alarm events from EventBus arrive in onEventMain on the main thread, and only the
 * activity on top of the task turns them into CGMDialog popups plus a vibration, limited by stored
 * timestamps. Each popup is kept in mDialogManager so onDestroy can dismiss them all before
 * unregistering, while onResume refreshes the glucose limits and the chosen language is applied
 * when the context is attached and on configuration changes.
 */
package com.renlera.cgm.base.container;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.module.db.DeviceInfoRepository;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.LocaleManager;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.ToastUtils;
import com.renlera.cgm.utils.Tools;
import com.renlera.cgm.widget.CGMDialog;
import com.google.gson.JsonSyntaxException;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VM must be the first type argument written by the direct subclass, because createViewModel reads
 * it by reflection to pick the view model class.
 */
public abstract class BaseActivity<VM extends BaseViewModel, VDB extends ViewDataBinding> extends PermissionActivity implements View.OnClickListener {
    protected VM mViewModel;
    protected VDB binding;
    private Vibrator vibrator;
    /**
     * Every dialog opened by the alarm handler is added here; closeDialog dismisses each one, and
     * subclasses reach the same list through getDialogManager.
     */
    private List<CGMDialog> mDialogManager = new ArrayList<>();
    /**
     * Stored record of the device named by the latest alarm event, looked up by device code; null
     * when the repository has none, which skips the expiry check.
     */
    private DeviceInfo info;
    /**
     * Time of the last glucose popup used by the interval check; only this field is compared, not
     * the cache, and it starts at 0 for each new activity instance.
     */
    private long currentTipsH = 0;
    /**
     * In-memory copies of the last device-error, no-power and power-off popup times, each reloaded
     * from its own ACache key before comparing.
     */
    private long currentErro = 0;
    private long currentNoPower = 0;
    private long currentPowerOff = 0;
    /**
     * Device expiry in milliseconds, derived from the stored seconds value; for example expireAt
     * 100 gives 100000.
     */
    private long time_expire;
    private String timeInterval;
    /**
     * Upper glucose limit set in onResume; it becomes 11.1 when the user config holds 0 or no
     * token is cached.
     */
    float highValueSet;
    // 血糖弹窗提示的最小时间间隔，分钟
    private int timeIntervalValue = 10;
    /**
     * When this holds the string "false", both glucose alarms return before showing anything.
     */
    private String tips;
    public ImmersionBar mImmersionBar;
    /**
     * Lower glucose limit set in onResume; it becomes 4.4 when the user config holds 0 or no token
     * is cached.
     */
    float lowValueSet;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before the activity uses it, so resources resolve in the
        // language LocaleManager selects.
        super.attachBaseContext(LocaleManager.setAppLanguage(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplied because a configuration change can replace the locale in effect on this
        // context.
        LocaleManager.setAppLanguage(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is created first so every later hook can reach the views; setting the
        // lifecycle owner lets LiveData bound in the layout update only while this activity is
        // active.
        binding = DataBindingUtil.setContentView(this, getContentViewId());
        binding.setLifecycleOwner(this);
        // Pairs with the unregister in onDestroy; EventBus rejects registering the same object
        // twice, so this must run once per instance.
        EventBus.getDefault().register(this);
        initImmersionBar();
        // The view model is built before processLogic, initView and setListener run, so those
        // hooks can rely on mViewModel being set.
        createViewModel();
        processLogic();
        initView();
        setListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forwards every start, including returns from the background, to the view model when one
        // exists.
        if (mViewModel != null)
            mViewModel.onActivityStart();
    }

    /**
     * Layout resource inflated by DataBindingUtil in onCreate; its generated binding class must
     * match VDB.
     */
    protected abstract int getContentViewId();

    @Override
    protected void onResume() {
        // Login and bind screens are matched by simple class name and keep whatever limits they
        // already had, so renaming either class changes this check.
        if(!"LoginAct".equals(getClass().getSimpleName()) && !"BindAct".equals(getClass().getSimpleName())){
            // Limits come from the user config only when a token is cached and settings exist; a
            // stored limit of 0 means unset and falls back, so a lower limit of 0 becomes 4.4
            // while 3.9 stays 3.9.
            if(!TextUtils.isEmpty(ACache.get().getAsString("token_x")) && UserSettings.getInstance() != null){
                float setLowValue = UserSettings.getInstance().getUserCenterConfig().getBloodSugarConfig().getLowerLimit();
                if(setLowValue != 0){
                    lowValueSet = setLowValue;
                }else {
                    lowValueSet = 4.4f;
                }
                float setHighValue = UserSettings.getInstance().getUserCenterConfig().getBloodSugarConfig().getSuperiorLimit();
                if(setHighValue != 0){
                    highValueSet = setHighValue;
                }else {
                    highValueSet = 11.1f;
                }
            }else {
                lowValueSet = 4.4f;
                highValueSet = 11.1f;
            }
        }
        super.onResume();
    }

    /**
     * Called once from onCreate, after the view model exists and before initView.
     */
    protected abstract void processLogic();

    /**
     * 初始化View
     */
    protected void initView() {

    }

    /**
     * Called last in onCreate, after initView, so listeners attach to views that are already set
     * up.
     */
    protected abstract void setListener();

    public void createViewModel() {
        if (mViewModel == null) {
            // For class A extends BaseActivity<MyVM, MyBinding> the generic superclass is
            // parameterized and argument 0 is MyVM; when the superclass carries no type arguments,
            // the plain BaseViewModel class is requested instead.
            Type type = getClass().getGenericSuperclass();
            Class modelCls = BaseViewModel.class;
            if (type instanceof ParameterizedType)
                modelCls = ((Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0]);
            // ViewModelProviders keys the instance by class in this activity's store, so an
            // activity recreated after rotation receives the same view model back.
            mViewModel = (VM) ViewModelProviders.of(this).get(modelCls);
            // Gives the view model the bindToLifecycle transformer, the same kind handed to the
            // reporting view model in onEventMain.
            mViewModel.setObjectLifecycleTransformer(bindToLifecycle());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses focus, so it does not stay open over
        // the next screen.
        hidInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tracked dialogs are dismissed before unregistering, so no alarm popup outlives this
        // window.
        closeDialog();
        EventBus.getDefault().unregister(this);
    }

    protected void initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this)
                .keyboardEnable(true);
        mImmersionBar.init();
        // The second init() applies the dark status bar text and the navigation bar style.
        mImmersionBar.statusBarDarkFont(true, 0.5f);
        mImmersionBar.navigationBarColor(R.color.white);
        mImmersionBar.navigationBarDarkIcon(true, 0.5f).init();
    }

    protected void closeDialog() {
        // Dismisses every tracked dialog; the list itself is left unchanged.
        for (CGMDialog dialog : mDialogManager) {
            dialog.dismissDialog();
        }
    }

    /**
     * MAIN thread mode delivers events on the UI thread, which the dialogs, toasts and finish call
     * below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EventBusBean messageEvent) {
        // 判断最上层页是不是自己，若不是则不触发动作
        if (!isActivityTop()) return;
        // Most cases follow one pattern: drop events for a device whose stored expiry has passed,
        // check the popup interval, then show a CGMDialog, record it in mDialogManager and
        // vibrate.
        switch (messageEvent.getType()) {
            // 血糖高值
            case EventBusBean.EVENT_TYPE_ALARM_ABOVE_UPPER_LIMIT:
                //血糖高值参数开关 处于开启状态才推送
                if(UserSettings.getInstance().getUserCenterConfig().getBloodSugarSwitch()){
                    if(messageEvent.getDevice() != null){
                        // Expiry is stored in seconds and converted; with expireAt 100 the cutoff
                        // is 100000 ms, so an event at 100001 ms returns without a popup, and a
                        // device with no stored record is not checked.
                        info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(messageEvent.getDevice().getDeviceCodeString());
                        long now_time = NetWorkUtils.currentTimeMillis();
                        if(info != null){
                            time_expire = info.getExpireAt() * 1000L;
                            if(time_expire-now_time < 0){
                                return;
                            }
                        }
                        if("false".equals(tips)){
                            return;
                        }
                        // Shows only after more than timeIntervalValue minutes, 10 × 60 × 1000 =
                        // 600000 ms, since currentTipsH; the current time is also written to the
                        // tip_time cache key.
                        if (now_time - currentTipsH > timeIntervalValue*60*1000){
                            ACache.get().put("tip_time",now_time + "");
                            CGMDialog dialog = new CGMDialog();
                            dialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_height_glucose_title).toString(),
                                    getResources().getText(R.string.dialog_hint_height_glucose_msg).toString() );
                            mDialogManager.add(dialog);
                            Message message = new Message();
                            message.what = 14;
                            // Pattern 0, three one-second pulses.
                            startVibrator(0);
                        }
                    }
                }
                break;
            // 血糖低值
            case EventBusBean.EVENT_TYPE_ALARM_BELOW_LOWER_LIMIT:
                //血糖低值参数开关 处于开启状态才推送
                if(UserSettings.getInstance().getUserCenterConfig().getBloodSugarSwitch()){
                    if(messageEvent.getDevice() != null){
                        info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(messageEvent.getDevice().getDeviceCodeString());
                        if(info != null){
                            time_expire = info.getExpireAt() * 1000L;
                            long now_time = NetWorkUtils.currentTimeMillis();
                            if(time_expire-now_time < 0){
                                return;
                            }
                        }
                        long now = NetWorkUtils.currentTimeMillis();
                        if("false".equals(tips)){
                            return;
                        }
                        // Same 600000 ms interval measured from the same currentTipsH as the high
                        // alarm, so high and low popups share one interval.
                        if (now - currentTipsH > timeIntervalValue*60*1000) {
                            ACache.get().put("tip_time",now + "");
                            CGMDialog dialog = new CGMDialog();
                            dialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_low_glucose_title).toString(),
                                    getResources().getText(R.string.dialog_hint_low_glucose_msg).toString());
                            mDialogManager.add(dialog);
                            Message message = new Message();
                            message.what = 13;
                            // Pattern 1, the longer vibration with shorter pauses.
                            startVibrator(1);
                        }
                    }
                }
                break;
            // 设备故障
            case EventBusBean.EVENT_TYPE_ALARM_DEVICE_ERROR:
                if(null == messageEvent.getDevice())
                    return;
                info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(messageEvent.getDevice().getDeviceCodeString());
                long now_time = NetWorkUtils.currentTimeMillis();

                if(info != null){
                    time_expire = info.getExpireAt() * 1000L;
                    if(time_expire-now_time < 0){
                        return;
                    }
                }

                // The last popup time is read back from ACache, so the 10 minute limit holds
                // across activities and restarts; a non-numeric stored value would make parseLong
                // throw NumberFormatException.
                String currentErro_temp = ACache.get().getAsString("tip_error_time");//获取上次弹窗的时间
                if(!TextUtils.isEmpty(currentErro_temp)){
                    currentErro = Long.parseLong(currentErro_temp);
                }
                //判断时间间隔（两次间隔大于10分钟）执行弹窗消息
                if(now_time - currentErro > 10*60*1000){
                    ACache.get().put("tip_error_time", now_time + "");
                    CGMDialog dialog = new CGMDialog();
                    dialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_device_fault_title).toString(),
                            DeviceInfoRepository.getInstance().getDeviceTitle(getContext(), messageEvent.getDevice().getDeviceCodeString()) +
                                    getResources().getText(R.string.dialog_hint_device_fault_msg).toString());
                    getDialogManager().add(dialog);
                    startVibrator(0);
                }
                break;
            // 设备已连接但无电源
            case EventBusBean.EVENT_TYPE_ALARM_LOW_POWER:
                if(null == messageEvent.getDevice())
                    return;
                info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(messageEvent.getDevice().getDeviceCodeString());
                long now_time2 = NetWorkUtils.currentTimeMillis();

                if(info != null){
                    time_expire = info.getExpireAt() * 1000L;
                    if(time_expire-now_time2 < 0){
                        return;
                    }
                }

                // Same stored interval check as the fault case under its own key, so no-power and
                // fault popups are limited independently.
                String currentNoPower_temp = ACache.get().getAsString("tip_error_no_power");
                if(!TextUtils.isEmpty(currentNoPower_temp)){
                    currentNoPower = Long.parseLong(currentNoPower_temp);
                }
                //判断时间间隔（两次间隔大于10分钟）执行弹窗消息
                if(now_time2 - currentNoPower > 10*60*1000){
                    ACache.get().put("tip_error_no_power", now_time2 + "");
                    CGMDialog dialog = new CGMDialog();
                    dialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_device_error_title).toString(),
                            DeviceInfoRepository.getInstance().getDeviceTitle(getContext(), messageEvent.getDevice().getDeviceCodeString()) +
                                    getResources().getText(R.string.dialog_hint_device_error_msg).toString());
                    mDialogManager.add(dialog);
                    startVibrator(0);
                }
                break;
            // 设备即将到期，只提示一次
            case 144:
                // The expire key is written before the title lookup, so even when no title is
                // found the popup is not tried again while the cache keeps that key.
                if(TextUtils.isEmpty(ACache.get().getAsString("expire"))){
                    ACache.get().put("expire", "expire");
                    // The device title is inserted into the localized message with String.format;
                    // a null or empty title shows no dialog.
                    String device = DeviceInfoRepository.getInstance().getDeviceTitle(getContext(), messageEvent.getDevice().getDeviceCodeString());
                    if(!Tools.isNullOrEmpty(device)){
                        CGMDialog dialog = new CGMDialog();
                        dialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_device_become_title).toString(),
                                String.format(getString(R.string.dialog_hint_device_become_msg),device));
                        mDialogManager.add(dialog);
                        startVibrator(1);
                    }
                }
                break;
                // 设备掉电
            case EventBusBean.EVENT_TYPE_ALARM_DEVICE_POWER_OFF:
                if(null == messageEvent.getDevice())
                    return;
                info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(messageEvent.getDevice().getDeviceCodeString());
                long now_time3 = NetWorkUtils.currentTimeMillis();
                if(info != null){
                    time_expire = info.getExpireAt() * 1000L;
                    if(time_expire-now_time3 < 0){
                        return;
                    }
                }

                // Again its own cache key; the popup reuses the fault title with the power-off
                // message.
                String currentPowerOff_temp = ACache.get().getAsString("tip_error_power_off");
                if(!TextUtils.isEmpty(currentPowerOff_temp)){
                    currentPowerOff = Long.parseLong(currentPowerOff_temp);
                }
                //判断时间间隔（两次间隔大于10分钟）执行弹窗消息
                if(now_time3 - currentPowerOff > 10*60*1000){
                    ACache.get().put("tip_error_power_off", now_time3 + "");
                    CGMDialog dialog = new CGMDialog();
                    dialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_device_fault_title).toString(),
                            DeviceInfoRepository.getInstance().getDeviceTitle(getContext(), messageEvent.getDevice().getDeviceCodeString()) +
                                    getResources().getText(R.string.dialog_hint_device_power_off_msg).toString());
                    getDialogManager().add(dialog);
                    startVibrator(0);
                }
                break;
            // 设备初始化失败
            case EventBusBean.EVENT_TYPE_ALARM_DEVICE_INIT_FAIL:
                if (null == messageEvent.getDevice())
                    return;
                info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(messageEvent.getDevice().getDeviceCodeString());
                long now_time_f = NetWorkUtils.currentTimeMillis();
                // Events that arrive after the device expiry are dropped. Here the expiry is
                // already in milliseconds. With no stored device record there is no expiry check
                // and no boot-time window.
                if (info != null && now_time_f > info.getExpireAtMs()) {
                    return;
                }
                // Boot time is stored in seconds; with no record it is 0, so the five minute
                // window ends 300000 ms after the epoch and only the fixed device code below can
                // still show the popup.
                long bootAtMs = info != null ? info.getBootAt() * 1000L : 0;
                String deviceSN = messageEvent.getDevice().getDeviceCodeString();
                // 1. 调用接口上报失败数据
                try {
                    // The empty braces create an anonymous subclass, whose generic superclass
                    // keeps RepositoryImpl as a type argument readable through reflection, the
                    // same way createViewModel reads the activity's own.
                    MessageBaseViewModel<RepositoryImpl> repo = new MessageBaseViewModel<RepositoryImpl>(getApplication()) {
                    };
                    repo.setObjectLifecycleTransformer(bindToLifecycle());
                    repo.reportInitFailMessage(deviceSN);
                    Log.d("CGM_DEBUG", "设备初始化失败，已上报数据，设备号：" + deviceSN);
                } catch (Exception e) {
                    Log.e("CGM_DEBUG", "设备初始化失败，上报数据失败：" + e.getMessage());
                }

                // 2. 指定设备或设备开机5分钟内才显示初始化失败弹窗
                if ((null != messageEvent.getDevice() &&
                                "becgmcare_001128".equals(deviceSN))
                        || now_time_f < bootAtMs + 5 * 60 * 1000) {
                    // Example: bootAt 1000 s gives 1000000 ms; an event at 1200000 ms is inside
                    // the window ending at 1300000 ms and shows the dialog, one at 1400000 ms only
                    // logs, and the fixed device code shows it at any time.
                    Log.d("CGM_DEBUG", "显示设备初始化失败弹窗，设备号：" + deviceSN +
                            ", 时间检查结果：" + (now_time_f < bootAtMs + 5 * 60 * 1000));
                    CGMDialog dialog = new CGMDialog();
                    // The message template receives the device code itself, not the device title
                    // the other cases use.
                    dialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_device_init_fail_title).toString(),
                            String.format(getResources().getString(R.string.dialog_hint_device_init_fail_msg), deviceSN));
                    getDialogManager().add(dialog);
                    startVibrator(1);
                } else {
                    Log.d("CGM_DEBUG", "不显示设备初始化失败弹窗，当前时间已超出5分钟窗口，设备号：" + deviceSN +
                            ", bootAt: " + bootAtMs +
                            ", now: " + now_time_f);
                }
                break;
            // 关闭当前页面并提示消息
            case EventBusBean.EVENT_TYPE_OTHER_LOGIN:
                // The activity is finished and then the event value is toasted; that value must be
                // a String or the cast throws ClassCastException.
                finish();
                Toast.makeText(getContext(), (String) messageEvent.getValue(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

    }

    /**
     * Returns the live list, not a copy, so dialogs added by callers are also dismissed in
     * onDestroy.
     */
    public List<CGMDialog> getDialogManager() {
        return mDialogManager;
    }

    /**
     *  不同的振动效果类型
     *  type 0 ：用于血糖高值和设备故障提示
     *  type 1：用于血糖低值、设备到期和初始化失败提示
     */
    public void startVibrator(int type){
        //获取系统震动服务
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Android vibration patterns alternate off and on durations starting with an initial
        // delay, and repeat index -1 plays them once.
        switch (type){
            case 0 :
                //震动频率
                long[] patternHigher = {
                        0,
                        1000,
                        1000,
                        1000,
                        1000,
                        1000
                };
                // Type 0: 0 ms delay, then on 1000, off 1000, on 1000, off 1000, on 1000, giving
                // three pulses over 5000 ms.
                vibrator.vibrate(patternHigher, -1);
                break;
            case 1 :
                long[] patternLower = {
                        0,//震动频率
                        1000,
                        400,
                        1000,
                        400,
                        1000,
                        400,
                        1000,
                        400,
                        1000
                };
                // Type 1: five 1000 ms pulses separated by 400 ms pauses, 5 × 1000 + 4 × 400 =
                // 6600 ms; any other type fetches the service but leaves it idle.
                vibrator.vibrate(patternLower, -1);
                break;
            default:
                break;
        }
    }

    /**
     * 获取输入框内容
     */
    public String getStringByUI(View view) {
        // EditText is a TextView, so either branch yields the trimmed text; null or any other view
        // gives an empty string.
        if (view instanceof EditText) {
            return ((EditText) view).getText().toString().trim();
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        return "";
    }

    /**
     * 隐藏输入框键盘
     *
     * @param edit
     */
    public void hidInput(EditText edit) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given field's window token, so it acts only while that field is attached to a
        // window.
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * Returns the activity itself; inner classes such as OnCallback use it to reach resources and
     * system services.
     */
    public Context getContext() {
        return this;
    }

    /**
     * 隐藏输入法
     */
    private void hidInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = null;
        if (getWindow() != null)
            v = getWindow().getDecorView();
        // The decor view token covers whichever field holds focus; the checks skip the call when
        // there is no window, no input method service or no active input.
        if (null != v && null != imm && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here slides in from the right while this one slides out to
        // the left.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void finish() {
        super.finish();
        // Closing reverses the start animation, sliding this screen out to the right.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Non-static inner class, so each instance holds this activity and shows errors through its
     * context; every shown callback except onError does nothing unless overridden.
     */
    public abstract class OnCallback<T> implements Resource.OnHandleCallback<T> {

        @Override
        public void onError(Throwable throwable) {
            // Checks run in order: no connectivity first, then refused connection, timeout and
            // JSON parse errors, each with its own toast.
            if (!NetWorkUtils.isNetworkConnected(getContext())) {
                ToastUtils.showToast(getContext().getResources().getString(R.string.result_network_error));
            } else if (throwable instanceof ConnectException) {
                ToastUtils.showToast(getContext().getResources().getString(R.string.result_server_error));
            } else if (throwable instanceof SocketTimeoutException) {
                ToastUtils.showToast(getContext().getResources().getString(R.string.result_server_timeout));
            } else if (throwable instanceof JsonSyntaxException) {
                ToastUtils.showToast(getContext().getResources().getString(R.string.result_prase_error));
            } else {
                // The generic error toast appears only when a token is cached and the error is not
                // another SocketException; ConnectException, itself a SocketException, was already
                // handled above.
                if (!Tools.isNullOrEmpty(ACache.get().getAsString("token_x")) && !(throwable instanceof SocketException)) {
                    Log.e("-----http error ", throwable.toString());
                    ToastUtils.showToast(getContext().getResources().getString(R.string.result_empty_error));
                }
            }
        }


        @Override
        public void onFailure(int code, String message) {
        }

        @Override
        public void onLoading(String block) {
        }

        @Override
        public void onProgress(int progress, long total) {
        }


        @Override
        public void onFinally() {
        }

        @Override
        public void onOtherLogin(String message) {
        }

    }

    /**
     * 判断顶层activity是否是自己
     */
    private boolean isActivityTop() {
        // 获取activity管理器
        ActivityManager manger = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // 判断是否有任务
        if (manger.getRunningTasks(1).isEmpty()) return false;
        // 获取顶层activity
        ActivityManager.RunningTaskInfo taskInfo = manger.getRunningTasks(1).get(0);
        // Only the front task is inspected, and its top activity's full class name is compared
        // with this class, so any instance of the same class counts as on top; an empty task list
        // gives false.
        return taskInfo.topActivity.getClassName().equals(getClass().getName());
    }


}
