/*
 * View model for the connect screens that builds bind and change-and-bind request beans and hands
 * them to the repository, which returns LiveData of Resource. It also keeps the local device table
 * in step by upserting DeviceInfo records. A record's binding flag, plus an unbind time when
 * cleared, records whether the device is still bound. isBinding checks a device code against the
 * same list of bound records that getBindingDeviceInfo returns.
 */
package com.renlera.cgm.module.connect;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.connect.BindDeviceBean;
import com.renlera.cgm.base.bean.connect.BindDeviceResponseBean;
import com.renlera.cgm.base.bean.connect.ChangeAndBindDeviceBean;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.device.DeviceListResponBean;
import com.renlera.cgm.module.connect.bean.CGMBleDevice;
import com.renlera.cgm.module.db.DatabaseHelper;
import com.renlera.cgm.module.db.DeviceInfoRepository;
import com.renlera.cgm.module.home.CGMBaseViewModel;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.StringUtils;

import java.util.List;

public class ConnectViewModel extends CGMBaseViewModel {
    private static final String TAG = ConnectViewModel.class.getSimpleName();
    public ConnectViewModel(Application application) {
        super(application);
    }
    
    /**
     *  绑定设备
     */
    public LiveData<Resource<BindDeviceResponseBean>> bindCGMDevice(BindDeviceBean bindDeviceBean) {
        // Requests are tagged "bindCGMDevice" and given a retry count of 0, so this bind carries
        // no retries.
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("bindCGMDevice");
        builder.setRetryCount(0);
        return getRepository().bindCGMDevice(bindDeviceBean, builder);
    }
    
    
    /**
     * Packs the Bluetooth name, MAC, device code, batch number and boot time into a bean and
     * delegates, so it shares the same tag and zero retry count.
     */
    public LiveData<Resource<BindDeviceResponseBean>> bindDevice(String name, String mac, String deviceCode, String batchNum, long bootAt) {
        BindDeviceBean bindDeviceBean = new BindDeviceBean();
        bindDeviceBean.setBt_name(name);
        bindDeviceBean.setBt_mac(mac);
        bindDeviceBean.setDevice_code(deviceCode);
        bindDeviceBean.setBatch_num(batchNum);
        bindDeviceBean.setBootAt(bootAt);
        return bindCGMDevice(bindDeviceBean);
    }
    
    /**
     * 更换且绑定设备设备
     */
    public LiveData<Resource<DeviceListResponBean>> changeAndBindDevice(int oldDeviceId, String name, String mac, String deviceCode, String batchNum, long bootAt) {
        
        ChangeAndBindDeviceBean changeAndBindDeviceBean = new ChangeAndBindDeviceBean();
        changeAndBindDeviceBean.setOldDeviceId(oldDeviceId);
        changeAndBindDeviceBean.setBt_name(name);
        changeAndBindDeviceBean.setBt_mac(mac);
        changeAndBindDeviceBean.setDevice_code(deviceCode);
        changeAndBindDeviceBean.setBatch_num(batchNum);
        changeAndBindDeviceBean.setBootAt(bootAt);
        // Unlike bindCGMDevice, no retry count is set here, so the builder keeps its default.
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("changeAndBindDevice");
        return getRepository().changeAndBindDevice(changeAndBindDeviceBean, builder);
    }
    
    /**
     * 将成功绑定的设备保存入数据库
     */
    public void saveDeviceInfo2DB(CGMBleDevice bleDevice, BindDeviceResponseBean responseBean ) {
        // A null device skips the write, but responseBean is not checked. Identity fields come
        // from the scanned device and the rest from the bind response.
        if(bleDevice == null) return;
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setName(bleDevice.getName());
        deviceInfo.setMac(bleDevice.getMac());
        deviceInfo.setDeviceCode(bleDevice.getDeviceCodeString());
        deviceInfo.setDeviceId(responseBean.getDeviceId());
        deviceInfo.setBatchNum(responseBean.getBatchNum());
        deviceInfo.setUseAt(responseBean.getUseAt());
        deviceInfo.setBootAt(responseBean.getBootAt());
        deviceInfo.setExpireAt(responseBean.getExpireAt());
        deviceInfo.setConvNum(responseBean.getConvNum());
        deviceInfo.setVerifyVal(responseBean.getVerifyVal());
        deviceInfo.setParamsC(responseBean.getParamsC());
        deviceInfo.setPosition(responseBean.getPosition());
        DeviceInfoRepository.getInstance().upSertDeviceInfo(deviceInfo);
    }
    
    /**
     * 获取已经绑定的设备
     */
    @Override
    public List<DeviceInfo> getBindingDeviceInfo(){
        return DatabaseHelper.getDeviceInfoRepository().getBindingDeviceInfo();
    }
    
    /**
     * 将此设备设为已解绑
     */
    public void setDeviceInfoUnbind(DeviceInfo deviceInfo){
        if(deviceInfo != null){
            // The unbind time comes from NetWorkUtils rather than the device clock. The record is
            // kept and upserted with binding set to false instead of being removed.
            long currentTime = NetWorkUtils.currentTimeMillis();
            deviceInfo.setBinding(false);
            deviceInfo.setUnBindTime(currentTime);
            DatabaseHelper.getDeviceInfoRepository().upSertDeviceInfo(deviceInfo);
        }
    }
    
    /**
     * 将已绑定的设备同步到数据库
     * */
    public void syncDeviceInfo2DB(DeviceListResponBean deviceListResponBean) {
        // A null response or null device list writes nothing; stored devices missing from the list
        // are not marked unbound here.
        if (deviceListResponBean != null && deviceListResponBean.getBindDevices() != null) {
            List<DeviceInfo> deviceInfoList = deviceListResponBean.getBindDevices();
            for(DeviceInfo item : deviceInfoList){
                // Every listed device is marked bound. A name is upper-cased only when its
                // upper-case form starts with BECGM, so "becgm01x" becomes "BECGM01X" and other
                // names stay unchanged, matching the upper-case name check used for BIOE devices.
                item.setBinding(true);
                if(!StringUtils.isEmpty(item.getName())){
                    String newName = item.getName().toUpperCase();
                    if(newName.startsWith("BECGM")){
                        item.setName(newName);
                    }
                }
                Log.d(TAG, "syncDeviceInfo2DB(): deviceInfo = " + item);
            }
            DeviceInfoRepository.getInstance().upSertDeviceInfo(deviceInfoList);
        }
    }

    /**
     * 设备是否已经被绑定
     */
    public boolean isBinding(CGMBleDevice bleDevice) {
        String deviceCode = bleDevice.getDeviceCodeString();
        // An empty or null code never counts as bound; otherwise the code must equal a stored
        // bound device code exactly, case included.
        if(TextUtils.isEmpty(deviceCode)) return false;
        List<DeviceInfo> deviceInfoList = DatabaseHelper.getDeviceInfoRepository().getBindingDeviceInfo();
        for (DeviceInfo item : deviceInfoList){
            Log.d(TAG, "isBinding(): item = " + item);
            if(deviceCode.equals(item.getDeviceCode())) return true;
        }
        return false;
    }

}
