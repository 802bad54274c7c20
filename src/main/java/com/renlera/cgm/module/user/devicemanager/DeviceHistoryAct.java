/*
 * Lists the devices this account has unbound, fetched from the server through
 * DeviceManagerViewModel.getUnbindList, and opens DeviceHistoryDataAct for the one tapped.
 * initView shows the empty layout first, then registers the LiveData observer, then builds the
 * RecyclerView adapter over unbindListBeanList. The observer refills that same list on success and
 * hides the empty layout. Each row reuses the bound-device item layout, with its edit, Bluetooth,
 * expiry and connection views hidden.
 */
package com.renlera.cgm.module.user.devicemanager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renlera.cgm.R;
import com.renlera.cgm.adapter.common.CommonAdapter;
import com.renlera.cgm.adapter.common.CommonViewHolder;
import com.renlera.cgm.base.bean.device.UnbindListBean;
import com.renlera.cgm.base.bean.device.UnbindListRespBean;
import com.renlera.cgm.base.container.BaseLoadingActivity;
import com.renlera.cgm.databinding.ActCgmHistoryDeviceBinding;

import java.util.ArrayList;
import java.util.List;

public class DeviceHistoryAct extends BaseLoadingActivity<DeviceManagerViewModel, ActCgmHistoryDeviceBinding> {
    private final static String TAG = "DeviceHistoryAct";

    private CommonAdapter<UnbindListBean> commonAdapter;
    /**
     * 解绑设备数组
     */
    private List<UnbindListBean> unbindListBeanList = new ArrayList<>();

    /**
     * Copies any extras of startIntent onto a fresh explicit intent. A null startIntent starts the
     * screen with no extras. DeviceHistoryDataAct and DeviceManagerAct start in the same way.
     */
    public static void start(Context context, Intent startIntent){
        Intent intent = new Intent();
        intent.setClass(context, DeviceHistoryAct.class);
        if (startIntent != null){
            intent.putExtras(startIntent);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.bg_home).init();
        binding.setTitle(getString(R.string.device_history));
        // The empty layout is visible from the start and stays so until a successful response
        // arrives. Only the success branch of the load touches it.
        initEmptyView();

        loadHistoryDevices();
        initDeviceListAdapter();
    }

    @Override
    protected void setListener() {
        binding.toolBar.back.setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_cgm_history_device;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    private void initEmptyView(){
        binding.deviceEmptyLayout.setVisibility(View.VISIBLE);
    }
    private void initDeviceListAdapter() {
        binding.deviceRy.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given unbindListBeanList itself, which loadHistoryDevices later clears
        // and refills.
        commonAdapter = new CommonAdapter<UnbindListBean>(getContext(), unbindListBeanList,  R.layout.item_cgm_device) {
            @Override
            public void bindData(CommonViewHolder holder, UnbindListBean data, int position) {
                // item_cgm_device also backs the bound-device list in DeviceManagerAct, so the
                // live-connection and editing views are hidden for these past devices.
                holder.getView(R.id.device_edit_img).setVisibility(View.GONE);
                holder.getView(R.id.device_ic_ble).setVisibility(View.GONE);
                holder.getView(R.id.device_expire_tx).setVisibility(View.GONE);
                holder.getView(R.id.device_ble_disconnect_btn).setVisibility(View.GONE);
                holder.getView(R.id.device_ble_state_tx).setVisibility(View.GONE);

                // The shown name is BIOE_ plus the last six characters of the upper-cased code.
                // For example, code ab12cd34ef gives AB12CD34EF and then BIOE_CD34EF. The code
                // needs at least six characters for substring to succeed.
                String deviceCode = data.getDeviceCode().toUpperCase();
                String lastCode = deviceCode.substring(deviceCode.length() - 6);
                String mDeviceName = "BIOE_" + lastCode;
                holder.setText(R.id.device_index_tx, mDeviceName);

                // The raw code is shown unchanged under the derived name. Bind and unbind times
                // are appended to their localized labels exactly as the bean holds them.
                holder.setText(R.id.device_ble_code_tx, data.getDeviceCode());
                holder.setText(R.id.device_ble_expire_tx, getString(R.string.device_bind_time) + data.getCreatedAt());
                holder.setText(R.id.device_ble_use_tx, getString(R.string.device_unbind_time) + data.getUnBindTimeStr());

                holder.setCommonClickListener(new CommonViewHolder.OnCommonItemEventListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        Intent intent = new Intent();
                        // The whole bean goes along as the deviceData extra, which
                        // DeviceHistoryDataAct reads back with getSerializableExtra and an
                        // instanceof check, so UnbindListBean has to stay Serializable.
                        intent.putExtra("deviceData", data);
                        DeviceHistoryDataAct.start(DeviceHistoryAct.this, intent);
                    }

                    @Override
                    public void onItemLongClick(int itemId, int position) {

                    }
                });
            }
        };
        binding.deviceRy.setAdapter(commonAdapter);
    }

    private void loadHistoryDevices() {
        // The observer is tied to this activity's lifecycle. Each emitted Resource is routed
        // through its handler, and only the success branch is overridden here.
        mViewModel.getUnbindList().observe(this, resource -> {
            Log.d(TAG, "加载历史设备数据...");
            resource.handler(new OnCallback<UnbindListRespBean>() {
                @Override
                public void onSuccess(UnbindListRespBean data) {
                    Log.d(TAG, "获取历史设备成功");
                    // Success hides the empty layout whatever the list size. It then replaces the
                    // contents of the same list object the adapter was given, and only after that
                    // does updateData redraw.
                    binding.deviceEmptyLayout.setVisibility(View.GONE);
                    unbindListBeanList.clear();
                    unbindListBeanList.addAll(data.getUnBindDevices());
                    commonAdapter.updateData();
                }
            });
        });
    }
}
