/*
 * Lets the user edit their profile. The screen reads the cached user through
 * UserInfoEditorViewModel and loads the head image URL from MCache, keyed by the mobile number.
 * Birthday and gender pickers write into the user bean the view model holds. Saving validates that
 * bean, uploads it, caches it and closes the screen. A new head image arrives as an EventBus event
 * carrying a file path: the image is shown from the local file and uploaded, and the returned id
 * and URL are stored in the bean while the URL is cached under the mobile key.
 */
package com.renlera.cgm.module.user.userinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.file.FileUploadResponseBean;
import com.renlera.cgm.base.bean.login.UserInfoBean;
import com.renlera.cgm.base.bean.user.UserInfoResponseBean;
import com.renlera.cgm.base.container.BaseLoadingActivity;
import com.renlera.cgm.databinding.ActUserInfoBinding;
import com.renlera.cgm.module.user.userinfo.head.HeadImageSelecetorAct;
import com.renlera.cgm.utils.ImageUtil;
import com.renlera.cgm.utils.MCache;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.ToastUtils;
import com.renlera.cgm.utils.Tools;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 个人页Act
 */
public class UserInfoEditorAct extends BaseLoadingActivity<UserInfoEditorViewModel, ActUserInfoBinding> {

    private static final String TAG = "---" + UserInfoEditorAct.class.getSimpleName();
    private TimePickerView mTimePicker;
    private OptionsPickerView mGenderPicker;
    private List<String> genderOptions = new ArrayList<>();

    /**
     * Copies every extra from the given intent into an explicit intent for this screen; a null
     * intent starts it with no extras.
     */
    public static void start(Context context, Intent intent) {

        Intent intent1 = new Intent();

        intent1.setClass(context, UserInfoEditorAct.class);

        if (intent != null) {
            intent1.putExtras(intent);
        }
        context.startActivity(intent1);

    }


    @Override
    protected int getContentViewId() {
        return R.layout.act_user_info;
    }

    @Override
    protected void processLogic() {
        super.processLogic();
    }

    @Override
    protected void initImmersionBar() {
        // initView calls this before super.initView, so the status and navigation bars are set up
        // first. init is called after each group of settings is applied.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_home).init();
        mImmersionBar.statusBarDarkFont(true, 0.5f).init();
        mImmersionBar.navigationBarColor(R.color.white);
        mImmersionBar.navigationBarDarkIcon(true, 0.5f).init();
    }

    @Override
    protected void initView() {
        initImmersionBar();
        super.initView();
        // The layout is data-bound to the view model. The gender text is set by hand because the
        // bean stores a "man" or "woman" code, which getGender turns into a display label.
        binding.setViewModel(mViewModel);
        binding.setTitle(getResources().getString(R.string.user_info_title));
        binding.userSettingsGenderTx.setText(mViewModel.getGender(getContext()));
        // getUser always holds a bean, since a missing cache entry falls back to a new
        // UserInfoBean. If the mobile number is null, string concatenation turns the key into
        // "user_info_head_url_prefix_null".
        String mobile = mViewModel.getUser().getValue().getMobile();
        // Reads the same key that uploadUserHeadImage writes after a successful upload, so a head
        // image uploaded earlier shows here on the next visit.
        String headUrl = MCache.getInstance().getAsString("user_info_head_url_prefix_" + mobile);
        Log.d(TAG, "initView(): realHeadUrl = " + headUrl);
        ImageUtil.showImg(getContext(), binding.userSettingsHeadImg, headUrl);
    }

    @Override
    protected void setListener() {

        binding.toolBar.back.setOnClickListener(this);
        binding.toolBar.affirm.setOnClickListener(this);
        binding.userSettingsSaveBtn.setOnClickListener(this);
        binding.userSettingsHeadImg.setOnClickListener(this);
        binding.userSettingsBirthdayTx.setOnClickListener(this);
        binding.userSettingsGenderTx.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The toolbar confirm button and the save button both go through onAffirm, so both
        // validate before uploading.
        switch (v.getId()) {
            case R.id.affirm:
            case R.id.user_settings_save_btn:
                onAffirm();
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.user_settings_birthday_tx:
                showTimePicker();
                break;
            case R.id.user_settings_gender_tx:
                showGenderPicker();
                break;
            case R.id.user_settings_head_img:
                HeadImageSelecetorAct.start(this, null);
                break;
            default:
                break;
        }
    }

