/*
 * Lists the devices currently bound on the phone and handles removing and renaming them, adding a
 * device, and browsing past ones. The list comes from DeviceManagerViewModel.getAllBindDevice, and
 * the empty layout is recomputed from the same call whenever the list may change. Removal starts
 * in onDisconnectClicked, which stores the controller and row in mDeviceController and mPosition
 * and opens the delete dialog. That dialog's confirm disconnects the device, asks the server to
 * unbind it and drops the row. Adding opens ConnectByQRCodeAct, optionally carrying the id of a
 * device to replace, and a bind-success event closes this screen.
 */
package com.renlera.cgm.module.user.devicemanager;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.container.BaseLoadingActivity;
import com.renlera.cgm.databinding.ActCgmDeviceBinding;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.connect.ConnectByQRCodeAct;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.module.user.devicemanager.adapter.DeviceListAdapter;
import com.renlera.cgm.utils.ToastUtils;
import com.renlera.cgm.utils.Tools;
import com.renlera.cgm.widget.dialog.ConfirmDialog;
import com.renlera.cgm.widget.dialog.DeviceAliasEditDialog;

import org.greenrobot.eventbus.EventBus;

public class DeviceManagerAct extends BaseLoadingActivity<DeviceManagerViewModel, ActCgmDeviceBinding> implements
        DeviceListAdapter.OnDeviceItemClickListener, DeviceAliasEditDialog.OnDeviceAliasClickListener {
    /**
     * The device the current dialog acts on. onDisconnectClicked sets it for deletion and the
     * connect dialog's confirm sets it for replacement. The unbind observer reads it later.
     */
    private CGMDeviceController mDeviceController;
    private DeviceListAdapter mDeviceListAdapter;
    private ConfirmDialog mDeleteDialog;
    private ConfirmDialog mConnectDialog;
    private ConfirmDialog mAddFailedDialog;

    private DeviceAliasEditDialog mAliasEditDialog;

    /**
     * The adapter row chosen for deletion, read when the delete dialog confirms.
     */
    private int mPosition;

    public static void start(Context context, Intent startIntent){
        Intent intent = new Intent();
        intent.setClass(context, DeviceManagerAct.class);
        if (startIntent!= null){
            intent.putExtras(startIntent);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_home).init();
        binding.setTitle(getString(R.string.user_settings_device_manager));
        initEmptyView();
        // The dialogs are built once here and reused. Their listeners read mDeviceController and
        // mPosition when they fire, not when they are built.
        initDelectDialog();
        initConnectDialog();
        initAddFailedDialog();
        initDeviceAliasDialog();
        initDeviceListAdapter();
    }

    @Override
    protected void setListener() {
        binding.toolBar.back.setOnClickListener(this);
        binding.deviceBleAddBtn.setOnClickListener(this);
        binding.deviceHistoryBtn.setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_cgm_device;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.device_ble_add_btn:
                jumpToAddDevice(0);
                break;
            case R.id.device_history_btn:
                showHistoryDevices();
                break;
        }
    }

    private void initEmptyView() {
        // Checked on a freshly filtered copy: no bound device shows the empty layout, and one or
        // more hides it.
        boolean allBindDevice = Tools.isNullOrEmpty(mViewModel.getAllBindDevice());
        binding.deviceEmptyLayout.setVisibility(allBindDevice ? View.VISIBLE : View.GONE);
    }

    private void initDeviceListAdapter() {
        // The adapter is built with null data and then given the bound list through
        // refreshAdapter.
        mDeviceListAdapter = new DeviceListAdapter(getContext(), R.layout.item_cgm_device, null);
        mDeviceListAdapter.setOnDeviceItemClickListener(this);
        mDeviceListAdapter.refreshAdapter(mViewModel.getAllBindDevice());
        binding.deviceRy.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.deviceRy.setAdapter(mDeviceListAdapter);
    }

    private void initDelectDialog() {
        mDeleteDialog = new ConfirmDialog(getContext());
        // Confirm starts the unbind and removes the row at once. The row does not wait for the
        // server reply, which arrives later in disconnectAndUnbindDevice's observer.
        mDeleteDialog.setOnConfirmListener(() -> {
            //断连接并解绑设备
            disconnectAndUnbindDevice();
            //删除列表数据
            mDeviceListAdapter.removeItem(mPosition);
            //初始化空布局
            initEmptyView();
        });
    }

    private void initConnectDialog() {
        mConnectDialog = new ConfirmDialog(getContext());
        mConnectDialog.setOnConfirmListener(() -> {
            // Confirm passes the id of the last bound device so the add screen treats the new
            // device as its replacement. With no bound device it falls back to a plain add with id
            // 0. Cancel always does a plain add.
            mDeviceController = mViewModel.getDevice();
            jumpToAddDevice(null == mDeviceController ? 0 : mDeviceController.getDeviceInfo().getDeviceId());
        });
        mConnectDialog.setOnCancelListener(() -> jumpToAddDevice(0));
    }

    private void initAddFailedDialog() {
        mAddFailedDialog = new ConfirmDialog(getContext());
    }

    private void initDeviceAliasDialog() {
        mAliasEditDialog = new DeviceAliasEditDialog(getContext());
        mAliasEditDialog.setOnDeviceAliasClickListener(this);
    }

    @Override
    public void onEventMain(EventBusBean event) {
        // Any event carrying a device redraws all rows. A bind-success event also closes this
        // screen.
        super.onEventMain(event);
        if (null != event.getDevice()) {
            mDeviceListAdapter.notifyDataSetChanged();
        }
        if (event.getType() == EventBusBean.EVENT_TYPE_DEVICE_BIND_SUCCESS) {
            finish();
        }
    }

    /**
     * 跳转添加设备页面，unBindDeviceId 非0时携带需换绑的设备id
     */
    private void jumpToAddDevice(int unBindDeviceId) {
        // With id 0 the intent is null, so ConnectByQRCodeAct starts with no extras. With id 42 it
        // adds change_device_id_key = 42.
        Intent replaceBindIntent = unBindDeviceId == 0 ? null : new Intent().putExtra("change_device_id_key", unBindDeviceId);
        ConnectByQRCodeAct.start(getContext(), replaceBindIntent);
    }

    private void disconnectAndUnbindDevice() {
        showLoading();
        // The disconnect is issued before the unbind request, whatever that request later returns.
        mViewModel.disconnect(mDeviceController);
        mViewModel.unbindDevice(mDeviceController).observe(this, resource -> {
            dismissLoading();
            // 发送事件：设备解绑
            EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_TYPE_DEVICE_UNBIND, mDeviceController.getDevice()));
            // A non-zero code leaves the local DeviceInfo and the stored readings unchanged.
            if (resource.code != 0) {
                ToastUtils.showToast(getString(R.string.device_detach_failure));
                return;
            }
            // 更改本地设备绑定状态
            mViewModel.setDeviceInfoUnbind(mDeviceController);
            initEmptyView();
            // 同时禁用设备数据
            CGMDataRepository.getInstance().disableDeviceData(mDeviceController.getDeviceCode());
        });
    }

    /**
     * 删除设备提示框
     */
    private void showDeleteDialog() {
        mDeleteDialog.showDialog(getResources().getString(R.string.user_info_dialog_delete_device_title),
                getResources().getString(R.string.user_info_dialog_delete_device_msg));
    }

    /**
     * 连接设备提示框
     */
    private void showConnectDialog() {
        mConnectDialog.showDialog(getResources().getString(R.string.user_info_dialog_connect_device_title),
                getResources().getString(R.string.user_info_dialog_connect_device_msg));
        // The button texts are set after showDialog. Confirm reads dialog_delete and cancel reads
        // dialog_reserve, matching the replace and plain-add branches wired in initConnectDialog.
        mConnectDialog.setConifrmBtnText(getResources().getString(R.string.dialog_delete));
        mConnectDialog.setCancelBtnText(getResources().getString(R.string.dialog_reserve));
    }

    /**
     * 添加设备失败提示框
     */
    private void showAddFailedDialog() {
        mAddFailedDialog.showDialog(getResources().getString(R.string.device_dialog_title),
                getResources().getString(R.string.device_dialog_msg));
        // A single-button notice, so the cancel button is hidden.
        mAddFailedDialog.setCancelBtnVisibility(View.GONE);
    }

    @Override
    public void onDisconnectClicked(CGMDeviceController controller, int position) {
        mDeviceController = controller;
        mPosition = position;
        showDeleteDialog();
    }

    @Override
    public void onEditAliasClicked(CGMDeviceController controller, String alias, int position) {
        // The dialog receives the device code and current alias, and its confirm calls back into
        // onDeviceAliasConfirmClicked.
        mAliasEditDialog.showDialog(controller.getDeviceCode(), alias);
    }

    @Override
    public void onDeviceAliasConfirmClicked(String deviceCode, String alias) {
        // Redraws every row once the alias dialog confirms.
        mDeviceListAdapter.notifyDataSetChanged();
    }

    private void showHistoryDevices(){
        DeviceHistoryAct.start(getContext(), null);
    }
}
