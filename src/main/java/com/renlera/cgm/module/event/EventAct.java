/*
 * Screen for adding, editing and deleting one logged event (insulin, medication, meal, exercise,
 * finger-stick glucose or a free-form note), with an optional finger-stick calibration of bound
 * sensors before the event is saved. Form inputs are collected in the list mContent, whose slot
 * meanings depend on the type string mEvent. setShowView renders those slots, the pickers write
 * into them, and the save branch of onClick validates and completes them before mData is handed to
 * the view model to add or update. When calibration is on, a background check against the last
 * hour of sensor readings chooses between a confirm dialog and immediate calibration, and the
 * event is saved only after every device calibrates. Alarm events from EventBus raise throttled
 * dialogs, but only while the screen is resumed.
 */
package com.renlera.cgm.module.event;

import com.renlera.cgm.base.Constants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.home.CalibrationModifyBean;
import com.renlera.cgm.base.bean.home.EventItemBean;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.databinding.EventActBinding;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.cgm.CGMDataFitting;
import com.renlera.cgm.module.db.DatabaseHelper;
import com.renlera.cgm.module.db.DeviceInfoRepository;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.Tools;
import com.renlera.cgm.widget.CGMDialog;
import com.renlera.cgm.widget.DecimalInputTextWatcher;
import com.renlera.cgm.widget.dialog.ConfirmDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnCheckedChangeListener only for the calibration switch, whose state is written to
 * Settings on every change.
 */
