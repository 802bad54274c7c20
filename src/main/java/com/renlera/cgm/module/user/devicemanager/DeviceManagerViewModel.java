/*
 * Supplies the device-manager screens with bound-device data from CGMDeviceManager and with server
 * calls through RepositoryImpl. Bound devices are computed fresh on each call: getAllBindDevice
 * copies the manager's controllers and keeps those whose isBinding is true, and getDevice and
 * hasExpire build on that result. Unbinding is split into steps the activity calls in order:
 * disconnect, then unbindDevice on the server, then setDeviceInfoUnbind for the local record.
 */
package com.renlera.cgm.module.user.devicemanager;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.device.UnbindListRespBean;
import com.renlera.cgm.base.bean.devicemanager.DeviceUnbindBean;
import com.renlera.cgm.base.bean.home.CGMDataQueryBean;
import com.renlera.cgm.base.bean.login.BloodQureyReq;
import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceManager;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceState;
import com.renlera.cgm.module.db.DatabaseHelper;
import com.renlera.cgm.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceManagerViewModel extends BaseViewModel<RepositoryImpl> {

    public DeviceManagerViewModel(Application application) {
        super(application);
    }

    /**
     * 设备解绑
     */
    public LiveData<Resource<Object>> unbindDevice(CGMDeviceController mDeviceController) {
        // The request carries only the device id from the controller's DeviceInfo. Both dialog
        // flags are off, and DeviceManagerAct shows and dismisses its own loading around this
        // call.
        DeviceUnbindBean bean = new DeviceUnbindBean(mDeviceController.getDeviceInfo().getDeviceId());
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("unbindCGMDevice");
        builder.setShowDialog(false);
        builder.setCloseDialog(false);
        return getRepository().unbindCGMDevice(bean, builder);
    }

    /**
     * 获取全部绑定的设备
     */
    public List<CGMDeviceController> getAllBindDevice() {
        final List<CGMDeviceController> list = new ArrayList<>(CGMDeviceManager.getInstance().getAllCGMDeviceController());
        // Filtering uses iterator.remove on a copy, so the manager's own list keeps its controllers.
        Iterator<CGMDeviceController> iterator = list.iterator();
        while (iterator.hasNext()) {
            CGMDeviceController cgmDeviceController = iterator.next();
            // Keeps only controllers whose isBinding is true. The result may be empty but is never
            // null.
            if (!cgmDeviceController.isBinding()) {
                iterator.remove();
            }
        }

        return list;
    }

    /**
     * 获取设备
     */
    public CGMDeviceController getDevice() {
        List<CGMDeviceController> list = getAllBindDevice();
        if (list.isEmpty()) {
            return null;
        } else {
            // The last bound controller wins: for bound [A, B, C] it returns C. It returns null
            // when none is bound.
            return list.get(list.size() - 1);
        }
    }

    public boolean hasExpire() {
        for (CGMDeviceController cgmDeviceController : getAllBindDevice()) {
            // Returns true as soon as one bound device is in CGM_STATE_EXPIRED. Unbound devices
            // are never checked.
            if (cgmDeviceController.getCGMState() == CGMDeviceState.CGM_STATE_EXPIRED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设备是否连接
     */
    public boolean isConnected(CGMDeviceController controller) {
        // A null controller counts as not connected.
        if (null == controller) {
            return false;
        }
        return controller.isConnected();
    }

    /**
     * 断开设备
     */
    public void disconnect(CGMDeviceController controller) {
        CGMDeviceManager.getInstance().disconnect(controller);
    }

    /**
     * 设置设备为非绑定
     */
    public void setDeviceInfoUnbind(CGMDeviceController mDeviceController) {
        // The unbind time comes from NetWorkUtils.currentTimeMillis. The record is upserted so the
        // stored row keeps binding false and that time. A controller without DeviceInfo is left
        // untouched.
        final long unbindTime = NetWorkUtils.currentTimeMillis();
        final DeviceInfo deviceInfo = mDeviceController.getDeviceInfo();
        if (null != deviceInfo) {
            deviceInfo.setBinding(false);
            deviceInfo.setUnBindTime(unbindTime);
            DatabaseHelper.getDeviceInfoRepository().upSertDeviceInfo(deviceInfo);
        }
    }

    /**
     * 获取历史设备
     */
    public LiveData<Resource<UnbindListRespBean>> getUnbindList() {
        ParamsBuilder builder = ParamsBuilder.build();
        // The dialog flags keep their ParamsBuilder defaults here, unlike the other two requests.
        builder.setOneTag("getUnbindList");
        return getRepository().getUnbindList(builder);
    }

    /**
     * 获取历史使用设备数据
     */
    public LiveData<Resource<CGMDataQueryBean>> getBloodDataList(BloodQureyReq bean) {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("getBloodDataList");
        // Dialog flags are off, and DeviceHistoryDataAct calls showLoading and dismissLoading
        // itself around this request.
        builder.setShowDialog(false);
        builder.setCloseDialog(false);
        return getRepository().query(bean, builder);
    }
}
