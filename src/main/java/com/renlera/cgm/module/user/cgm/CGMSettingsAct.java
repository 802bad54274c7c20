/*
 * Lets the user choose the glucose display unit, the high and low alert limits, the alert
 * interval, and whether alerts are on. Each choice is made in a wheel picker whose options come
 * from fixed ranges and the current unit. The chosen text is shown in its field, parsed back into
 * a number, and handed to CGMSettingsViewModel, which stores and uploads it. Limits are kept in
 * mmol/L and converted only for display. When the unit changes, every option list and field is
 * rebuilt so text and stored values stay in step.
 */
package com.renlera.cgm.module.user.cgm;

import com.renlera.cgm.base.bean.EventBusBean;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.renlera.cgm.R;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.databinding.ActCgmSettingsBinding;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.Tools;
import com.renlera.cgm.utils.VibrateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe CGM设置.
 */
public class CGMSettingsAct extends BaseActivity<CGMSettingsViewModel, ActCgmSettingsBinding> implements CompoundButton.OnCheckedChangeListener {
    public String TAG = CGMSettingsAct.class.getSimpleName();

    /**
     * Each list is cleared and refilled in place by its init...View method and indexed by the
     * position the matching picker reports.
     */
    private List<String> unitOptions = new ArrayList<>(); // 单位选择.
    private List<String> upperOptions = new ArrayList<>(); // 最大值.
    private List<String> lowerOptions = new ArrayList<>(); // 最小值.
    private List<String> intervalOptions = new ArrayList<>(); // 通知时间间隔.
    private OptionsPickerView mGlucoseUnitPicker;
    private OptionsPickerView mGlucoseUpperPicker;
    private OptionsPickerView mGlucoseLowerPicker;
    private OptionsPickerView mNotifyIntervalPicker;

    public static void start(Context context, Intent intent) {
        Intent newIntent = new Intent();
        newIntent.setClass(context, CGMSettingsAct.class);
        if (intent != null) {
            newIntent.putExtras(intent);
        }
        context.startActivity(newIntent);
    }

    @Override
    protected void initView() {
        super.initView();
        // 设置标题
        binding.setTitle(getString(R.string.user_settings_glucose));
        initGlucosePickerView();
    }

    @Override
    protected void processLogic() {
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_home).init();
        initData();
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        // The unit text is shown alone here and also used as the suffix of the limit fields, the
        // same suffix the limit options carry.
        String cacheGlucoseUnit = mViewModel.getGlucoseUnit(); // 获取缓存的血糖单位.
        binding.cgmGlucoseUnit.setText(cacheGlucoseUnit);
        boolean cacheRemindSwitch = mViewModel.getRemindSwitchStatus();
        binding.cgmNotifySwitch.setChecked(cacheRemindSwitch);
        // 通知最大值.
        float cacheNotifyUpper = mViewModel.getGlucoseUpper();

