/*
 * Builds the user settings screen: a header showing the cached user profile, a list of setting
 * rows, and the actions behind them, such as logout, clearing data, exporting data for a device
 * and sharing logs. It works with two view models. The inherited mViewModel handles device
 * controllers, Bluetooth and local data. The activity-scoped UserViewModel holds cached user info
 * and sends the server requests for unbinding and export. The dialogs are created in initView,
 * UserViewModel and the settings list are set up in processLogic, and onStart reads UserViewModel
 * to fill the header, so UserViewModel must already be assigned by then. Row clicks are routed by
 * list position, and export results come back through LiveData observers tied to the view
 * lifecycle.
 */
package com.renlera.cgm.module.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renlera.cgm.MainApplication;
import com.renlera.cgm.R;
import com.renlera.cgm.base.BaseViewHolder;
import com.renlera.cgm.base.Constants;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.export.ExportRespBean;
import com.renlera.cgm.base.bean.login.UserInfoBean;
import com.renlera.cgm.base.container.BaseFragment;
import com.renlera.cgm.databinding.FragUserBinding;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.datasync.CGMDataSyncViewModel;
import com.renlera.cgm.module.home.HomeAct;
import com.renlera.cgm.module.language.LanguageAct;
import com.renlera.cgm.module.login.LoginAct;
import com.renlera.cgm.module.user.account.AccountAct;
import com.renlera.cgm.module.user.cgm.CGMSettingsAct;
import com.renlera.cgm.module.user.devicemanager.DeviceManagerAct;
import com.renlera.cgm.module.user.pdf.ExportDialog;
import com.renlera.cgm.module.user.pdf.PDFViewAct;
import com.renlera.cgm.module.user.pdf.TXTViewAct;
import com.renlera.cgm.module.user.software.SoftwareInfoAct;
import com.renlera.cgm.module.user.userinfo.UserInfoEditorAct;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.ImageUtil;
import com.renlera.cgm.utils.LogShareManager;
import com.renlera.cgm.utils.MCache;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.ToastUtils;
import com.renlera.cgm.utils.Tools;
import com.renlera.cgm.widget.ProgressDialog;
import com.renlera.cgm.widget.dialog.ConfirmDialog;
import com.renlera.cgm.widget.dialog.ExportBottomSheetDialog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the row-click, export-dialog and device-picker listener interfaces, so the adapter
 * and the two export dialogs all call back into this fragment.
 */
