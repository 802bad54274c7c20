/*
 * Singleton facade over DeviceInfoDao, bound when it is created to the database DatabaseHelper
 * returns. Most methods delegate one-to-one and run synchronously on the calling thread. Two
 * helpers build a display title from the rows flagged as bound.
 */
package com.renlera.cgm.module.db;

import android.content.Context;
import android.text.TextUtils;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.utils.Settings;

import java.util.List;

public class DeviceInfoRepository {

    /**
     * Null until first use and again after close(); DatabaseHelper.close() clears it before
     * closing the database.
     */
    private static DeviceInfoRepository INSTANCE = null;

    private DeviceInfoDao dao = DatabaseHelper.getDatabase().deviceInfoDao();

    public static DeviceInfoRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DeviceInfoRepository();
        }
        return INSTANCE;
    }

    public void close() {
        INSTANCE = null;
    }

    public void insertDeviceInfo(DeviceInfo deviceInfo) {
        dao.insertDeviceInfo(deviceInfo);
    }

    public void upSertDeviceInfo(DeviceInfo deviceInfo) {
        dao.upSertDeviceInfo(deviceInfo);
    }

    /**
     * The list version ignores conflicts, while the single version replaces the existing row.
     */
    public void upSertDeviceInfo(List<DeviceInfo> deviceInfos) {
        dao.upSertDeviceInfo(deviceInfos);
    }

    public void updateDeviceInfo(DeviceInfo info) {
        dao.updateDeivceInfo(info);
    }

    public List<DeviceInfo> getAllDeviceInfo() {
        return dao.getAllDeviceInfo();
    }

    public DeviceInfo getLatestBindDeviceInfo() {
        return dao.getLatestBindDeviceInfo();
    }

    public DeviceInfo getLatestUnbindDeviceInfo() {
        return dao.getLatestUnbindDeviceInfo();
    }

    public List<DeviceInfo> getBindingDeviceInfo() {
        return dao.getBindingDeviceInfo();
    }

    public List<DeviceInfo> getLastTimeDeviceInfo(long dayOfMins) {
        return dao.getLastTimeDeviceInfo(dayOfMins);
    }

    public List<DeviceInfo> getDeviceInfoByRange(long startTime, long endTime) {
        return dao.getDeviceInfoByRange(startTime, endTime);
    }

    public void deleteDeviceInfo(DeviceInfo deviceInfo) {
        dao.deleteDeviceInfo(deviceInfo);
    }

    public void deleteDeviceInfo(List<DeviceInfo> deviceInfos) {
        dao.deleteDeviceInfo(deviceInfos);
    }

    public void removeAll() {
        dao.removeAll();
    }

    /**
     * The DAO compares the argument with the MAC address column.
     */
    public void remove(String deviceCode) {
        dao.remove(deviceCode);
    }

    public DeviceInfo getDeviceInfoByMac(String name) {
        return dao.getDeviceInfoByMac(name);
    }

    public DeviceInfo getDeviceInfoByCode(String deviceCode) {
        return dao.getDeviceInfoByCode(deviceCode);
    }

    /**
     * Looks for the given code among rows with is_binding 1, in the order the query returns them,
     * and the last match wins. Index 0 gets the device1 label and any other index gets device2,
     * unless the stored alias is non-empty. The device name follows after a space. For example, a
     * match at index 1 with no alias gives the device2 label, a space and the name. Returns ""
     * when no row is bound or nothing matches.
     */
    public String getDeviceTitle(Context mContext, String given) {
        List<DeviceInfo> bindingInfo = dao.getBindingDeviceInfo();
        String title = "";
        if (!bindingInfo.isEmpty()) {
            int idx = -1;
            for (int i = 0; i < bindingInfo.size(); i++) {
                DeviceInfo info = bindingInfo.get(i);
                if (TextUtils.equals(given, info.getDeviceCode())) {
                    idx = i;
                }
            }
            if (idx != -1) {
                String deviceAlias = Settings.getDeviceAlias(given);
                StringBuilder builder = new StringBuilder();
                if (idx == 0) {
                    builder.append(TextUtils.isEmpty(deviceAlias) ? mContext.getString(R.string.device1) : deviceAlias);
                } else {
                    builder.append(TextUtils.isEmpty(deviceAlias) ? mContext.getString(R.string.device2) : deviceAlias);
                }
                builder.append(" ").append(bindingInfo.get(idx).getName());
                title = builder.toString();
            }
        }
        return title;
    }


    /**
     * Name of the last row in the binding query's order, or "" when no device is bound.
     */
    public String getDeviceTitle() {
        List<DeviceInfo> bindingInfo = dao.getBindingDeviceInfo();
        String title = "";
        if (!bindingInfo.isEmpty()) {
            DeviceInfo info = bindingInfo.get(bindingInfo.size() - 1);
            title = info.getName();
        }
        return title;
    }
}