        // Stored limits are in mmol/L; getGlucoseValue converts them only when mg/dL is active.
        // Formatting them the same way as the option lists lets getPositionByValue find the
        // current entry later.
        binding.cgmNotifyUpperLimitTx.setText(Tools.getStrByFormat(mViewModel.getGlucoseValue(cacheNotifyUpper)) + cacheGlucoseUnit);
        // 通知最小值.
        float cacheNotifyLower = mViewModel.getGlucoseLower();
        binding.cgmNotifyLowerLimitTx.setText(Tools.getStrByFormat(mViewModel.getGlucoseValue(cacheNotifyLower)) + cacheGlucoseUnit);
        // 通知间隔.
        int cacheNotifyInterval = mViewModel.getNotifyInterval();
        // The interval text is the minute count followed by the localized minute string, the same
        // shape as the interval options, e.g. 15 followed by that string.
        binding.cgmNotifyIntervalTx.setText(cacheNotifyInterval + mViewModel.getTimeUnit(getContext()));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_cgm_settings;
    }

    //--------------------------    血糖设置的单位 Start --------------------------
    private void initGlucosePickerView() {
        // Runs from initView and again after every unit change, because the limit options embed
        // both the converted value and the unit text.
        initGlucoseUnitView();
        initGlucoseUpperView();
        initGlucoseLowerView();
        initNotifyIntervalView();
    }


    /**
     * @describe 设置显示的单位.
     */
    private void initGlucoseUnitView() {
        // Each picker is built only once; later calls only refill its option list.
        if (mGlucoseUnitPicker == null) {
            mGlucoseUnitPicker = new OptionsPickerBuilder(getContext(), (option1, option2, option3, v) -> {
                String unit = unitOptions.get(option1);
                binding.cgmGlucoseUnit.setText(unit);
                mViewModel.setGlucoseUnit(unit);
                // Rebuilds every option list, then redraws the fields in the new unit, before
                // posting the chart-refresh event.
                initGlucosePickerView();
                initData();
                mViewModel.sendEvent(EventBusBean.EVENT_REFRESH_CHART);
            })
                    .build();
        }
        unitOptions.clear();
        // The unit that Settings.isMmol reports goes first. Since showGlucoseUnitPicker always
        // preselects index 0, the picker opens on that unit.
        if (Settings.isMmol()) {
            unitOptions.add("mmol/L");
            unitOptions.add("mg/dL");
        } else {
            unitOptions.add("mg/dL");
            unitOptions.add("mmol/L");
        }
        mGlucoseUnitPicker.setPicker(unitOptions);
    }

    private void initGlucoseUpperView() {
        if (mGlucoseUpperPicker == null) {
            mGlucoseUpperPicker = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3, View v) {
                    String value = upperOptions.get(option1);
                    Log.d(TAG, "UpperPicker:" + value);
                    //最大值/最小值，都需转换成毫摩尔保存
                    binding.cgmNotifyUpperLimitTx.setText(value);
                    // The shown text is parsed back into a number in the current unit and
                    // converted to mmol/L before storing. A mmol/L choice is stored as is; a mg/dL
                    // choice goes through mgdlToMmol.
                    mViewModel.setGlucoseUpper(mViewModel.getMmolValue(mViewModel.getGlucoseNoUnit(value)));

                }
            }).build();
        }

        upperOptions.clear();
        // Upper limits run from 7.8 to 25.0 mmol/L in 0.1 steps: i = 78..250 gives 173 entries,
        // each converted to the active unit and suffixed with it.
        for (int i = 78; i <= 250; i++) {
            upperOptions.add(Tools.getStrByFormat(mViewModel.getGlucoseValue((float) i / 10)) + mViewModel.getGlucoseUnit());
        }

        mGlucoseUpperPicker.setPicker(upperOptions);
    }

    private void initGlucoseLowerView() {
        if (mGlucoseLowerPicker == null) {
            mGlucoseLowerPicker = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3, View v) {
                    String value = lowerOptions.get(option1);
                    Log.d(TAG, "LowerPicker:" + value);
                    //最大值/最小值，都需转换成毫摩尔保存
                    binding.cgmNotifyLowerLimitTx.setText(value);
                    // Stored the same way as the upper limit, after the text is converted to
                    // mmol/L.
                    mViewModel.setGlucoseLower(mViewModel.getMmolValue(mViewModel.getGlucoseNoUnit(value)));
                }
            }).build();
        }

        lowerOptions.clear();
        // Lower limits run from 2.2 to 5.0 mmol/L in 0.1 steps: i = 22..50 gives 29 entries.
        for (int i = 22; i <= 50; i++) {
            lowerOptions.add(Tools.getStrByFormat(mViewModel.getGlucoseValue((float) i / 10)) + mViewModel.getGlucoseUnit());
        }

        mGlucoseLowerPicker.setPicker(lowerOptions);
    }

    private void initNotifyIntervalView() {
        if (mNotifyIntervalPicker == null) {
            mNotifyIntervalPicker = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3, View v) {
                    String value = intervalOptions.get(option1);
                    binding.cgmNotifyIntervalTx.setText(value);
                    // getTimeNoUnit strips the minute string, so an option of 15 followed by that
                    // string is stored as 15.
                    mViewModel.setNotifyInterval(mViewModel.getTimeNoUnit(getContext(),value));
                    // The number of minutes is also cached under "time_interval", where the alerts read it.
                    ACache.get().put("time_interval", String.valueOf(mViewModel.getTimeNoUnit(getContext(),value)));
                }
            }).build();
        }

        intervalOptions.clear();
        // Builds twelve options, from 5 to 60 minutes in steps of 5.
        for (int i = 5; i <= 60; i += 5) {
            intervalOptions.add(i + mViewModel.getTimeUnit(getContext()));
        }
        mNotifyIntervalPicker.setPicker(intervalOptions);
    }

    // 反馈血糖单位选择项.
    private void showGlucoseUnitPicker() {
        // The isShowing check keeps a second tap from reopening the picker while it is already up.
        if (mGlucoseUnitPicker != null && !mGlucoseUnitPicker.isShowing()) {
            mGlucoseUnitPicker.setSelectOptions(0);
            mGlucoseUnitPicker.show();
        }
    }

    private void showGlucoseUpperPicker() {
        if (mGlucoseUpperPicker != null && !mGlucoseUpperPicker.isShowing()) {
            // 此处要根据当前最大值设置当前最大值选择的对应position.

            mGlucoseUpperPicker.setSelectOptions(getPositionByValue(upperOptions, binding.cgmNotifyUpperLimitTx.getText().toString()));
            mGlucoseUpperPicker.show();
        }
    }

    private void showGlucoseLowerPicker() {
        if (mGlucoseLowerPicker != null && !mGlucoseLowerPicker.isShowing()) {
            // 此处要根据当前最小值设置当前最小值选择的对应position.
            mGlucoseLowerPicker.setSelectOptions(getPositionByValue(lowerOptions, binding.cgmNotifyLowerLimitTx.getText().toString()));
            mGlucoseLowerPicker.show();
        }
    }

    private void showNotifyIntervalPicker() {
        if (mNotifyIntervalPicker != null && !mNotifyIntervalPicker.isShowing()) {
            // 此处要根据当前通知间隔设置选择的对应position.
            mNotifyIntervalPicker.setSelectOptions(getPositionByValue(intervalOptions, binding.cgmNotifyIntervalTx.getText().toString()));
            mNotifyIntervalPicker.show();
        }
    }

    /**
     * Returns the index of the first option equal to value, or 0 when none matches, which opens
     * the wheel at the first entry.
     */
    private int getPositionByValue(List<String> list, String value) {
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(list.get(i))) {
                position = i;
                break;
            }
        }
        return position;
    }
    //--------------------------    血糖设置的单位 End   --------------------------

    @Override
    protected void setListener() {
        binding.toolBar.back.setOnClickListener(this);
        binding.cgmGlucoseUnit.setOnClickListener(this);
        binding.cgmNotifyUpperLimitTx.setOnClickListener(this);
        binding.cgmNotifyLowerLimitTx.setOnClickListener(this);
        binding.cgmNotifyIntervalTx.setOnClickListener(this);
        // The switch reports through onCheckedChanged, not onClick.
        binding.cgmNotifySwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cgm_glucose_unit: // 血糖单位.
                showGlucoseUnitPicker();
                break;
            case R.id.cgm_notify_upper_limit_tx: // 通知最大值.
                showGlucoseUpperPicker();
                break;
            case R.id.cgm_notify_lower_limit_tx: // 通知最小值.
                showGlucoseLowerPicker();
                break;
            case R.id.cgm_notify_interval_tx: // 通知间隔.
                showNotifyIntervalPicker();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Vibrates as feedback, then stores and uploads the new switch state.
        VibrateUtils.vibrator(VibrateUtils.KEY_VIBRATE_DURATION);
        mViewModel.setRemindSwitchStatus(isChecked);
    }
}