public class UserFragment extends BaseFragment<CGMDataSyncViewModel, FragUserBinding>
        implements BaseViewHolder.OnItemClickListener, ExportDialog.OnExportDialogClickListener, 
                   ExportSelectDeviceAdapter.OnDeviceSelectListener{
    private static final String TAG="---UserFragment";

    /**
     * Obtained with the activity as scope, so any other fragment of the same activity that asks
     * for UserViewModel gets this same instance and its user LiveData.
     */
    private UserViewModel mUserViewModel;

    private ConfirmDialog mLogoutDialog;
    private ConfirmDialog mCleanDialog;
    private ProgressDialog mLoadingDialog;
    private ExportDialog mExportDialog;
    private ExportBottomSheetDialog mExportBottomSheetDialog;
    private boolean isConnecting;

    //adapter
    private UserSettingsAdapter settingsAdapter;

    /**
     * Row order comes from SettingsData, and onItemClick maps each fixed position index to a
     * screen, so reordering SettingsData changes which screen each row opens.
     */
    private List<SettingsBean> mSettings;

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, for example when coming back from UserInfoEditorAct, and
        // updateUserinfo re-reads the cache, so profile edits show up without rebuilding the
        // fragment.
        setUserInfo();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frag_user;
    }

    @Override
    protected void initView() {
        super.initView();
        initLogoutDialog();
        initCleanDialog();
        initLoadintDialog();
        initExportDialog();
        initExportBottomSheetDialog();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // ViewModelProviders.of(getActivity()) scopes the instance to the hosting activity rather
        // than to this fragment, so it outlives the fragment's view.
        mUserViewModel = ViewModelProviders.of(getActivity()).get(UserViewModel.class);
        mUserViewModel.setObjectLifecycleTransformer(mViewModel.getRepository().objectLifecycleTransformer);//relace repository's transformer
        binding.setViewModel(mUserViewModel);
        initSettings();
    }

    @Override
    protected void setListener() {
        binding.userInfoEditImg.setOnClickListener(this);
        binding.userLogoutTx.setOnClickListener(this);
    }

    private void initLogoutDialog(){
        mLogoutDialog = new ConfirmDialog(getContext());
        // The cache is cleared before LoginAct opens, and the activity is then finished so Back
        // cannot return to this screen with the old session.
        mLogoutDialog.setOnConfirmListener(() -> {
                    ToastUtils.showToast(getString(R.string.user_logout));
                    cleanUserCache();
                    LoginAct.start(getContext(), null);
                    getActivity().finish();
        });
    }

    private void initCleanDialog(){
        mCleanDialog = new ConfirmDialog(getContext());
        // Server unbind requests are started first, one per current controller, and then local
        // data and databases are wiped, Bluetooth is disconnected, and an event tells other
        // listeners to refresh their device views.
        mCleanDialog.setOnConfirmListener(() -> {
            ACache.get().remove("expire");
            mUserViewModel.unbindAllDevice(mViewModel.getAllDeviceController());
            mViewModel.cleanData();
            mUserViewModel.cleanData(getContext());
            mViewModel.disconnectBluetooth();
            mViewModel.sendEvent(EventBusBean.EVENT_REFRESH_DEVICE);
            ToastUtils.showToast(getString(R.string.clear_data_complete));
        });
    }

    private void initLoadintDialog(){
        mLoadingDialog = new ProgressDialog(getContext(), R.style.Custom_Progress);
    }

    private void initExportBottomSheetDialog(){
        mExportBottomSheetDialog = new ExportBottomSheetDialog(getContext());
        mExportBottomSheetDialog.setOnDeviceSelectListener(this);
    }

    private void initExportDialog(){
        mExportDialog = new ExportDialog(getContext());
        mExportDialog.setOnExportDialogClickListener(this);
    }

    private void initSettings(){
        // Starts with no items, and the rows are supplied by refreshAdapter once SettingsData has
        // built them.
        settingsAdapter = new UserSettingsAdapter(getContext(), R.layout.item_user_settings, null);
        settingsAdapter.setOnItemClickListener(this);
        binding.userSettingsRy.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.userSettingsRy.setAdapter(settingsAdapter);
        mSettings = new SettingsData(getContext()).getSettings();
        settingsAdapter.refreshAdapter(mSettings);
    }

    private void setBleDeviceName(String name){
        if(settingsAdapter == null || mSettings == null) return;
        for(int i=0; i<mSettings.size(); i++){
            SettingsBean bean = mSettings.get(i);
            if(bean.getSettingTitle().equals("设备管理")){
                bean.setMsg1(name);
                settingsAdapter.refreshAdapter(i);
            }
        }
    }

    private void setUserInfo(){
        // Takes the value right after updateUserinfo has loaded it, which is never null because
        // getCacheUserInfo falls back to an empty UserInfoBean; an empty nickname shows the fixed
        // default name instead.
        UserInfoBean user = mUserViewModel.updateUserinfo().getValue();
        String username = TextUtils.isEmpty(user.getNickname()) ? "CGM 用户" : user.getNickname();
        binding.userNameTx.setText(username);
        binding.userGenderImg.setImageResource(user.getGender().equals("man") ?
                R.mipmap.ic_user_gender_man : R.mipmap.ic_user_gender_woman);

        final String mobile = user.getMobile();
        // The avatar is looked up in MCache under a key made from the mobile number.
        // user.getHeadUrl() is only logged, and if no cached entry exists the image view keeps
        // whatever it already shows.
        String userHeadUrl = MCache.getInstance().getAsString("user_info_head_url_prefix_" + mobile);
        Log.d(TAG, "setUserInfo(): user head url = " + user.getHeadUrl());
        Log.d(TAG, "setUserInfo(): realHeadUrl = " + userHeadUrl);
        if(!TextUtils.isEmpty(userHeadUrl)){
            ImageUtil.showImg(getContext(), binding.userHeadImg, userHeadUrl);
        }
    }

    private void cleanUserCache(){
        ACache.get().remove("expire");
        mUserViewModel.cleanUserInfoCache();
    }

    //onclick
    @Override
    public void onClick(View v) {
        // Handles only the two header views registered in setListener; clicks on settings rows
        // arrive through onItemClick.
        switch (v.getId()){
            case R.id.user_info_edit_img:
                UserInfoEditorAct.start(getContext(), null);
                break;
            case R.id.user_logout_tx:
                showLogoutDialog();
                break;
        }
    }

    private void showLogoutDialog(){
        mLogoutDialog.showDialog(getResources().getString(R.string.user_info_dialog_logout_title),
                getResources().getString(R.string.user_info_dialog_logout_msg));
    }

    private void showCleanDialog(){
        mCleanDialog.showDialog(getResources().getString(R.string.user_info_dialog_clean_title),
                getResources().getString(R.string.user_info_dialog_clean_msg));
    }

    private void showExportDataDialog(CGMDeviceController deviceController){
        //对话框
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }

        //服务器数据
        int deviceId = 0;
        if(deviceController != null && deviceController.getDeviceInfo() != null){
            deviceId = deviceController.getDeviceInfo().getDeviceId();
        }
        LiveData<Resource<ExportRespBean>> data = mUserViewModel.exportData(deviceId);
        data.observe(getViewLifecycleOwner(), resource -> resource.handler(new OnCallback<ExportRespBean>() {
            @Override
            public void onSuccess(ExportRespBean data) {
                // On success, the returned URL is passed straight into the PDF download, which
                // keeps the loading dialog open until the download reports progress 100 or an
                // error.
                downloadPDF(data.getUrl());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if(mLoadingDialog != null){
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if(mLoadingDialog != null){
                    mLoadingDialog.dismiss();
                }
            }
        }));
    }

    private void showExportBottomSheetDialog(){
        if(mExportBottomSheetDialog != null){
            mExportBottomSheetDialog.setDevice(mViewModel.getAllDeviceController());
            mExportBottomSheetDialog.show();
        }
    }

    private void downloadPDF(final String downloadUrl){
        // Saves to the app-specific external files directory under a time-stamped name, such as
        // glucose-<current time>.pdf, so each export gets its own file.
        File file = new File(getContext().getExternalFilesDir(null), "glucose-" + Tools.getCurrentTime() + ".pdf");
        LiveData<Resource<File>> data = mUserViewModel.downloadPDF(file, downloadUrl);
        data.observe(getViewLifecycleOwner(), resource -> resource.handler(new OnCallback<File>() {
            @Override
            public void onSuccess(File data) {
                if(mExportDialog != null){
                    mExportDialog.setPDFDownloadUrlText(downloadUrl);
                    mExportDialog.setPDFFile(data);
                    mExportDialog.show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if(mLoadingDialog != null){
                    mLoadingDialog.dismiss();
                }
                ToastUtils.showToast(getString(R.string.data_download_failure));
            }

            @Override
            public void onProgress(int progress, long total) {
                super.onProgress(progress, total);
                // The loading dialog closes only when progress reaches exactly 100; success itself
                // does not dismiss it, it only fills in and shows the export dialog.
                if(progress == 100){
                    if(mLoadingDialog != null){
                        mLoadingDialog.dismiss();
                    }
                }
            }
        }));
    }

    @Override
    public void onOpenClicked() {
        // Opens the viewer with the URI of the file that the last successful download stored in
        // mExportDialog.
        PDFViewAct.start(getContext(), new Intent().putExtra("pdf_path", mExportDialog.getPDFFileUri()));
    }

    @Override
    public void onCopyClicked() {

    }

    @Override
    public void onShareClicked() {
        HomeAct act = (HomeAct) getActivity();
        File file = mExportDialog.getPDFFile();
        // Does nothing if the downloaded file has since been removed.
        if(file.exists()){
            String packageName = MainApplication.getInstance().getPackageName();
            Log.d(TAG, "onShareClicked(): packageName = " + packageName);
            // The authority, package name plus ".fileProvider", must match a FileProvider declared
            // in the manifest; FLAG_GRANT_READ_URI_PERMISSION then lets the app chosen in the
            // chooser read the content URI.
            Uri uri = FileProvider.getUriForFile(act, packageName + ".fileProvider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            act.startActivity(Intent.createChooser(intent, "file sharing"));
        }
    }

    @Override
    public void onItemClick(BaseViewHolder holder, int position, Object object, Object tag) {
        Context ctx = getContext();
        // Indexes 0–7 follow the SettingsData order. In every case nothing happens when
        // Tools.isFastClick() returns true.
        switch (position){
            case 0:
                //账户
                if(!Tools.isFastClick()){
                    AccountAct.start(ctx, null);
                }
                break;
            case 1:
                //app设置
                if(!Tools.isFastClick()){
                    CGMSettingsAct.start(ctx, null);
                }
                break;
            case 2:
                //软件信息
                if(!Tools.isFastClick()){
                    SoftwareInfoAct.start(ctx, null);
                }
                break;
            case 3:
                //设备管理
                 if(!Tools.isFastClick()){
                     DeviceManagerAct.start(ctx, null);
                 }
                break;
            case 4:
                //数据导出
                if(!Tools.isFastClick()){
                    // Export branches on device count: no devices shows a toast, exactly one opens
                    // the preview directly, and two or more open the bottom sheet so the user
                    // picks one, which comes back through onDeviceSelected.
                    List<CGMDeviceController> allDeviceController = mViewModel.getAllDeviceController();
                    if(allDeviceController == null || allDeviceController.isEmpty()){
                        ToastUtils.showToast(getString(R.string.export_data_no_device));
                    }else if(allDeviceController.size() != 1){
                        showExportBottomSheetDialog();
                    }else{
                        startTxtPreviewAct(allDeviceController.get(0));
                    }
                }
                break;
            case 5:
                //多语言
                if(!Tools.isFastClick()){
                    LanguageAct.start(ctx, null);
                }
                break;
            case 6:
                //分享日志
                if(!Tools.isFastClick()){
                    shareLogs();
                }
                break;
            case 7:
                //清除数据
                if(!Tools.isFastClick()){
                    showCleanDialog();
                }
                break;
        }
    }

    @Override
    public void onItemLongClick(BaseViewHolder holder, int position, Object object, Object tag) {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EventBusBean bean){
        super.onEventMain(bean);
        switch (bean.getType()){
            case EventBusBean.EVENT_TYPE_BLUETOOTH_CONNECTED:
                isConnecting = false;
                break;
            case EventBusBean.EVENT_TYPE_BLUETOOTH_CONNECT_FAIL:
                isConnecting = false;
                break;
            case EventBusBean.EVENT_TYPE_BLUETOOTH_CONNECTING:
                isConnecting = true;
                break;
        }
    }

    @Override
    public void onDeviceSelected(CGMDeviceController deviceController) {
        mExportBottomSheetDialog.dismiss();
        startTxtPreviewAct(deviceController);
    }

    private void startTxtPreviewAct(CGMDeviceController controller){
        //界面预览
        long endTime = NetWorkUtils.currentTimeMillis();
        Context context = getContext();
        DeviceInfo info = controller.getDeviceInfo();
        String deviceCode = info.getDeviceCode();
        long startTime = info.getUseAt();
        Intent intent = new Intent(context, TXTViewAct.class);
        intent.putExtra(Constants.KEY_TXT_VIEW_ACT_DEVICE_CODE, deviceCode);
        intent.putExtra(Constants.KEY_TXT_VIEW_ACT_START, String.valueOf(startTime));
        intent.putExtra(Constants.KEY_TXT_VIEW_ACT_END, String.valueOf(endTime));
        TXTViewAct.start(context, intent);
    }

    //outer app share logs
    private void shareLogs(){
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
        LogShareManager logShareManager = new LogShareManager(getContext());
        logShareManager.shareAllLogs(getActivity(), true);
        // The loading dialog is dismissed after a fixed 1500 ms whether or not sharing has
        // finished; Handler() binds to the calling thread's looper, which here is the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                mLoadingDialog.dismiss();
            }
        }, 1500);
    }
}
