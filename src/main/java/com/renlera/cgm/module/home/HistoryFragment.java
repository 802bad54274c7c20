/*
 * Computes glucose statistics for a history screen from a list of one-minute readings. initData,
 * run from processLogic, loads the high and low limits from ACache and fills dayList with 2880
 * readings. setDataOfAll reduces that list to the mean, estimate and coefficient of variation it
 * writes into the binding. initFlex builds one selectable chip per dateList entry and mirrors each
 * chip's state in mDayState, which changeAllState reads to switch the select-all control. query
 * requests stored readings between mStart and mEnd through HistoryViewModel.
 */
package com.renlera.cgm.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.home.BloodItemBean;
import com.renlera.cgm.base.bean.home.CGMDataQueryBean;
import com.renlera.cgm.base.container.BaseFragment;
import com.renlera.cgm.databinding.HistoryFragmentBinding;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.Tools;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends BaseFragment<HistoryViewModel, HistoryFragmentBinding> {

    /**
     * Range bounds handed to HistoryViewModel.query.
     */
    private long mStart;//起始日期
    private long mEnd;//结束日期

    private List<BloodItemBean> dayList = new ArrayList<>();
    /**
     * Limits in glucose units; initData sets both from the cache or the defaults.
     */
    float highValueSet = 0;//高设定值
    float lowValueSet = 0;//低设定值

    private Map<String, Object[][]> dayObj = new HashMap<>();

    @Override
    protected int getContentViewId() {
        return R.layout.frag_history;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        initData();
    }

    @Override
    protected void setListener() {
        binding.linAvg.setOnClickListener(this);
        binding.linEstimate.setOnClickListener(this);
        binding.linTime.setOnClickListener(this);
        binding.linCoefficient.setOnClickListener(this);

        binding.tvAgpTitle.setOnClickListener(this);
        binding.ivAgpFull.setOnClickListener(this);

        binding.tvGlyceTitle.setOnClickListener(this);
        binding.ivGlyceFull.setOnClickListener(this);
    }

    private void initData() {

        // The cached strings are parsed when present. The defaults 11.1 and 4.4 apply when
        // nothing is cached.
        String high = ACache.get().getAsString("high");
        String low = ACache.get().getAsString("low");
        // A cached value that is not numeric makes parseFloat throw NumberFormatException.
        if (Tools.isNullOrEmpty(high)){
            highValueSet = 11.1f;
        } else {
            highValueSet = Float.parseFloat(high);
        }
        if (Tools.isNullOrEmpty(low)){
            lowValueSet = 4.4f;
        } else {
            lowValueSet = Float.parseFloat(low);
        }

        // 24 * 60 * 2 = 2880 readings spaced 60000 ms apart cover 48 hours from the fixed start
        // time, each with a glucose value uniform in [3, 12).
        for (int i = 0; i < 24 * 60 *2; i++) {
            BloodItemBean bloodItemBean = new BloodItemBean();
            //生成随机数
            double random = new SecureRandom().nextDouble() * (12 - 3) + 3;
            bloodItemBean.setGlucose((float) random);
            bloodItemBean.setDataTime(1678406400000L + ( 60 * 1000 ) * i);
            dayList.add(bloodItemBean);
        }
    }

    //天
    private List<String> dateList = new ArrayList<>();
    /**
     * Parallel to dateList: index i holds 1 while chip i is selected and 0 while it is not.
     */
    private List<Integer> mDayState = new ArrayList<>();


    private void initFlex() {
        // j advances together with i, so each chip's tag is its index in dateList and in
        // mDayState.
        for (int i = 0,j = 0; i < dateList.size(); i++, j++) {
            View viewDay = LayoutInflater.from(getActivity()).inflate(R.layout.view_day, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewDay.setLayoutParams(layoutParams);
            TextView tvDay = viewDay.findViewById(R.id.tv_day);
            // The label drops the first five characters of the date string; a string shorter than
            // five characters makes substring throw.
            tvDay.setText(dateList.get(i).substring(5, dateList.get(i).length()));
            tvDay.setSelected(true);
            tvDay.setTag(j);
            // Every new chip starts selected, so each one adds a 1 to mDayState.
            mDayState.add(1);

            tvDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tag set in the loop locates this chip's slot in mDayState.
                    int tag = (int) v.getTag();
                    if (v.isSelected()){
                        mDayState.set(tag, 0);
                        v.setSelected(false);
                    }else {
                        mDayState.set(tag, 1);
                        v.setSelected(true);
                    }
                    changeAllState();
                }
            });
            binding.flDays.addView(viewDay);
        }
    }


    private void changeAllState() {

        // Any deselected chip switches the control to select-all (全选); only when every chip is
        // selected does it offer deselect-all (全不选); with no chips contains(0) is false, so the
        // control shows as all selected.
        if (mDayState.contains(0)) {
            binding.ivAll.setSelected(false);
            binding.tvAll.setText("全选");
        } else {
            binding.ivAll.setSelected(true);
            binding.tvAll.setText("全不选");
        }
    }

    private void setDataOfAll(){

        // max and min start at 0 but are replaced by the first reading when i == 0.
        float sum = 0;
        float max = 0, min = 0;
        for (int i = 0; i < dayList.size(); i++) {
            sum = sum + dayList.get(i).getGlucose();

            if (dayList.get(i).getGlucose() >= lowValueSet && dayList.get(i).getGlucose() <= highValueSet){
            }else {
                if (dayList.get(i).getGlucose() > highValueSet){
                }else {
                }
            }
            if (i == 0){
                max = dayList.get(0).getGlucose();
                min = dayList.get(0).getGlucose();
            }else {
                if(max < dayList.get(i).getGlucose()){
                    max = dayList.get(i).getGlucose();
                }

                if (min > dayList.get(i).getGlucose()){
                    min = dayList.get(i).getGlucose();
                }
            }
        }

        // An empty dayList makes this 0 / 0, so avg is NaN and so is every figure derived from it.
        float avg = sum / dayList.size();

        //标准差

        double sdSum = 0;
        for (int i = 0; i < dayList.size(); i++) {
            sdSum = sdSum + (Math.pow((dayList.get(i).getGlucose() - avg), 2)); //平均数的平方 -> 再除数量 -> 再开平方根式

            if (i > 0) {
                float v = (dayList.get(i).getGlucose() - dayList.get(i - 1).getGlucose());
                float absv = Math.abs(dayList.get(i).getGlucose() - dayList.get(i - 1).getGlucose());
            }

            float absv1 = Math.abs(dayList.get(i).getGlucose() - avg);
        }

        // Population SD: the squared deviations are divided by n, not n - 1; readings 6 and 8 give
        // avg 7, sdSum 2, and 2 / 2 = 1, so the SD is 1.
        double cha = Math.sqrt(sdSum / (dayList.size()));//标准差
        // SD divided by the mean, times 100. For example, SD 1.4 with mean 7 gives 20.
        double xishu = cha / avg * 100;//变异系数

        binding.tvAvgValue.setText(Tools.getStrByFormat(avg));
        // Example: avg 7 gives (7 + 2.59) / 1.59 = 6.03.
        binding.tvEstimatePercent.setText(Tools.getStrByFormat((float)((avg + 2.59) / 1.59)));
        binding.tvCoefficient.setText(Tools.getStrByFormat((float)xishu));
    }

    private void query() {
        // Queries with id 0; each emitted Resource goes through its handler, where error and
        // failure fall back to the superclass behaviour.
        mViewModel.query(mStart, mEnd, 0).observe(this, cgmDataQueryBeanResource -> {
            cgmDataQueryBeanResource.handler(new OnCallback<CGMDataQueryBean>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                }

                @Override
                public void onSuccess(CGMDataQueryBean data) {
                }
            });
        });
    }

    @Override
    public void onClick(View v) {

    }
}
