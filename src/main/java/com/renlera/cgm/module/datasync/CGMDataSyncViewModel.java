/*
 * Serves the data-sync screen by joining remote calls with local persistence. Each remote method
 * builds a ParamsBuilder with its own tag, in most cases with dialog showing and closing off, and
 * hands it to the shared repository, which returns LiveData. Unuploaded readings are read from
 * CGMDataRepository, filtered and enriched with local DeviceInfo by assemblyData, and uploaded.
 * They are then flagged through setUploadSuccess, which writes the flag back to the database.
 * Device records are kept consistent across three places: the server's bound-device list, the
 * local DeviceInfo table and the DeviceInfo objects held by live CGMDeviceControllers. Crash files
 * under a package folder on external storage can be listed, uploaded and removed.
 */
package com.renlera.cgm.module.datasync;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.cgm.CGMDataBean;
import com.renlera.cgm.base.bean.cgm.CGMDataUploadResponBean;
import com.renlera.cgm.base.bean.cgm.ServerCGMDataIntegrityBean;
import com.renlera.cgm.base.bean.cgm.ServerCGMDataIntegrityResponseBean;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.device.DeviceListResponBean;
import com.renlera.cgm.base.bean.device.UpdateBootTimeBean;
import com.renlera.cgm.base.bean.device.UpdateBootTimeRespBean;
import com.renlera.cgm.base.bean.file.FileUploadBean;
import com.renlera.cgm.base.bean.file.FileUploadResponseBean;
import com.renlera.cgm.base.bean.home.CGMDataQueryBean;
import com.renlera.cgm.base.bean.login.BloodQureyReq;
import com.renlera.cgm.base.bean.login.UserInfoRespBean;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.base.container.RepositoryImpl;
import com.renlera.cgm.module.algorithm.LinearRegression;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.module.db.DatabaseHelper;
import com.renlera.cgm.module.db.DeviceInfoRepository;
import com.renlera.cgm.module.home.CGMBaseViewModel;
import com.renlera.cgm.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CGMDataSyncViewModel extends CGMBaseViewModel {

    /**
     * Built once per instance from the external storage root; getCrashLog and deleteCrashLog both
     * read this directory.
     */
    private String crashLogPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/"
            + "com.renlera.cgm" +
            "/crash/";

    private static final String TAG = "---" + CGMDataSyncViewModel.class.getSimpleName();

    public CGMDataSyncViewModel(Application application) {
        super(application);
    }

    public LiveData<Resource<DeviceListResponBean>> getCurrentBindCGMDevice() {
        ParamsBuilder paramsBuilder = ParamsBuilder.build();
        paramsBuilder.setOneTag("currentBindCGMDevice");
        paramsBuilder.setShowDialog(false);
        paramsBuilder.setCloseDialog(false);
        return getRepository().currentBindCGMDevice(paramsBuilder);
    }

    private LiveData<Resource<CGMDataUploadResponBean>> uploadCGMData(CGMDataBean cgmDataBean) {
        ParamsBuilder paramsBuilder = ParamsBuilder.build();
        paramsBuilder.setOneTag("uploadCGMData");
        paramsBuilder.setShowDialog(false);
        paramsBuilder.setCloseDialog(false);
        return getRepository().uploadCGMData(cgmDataBean, paramsBuilder);
    }

    /**
     * 确认服务器端数据完整性
     */
    public LiveData<Resource<ServerCGMDataIntegrityResponseBean>> checkServerIntegrity(Long deviceId, Long startTimestamp, Long endTimestamp) {
        ServerCGMDataIntegrityBean serverCGMDataIntegrityBean = new ServerCGMDataIntegrityBean();
        serverCGMDataIntegrityBean.setDeviceId(deviceId);
        serverCGMDataIntegrityBean.setStartTimestamp(startTimestamp);
        serverCGMDataIntegrityBean.setEndTimestamp(endTimestamp);
        ParamsBuilder paramsBuilder = ParamsBuilder.build();
        paramsBuilder.setOneTag("checkServerIntegrity");
        paramsBuilder.setShowDialog(false);
        paramsBuilder.setCloseDialog(false);
        return getRepository().checkServerIntegrity(serverCGMDataIntegrityBean, paramsBuilder);
    }


    /**
     * 血糖查询
     */
    public LiveData<Resource<CGMDataQueryBean>> query(int deviceId, long start, long end) {
        ParamsBuilder paramsBuilder = ParamsBuilder.build();
        paramsBuilder.setOneTag("CGMDataSyncViewModel-query");
        return getRepository().query(new BloodQureyReq(deviceId, start, end), paramsBuilder);
    }

    /**
     * If no reading survives assemblyData's filtering, a new MutableLiveData with no value is
     * returned, so observers receive no callback and no request is made.
     */
    public LiveData<Resource<CGMDataUploadResponBean>> uploadData(List<CGMData> data) {
        CGMDataBean cgmDataBean = assemblyData(data);
        if (cgmDataBean != null && !cgmDataBean.getData().isEmpty()) {
            return uploadCGMData(cgmDataBean);
        }
        return new MutableLiveData<>();
    }

    public LiveData<Resource<UpdateBootTimeRespBean>> updateBootTime(int deviceId, int activatedBootTimeValue) {
        ParamsBuilder paramsBuilder = ParamsBuilder.build();
        paramsBuilder.setOneTag("updateBootTime");
        paramsBuilder.setShowDialog(false);
        paramsBuilder.setCloseDialog(false);
        return getRepository().updateBootTime(new UpdateBootTimeBean(deviceId, activatedBootTimeValue), paramsBuilder);
    }

    /**
     * 查询用户设置
     */
    public LiveData<Resource<UserSettings>> getSetting() {
        ParamsBuilder paramsBuilder = ParamsBuilder.build();
        paramsBuilder.setOneTag("getSetting");
        return getRepository().getSetting(paramsBuilder);
    }

    /**
     * 查询用户信息
     */
    public LiveData<Resource<UserInfoRespBean>> getUserInfo() {
        ParamsBuilder paramsBuilder = ParamsBuilder.build();
        paramsBuilder.setOneTag("getUserInfo");
        return getRepository().getUserInfo(paramsBuilder);
    }

    // 组装数据
    private CGMDataBean assemblyData(List<CGMData> data) {
        CGMDataBean cgmDataBean = new CGMDataBean();
        List<CGMDataBean.Data> dataList = new ArrayList<>();
        DeviceInfo tempDeviceInfo = null;
        for (CGMData cgmData : data) {
            if (tempDeviceInfo == null || !tempDeviceInfo.getDeviceCode().equals(cgmData.getDeviceCode())) {
                tempDeviceInfo = getDeviceInfoByCode(cgmData.getDeviceCode());
            }
            if (tempDeviceInfo == null || tempDeviceInfo.getDeviceId() == 0) {
                continue;
            }


            float adc = cgmData.getAdc();
            // For device codes starting with "BECGM", the uploaded adc field carries the value
            // converted by LinearRegression.adc2naBIOE instead of the raw adc.
            String code = cgmData.getDeviceCode().toUpperCase();
            if(!StringUtils.isEmpty(code) && code.startsWith("BECGM")){
               float t = LinearRegression.adc2naBIOE(cgmData.getAdc());
               adc = t;
            }
            dataList.add(new CGMDataBean().new Data(cgmData.getIndex(),
                    cgmData.getBatteryVoltageMv(),
                    adc,
                    cgmData.getMmol(),
                    cgmData.getTemperature(),
                    cgmData.getTimeSeriesMillis(),
                    tempDeviceInfo.getDeviceId(),
                    cgmData.getPos(),
                    tempDeviceInfo.getPosOffset()));
        }
        cgmDataBean.setData(dataList);
        return cgmDataBean;
    }

    /**
     * Sets the flag on the in-memory objects, then persists the list through CGMDataRepository so
     * that later queries for unuploaded data exclude these readings.
     */
    public void setUploadSuccess(List<CGMData> cgmData) {
        for (CGMData cgmDatum : cgmData) {
            if (cgmDatum != null) {
                cgmDatum.setUpload(true);
            }
        }
        setUploadSuccessToDB(cgmData);
    }

    /**
     * Prefers the controller's live DeviceInfo when its code matches exactly, so the in-memory
     * copy and the database stay in step; otherwise it reads the row from the database.
     */
    public void updateDbPosition(String deviceCode, long dbPosition) {
        CGMDeviceController deviceControllerByCode = getDeviceControllerByCode(deviceCode);
        DeviceInfo deviceInfo = null;
        if (deviceControllerByCode == null || !TextUtils.equals(deviceCode, deviceControllerByCode.getDeviceCode())) {
            deviceInfo = getDeviceInfoByCode(deviceCode);
        } else {
            deviceInfo = deviceControllerByCode.getDeviceInfo();
        }
        // The position only moves forward: with 100 stored, a call with 90 is ignored and a call
        // with 120 is saved.
        if (deviceInfo != null && dbPosition > deviceInfo.getDbPosition()) {
            deviceInfo.setDbPosition(dbPosition);
            updateDeviceInfo(deviceInfo);
        }
    }

    // 同步设备起始位置信息
    public void syncDevicePosOffset(List<CGMDeviceController> deviceControllerList, CGMDataUploadResponBean.DeviceOffset deviceOffset) {

        for (CGMDeviceController deviceController : deviceControllerList) {
            if (deviceOffset != null) {
                DeviceInfo deviceInfo = deviceController.getDeviceInfo();
                if (deviceInfo != null && (deviceInfo.getDeviceId() == deviceOffset.getDeviceId())) {
                    if (deviceInfo.getPosOffset() != deviceOffset.getOffset()) {
                        deviceInfo.setPosOffset(deviceOffset.getOffset());
                        updateDeviceInfo(deviceInfo);
                    }
                }
            }
        }
    }


    public LiveData<List<CGMData>> getNoUploadDataAsync() {
        MutableLiveData<List<CGMData>> noUploadData = new MutableLiveData<>();
        // The repository fills the supplied LiveData, bound to the repository's lifecycle
        // transformer, and returns it.
        return CGMDataRepository.getInstance().getNoUploadDataAsyn(getRepository().objectLifecycleTransformer, noUploadData);
    }

    public List<CGMData> getNoUploadDataSync() {
        return CGMDataRepository.getInstance().getNoUploadData();
    }


    private void setUploadSuccessToDB(List<CGMData> cgmData) {
        CGMDataRepository.getInstance().setUploadSuccess(cgmData);
    }

    /**
     * Reconciles the local table with the server's bound devices, using DeviceInfo.equals for
     * matching. A local row that matches a server entry is synced from it and updated, and a row
     * with no match is deleted.
     */
    public void syncDeviceInfo(DeviceListResponBean deviceListResponBean) {
        List<DeviceInfo> allDeviceInfo = getAllDeviceInfo();
        List<DeviceInfo> bindDevices = deviceListResponBean.getBindDevices();

        for (DeviceInfo localDataItem : allDeviceInfo) {
            boolean isDeleted = true;

            for (DeviceInfo cloudDataItem : bindDevices) {
                if (localDataItem.equals(cloudDataItem)) {
                    Log.d(TAG, "syncDeviceInfo(): deviceCode = " + cloudDataItem.getDeviceCode()
                            + ", cloudDataItem = " + cloudDataItem + ", localDataItem = " + localDataItem);
                    localDataItem.sync(cloudDataItem);
                    DatabaseHelper.getDeviceInfoRepository().updateDeviceInfo(localDataItem);
                    isDeleted = false;
                    break;
                }
            }
            if (isDeleted) {
                DatabaseHelper.getDeviceInfoRepository().deleteDeviceInfo(localDataItem);
            }
        }

        // allDeviceInfo is the list read before the deletions above, so only server entries that
        // had no local match at the start are inserted.
        for (DeviceInfo cloudDeviceInfo : bindDevices) {
            if (!allDeviceInfo.contains(cloudDeviceInfo)) {
                DeviceInfoRepository.getInstance().upSertDeviceInfo(cloudDeviceInfo);
            }
        }

        // Live controllers hold their own DeviceInfo objects, which the database writes above do
        // not update, so they are synced separately.
        List<CGMDeviceController> allCGMDeviceController = getAllDeviceController();
        for (CGMDeviceController deviceController : allCGMDeviceController) {
            for (DeviceInfo cloudDeviceInfo : bindDevices) {
                if (deviceController.getDeviceInfo() != null && deviceController.getDeviceInfo().equals(cloudDeviceInfo)) {
                    deviceController.getDeviceInfo().sync(cloudDeviceInfo);
                    break;
                }
            }
        }
    }

    public void updateDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            DeviceInfoRepository.getInstance().updateDeviceInfo(deviceInfo);
        }
    }

    public List<DeviceInfo> getAllDeviceInfo() {
        return DatabaseHelper.getDeviceInfoRepository().getAllDeviceInfo();
    }

    @Override
    public DeviceInfo getDeviceInfoByCode(String deviceCode) {
        return DatabaseHelper.getDeviceInfoRepository().getDeviceInfoByCode(deviceCode);
    }

    /**
     * Shares its request tag with uploadFile; the two differ only in the type string given to
     * FileUploadBean.
     */
    public MutableLiveData<Resource<FileUploadResponseBean>> uploadCrash(File file) {
        ParamsBuilder paramsBuilder = ParamsBuilder.build();
        paramsBuilder.setOneTag("uploadUserInfo");
        FileUploadBean fileUploadBean = new FileUploadBean(file, "files", "apk:crash");
        return getRepository().upLoadFile(fileUploadBean, paramsBuilder);
    }

    public MutableLiveData<Resource<FileUploadResponseBean>> uploadFile(File file) {
        ParamsBuilder paramsBuilder = ParamsBuilder.build();
        paramsBuilder.setOneTag("uploadUserInfo");
        FileUploadBean fileUploadBean = new FileUploadBean(file, "files", "apk:log");
        return getRepository().upLoadFile(fileUploadBean, paramsBuilder);
    }

    /**
     * Returns null when the directory is missing or unreadable (listFiles gives null) or empty;
     * otherwise it returns the last array entry.
     */
    public File getCrashLog() {
        File crashFilePath = new File(crashLogPath);
        File[] files = crashFilePath.listFiles();
        if (files == null) return null;
        if (files.length == 0) return null;

        return files[files.length - 1];
    }

    /**
     * Removes each entry listed directly in the crash directory; a missing directory is a no-op.
     */
    public void deleteCrashLog() {
        File crashFilePath = new File(crashLogPath);
        File[] files = crashFilePath.listFiles();
        if (files == null) return;

        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Sets the same upload flag as setUploadSuccess but only on the objects in memory, with no
     * database write. Null or empty input is ignored.
     */
    public void markDataAsUploading(List<CGMData> cgmData) {
        if (cgmData == null || cgmData.isEmpty()) {
            return;
        }

        for (CGMData cgmDatum : cgmData) {
            if (cgmDatum != null) {
                cgmDatum.setUpload(true);
            }
        }
    }

}