public class EventAct extends BaseActivity<EventViewModel, EventActBinding> implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "---EventAct";
    /**
     * Mode read from the intent_type extra: Constants.EVENT_ADD starts an empty bean, and
     * Constants.EVENT_EDITE loads the bean from intent_RES and enables delete. The save step, the
     * delete row listener and the save-after-calibration step all branch on it.
     */
    private int mType = 0;
    /**
     * Type code that drives layout, picker choice and validation. It is replaced in processLogic
     * by the intent_data extra, which may be null, and later by the event picker. Codes handled in
     * this class: insulin, medication, diet, sports, finger_blood, finger_report and other.
     */
    private String mEvent = "insulin";
    /**
     * Sensor expiry in milliseconds, recomputed for each alarm from DeviceInfo.getExpireAt(),
     * which is multiplied by 1000 and so is treated as seconds.
     */
    private long time_expire;
    /**
     * Event 类型 Child
     */
    private EventItemBean mData;
    /**
     * 类型 item
     */
    private OptionsPickerView mEventPicker, mMEALPicker, mMEDICINEPicker, mINSULINPicker;
    /**
     * Pickers for the record or start time and for the sports end time. Each is built on first use
     * and then reused, so its allowed range and initial selection are the ones computed at that
     * first build.
     */
    private TimePickerView mDatePicker, mEndPicker;
    /**
     * 删除事件Dialog
     */
    private ConfirmDialog mDeleteDialog;
    /**
     * Event payload, given to mData as its content at save. Slot 0 holds the record time; the
     * other slots depend on the type: insulin 1 injection moment, 2 dose; medication 1 moment, 2
     * remark; diet 1 meal type, 2 remark; sports 1 start, 2 end, 3 remark; finger_blood and
     * finger_report 1 mmol/L value, 2 remark, 3 mmol/L, 4 mg/dL; other 1 remark. Writers append
     * when the list is too short and set the slot otherwise, so the order of filling decides
     * positions.
     */
    private List<String> mContent;

    /**
     * Labels for the three option pickers. They are refilled from string resources each time a
     * picker opens, and the picker callbacks index them by the chosen position.
     */
    private List<String> INSULINOptions = new ArrayList<>(), MEALOptions = new ArrayList<>(), MEDICINEOptions = new ArrayList<>();

    /**
     * Labels of the type picker: sport, blood, meal and other. finger_report, insulin and
     * medication are not offered there, so they reach this screen only through the intent_data
     * extra.
     */
    private List<String> eventOptions = new ArrayList<>();
    /**
     * Maps a localized type label to the stored type code. The keys come from getString, so
     * lookups match only the same string resources that the event picker shows.
     */
    private Map<String, String> typeMap = new HashMap<>();
    /**
     * Maps a type label to its icon. The other label has no entry, which is why the type picker
     * skips the icon lookup for it.
     */
    private Map<String, Integer> imgeMap = new HashMap<>();
    float lowValueSet;
    float highValueSet;
    private DeviceInfo info;
    private String timeInterval;
    /**
     * Minutes between glucose alarms, parsed from the cached time_interval value. A cached 0
     * becomes 10. With nothing cached, the previous value is kept, starting at 10.
     */
    private int timeIntervalValue = 10;
    /**
     * Calibration confirm dialog. showCalibrationDialog builds it once and reuses it, and
     * onDestroy dismisses it.
     */
    private AlertDialog mCalibrationDialog = null;
    /**
     * Finger-stick value in mmol/L from the latest showCalibrationDialog call. The reused dialog's
     * confirm button reads it at click time, so it calibrates with the most recent value rather
     * than the value from the first showing.
     */
    private float mCalibrationGlucoseInMmol;

    /**
     * Time in epoch ms at which each alarm kind was last shown, reloaded from ACache before each
     * throttle check. currentTipsH serves both the high and the low glucose alarms, because both
     * read the tip_time key.
     */
    private long currentTipsH = 0;
    private long currentErro = 0;
    private long currentNoPower = 0;
    private long currentPowerOff = 0;

    /**
     * True between onResume and onPause. Alarm dialogs and the once-a-day toast in
     * calibrationModify appear only while it is set.
     */
    private boolean isShow;

    /**
     * processLogic reads intent_type, intent_data and, when editing, intent_RES from these extras.
     * A null bundle starts the screen with no extras, which means add mode is not selected either,
     * since intent_type defaults to 0.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, EventAct.class);
        if (extras != null)
            intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_add_event;
    }

    /**
     * Dismissing here keeps a calibration dialog that is still showing from outliving the
     * destroyed activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCalibrationDialog != null) {
            mCalibrationDialog.dismiss();
            mCalibrationDialog = null;
        }
    }

    @Override
    protected void initImmersionBar() {
        // Status bar uses bg_home with dark icons and the navigation bar is white with dark icons.
        // init() follows each group so that each group of settings is applied; fitsSystemWindows
        // keeps the content below the status bar.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_home).init();
        mImmersionBar.statusBarDarkFont(true, 0.5f).init();
        mImmersionBar.navigationBarColor(R.color.white);
        mImmersionBar.navigationBarDarkIcon(true, 0.5f).init();
    }


    @Override
    protected void initView() {
        // The bar is styled before the base initView runs.
        initImmersionBar();
        super.initView();
    }

    /**
     * Reads the mode and type from the intent, fills the label maps, prepares mData and mContent,
     * draws the form when a type is preset, and installs the remark filters. The maps must be
     * filled before any picker callback, because the callbacks look labels up in them.
     */
    @Override
    protected void processLogic() {
        mContent = new ArrayList<>();
        mType = getIntent().getIntExtra("intent_type", 0);
        mEvent = getIntent().getStringExtra("intent_data");
        typeMap.put(getString(R.string.sport), "sports");
        imgeMap.put(getString(R.string.sport), R.mipmap.icon_sport);
        typeMap.put(getString(R.string.blood), "finger_blood");
        imgeMap.put(getString(R.string.blood), R.mipmap.icon_finger);
        typeMap.put(getString(R.string.report), "finger_report");
        imgeMap.put(getString(R.string.report), R.mipmap.icon_finger_add);
        typeMap.put(getString(R.string.meal), "diet");
        imgeMap.put(getString(R.string.meal), R.mipmap.icon_meal);
        typeMap.put(getString(R.string.other_event), "other");
        // Add mode starts from a new bean and hides the more icon. Edit mode shows the delete row,
        // loads the parcelable intent_RES and adopts its content list when it has one, so
        // setShowView can redraw the stored values.
        if (mType == Constants.EVENT_ADD) {
            binding.pageTitle.setText(R.string.event_add);
            mData = new EventItemBean();
            binding.ivMore.setVisibility(View.GONE);
        } else if (mType == Constants.EVENT_EDITE) {
            binding.linDelete.setVisibility(View.VISIBLE);
            binding.pageTitle.setText(R.string.event_edit);
            mData = getIntent().getParcelableExtra("intent_RES");
            if (mData.getContent() != null) {
                mContent = mData.getContent();
            }
            binding.ivMore.setVisibility(View.GONE);
            binding.btnSave.setBackgroundResource(R.drawable.btn_bg_login);
        }
        // With no preset type, the form shows only the type and date rows until a type is chosen
        // in the event picker.
        if (Tools.isNullOrEmpty(mEvent)) {
            binding.tvType.setText(R.string.check_please);
            binding.tvDate.setText(Tools.getTimeMillsMin());
            binding.linParameter3.setVisibility(View.GONE);
            binding.linParameter2.setVisibility(View.GONE);
            binding.linParameter1.setVisibility(View.GONE);
            binding.linRemark.setVisibility(View.GONE);
            binding.line4.setVisibility(View.GONE);
            binding.line3.setVisibility(View.GONE);
        } else {
            // A preset type seeds slot 0 and mData's record time with the current minute only when
            // the content list is empty, so an edited event keeps its stored time and slot 0.
            mData.setType(mEvent);
            String currentTime = Tools.getTimeMillsMin();
            if (mContent == null || mContent.isEmpty()) {
                mData.setRecordTime(currentTime);
                mContent = new ArrayList<>();
                mContent.add(currentTime);
            }
            setShowView();
            binding.btnSave.setBackgroundResource(R.drawable.btn_bg_login);
        }
        // Built in both modes, but only edit mode registers the delete row click that shows it.
        initDeleteDialog();
        // 备注输入过滤方法
        InputFilter remarkFilter = new InputFilter() {
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9·！#￥（——）：；“”‘、，|《。》？、【】\\[\\]\\u4E00-\\u9FA5_]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Any character that is a surrogate or an other-symbol rejects the whole inserted
                // chunk. Pasting two letters followed by an emoji inserts nothing, while the two
                // letters alone pass because null keeps the input unchanged.
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    // Emoji会占用两个字符，需要过滤
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        return "";
                    }
                }
                return null;
            }
        };
        // The length filter caps the remark at 30 characters, matching the n/30 counter.
        binding.etRemark.setFilters(new InputFilter[]{remarkFilter, new InputFilter.LengthFilter(30)});
        binding.etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter uses the trimmed text, so leading and trailing spaces are not
                // counted: "  hi " shows 2/30.
                String sb = binding.etRemark.getText().toString().trim();
                binding.tvRemarkNum.setText(sb.length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void setListener() {
        // The delete row is wired only in edit mode. Save, type, date and parameter rows route to
        // onClick, and the calibration switch routes to onCheckedChanged.
        binding.back.setOnClickListener(this);
        if (mType == Constants.EVENT_EDITE) {
            binding.linDelete.setOnClickListener(this);
        }
        // type
        binding.tvType.setOnClickListener(this);
        binding.ivIconType.setOnClickListener(this);
        binding.linDate.setOnClickListener(this);
        binding.linParameter1.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
        binding.content.setOnClickListener(this);
        binding.calibartionSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // The save branch runs the shared checks (fast click, type, record time, not in the
        // future), then a per-type block. It ends either by saving directly or by handing off to
        // the calibration flow, which saves later.
        switch (v.getId()) {
            case R.id.back:
                hidInput(binding.etRemark);
                hidInput(binding.tvParameter2);
                hidInput(binding.tvParameter3);
                finish();
                break;
            case R.id.lin_delete:
                showDeleteDialog();
                break;
            case R.id.tv_type:
            case R.id.iv_icon_type:
                initEventPicker();
                break;
            case R.id.lin_date:
                // Finger-stick records keep the time they were given: the record picker never
                // opens for finger_blood.
                if (Tools.equal(mEvent, "finger_blood")) return;
                hidInput(binding.etRemark);
                hidInput(binding.tvParameter2);
                hidInput(binding.tvParameter3);
                initRecordDate();
                break;
            // The first parameter row opens a different picker for each type. The finger and other
            // types keep this row hidden, so they need no branch here.
            case R.id.lin_parameter1:
                hidInput(binding.etRemark);
                hidInput(binding.tvParameter2);
                hidInput(binding.tvParameter3);
                if (Tools.equal(mEvent, "insulin")) {
                    initINSULINPicker();
                } else if (Tools.equal(mEvent, "sports")) {
                    initEndDate();
                } else if (Tools.equal(mEvent, "diet")) {
                    initMEALPicker();
                } else if (Tools.equal(mEvent, "medication")) {
                    initMEDICINEPicker();
                }
                break;
            case R.id.btn_save:
                // Returns early on rapid repeated taps, as decided by Tools.isFastClick, so one
                // save is not submitted twice.
                if (Tools.isFastClick()) return;

                // 类型判断
                if (Tools.isNullOrEmpty(mData.getType())) {
                    Toast.makeText(this, R.string.event_type_check, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both the bean's record time and slot 0 must be present. The toast wording
                // depends on the type.
                if (Tools.isNullOrEmpty(mData.getRecordTime()) || mContent.isEmpty()) {
                    if (Tools.equal(mEvent, "sports")) {
                        Toast.makeText(this, R.string.check_start_time, Toast.LENGTH_SHORT).show();
                    } else if (Tools.equal(mEvent, "finger_blood")) {
                        Toast.makeText(this, R.string.check_blood_time, Toast.LENGTH_SHORT).show();
                    } else if (Tools.equal(mEvent, "medication")) {
                        Toast.makeText(this, R.string.check_medicine_time, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, R.string.check_record_time, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // 记录时间不能超过当前时间
                long now = NetWorkUtils.currentTimeMillis();
                // Slot 0, converted to ms, must not be later than the current time from
                // NetWorkUtils. This same now also bounds the sensor query in the calibration
                // check.
                if (Tools.getTimeMillsMin(mContent.get(0)) > now) {
                    Toast.makeText(this, getString(R.string.record_time_limit), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each branch checks its required slots, then writes the inputs into fixed slots
                // using append-or-set. A save that is retried after a failed check therefore
                // overwrites those slots instead of growing the list.
                switch (mEvent) {
                    case "other":
                        if (Tools.isNullOrEmpty(binding.etRemark.getText().toString())) {
                            Toast.makeText(this, getString(R.string.input_remark), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // For other, the remark is required and goes into slot 1.
                        if (mContent.size() <= 1) {
                            mContent.add(binding.etRemark.getText().toString());
                        } else {
                            mContent.set(1, binding.etRemark.getText().toString());
                        }
                        break;
                    case "medication":
                        // For medication the moment in slot 1 is required. The remark goes into
                        // slot 2 even when it is empty, so it never shifts the layout.
                        if (mContent.size() < 2 || Tools.isNullOrEmpty(mContent.get(1))) {
                            Toast.makeText(this, getString(R.string.check_medicine_time), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mContent.size() <= 2) {
                            mContent.add(binding.etRemark.getText().toString());
                        } else {
                            mContent.set(2, binding.etRemark.getText().toString());
                        }
                        break;
                    case "diet":
                        if (mContent.size() < 2 || Tools.isNullOrEmpty(mContent.get(1))) {
                            Toast.makeText(this, getString(R.string.check_meal), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // For diet the meal type in slot 1 is required, and the remark is written
                        // to slot 2 only when it is non-empty.
                        if (!Tools.isNullOrEmpty(binding.etRemark.getText().toString())) {
                            if (mContent.size() <= 2) {
                                mContent.add(binding.etRemark.getText().toString());
                            } else {
                                mContent.set(2, binding.etRemark.getText().toString());
                            }
                        }
                        break;
                    case "sports":
                        // For sports the end time in slot 2 is required. The start time, the order
                        // of the two and the length limit are checked next.
                        if (mContent.size() < 3 || Tools.isNullOrEmpty(mContent.get(2))) {
                            Toast.makeText(this, getString(R.string.check_end_time), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Picking the end first leaves slot 1 empty until a start is picked.
                        if (Tools.isNullOrEmpty(mContent.get(1))) {
                            Toast.makeText(this, getString(R.string.check_start_time), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // getDateDiffL from start to end must not be negative, and the result
                        // divided by 60 must not exceed 24.
                        if (Tools.getDateDiffL(mContent.get(1), mContent.get(2)) < 0) {
                            Toast.makeText(this, getString(R.string.end_more_than_start), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (Tools.getDateDiffL(mContent.get(1), mContent.get(2)) / 60 > 24) {
                            Toast.makeText(this, getString(R.string.sport_time_limit), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The sports remark goes into slot 3, after the two times.
                        if (mContent.size() <= 3) {
                            mContent.add(binding.etRemark.getText().toString());
                        } else {
                            mContent.set(3, binding.etRemark.getText().toString());
                        }
                        break;
                    case "insulin":
                        // 注射时间判断
                        if (mContent.size() < 2 || Tools.isNullOrEmpty(mContent.get(1))) {
                            Toast.makeText(this, getString(R.string.check_inject_time), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 剂量输入判断
                        if (Tools.isNullOrEmpty(binding.tvParameter2.getText().toString())) {
                            Toast.makeText(this, R.string.input_insulin_time, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 剂量
                        String insulinDose = binding.tvParameter2.getText().toString().trim();
                        // The exact texts "0" and "0." count as having no dose.
                        if (Tools.equal(insulinDose, "0.") || Tools.equal(insulinDose, "0")) {
                            Toast.makeText(this, R.string.input_insulin_time, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The trimmed dose text goes into slot 2, after the injection moment.
                        if (mContent.size() <= 2) {
                            mContent.add(insulinDose);
                        } else {
                            mContent.set(2, insulinDose);
                        }
                        break;
                    case "finger_blood":
                    case "finger_report":
                        if (Tools.isNullOrEmpty(binding.tvParameter3.getText().toString())) {
                            Toast.makeText(this, getString(R.string.input_blood_time), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Float data;
                        // The entered value is in the user's unit. Slots 1 and 3 get mmol/L and
                        // slot 4 gets mg/dL. For example, with mg/dL set and 180 entered, slots 1
                        // and 3 hold mgdlToMmol(180) and slot 4 holds "180.0".
                        data = Float.valueOf(binding.tvParameter3.getText().toString().trim());
                        // Blood
                        if (mContent.size() <= 1) {
                            mContent.add(String.valueOf(Settings.isMmol() ? data : Tools.mgdlToMmol(data)));
                        } else {
                            mContent.set(1, String.valueOf(Settings.isMmol() ? data : Tools.mgdlToMmol(data)));
                        }
                        // Remark
                        if (mContent.size() <= 2) {
                            mContent.add(binding.etRemark.getText().toString());
                        } else {
                            mContent.set(2, binding.etRemark.getText().toString());
                        }
                        // Blood mmol/L
                        if (mContent.size() <= 3) {
                            mContent.add(String.valueOf(Settings.isMmol() ? data : Tools.mgdlToMmol(data)));
                        } else {
                            mContent.set(3, String.valueOf(Settings.isMmol() ? data : Tools.mgdlToMmol(data)));
                        }
                        // Blood mg/dL
                        if (mContent.size() <= 4) {
                            mContent.add(String.valueOf(Settings.isMmol() ? Tools.mmolToMgdl(data) : data));
                        } else {
                            mContent.set(4, String.valueOf(Settings.isMmol() ? Tools.mmolToMgdl(data) : data));
                        }
                        // With calibration on, the event is saved later by performCalibration or
                        // the confirm dialog rather than at the end of onClick, which is why this
                        // branch returns. The slots above are already filled by then.
                        if (binding.calibartionSwitch.isChecked()) {
                            float inputGlucose = data;
                            float fingerBloodGlucoseInMmol = Settings.isMmol() ? inputGlucose : Tools.mgdlToMmol(inputGlucose);
                            // A single-thread executor runs the database reads off the main
                            // thread. Calling shutdown after execute lets that one queued task
                            // finish and then ends the thread.
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            Handler handler = new Handler(Looper.getMainLooper());

                            executor.execute(() -> {
                                boolean needShowDialog = false;
                                float currentGlucoseValue = 0;
                                try {
                                    // Only the first bound device's readings are compared with the
                                    // finger-stick value.
                                    List<DeviceInfo> deviceInfos = mViewModel.getBindingDeviceInfo();
                                    if (!Tools.isNullOrEmpty(deviceInfos)) {
                                        String deviceCode = deviceInfos.get(0).getDeviceCode();
                                        long endTime= NetWorkUtils.currentTimeMillis();
                                        // The window runs from one hour (3,600,000 ms) before the
                                        // current time up to the now captured when save was
                                        // tapped.
                                        List<CGMData> cgmDataList = mViewModel.getCGMDataFromDB(deviceCode,endTime-3600000L,now);
                                        if (!Tools.isNullOrEmpty(cgmDataList)) {
                                            // The readings are passed through
                                            // CGMDataFitting.process, and the last one's mmol
                                            // value is then taken as the current sensor value.
                                            CGMDataFitting.process(cgmDataList);
                                            currentGlucoseValue = cgmDataList.get(cgmDataList.size() - 1).getMmolN();
                                            needShowDialog = true;
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "获取当前血糖值失败", e);
                                }

                                // 指尖血与CGM当前值偏差超过30%时提示确认
                                if (needShowDialog) {
                                    float energyOfCGM = currentGlucoseValue;
                                    // Relative gap between the finger value and the sensor value.
                                    // For example, finger 10.0 and CGM 7.0 give (10-7)/7 ≈ 0.43 >
                                    // 0.3, so the dialog asks first. Finger 8.0 against 7.0 gives
                                    // ≈ 0.14, so calibration runs at once.
                                    float ratio = (fingerBloodGlucoseInMmol - energyOfCGM) / energyOfCGM;
                                    needShowDialog = Math.abs(ratio) > 0.3f;
                                }

                                // Effectively final copies so the posted lambda can read them.
                                float finalCurrentGlucoseValue = currentGlucoseValue;
                                boolean finalNeedShowDialog = needShowDialog;

                                // Result handling is posted back to the main thread, where the
                                // dialog is shown and the LiveData is observed.
                                handler.post(() -> {
                                    Log.d(TAG, "currentGlucoseValue: " + finalCurrentGlucoseValue +
                                            ", needShowDialog: " + finalNeedShowDialog);
                                    if (!finalNeedShowDialog) {
                                        // Recomputes the same mmol value as
                                        // fingerBloodGlucoseInMmol from the entered number and the
                                        // unit setting.
                                        performCalibration(Settings.isMmol() ? inputGlucose : Tools.mgdlToMmol(inputGlucose));
                                    } else {
                                        showCalibrationDialog(fingerBloodGlucoseInMmol);
                                    }
                                });
                            });
                            executor.shutdown();
                            return;
                        }
                        break;
                    default:
                        break;
                }
                // Paths without calibration save here, according to the mode.
                mData.setContent(mContent);
                if (mType == Constants.EVENT_ADD) {
                    addEvent();
                } else if (mType == Constants.EVENT_EDITE) {
                    updateEvent();
                }
                break;
            case R.id.content:
                hidInput(binding.etRemark);
                hidInput(binding.tvParameter2);
                hidInput(binding.tvParameter3);
                break;
        }
    }

    /**
     * Select record DateTime
     */
    private void initRecordDate() {
        // The range runs from 1 January 2020 (Calendar month 0 is January) to the current time
        // when the picker is built. The initial selection parses slot 0 and stays at the current
        // time if parsing fails.
        if (mDatePicker == null) {
            Calendar selectedDate = Calendar.getInstance(); // 系统当前时间
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            if (!mContent.isEmpty()) {
                String time = mContent.get(0);
                try {
                    selectedDate.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            long currentTimeMillis = NetWorkUtils.currentTimeMillis();
            startDate.set(2020, 0, 1);
            endDate.setTimeInMillis(currentTimeMillis);
            mDatePicker = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
                    // The choice becomes mData's record time and slot 0. For sports it is also
                    // written to slot 1, because the start and the record time are the same value.
                    mData.setRecordTime(time);
                    if (mContent.isEmpty()) {
                        mContent.add(time);
                    } else {
                        mContent.set(0, time);
                    }
                    if (Tools.equal(mEvent, "sports")) {
                        if (mContent.size() <= 1) {
                            mContent.add(time);
                        } else {
                            mContent.set(1, time);
                        }
                    }
                    binding.tvDate.setText(time);
                }
            }).setType(new boolean[]{true, true, true, true, true, false})
                    .setRangDate(startDate, endDate)
                    .setDate(selectedDate)
                    .setSubmitText(getString(R.string.affirm))
                    .setCancelText(getString(R.string.cancel))
                    .build();
        }
        mDatePicker.show();
    }

    /**
     * Delete event dialog
     */
    private void initDeleteDialog() {
        // Confirm runs deleteEvent. showDeleteDialog supplies the title and message each time.
        mDeleteDialog = new ConfirmDialog(getContext());
        mDeleteDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                deleteEvent();
            }
        });
    }


    private void showDeleteDialog() {
        mDeleteDialog.showDialog(getResources().getString(R.string.delete_event), getResources().getString(R.string.delete_event_tips));
    }


    /**
     * select end time
     */
    private void initEndDate() {
        // The end range reaches 24 hours (86,400,000 ms) past now, unlike the record picker. The
        // initial selection comes from slot 2 when the list has one.
        if (mEndPicker == null) {
            Calendar selectedDate = Calendar.getInstance(); // 系统当前时间
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            if (!mContent.isEmpty() && mContent.size() > 2) {
                String time = mContent.get(2);
                try {
                    selectedDate.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            long currentTimeMillis = NetWorkUtils.currentTimeMillis();
            startDate.set(2020, 0, 1);
            endDate.setTimeInMillis(currentTimeMillis + 24 * 60 * 60 * 1000);
            mEndPicker = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
                    // Pads the list to size 2 so the end time always lands in slot 2. For example,
                    // content [t0] becomes [t0, ""] and then [t0, "", end].
                    while (mContent.size() < 2) {
                        mContent.add(""); // the start's slot 1 stays empty until a start is picked
                    }
                    if (mContent.size() <= 2) {
                        mContent.add(time);
                    } else {
                        mContent.set(2, time);
                    }
                    binding.tvParameter1.setText(time);
                }
            }).setType(new boolean[]{true, true, true, true, true, false})
                    .setRangDate(startDate, endDate)
                    .setDate(selectedDate)
                    .setSubmitText(getString(R.string.affirm))
                    .setCancelText(getString(R.string.cancel))
                    .build();
        }
        mEndPicker.show();
    }

    /**
     * 注射时间 select item
     */
    private void initINSULINPicker() {
        // Built once. Its callback reads INSULINOptions by the chosen index, so the list below
        // must be filled before the picker is shown.
        if (mINSULINPicker == null) {
            mINSULINPicker = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
                String conten = INSULINOptions.get(options1);
                if (mContent.size() <= 1) {
                    mContent.add(conten);
                } else {
                    mContent.set(1, conten);
                }
                binding.tvParameter1.setText(conten);
            })
                    .setSubmitText(getString(R.string.affirm))
                    .setCancelText(getString(R.string.cancel))
                    .build();
        }
        INSULINOptions.clear();
        INSULINOptions.add(getString(R.string.breakfast));
        INSULINOptions.add(getString(R.string.lunch));
        INSULINOptions.add(getString(R.string.dinner));
        INSULINOptions.add(getString(R.string.before_sleep));
        INSULINOptions.add(getString(R.string.patch));
        // Preselects the label equal to slot 1, or the first option when nothing matches.
        int select = 0;
        if (!mContent.isEmpty() && mContent.size() > 1) {
            for (int i = 0; i < INSULINOptions.size(); i++) {
                if (Tools.equal(INSULINOptions.get(i), mContent.get(1))) {
                    select = i;
                }
            }
        }
        mINSULINPicker.setPicker(INSULINOptions);
        mINSULINPicker.setSelectOptions(select);
        mINSULINPicker.show();
    }

    /**
     * 餐类型 select item
     */
    private void initMEALPicker() {
        // Same pattern as the insulin picker, with four meal labels. The choice goes into slot 1.
        if (mMEALPicker == null) {
            mMEALPicker = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
                String conten = MEALOptions.get(options1);
                if (mContent.size() <= 1) {
                    mContent.add(conten);
                } else {
                    mContent.set(1, conten);
                }
                binding.tvParameter1.setText(conten);
            })
                    .setSubmitText(getString(R.string.affirm))
                    .setCancelText(getString(R.string.cancel))
                    .build();
        }
        MEALOptions.clear();
        MEALOptions.add(getString(R.string.breakfast));
        MEALOptions.add(getString(R.string.lunch));
        MEALOptions.add(getString(R.string.dinner));
        MEALOptions.add(getString(R.string.extra_meal));
        // Preselects the label stored in slot 1, otherwise breakfast at index 0.
        int select = 0;
        if (!mContent.isEmpty() && mContent.size() > 1) {
            for (int i = 0; i < MEALOptions.size(); i++) {
                if (Tools.equal(MEALOptions.get(i), mContent.get(1))) {
                    select = i;
                }
            }
        }
        mMEALPicker.setPicker(MEALOptions);
        mMEALPicker.setSelectOptions(select);
        mMEALPicker.show();
    }

    /**
     * 用药时刻 select item
     */
    private void initMEDICINEPicker() {
        // Same pattern again, with four moment labels. The choice goes into slot 1.
        if (mMEDICINEPicker == null) {
            mMEDICINEPicker = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
                String conten = MEDICINEOptions.get(options1);
                if (mContent.size() <= 1) {
                    mContent.add(conten);
                } else {
                    mContent.set(1, conten);
                }
                binding.tvParameter1.setText(conten);
            })
                    .setSubmitText(getString(R.string.affirm))
                    .setCancelText(getString(R.string.cancel))
                    .build();
        }
        MEDICINEOptions.clear();
        MEDICINEOptions.add(getString(R.string.breakfast));
        MEDICINEOptions.add(getString(R.string.lunch));
        MEDICINEOptions.add(getString(R.string.dinner));
        MEDICINEOptions.add(getString(R.string.before_sleep));
        int select = 0;
        if (!mContent.isEmpty() && mContent.size() > 1) {
            for (int i = 0; i < MEDICINEOptions.size(); i++) {
                if (Tools.equal(MEDICINEOptions.get(i), mContent.get(1))) {
                    select = i;
                }
            }
        }
        mMEDICINEPicker.setPicker(MEDICINEOptions);
        mMEDICINEPicker.setSelectOptions(select);
        mMEDICINEPicker.show();
    }

    /**
     * Event type select item
     */
    private void initEventPicker() {
        // Choosing a type discards all earlier content and reseeds it. Sports gets [halfHourAgo,
        // halfHourAgo, now] as record, start and end, and every other type gets [now]. The layout
        // is redrawn before the seed, so the seeded times are written straight to the text views.
        if (mEventPicker == null) {
            mEventPicker = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                String conten = eventOptions.get(options1);
                mContent.clear();
                //设置类型
                String type = typeMap.get(conten);
                mData.setType(type);
                // 设置时间初始值
                String currentTime = Tools.getTimeMillsMin();
                // mData's content becomes a new empty list here, and mContent is handed to it only
                // at save.
                mData.setContent(new ArrayList<>());
                // 设置显示类型
                mEvent = typeMap.get(conten);
                binding.tvType.setText(conten);
                // other has no icon entry. Calling imgeMap.get for it would return null, and
                // unboxing that null would throw.
                if (!Tools.equal(mEvent, "other")) {
                    binding.ivIconType.setImageResource(imgeMap.get(conten));
                }
                setShowView();
                if (Tools.equal(mEvent, "sports")) {
                    String halfHourAgo = Tools.getTimeMillsMin(1000 * 60 * 30);
                    mContent.add(halfHourAgo);
                    mContent.add(halfHourAgo);
                    mContent.add(currentTime);
                    mData.setRecordTime(halfHourAgo);
                    binding.tvParameter1.setText(currentTime);
                    binding.tvDate.setText(halfHourAgo);
                } else {
                    mData.setRecordTime(currentTime);
                    mContent.add(currentTime);
                    binding.tvDate.setText(currentTime);
                }
                binding.btnSave.setBackgroundResource(R.drawable.btn_bg_login);
            })
                    .setSubmitText(getString(R.string.affirm))
                    .setCancelText(getString(R.string.cancel))
                    .build();
        }
        // init item
        eventOptions.clear();
        eventOptions.add(getString(R.string.sport));
        eventOptions.add(getString(R.string.blood));
        eventOptions.add(getString(R.string.meal));
        eventOptions.add(getString(R.string.other_event));
        // Preselects the option whose type code equals mEvent, otherwise the first option.
        int select = 0;
        for (int i = 0; i < eventOptions.size(); i++) {
            if (Tools.equal(typeMap.get(eventOptions.get(i)), mEvent)) {
                select = i;
            }
        }
        mEventPicker.setSelectOptions(select);
        mEventPicker.setPicker(eventOptions);
        mEventPicker.show();
    }


    /**
     * 根据类型判断展示内容
     */
    private void setShowView() {
        // Clears the icon first, and each type branch then sets its own.
        binding.ivIconType.setImageResource(0);
        // 根据标签显示不同输入
        switch (mEvent) {
            case "insulin":
                binding.line3.setVisibility(View.GONE);
                binding.linRemark.setVisibility(View.GONE);
                binding.linDate.setVisibility(View.VISIBLE);
                binding.linParameter1.setVisibility(View.VISIBLE);
                binding.linParameter2.setVisibility(View.VISIBLE);
                binding.linParameter3.setVisibility(View.GONE);
                binding.tvType.setText(R.string.insulin);
                binding.tvDateName.setText(R.string.record_time);
                binding.parameter2Name.setText(R.string.insulin_unit);
                binding.ivIconType.setImageResource(R.mipmap.icon_injection);
                binding.tvParameter2.setVisibility(View.VISIBLE);
                binding.tvParameter3.setVisibility(View.GONE);
                // 记录时间
                if (mContent.isEmpty() || Tools.isNullOrEmpty(mContent.get(0))) {
                    binding.tvDate.setText(R.string.check_please);
                } else {
                    binding.tvDate.setText(mContent.get(0));
                }
                // 注射时间
                binding.parameter1Name.setText(R.string.inject_time);
                if (mContent.size() < 2 || Tools.isNullOrEmpty(mContent.get(1))) {
                    binding.tvParameter1.setText(R.string.check_please);
                } else {
                    binding.tvParameter1.setText(mContent.get(1));
                }
                // 注射剂量
                if (mContent.size() > 2) {
                    binding.tvParameter2.setText(mContent.get(2));
                }
                binding.line3.setVisibility(View.VISIBLE);
                binding.line4.setVisibility(View.GONE);
                break;
            case "medication":
                binding.tvType.setText(R.string.medicine);
                binding.ivIconType.setImageResource(R.mipmap.icon_medicine);
                binding.tvDateName.setText(R.string.medicine_time);
                binding.parameter1Name.setText(R.string.duration_medicine);
                binding.linDate.setVisibility(View.VISIBLE);
                binding.linParameter1.setVisibility(View.VISIBLE);
                // 服药时间
                if (mContent.isEmpty() || Tools.isNullOrEmpty(mContent.get(0))) {
                    binding.tvDate.setText(R.string.check_please);
                } else {
                    binding.tvDate.setText(mContent.get(0));
                }
                // 用药时刻
                if (mContent.size() < 2 || Tools.isNullOrEmpty(mContent.get(1))) {
                    binding.tvParameter1.setText(R.string.check_please);
                } else {
                    binding.tvParameter1.setText(mContent.get(1));
                }
                binding.linParameter2.setVisibility(View.GONE);
                binding.linParameter3.setVisibility(View.GONE);
                binding.linRemark.setVisibility(View.VISIBLE);
                binding.line4.setVisibility(View.VISIBLE);
                if (mContent.size() >= 3 && !Tools.isNullOrEmpty(mContent.get(2))) {
                    binding.etRemark.setText(mContent.get(2));
                    binding.tvRemarkNum.setText(mContent.get(2).length() + "/30");
                }
                break;
            case "diet":
                binding.tvType.setText(R.string.meal);
                binding.linDate.setVisibility(View.VISIBLE);
                binding.linParameter1.setVisibility(View.VISIBLE);
                binding.linParameter3.setVisibility(View.GONE);
                binding.tvDateName.setText(R.string.record_time);
                if (mContent.isEmpty() || Tools.isNullOrEmpty(mContent.get(0))) {
                    binding.tvDate.setText(R.string.check_please);
                } else {
                    binding.tvDate.setText(mContent.get(0));
                }
                binding.ivIconType.setImageResource(R.mipmap.icon_meal);
                // 餐类型
                binding.parameter1Name.setText(R.string.meal_type);
                if (mContent.size() < 2 || Tools.isNullOrEmpty(mContent.get(1))) {
                    binding.tvParameter1.setText(R.string.check_please);
                } else {
                    binding.tvParameter1.setText(mContent.get(1));
                }
                binding.line3.setVisibility(View.GONE);
                binding.linParameter2.setVisibility(View.GONE);
                binding.linRemark.setVisibility(View.VISIBLE);
                binding.line4.setVisibility(View.VISIBLE);
                if (mContent.size() >= 3 && !Tools.isNullOrEmpty(mContent.get(2))) {
                    binding.etRemark.setText(mContent.get(2));
                    binding.tvRemarkNum.setText(mContent.get(2).length() + "/30");
                }
                break;
            case "finger_blood":
            case "finger_report":
                if (mEvent.equals("finger_blood")) {
                    binding.tvSelect.setVisibility(View.GONE);
                } else {
                    binding.tvSelect.setVisibility(View.VISIBLE);
                }
                binding.tvType.setText(R.string.blood);
                binding.ivIconType.setImageResource(R.mipmap.icon_finger);
                // 记录时间
                binding.tvDateName.setText(R.string.blood_time);
                if (mContent.isEmpty() || Tools.isNullOrEmpty(mContent.get(0))) {
                    binding.tvDate.setText(R.string.check_please);
                } else {
                    binding.tvDate.setText(mContent.get(0));
                }
                // 血糖值
                binding.line3.setVisibility(View.GONE);
                binding.linParameter1.setVisibility(View.GONE);
                binding.linParameter2.setVisibility(View.VISIBLE);
                binding.linParameter3.setVisibility(View.GONE);
                binding.parameter2Name.setText(String.format(getString(R.string.blood_unit), getString(Settings.isMmol()?R.string.glucose_unit_mmol: R.string.glucose_unit_mgdl)));
                binding.tvParameter2.setVisibility(View.GONE);
                binding.tvParameter3.setVisibility(View.VISIBLE);
                binding.calibartionSwitch.setChecked(true);
                // finger_report reuses the finger layout but starts with calibration off, while
                // finger_blood starts with it on. Each setChecked also goes through
                // onCheckedChanged once the listener is set.
                if (mEvent.equals("finger_report")) {
                    binding.tvType.setText(R.string.report);
                    binding.ivIconType.setImageResource(R.mipmap.icon_finger_add);
                    binding.calibartionSwitch.setChecked(false);
                }
                // Prefers the stored value in the user's unit from slots 3 and 4. Content that has
                // only slot 1, in mmol/L, is converted instead: slot 1 "5.5" with mg/dL set shows
                // mmolToMgdl(5.5).
                if (mContent.size() >= 5 && !Tools.isNullOrEmpty(mContent.get(3)) && !Tools.isNullOrEmpty(mContent.get(4))) {
                    binding.tvParameter3.setText(Settings.isMmol() ? mContent.get(3) : mContent.get(4));
                } else if (mContent.size() >= 2 && !Tools.isNullOrEmpty(mContent.get(1))) {
                    Float data = Float.valueOf(mContent.get(1));
                    binding.tvParameter3.setText(String.valueOf(Settings.isMmol() ? data : Tools.mmolToMgdl(data)));
                } else {
                    binding.tvParameter3.setText("");
                }
                binding.linRemark.setVisibility(View.VISIBLE);
                binding.line4.setVisibility(View.VISIBLE);
                if (mContent.size() >= 3 && !Tools.isNullOrEmpty(mContent.get(2))) {
                    binding.etRemark.setText(mContent.get(2));
                    binding.tvRemarkNum.setText(mContent.get(2).length() + "/30");
                }
                break;
            // Sports shows its start from slot 1 and its end from slot 2, not from slot 0.
            case "sports":
                binding.ivIconType.setImageResource(R.mipmap.icon_sport);
                binding.tvType.setText(R.string.sport);
                binding.tvDateName.setText(R.string.cgm_notify_start_time);
                binding.parameter1Name.setText(R.string.cgm_notify_end_time);
                if (mContent.size() < 2 || Tools.isNullOrEmpty(mContent.get(1))) {
                    binding.tvDate.setText(R.string.check_please);
                } else {
                    binding.tvDate.setText(mContent.get(1));
                }
                if (mContent.size() < 3 || Tools.isNullOrEmpty(mContent.get(2))) {
                    binding.tvParameter1.setText(R.string.check_please);
                } else {
                    binding.tvParameter1.setText(mContent.get(2));
                }
                binding.linParameter1.setVisibility(View.VISIBLE);
                binding.linParameter2.setVisibility(View.GONE);
                binding.linParameter3.setVisibility(View.GONE);
                binding.line4.setVisibility(View.GONE);
                binding.linRemark.setVisibility(View.VISIBLE);
                if (mContent.size() >= 4 && !Tools.isNullOrEmpty(mContent.get(3))) {
                    binding.etRemark.setText(mContent.get(3));
                    binding.tvRemarkNum.setText(mContent.get(3).length() + "/30");
                }
                break;
            case "other":
                binding.tvType.setText(R.string.other_event);
                binding.tvDateName.setText(R.string.record_time);
                if (mContent.isEmpty() || Tools.isNullOrEmpty(mContent.get(0))) {
                    binding.tvDate.setText(R.string.check_please);
                } else {
                    binding.tvDate.setText(mContent.get(0));
                }
                binding.linDate.setVisibility(View.VISIBLE);
                binding.ivIconType.setImageResource(8);
                binding.linParameter1.setVisibility(View.GONE);
                binding.line3.setVisibility(View.GONE);
                binding.linParameter2.setVisibility(View.GONE);
                binding.linParameter3.setVisibility(View.GONE);
                binding.line4.setVisibility(View.GONE);
                binding.linRemark.setVisibility(View.VISIBLE);
                if (mContent.size() >= 2 && !Tools.isNullOrEmpty(mContent.get(1))) {
                    binding.etRemark.setText(mContent.get(1));
                    binding.tvRemarkNum.setText(mContent.get(1).length() + "/30");
                }
                break;
            default:
                break;
        }
        // Moves the cursor to the end of any restored remark.
        binding.etRemark.setSelection(binding.etRemark.getText().toString().length());
        // Decimal watchers on the dose and glucose inputs. The glucose limits follow the unit
        // setting, with the upper bound 99.9 mmol/L or its mg/dL conversion.
        binding.tvParameter2.addTextChangedListener(new DecimalInputTextWatcher(binding.tvParameter2, 8, 1, 0.1f, 999999.9f));
        binding.tvParameter3.addTextChangedListener(new DecimalInputTextWatcher(binding.tvParameter3, Settings.isMmol()?4:5, 1, 0.0f, Settings.isMmol() ? 99.9f :Tools.mmolToMgdl(99.9f)));
    }

    /**
     * 添加事件
     */
    private void addEvent() {
        // Only success is handled here: EventBus refresh and add notices go out, a toast shows,
        // and the screen closes.
        mViewModel.addEvent(mData).observe(this, resource ->
                resource.handler(new OnCallback<EventItemBean>() {
                    @Override
                    public void onSuccess(EventItemBean data) {
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_REFRESH_EVENT_DATA));
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_ADD_EVENT_DATA));
                        Toast.makeText(EventAct.this, R.string.add_event_success, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }));
    }

    /**
     * 更新事件
     */
    private void updateEvent() {
        // On success the change notice carries mData so that listeners get the edited event.
        mViewModel.updateEvent(mData).observe(this, resource ->
                resource.handler(new OnCallback<EventItemBean>() {
                    @Override
                    public void onSuccess(EventItemBean data) {
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_REFRESH_EVENT_DATA));
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_CHANGE_EVENT_DATA, mData));
                        Toast.makeText(EventAct.this, R.string.update_event_success, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }));
    }

    /**
     * 删除事件
     */
    private void deleteEvent() {
        // On success the delete notice carries mData so that listeners know which event was
        // removed.
        mViewModel.deleteEvent(mData).observe(this, resource ->
                resource.handler(new OnCallback<EventItemBean>() {
                    @Override
                    public void onSuccess(EventItemBean data) {
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_REFRESH_EVENT_DATA));
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_DELETE_EVENT_DATA, mData));
                        Toast.makeText(EventAct.this, R.string.delete_event_success, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }));
    }

    @Override
    public void finish() {
        // Hides the keyboard for each input before closing, on every close path, including after
        // save and delete.
        hidInput(binding.etRemark);
        hidInput(binding.tvParameter2);
        hidInput(binding.tvParameter3);
        super.finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EventBusBean event) {
        // Alarms arrive on the main thread and are ignored unless isShow is set. Each device alarm
        // is dropped once the sensor's expiry has passed, then throttled by a timestamp stored in
        // ACache.
        super.onEventMain(event);
        if (isShow) {
            switch (event.getType()) {
                case EventBusBean.EVENT_TYPE_ALARM_DEVICE_POWER_OFF://设备断电
                    info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(event.getDevice().getDeviceCodeString());
                    long currentTime1 = NetWorkUtils.currentTimeMillis();
                    if (info != null) {
                        time_expire = info.getExpireAt() * 1000L;
                        long sub = time_expire - currentTime1;
                        if (sub < 0) {
                            return;
                        }
                    }
                    String currentTipsPowerOff = ACache.get().getAsString("tip_error_power_off");
                    if (!TextUtils.isEmpty(currentTipsPowerOff)) {
                        currentPowerOff = Long.parseLong(currentTipsPowerOff);
                    }
                    // Power-off throttle of 10 minutes (600,000 ms). If the last alarm was at T,
                    // one at T+9 min is dropped, while one at T+11 min shows and stores T+11 min.
                    if (currentTime1 - currentPowerOff > 10 * 60 * 1000) {
                        ACache.get().put("tip_error_power_off", "" + currentTime1);
                        CGMDialog dialog = new CGMDialog();
                        dialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_device_fault_title).toString(), DeviceInfoRepository.getInstance().getDeviceTitle(getContext(),event.getDevice().getDeviceCodeString()) + getResources().getText(R.string.dialog_hint_device_power_off_msg).toString());
                        getDialogManager().add(dialog);
                        startVibrator(0);
                    }
                    break;
                // Another login closes this screen and shows the message carried by the event.
                case EventBusBean.EVENT_TYPE_OTHER_LOGIN:
                    finish();
                    Toast.makeText(getContext(),(String)event.getValue(),Toast.LENGTH_SHORT).show();
                    break;
                case EventBusBean.EVENT_TYPE_ALARM_ABOVE_UPPER_LIMIT:
                    // Glucose alarms are suppressed entirely while the user's blood sugar switch
                    // is off.
                    if (!UserSettings.getInstance().getUserCenterConfig().getBloodSugarSwitch()) {
                        return;
                    }
                    //高血糖告警
                    info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(event.getDevice().getDeviceCodeString());
                    long currentTime2 = NetWorkUtils.currentTimeMillis();
                    if (info != null) {
                        time_expire = info.getExpireAt() * 1000L;
                        long sub = time_expire - currentTime2;
                        if (sub < 0) {
                            return;
                        }
                    }
                    timeInterval = ACache.get().getAsString("time_interval");
                    String currentGlucoHeight = ACache.get().getAsString("tip_time");
                    if (!TextUtils.isEmpty(currentGlucoHeight)) {
                        currentTipsH = Long.parseLong(currentGlucoHeight);
                    }
                    if (!Tools.isNullOrEmpty(timeInterval)) {
                        timeIntervalValue = Integer.parseInt(timeInterval);
                    }
                    if (timeIntervalValue == 0) {
                        timeIntervalValue = 10;
                    }
                    // The interval is in minutes: with time_interval 15, the gap must exceed
                    // 900,000 ms. Because high and low both stamp tip_time, a high alarm also
                    // holds back the next low one.
                    if (currentTime2 - currentTipsH > timeIntervalValue * 60 * 1000) {
                        ACache.get().put("tip_time", "" + currentTime2);
                        CGMDialog cgmDialog = new CGMDialog();
                        cgmDialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_height_glucose_title).toString(), getResources().getText(R.string.dialog_hint_height_glucose_msg).toString());
                        getDialogManager().add(cgmDialog);
                        Message message = new Message();
                        message.what = 14;
                        startVibrator(0);
                    }
                    break;
                case EventBusBean.EVENT_TYPE_ALARM_BELOW_LOWER_LIMIT:
                    if (!UserSettings.getInstance().getUserCenterConfig().getBloodSugarSwitch()) {
                        return;
                    }
                    //低血糖告警
                    info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(event.getDevice().getDeviceCodeString());
                    long currentTime3 = NetWorkUtils.currentTimeMillis();
                    if (info != null) {
                        time_expire = info.getExpireAt() * 1000L;
                        long sub = time_expire - currentTime3;
                        if (sub < 0) {
                            return;
                        }
                    }
                    timeInterval = ACache.get().getAsString("time_interval");
                    String currentGlucoLow = ACache.get().getAsString("tip_time");
                    if (!TextUtils.isEmpty(currentGlucoLow)) {
                        currentTipsH = Long.parseLong(currentGlucoLow);
                    }
                    if (!Tools.isNullOrEmpty(timeInterval)) {
                        timeIntervalValue = Integer.parseInt(timeInterval);
                    }
                    if (timeIntervalValue == 0) {
                        timeIntervalValue = 10;
                    }
                    // Same interval rule as the high alarm, using the shared tip_time stamp.
                    if (currentTime3 - currentTipsH > timeIntervalValue * 60 * 1000) {
                        ACache.get().put("tip_time", "" + currentTime3);
                        CGMDialog cgmDialog = new CGMDialog();
                        cgmDialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_low_glucose_title).toString(), getResources().getText(R.string.dialog_hint_low_glucose_msg).toString());
                        getDialogManager().add(cgmDialog);
                        Message message = new Message();
                        message.what = 13;
                        startVibrator(1);
                    }
                    break;
                case EventBusBean.EVENT_TYPE_ALARM_DEVICE_ERROR:
                    //设备故障
                    info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(event.getDevice().getDeviceCodeString());
                    long currentTime5 = NetWorkUtils.currentTimeMillis();
                    if (info != null) {
                        time_expire = info.getExpireAt() * 1000L;
                        long sub = time_expire - currentTime5;
                        if (sub < 0) {
                            return;
                        }
                    }
                    String currentError = ACache.get().getAsString("tip_error_time");
                    if (!TextUtils.isEmpty(currentError)) {
                        currentErro = Long.parseLong(currentError);
                    }
                    // Device faults have their own 10-minute stamp, tip_error_time.
                    if (currentTime5 - currentErro > 10 * 60 * 1000) {
                        ACache.get().put("tip_error_time", "" + currentTime5);
                        CGMDialog cgmDialog = new CGMDialog();
                        cgmDialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_device_fault_title).toString(), DeviceInfoRepository.getInstance().getDeviceTitle(getContext(),event.getDevice().getDeviceCodeString()) + getResources().getText(R.string.dialog_hint_device_fault_msg).toString());
                        getDialogManager().add(cgmDialog);
                        startVibrator(0);
                    }
                    break;
                case EventBusBean.EVENT_TYPE_ALARM_LOW_POWER:
                    //设备电量告警
                    info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(event.getDevice().getDeviceCodeString());
                    long currentTime4 = NetWorkUtils.currentTimeMillis();
                    if (info != null) {
                        time_expire = info.getExpireAt() * 1000L;
                        long sub = time_expire - currentTime4;
                        if (sub < 0) {
                            return;
                        }
                    }
                    String currentTipsNoPower = ACache.get().getAsString("tip_error_no_power");
                    if (!TextUtils.isEmpty(currentTipsNoPower)) {
                        currentNoPower = Long.parseLong(currentTipsNoPower);
                    }
                    // Low power has its own 10-minute stamp, tip_error_no_power.
                    if (currentTime4 - currentNoPower > 10 * 60 * 1000) {
                        ACache.get().put("tip_error_no_power", "" + currentTime4);
                        CGMDialog cgmDialog = new CGMDialog();
                        cgmDialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_device_error_title).toString(), DeviceInfoRepository.getInstance().getDeviceTitle(getContext(),event.getDevice().getDeviceCodeString()) + getResources().getText(R.string.dialog_hint_device_error_msg).toString());
                        getDialogManager().add(cgmDialog);
                        startVibrator(0);
                    }
                    break;
                case 144://设备过期
                    // Shows only while the expire key in ACache is empty. Storing it makes later
                    // events of this kind show nothing while that key stays set.
                    String expireCache = ACache.get().getAsString("expire");
                    if (TextUtils.isEmpty(expireCache)) {
                        ACache.get().put("expire", "expire");
                        CGMDialog cgmDialog = new CGMDialog();
                        cgmDialog.showDialog(getContext(), getResources().getText(R.string.dialog_hint_device_become_title).toString(), String.format(getString(R.string.dialog_hint_device_become_msg), DeviceInfoRepository.getInstance().getDeviceTitle(getContext(), event.getDevice().getDeviceCodeString())));
                        getDialogManager().add(cgmDialog);
                        startVibrator(0);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns alarm handling on for onEventMain.
        isShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Alarms that arrive while paused are dropped, not queued.
        isShow = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //The setting has been changed
        Settings.setFingerBooldCalibrationSwitch(isChecked);
    }

    private void showCalibrationDialog(final float glucoseInMmol) {
        // Built once. Confirm runs the calibration with the value of the latest showing, which
        // saves the event only if it succeeds. Cancel closes the dialog without saving.
        mCalibrationGlucoseInMmol = glucoseInMmol;
        if (mCalibrationDialog == null) {
            mCalibrationDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.msg_finger_blood)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            performCalibration(mCalibrationGlucoseInMmol);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        // Skipped while the dialog is already visible, so a second save tap does not stack a
        // second dialog.
        if (!mCalibrationDialog.isShowing()) {
            mCalibrationDialog.show();
        }
    }

    /**
     * Asks the view model for one calibration entry per device and sends each one. An empty list
     * saves the event at once. The counters live in one-element arrays so that the anonymous
     * callbacks can change them.
     */
    private void performCalibration(float glucoseInMmol) {
        List<CalibrationModifyBean> calibrationModifyBeans = mViewModel.fingerbloodCalibrationV3(glucoseInMmol);
        int totalDevices = calibrationModifyBeans.size();
        if (totalDevices == 0) {
            saveEventData();
            return;
        }
        final int[] successfulCalibrations = {0};
        final boolean[] hasCalibrationFailed = {false};
        for (CalibrationModifyBean bean : calibrationModifyBeans) {
            calibrationModify(bean, new CalibrationCallback() {
                @Override
                public void onSuccess() {
                    successfulCalibrations[0]++;
                    checkCalibrationCompletion(totalDevices, successfulCalibrations[0], hasCalibrationFailed[0]);
                }

                @Override
                public void onFailure() {
                    hasCalibrationFailed[0] = true;
                    checkCalibrationCompletion(totalDevices, successfulCalibrations[0], true);
                }
            });
        }
    }

    private void checkCalibrationCompletion(int totalDevices, int successfulCalibrations, boolean hasFailed) {
        // Saves only when every device succeeds. With 2 devices, two successes give 1 and then 2
        // >= 2, so the event is saved once. A success plus a failure gives 1+1 >= 2, but hasFailed
        // blocks the save and the event stays unsaved.
        if (successfulCalibrations + (hasFailed ? 1 : 0) >= totalDevices) {
            if (!hasFailed) {
                saveEventData();
            }
        }
    }

    private void saveEventData() {
        // Same save step as the end of onClick, used once calibration is done.
        mData.setContent(mContent);
        if (mType == Constants.EVENT_ADD) {
            addEvent();
        } else if (mType == Constants.EVENT_EDITE) {
            updateEvent();
        }
    }

    private synchronized void calibrationModify(CalibrationModifyBean calibrationModifyBean, final CalibrationCallback callback) {
        // Only entries flagged as modify-success are sent. On server success the local DeviceInfo
        // gets the new conversion number, verify value and a parameter time stamp, is stored, and
        // the success is reported before the callback runs. A server failure, an error or an
        // unflagged entry each report failure and call onFailure.
        if (calibrationModifyBean != null && calibrationModifyBean.isModifySuccess()) {
            mViewModel.calibrationModify(calibrationModifyBean).observe(this, resource -> resource.handler(new OnCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    DeviceInfo deviceInfo = mViewModel.getDeviceInfoByCode(calibrationModifyBean.getDeviceCode());
                    deviceInfo.setConvNum(calibrationModifyBean.getConvNum());
                    deviceInfo.setVerifyVal(calibrationModifyBean.getVerifyVal());
                    deviceInfo.setParamSetTime(NetWorkUtils.currentTimeMillis());
                    DatabaseHelper.getDeviceInfoRepository().updateDeviceInfo(deviceInfo);
                    Log.d(TAG, "calibrationModify(): deviceInfo = " + deviceInfo + ", modifyBean = " + calibrationModifyBean);
                    mViewModel.reportFingerBloodSuccessMessage(calibrationModifyBean.getDeviceCode(), calibrationModifyBean.getConvNum(), calibrationModifyBean.getVerifyVal());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    super.onFailure(code, message);
                    // Code 10000 means a device's parameters can change only once a day. The toast
                    // shows only while the screen is visible.
                    if (code == 10000 && isShow) {
                        Toast.makeText(EventAct.this, "同一设备一天内只能修改一次参数", Toast.LENGTH_SHORT).show();
                    }
                    mViewModel.reportFingerBloodFailMessage(calibrationModifyBean.getDeviceCode());
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mViewModel.reportFingerBloodFailMessage(calibrationModifyBean.getDeviceCode());
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }));
        } else {
            mViewModel.reportFingerBloodFailMessage(calibrationModifyBean.getDeviceCode());
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    private synchronized void calibrationModify(CalibrationModifyBean calibrationModifyBean) {
        calibrationModify(calibrationModifyBean, null);
    }

    /**
     * Outcome for one device, reported back to performCalibration's counters.
     */
    private interface CalibrationCallback {
        void onSuccess();

        void onFailure();
    }
}
