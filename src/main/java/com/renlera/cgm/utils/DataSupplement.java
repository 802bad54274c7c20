/*
 * Fills gaps in a device's stored CGM records by linear interpolation. process reads the records
 * stored from the device's supplement position and adds synthetic records for each missing time
 * step. It then writes the merged list back and advances the position, so the next call starts
 * after this batch.
 */
package com.renlera.cgm.utils;

import androidx.annotation.WorkerThread;

import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.module.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class DataSupplement {
    public static void process(DeviceInfo deviceInfo) {
        List<CGMData> cgmDataList = getSuppPositionCGMData(deviceInfo.getSuppPosition(), deviceInfo.getDeviceCode());
        if (Tools.isNullOrEmpty(cgmDataList)) {
            return;
        }
        List<CGMData> newDataList = new ArrayList<>();
        CGMData preCGMData = cgmDataList.get(0);
        newDataList.add(preCGMData);
        for (int i = 1; i < cgmDataList.size(); i++) {
            final CGMData currentCgmData = cgmDataList.get(i);
            // A step of one is contiguous, and a wider gap gets gap - 1 filled records. For
            // example, timeSeries 5 at 6.0 mmol followed by 8 at 7.5 gives gap 3 and step 0.5,
            // adding records at 6 and 7 with 6.5 and 7.0. Their index steps by one from the
            // earlier record's index, and the last constructor flag is true.
            if (preCGMData.getTimeSeries() < currentCgmData.getTimeSeries() - 1) {
                // 需要计算需要插入的数据
                long gap = currentCgmData.getTimeSeries() - preCGMData.getTimeSeries();
                // 分别计算出每个浓度和电流的增值
                float mmolDiff = (currentCgmData.getMmol() - preCGMData.getMmol()) / gap;
                float ElectricityNaDiff = (currentCgmData.getElectricityNa() - preCGMData.getElectricityNa()) / gap;
                for (int j = 1; j < gap; j++) {
                    CGMData suppData = new CGMData(
                            preCGMData.getDeviceCode(),
                            preCGMData.getIndex() + j,
                            preCGMData.getMmol() + mmolDiff * j,
                            preCGMData.getElectricityNa() + ElectricityNaDiff * j,
                            preCGMData.getTimeSeries() + j,
                            true
                    );
                    newDataList.add(suppData);
                }
            }
            newDataList.add(currentCgmData);
            preCGMData = currentCgmData;
        }
        // The position becomes the last batch record's index and is set before the writes, so the
        // device info saved below carries it.
        deviceInfo.setSuppPosition(newDataList.get(newDataList.size() - 1).getIndex());
        insertCGMDataToDB(newDataList);
        updateDeviceInfo(deviceInfo);
    }

    private static List<CGMData> getSuppPositionCGMData(long suppPosition, String deviceCode) {
        return CGMDataRepository.getInstance().getUnSupplementCGMData(suppPosition, deviceCode);
    }

    @WorkerThread
    private static List<Long> insertCGMDataToDB(List<CGMData> historyData) {
        final List<Long> longs = CGMDataRepository.getInstance().insertCGMData(historyData);
        return longs;
    }

    private static void updateDeviceInfo(DeviceInfo deviceInfo) {
        DatabaseHelper.getDeviceInfoRepository().updateDeviceInfo(deviceInfo);
    }

}
