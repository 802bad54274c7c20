/*
 * Shows the glucose readings recorded by one unbound device over its period of use and lets the
 * user export them as a shared text file. The device bean arrives in the deviceData extra.
 * getDeviceDataFromIntent fills the title and time range and starts loadCgmData, whose success
 * callback turns each BloodItemBean into a map in listItems for a SimpleAdapter.
 * exportAndShareTxtFile later reads title, useTime and listItems, so sharing works only after a
 * load has added at least one reading.
 */
package com.renlera.cgm.module.user.devicemanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.SimpleAdapter;

import androidx.core.content.FileProvider;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.device.UnbindListBean;
import com.renlera.cgm.base.bean.home.BloodItemBean;
import com.renlera.cgm.base.bean.home.CGMDataQueryBean;
import com.renlera.cgm.base.bean.login.BloodQureyReq;
import com.renlera.cgm.base.container.BaseLoadingActivity;
import com.renlera.cgm.databinding.ActCgmHistoryDeviceDataBinding;
import com.renlera.cgm.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceHistoryDataAct extends BaseLoadingActivity<DeviceManagerViewModel, ActCgmHistoryDeviceDataBinding> {
    private final static String TAG = "DeviceHistoryDataAct";

    /**
     * 历史使用信息
     */
    private UnbindListBean unbindListBean;
    /**
     * 设备编码，用作标题
     */
    private String title;
    /**
     * 使用时间
     */
    private String useTime;
    /**
     * cgm数据列表
     */
    private List<CGMDataQueryBean> cgmDataList = new ArrayList<>();
    /**
     * Row maps keyed dataTime, holding the formatted text, and glucose. initListView fills them,
     * and both the SimpleAdapter and the export read them.
     */
    private List<Map<String, Object>> listItems = new ArrayList<>();

    public static void start(Context context, Intent startIntent){
        Intent intent = new Intent();
        intent.setClass(context, DeviceHistoryDataAct.class);
        if (startIntent != null){
            intent.putExtras(startIntent);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        getDeviceDataFromIntent();
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_home).init();
    }

    @Override
    protected void setListener() {
        binding.back.setOnClickListener(this);
        binding.share.setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_cgm_history_device_data;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.share:
                exportAndShareTxtFile();
                break;
        }
    }

    private void getDeviceDataFromIntent() {
        Intent intent = getIntent();
        Serializable data = intent.getSerializableExtra("deviceData");
        // Only a real UnbindListBean fills the header and requests data. Otherwise an empty bean
        // is kept, title and useTime stay null, and nothing is loaded.
        if (data instanceof UnbindListBean) {
            unbindListBean = (UnbindListBean) data;
            title = unbindListBean.getDeviceCode();
            // useTime joins the bind and unbind times with a spaced long dash. It is shown under
            // the title and reused for the export header and file name.
            useTime = unbindListBean.getCreatedAt() + " —— " + unbindListBean.getUnBindTimeStr();
            binding.setTitle(title);
            binding.textViewTitle.setText(useTime);
            loadCgmData();
        }else {
            unbindListBean = new UnbindListBean();
        }
    }

    private void exportAndShareTxtFile() {
        Log.d(TAG, "exportAndShareTxtFile: ");
        // listItems stays empty until a load returns readings, so sharing before that only shows a
        // toast.
        if (listItems.isEmpty()){
            ToastUtils.show(getString(R.string.result_empty_error));
            return;
        }

        try {
            // 创建文件内容
            StringBuilder fileContent = new StringBuilder();
            // The file holds a header line with the code and time range, then one line per
            // reading: time, a full-width colon, and glucose.
            fileContent.append(title).append(" ").append(useTime).append("\n");
            for (Map<String, Object> listItem : listItems) {
                fileContent.append(listItem.get("dataTime")).append(" ： ").append(listItem.get("glucose")).append("\n");
            }
            // The character class strips colons, spaces and the long dash but keeps ASCII hyphens.
            // For example, a useTime of A 10:00 —— B 12:30 becomes A1000B1230, giving
            // code_A1000B1230.txt.
            String fileName = title + "_" + useTime.replaceAll("[: ——]", "") + ".txt";

            // 创建或获取对外文件夹目录
            File directory =  new File(getExternalFilesDir(null), "files");
            // If the folder cannot be made, the FileOutputStream below throws and the catch block
            // shows the error toast.
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // 创建文件并写入内容
            File file = new File(directory, fileName);
            // A file that already has this name is shared as it stands and not rewritten, so
            // exporting the same device and period again reuses the first export's content.
            if (!file.exists()) {
                Log.d(TAG, "Creating new file: " + fileName);
                // try-with-resources closes the stream even if write throws. The text is written
                // as UTF-8.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(fileContent.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else {
                Log.d(TAG, "File already exists: " + fileName);
            }
            Log.d(TAG, "File created at: " + file.getAbsolutePath());

            // 创建文件的 Uri
            Uri fileUri = FileProvider.getUriForFile(this, "com.renlera.cgm.fileProvider", file);

            // 创建分享意图
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // The receiving app reads the file only through the content URI plus this read grant.
            // The authority must match a FileProvider entry that covers this folder, or
            // getUriForFile throws.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // 启动分享意图
            startActivity(Intent.createChooser(shareIntent, "file sharing"));
        } catch (Exception e) {
            // Any failure from writing, the URI lookup or starting the chooser ends here with a
            // generic failure toast.
            Log.e(TAG, "Export and share failed: ", e);
            ToastUtils.show(getString(R.string.result_add_error));
        }
    }

    private void loadCgmData() {
        // The loading indicator is dismissed in each of the three callbacks below: success,
        // failure and error.
        showLoading();

        // The query spans the device's use period, from its bind time in milliseconds to its
        // unbind time, keyed by the device info id.
        BloodQureyReq bean = new BloodQureyReq(unbindListBean.getDeviceInfoId(), unbindListBean.getCreatedAtMill(), unbindListBean.getUnBindTime());
        Log.d(TAG, "loadCgmData: " + bean.toString());
        mViewModel.getBloodDataList(bean).observe(this, resource -> {
            resource.handler(new OnCallback<CGMDataQueryBean>() {
                @Override
                public void onSuccess(CGMDataQueryBean ok) {
                    List<BloodItemBean> list = ok.getList();
                    initListView(list);
                    dismissLoading();
                }

                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    ToastUtils.show(msg);
                    dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    ToastUtils.show(getString(R.string.result_server_error));
                    dismissLoading();
                }
            });
        });

    }

    private void initListView(List<BloodItemBean> list){
        // Appends to listItems without clearing it, then builds a new SimpleAdapter over the whole
        // list.
        for (int i = 0; i < list.size(); i++) {
            BloodItemBean cgmData = list.get(i);

            Map<String, Object> listItem = new HashMap<>();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // dataTime is taken as epoch milliseconds and formatted to the minute in the device's
            // default time zone, so a reading at 10:05:42 shows as 10:05.
            String date = sdf.format(new Date(cgmData.getDataTime()));
            listItem.put("dataTime", date);
            listItem.put("glucose", cgmData.getGlucose());
            listItems.add(listItem);
        }

        // SimpleAdapter binds each map key to the view id at the same index: dataTime goes to
        // use_time and glucose to use_data.
        SimpleAdapter adapter = new SimpleAdapter(this, listItems,
                R.layout.item_cgm_history_data,
                new String[]{"dataTime", "glucose"},
                new int[]{R.id.use_time, R.id.use_data}
        );
        binding.cgmData.setAdapter(adapter);
    }
}