    public void showTimePicker() {
        // The picker is built once and then reused. The stored birthday is read only during that
        // first build to set the initial date.
        if (mTimePicker == null) {
            Calendar startDate = Calendar.getInstance();
            Calendar startDate2 = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();

            String birthdayStr = mViewModel.getUser().getValue().getBirthday();
            // Splits a birthday in year-month-day form. For example "1990-05-20" sets year 1990,
            // month index 4 (Calendar months start at 0) and day 20. An empty value or the
            // "yyyy-mm-dd" placeholder skips this, so the picker starts on today.
            if (!TextUtils.isEmpty(birthdayStr) && !birthdayStr.equals("yyyy-mm-dd")) {
                String[] split = birthdayStr.split("-");
                if (split.length >= 3) {
                    String year = split[0];
                    String month = split[1];
                    String date = split[2];
                    startDate.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(date));
                }
            }

            // The latest date that can be picked comes from NetWorkUtils.currentTimeMillis;
            // together with the 1900 start it bounds the picker's range.
            long currentTimeMillis = NetWorkUtils.currentTimeMillis();

            endDate.setTimeInMillis(currentTimeMillis);
            //最早可选日期 1900年1月1日
            startDate2.set(1900, 0, 1);
            mTimePicker = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The picked date is formatted by Tools.getTimeYYMMDD and goes through
                    // setBirthday, which also pushes the bean to the LiveData observers.
                    mViewModel.setBirthday(Tools.getTimeYYMMDD(date));
                }
            })
                    .setRangDate(startDate2, endDate)
                    .setDate(startDate)
                    .setSubmitText(getString(R.string.affirm))
                    .setCancelText(getString(R.string.cancel))
                    .build();
        }
        mTimePicker.show();

    }

    public void showGenderPicker() {
        if (mGenderPicker == null) {
            // Built once; the option labels are added after build and handed over through
            // setPicker.
            mGenderPicker = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = genderOptions.get(options1);
                    binding.userSettingsGenderTx.setText(tx);
                    // The label is shown directly, and setGender turns it into the "man" or
                    // "woman" code stored on the bean.
                    mViewModel.setGender(getContext(), tx);
                }
            }).setSubmitText(getString(R.string.affirm))
                    .setCancelText(getString(R.string.cancel))
                    .build();
            // The order of these two adds fixes the index mapping used in onOptionsSelect.
            genderOptions.add(getString(R.string.user_info_gender_man));
            genderOptions.add(getString(R.string.user_info_gender_woman));


            mGenderPicker.setPicker(genderOptions);
        }
        mGenderPicker.show();

    }


    //表单验证
    private boolean checkData() {
        // Checks nickname, name, height and weight in that order. The first one that is missing
        // shows its toast and stops the check. A height or weight of 0 counts as missing, and
        // gender and birthday are not checked.
        UserInfoBean user = mViewModel.getUser().getValue();
        if (TextUtils.isEmpty(user.getNickname())) {
            ToastUtils.showToast(getString(R.string.user_info_toast_nickname));
            return false;
        }
        if (TextUtils.isEmpty(user.getName())) {
            ToastUtils.showToast(getString(R.string.user_info_toast_name));
            return false;
        }
        if (user.getHeight() == 0) {
            ToastUtils.showToast(getString(R.string.user_info_toast_height));
            return false;
        }
        if (user.getWeight() == 0) {
            ToastUtils.showToast(getString(R.string.user_info_toast_weight));
            return false;
        }
        return true;
    }

    public void onAffirm() {
        if (!checkData()) return;

        updateUserInfo();
    }


    /**
     * 上传头像
     */
    public void uploadUserHeadImage(File file) {
        // The loading view shown here is dismissed in onFinally, whatever the upload result.
        showLoading();
        mViewModel.uploadUserHeadImage(file).observe(this, new Observer<Resource<FileUploadResponseBean>>() {
            @Override
            public void onChanged(Resource<FileUploadResponseBean> resource) {
                resource.handler(new OnCallback<FileUploadResponseBean>() {
                    @Override
                    public void onSuccess(FileUploadResponseBean data) {
                        // Writes the server id and URL into the same bean the LiveData holds. The
                        // id is sent as the head field only when the user later saves the profile;
                        // the URL is cached under the mobile number so initView can show it next
                        // time.
                        mViewModel.getUser().getValue().setHead(data.getId());
                        mViewModel.getUser().getValue().setHeadUrl(data.getUrl());
                        String mobile = mViewModel.getUser().getValue().getMobile();
                        Log.d(TAG, "onSuccess(): mobile = " + mobile);
                        MCache.getInstance().put("user_info_head_url_prefix_" + mobile, data.getUrl());
                        Log.d(TAG, "uploadUserHeadImage(): path = " + data.getPath() + ", url = " + data.getUrl());
                        Log.d(TAG, "uploadUserHeadImage(): image file path = " + file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showToast(getString(R.string.picture_upload_failed));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        // The server's error message is appended directly after the upload-failed
                        // text.
                        ToastUtils.showToast(getString(R.string.picture_upload_failed) + errorMsg);
                    }

                    @Override
                    public void onFinally() {
                        super.onFinally();
                        dismissLoading();
                    }
                });
            }
        });
    }


    public void updateUserInfo() {
        showLoading();
        // Uploads the current bean. Only success and finally are overridden here; any other
        // outcome is left to OnCallback's own handling.
        mViewModel.updateUserInfo(mViewModel.getUser().getValue())
                .observe(this, new Observer<Resource<UserInfoResponseBean>>() {
                    @Override
                    public void onChanged(Resource<UserInfoResponseBean> resource) {
                        resource.handler(new OnCallback<UserInfoResponseBean>() {
                            @Override
                            public void onSuccess(UserInfoResponseBean data) {
                                // The profile is cached before the screen closes, so the next read
                                // of "user_info" sees the saved values.
                                mViewModel.cacheUserInfo();
                                onBackPressed();
                            }

                            @Override
                            public void onFinally() {
                                super.onFinally();
                                dismissLoading();
                            }
                        });
                    }
                });
    }

    @Override
    public void onEventMain(EventBusBean o) {
        super.onEventMain(o);
        switch (o.getType()) {
            // 头像选择完成
            case EventBusBean.EVENT_TYPE_CHANGE_HEAD_IMAGE:
                // The event value is cast to a String path. The image is shown from the local file
                // right away, before its upload finishes.
                String path = (String) o.getValue();
                File file = new File(path);
                ImageUtil.showImg(getContext(), binding.userSettingsHeadImg, file);

                uploadUserHeadImage(file);
                break;
        }
    }
}
