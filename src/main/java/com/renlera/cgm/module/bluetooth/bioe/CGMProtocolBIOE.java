/*
 * Runs one session with a BLE glucose sensor. It subscribes to the first notify characteristic,
 * queues command byte arrays, sends them one at a time from a background thread, and parses each
 * notification by its command byte at msg[2]. Every reply except real-time data (0x02) removes its
 * queued command and wakes the sender, which otherwise waits up to REPLY_TIMEOUT. History is read
 * in steps: 0x03 gives the sample and package counts, getHistoryData queues one 0x04 request per
 * package, and once every package is marked the samples go to the data processor. Flash replies
 * (0x09, 0x0A) fill flashList, which the next 0x02 packet hands off; isReading decides whether
 * real-time samples are buffered in curList or processed at once.
 */
package com.renlera.cgm.module.bluetooth.bioe;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.util.Log;

import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.module.algorithm.DataPostProcessor;
import com.renlera.cgm.module.algorithm.LinearRegression;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.bean.ClientIntegrityBean;
import com.renlera.cgm.module.bluetooth.bean.FlashBean;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceState;
import com.renlera.cgm.module.bluetooth.cgm.CGMEventBus;
import com.renlera.cgm.module.connect.bean.CGMBleDevice;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.utils.DataIntegrity;
import com.renlera.cgm.utils.DateUtils;
import com.renlera.cgm.utils.DeepCopyUtils;
import com.renlera.cgm.utils.DeviceInitValidator;
import com.renlera.cgm.utils.LogRecorder;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.PrefManager;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.Tools;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One instance serves one controller; its constructor subscribes to notifications at once, so
 * commands may be queued from the moment it is built.
 */
public class CGMProtocolBIOE {

    private static final String TAG = "CGMProtocolBIOE";

    // 数据类型
    private static final int DATATYPE_ADC = 0;
    /**
     * These match the byte msg[4] of 0x07/0x08 replies; dataType picks the conversion that 0x04
     * and 0x02 samples go through, and any value other than GLU or NA is treated as raw ADC.
     */
    private static final int DATATYPE_GLU = 1;
    private static final int DATATYPE_NA = 2;
    /**
     * Upper bound for the sender thread's wait after each write; a reply or a write failure ends
     * the wait early through notifySendInstructThread.
     */
    private static final long REPLY_TIMEOUT = 10 * 1000; // 等待应答超时，单位ms

    private BleManager BLE_MANAGER = BleManager.getInstance();
    private DataPostProcessor postProcessor = DataPostProcessor.getInstance();

    private CGMDeviceController mController;
    private String mBleName;
    private DeviceInfo mDeviceInfo;
    private CGMDataProcessorBIOE mDataProcessor;
    private CGMBleDevice mBleDevice;
    private CGMEventBus mEventBus;

    /**
     * Its monitor guards adding commands together with the sender's final empty check, so a
     * command queued while the sender is ending is never left unsent.
     */
    private volatile CGMInstructionsQueue mInstructionSet = new CGMInstructionsQueue();
    /**
     * Also used as the monitor for wait/notify between the sender loop and
     * notifySendInstructThread.
     */
    private Thread mSendInstructThread;
    /**
     * Set by destroy and stopInstructThread and cleared by resetHistoryDataParams; while set, 0x04
     * samples are still stored but their package is not marked.
     */
    private boolean mInstructThreadStop = false;
    private int mPackageCount;
    private int mDataCount;
    /**
     * One flag per history package, indexed packageIndex - 1; the read is complete when every flag
     * is true.
     */
    private boolean[] mReceivePackageState;

    private int dataType;

    /**
     * Placeholder defaults; the constructor always overwrites all three from DeviceInfo.
     */
    private float coefficient = 0.03989725f;
    private float calibration = -33.257442f;
    private float paramC = 0.0f;

    /**
     * Time taken when history reading starts; each history sample's time is counted back from it
     * in whole minutes.
     */
    long  historyEndTimeStamp;
    /**
     * Counts wake-ups of the sender; each time it reaches a multiple of 10, the sender pauses 1 s
     * before the next write and resets it to 0.
     */
    private int continueCmdCount = 1;

    /**
     * Numerator of the reading progress in updateDeviceState, reset when a read starts and when it
     * completes.
     */
    private int mHaveReadDataCount;

    /**
     * History samples keyed by absolute index, so an out-of-range sample can reuse the value
     * before it.
     */
    private CGMDataArray mHistoryCGMData;
    private int sysParamSamplePeriod;
    private int sysParamWorkMode;
    private int sysParamAfeOutEnable;
    private int sysParamDataFilterEnable;
    private boolean isInit;
    /**
     * True from construction until history is complete or the device reports none; while true,
     * 0x02 samples are buffered in curList and updateDeviceState reports reading progress.
     */
    private boolean isReading;
    List<CGMData> historyList;
    /**
     * Real-time samples held back while history is being read, flushed with the first sample after
     * reading ends.
     */
    List<CGMData> curList;
    /**
     * Samples parsed from 0x0A replies, waiting to be handed off by the next 0x02 packet.
     */
    List<CGMData> flashList;


    public CGMProtocolBIOE(CGMDeviceController controller) {
        mController = controller;
        mDeviceInfo = controller.getDeviceInfo();
        mEventBus = controller.getCGMEvent();
        mDataProcessor = new CGMDataProcessorBIOE(controller);
        mBleDevice = controller.getDevice();
        mBleName = mDeviceInfo.getName();
        dataType = DATATYPE_ADC;
        Log.d(TAG, "CGMProtocolBIOE(): mBleName = " + mBleName +
                ", mBleDevice = " + mBleDevice);
        // A single space keeps the later mBleName.toLowerCase() calls in CGMData construction from
        // failing on a null name.
        if (mBleName == null || mBleName.isEmpty()) {
            mBleName = " ";
        }
        if (mBleDevice.getName() == null) {
            Log.d(TAG, "this.mBleDevice.getName();is null ," + mBleDevice.getDevice().getAddress());
        }
        // Conversion factors for glucose-mode samples come from the device record and replace the
        // field defaults.
        coefficient = mDeviceInfo.getConvNum();
        calibration = mDeviceInfo.getVerifyVal();
        paramC = mDeviceInfo.getParamsC();

        isReading = true;

        historyList = new ArrayList<>(110);
        curList = new ArrayList<>(10);
        flashList = new ArrayList<>(110);
        // Subscribing last matters: the notify callbacks read every field set above and queue
        // commands straight away.
        subscribeGGMDeviceNotify();
    }

    /**
     * Multi-byte fields are little-endian in 0x09/0x0A headers but big-endian in 0x02, 0x03 and
     * 0x04 and in 0x0A samples; every packet that reaches the end updates the controller's state.
     */
    private void msgReader(byte[] msg) {
        // A packet starting with 0xFF is a heartbeat: it returns before the length check, leaves
        // the queue alone and skips updateDeviceState.
        if (msg != null && msg.length > 0 && (msg[0] & 0xff) == 0xff) {
            Log.d(TAG, "收到设备心跳包，保持连接状态");
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : msg) {
            builder.append(String.format("%02X ", b & 0xff));
        }
        Log.d(TAG, "msgReader(): cmd data in hexadecimal = " + builder +
                ", deviceCode = " + mDeviceInfo.getDeviceCode());
        // Packets shorter than 5 bytes are dropped before the command byte is read.
        if (msg.length < 5) {
            Log.d(TAG, "msgReader(): 数据包不完整");
            return;
        }
        // Read as a signed byte; every command compared below is under 128, so the sign never
        // matters.
        int cmd = msg[2];
        Log.d(TAG, "msgReader(): cmd = " + cmd);
        // 除实时数据(0x02)外，收到应答即移除对应指令并唤醒发送线程
        if (2 != cmd) {
            removeInstruct(msg);
            notifySendInstructThread();
        }

        int adc, battery, ntc, ref;
        int packageIndex, packageValid;
        float glu;
        int n;
        long timestamp, adcTimestamp_now;
        int ntcValue, batteryValue;
        // Example: msg[6] = 0x2C, msg[7] = 0x01 gives count = 44 + 256 = 300.
        if (9 == cmd) {// INQ_FLASH_DATA
            int startPos = (msg[4] & 0xff) + 256 * (msg[5] & 0xff);
            int count = (msg[6] & 0xff) + 256 * (msg[7] & 0xff);
            String deviceCode = mDeviceInfo.getDeviceCode();
            CGMData latestData = CGMDataRepository.getInstance().getLatestDataByCode(deviceCode);
            Log.d(TAG, deviceCode + "msgReader(): case INQ_FLASH_DATA(0x09): latestData = " + latestData);
            // A FlashBean is saved only when a stored reading exists for this device; without one,
            // later 0x0A replies return early.
            if (latestData != null) {
                adcTimestamp_now = NetWorkUtils.currentTimeMillis();
                String timestamp2datetime = DateUtils.timestamp2datetime(adcTimestamp_now);
                long curMinutes = TimeUnit.MILLISECONDS.toMinutes(adcTimestamp_now);
                long adcTimestamp_latest = latestData.getTimeSeriesMillis();
                long latestMinutes = TimeUnit.MILLISECONDS.toMinutes(adcTimestamp_latest);
                long flashTimestamp = adcTimestamp_now;
                // If the stored latest reading falls in a different minute from now, the saved
                // timestamp is moved 1 ms later; for example, latest at 10:04:59 and now at
                // 10:05:30 differ in minute, so 1 ms is added.
                if (latestMinutes != curMinutes) {
                    flashTimestamp += 1;
                }
                Log.d(TAG, "msgReader(): adcTimestamp_now = " +
                        DateUtils.timestamp2datetime(adcTimestamp_now) + "__" + adcTimestamp_now + "__minutes = " +
                        TimeUnit.MILLISECONDS.toMinutes(adcTimestamp_now));
                Log.d(TAG, "msgReader(): adcTimestamp_latest = " +
                        DateUtils.timestamp2datetime(adcTimestamp_latest) + "__" + adcTimestamp_latest +
                        "__minutes = " + TimeUnit.MILLISECONDS.toMinutes(adcTimestamp_latest));

                // Saved per device code; the 0x0A branch reads it to time samples, and the 0x02
                // branch uses its age to decide when to query again.
                Settings.setFlashBean(deviceCode, flashTimestamp, timestamp2datetime, count);
            }
            Log.d(TAG, "msgReader(): case INQ_FLASH_DATA(0x09): startPos = " + startPos +
                    ", count = " + count);
        } else if (10 == cmd && msg.length >= 8) {// GET_FLASH_DATA
            int len = msg[3] & 0xff;
            int index = (msg[4] & 0xff) + 256 * (msg[5] & 0xff);
            n = (msg[6] & 0xff) + 256 * (msg[7] & 0xff);
            Log.d(TAG, "msgReader(): case GET_FLASH_DATA(0x0A): len = " + len +
                    ", index = " + index + ", n = " + n);
            adcTimestamp_now = NetWorkUtils.currentTimeMillis();
            String deviceCode = mDeviceInfo.getDeviceCode();
            FlashBean flashBean = Settings.getFlashBean(deviceCode);
            if (flashBean == null) {
                Log.d(TAG, "msgReader(): case GET_FLASH_DATA(0x0A): flashBean is null");
                return;
            }
            long deviceGetFlashStartTimestamp = flashBean.getTimestamp();
            int adcCount = flashBean.getCount();
            float convNum = mDeviceInfo.getConvNum();
            float verifyVal = mDeviceInfo.getVerifyVal();
            Log.d(TAG, "msgReader(): 0x09 about: count = " + flashBean.getCount() +
                    ", 0x09发送时间 = " + DateUtils.timestamp2datetime(deviceGetFlashStartTimestamp) +
                    "(" + deviceGetFlashStartTimestamp +
                    "), 0x09接收时间 = " + flashBean.getDatetime() +
                    ", deviceCode = " + flashBean.getDeviceCode() +
                    ", mobile = " + flashBean.getMobile()
            );
            int adc0A;
            int index0A = 1;
            // The bound i <= n*2+6 visits exactly n samples; for example, n = 3 gives i = 8, 10,
            // 12. The i + 1 < msg.length check stops early on a packet shorter than n claims.
            for (int i = 8; i <= n * 2 + 6 && i + 1 < msg.length; i += 2) {
                adc0A = (msg[i + 1] & 0xff) + 256 * (msg[i] & 0xff);
                // The k-th sample (index0A = k) sits at flash position index + k - 1; the helper
                // returns minutes, so the value is multiplied by 60,000 to get milliseconds.
                timestamp = DataIntegrity.index2timestampInMinutes(deviceGetFlashStartTimestamp, adcCount,
                        index + index0A - 1);
                CGMData data = new CGMData(mBleName.toLowerCase(), mBleName, -1, -1,
                        timestamp * 60 * 1000, adc0A, 0, 0, adcTimestamp_now,
                        -1
                );
                data.setUpload(true);
                flashList.add(data);
                index0A++;
            }

            // A reply with no samples queues another 0x09 count query from position 0; otherwise
            // the client integrity range is trimmed from the first sample's minute onward.
            if (n == 0) {
                sendGetFlashCountInstruct(0);// 继续获取设备是否还有更多数据

                ClientIntegrityBean clientIntegrityBean = Settings.getClientIntegrityBean(deviceCode);
                Log.d(TAG, "msgReader(): flashBean = " + flashBean +
                        ", clientIntegrityBean = " + clientIntegrityBean);
            } else {
                Settings.updateClientIntegrityBeanRemoveRange(deviceCode,
                        DataIntegrity.index2timestampInMinutes(deviceGetFlashStartTimestamp, adcCount, index)
                );
            }
        } else if (3 == cmd) {// 获得传感器数据量和包数
            int ifData = msg[4];
            Log.d(TAG, "msgReader(): hasPackage = " + ifData);
            // Example: msg[5] = 0x01, msg[6] = 0x2C gives mDataCount = 300 samples.
            if (ifData == 1) {
                // 有数据
                mDataCount = (msg[6] & 0xff) + 256 * (msg[5] & 0xff);
                mPackageCount = (msg[8] & 0xff) + 256 * (msg[7] & 0xff);
                // Zero packages ends reading at once, so real-time samples go straight to the
                // processor.
                if (mPackageCount > 0) {
                    // 有数据包
                    mHaveReadDataCount = 0;
                    // 开始获取传感器数据
                    getHistoryData(mDataCount, mPackageCount);
                    mEventBus.postReadHistoryStart();
                } else {
                    isReading = false;
                }
                Log.d(TAG, "msgReader(): dataNum = " + mDataCount +
                        ", packageNum = " + mPackageCount);
            } else {
                // 无数据
                isReading = false;
            }
        } else if (4 == cmd) {// 传感器数据
            // Packages are 1-based; absolute sample index = (packageIndex - 1) * 100 + index, so a
            // package holds up to 100 samples; package 3, sample 5 is index 205.
            packageIndex = (msg[4] & 0xff) + 256 * (msg[3] & 0xff);
            packageValid = (msg[6] & 0xff) + 256 * (msg[5] & 0xff);
            Log.d(TAG, "msgReader(): packageIndex = " + packageIndex +
                    ", packageValid = " + packageValid);
            int msgTmpIndex = 0;
            StringBuilder msgTmp = new StringBuilder();
            int start = 7;
            long ts = NetWorkUtils.currentTimeMillis();
            for (int i = start, len = msg.length, index = 0; i + 1 < len && index < packageValid; i += 2, index++) {
                glu = (msg[i + 1] & 0xff) + 256 * (msg[i] & 0xff);
                msgTmpIndex = (packageIndex - 1) * 100 + index;
                // Marks the log every 50 samples to make long history dumps easier to read.
                if (msgTmpIndex % 50 == 0) {
                    msgTmp.append(" " + msgTmpIndex + ": ");
                }
                msgTmp.append(glu + ", ");
                // In glucose mode the raw value is glucose times 1024; for example, raw 5120
                // becomes 5.0 and is then turned back into an ADC value with the device's
                // coefficient and calibration.
                if (dataType == DATATYPE_GLU) {
                    // Convert the glucose value to ADC using a linear regression model
                    glu = glu / 1024f;
                    glu = LinearRegression.glu2adcBIOE(glu, coefficient, calibration);
                    adc = (int) glu;
                } else if (dataType != DATATYPE_NA) {
                    // ADC and unknown types: out-of-range values take the previous value
                    if (glu > 4096f || glu < 0) {
                        if (msgTmpIndex < 1) {
                            adc = 776;
                        } else {
                            adc = mHistoryCGMData.get(msgTmpIndex - 1).getAdc();
                        }
                    } else {
                        adc = (int) glu;
                    }
                } else {
                    float na = glu;
                    glu = LinearRegression.na2adcBIOE(na);
                    adc = (int) glu;
                }
                // The sample time is historyEndTimeStamp minus (mDataCount - index) minutes; with
                // 300 samples, index 0 is 300 minutes back and index 299 is 1 minute back.
                timestamp = getRoughlyTimestamp(mDataCount - msgTmpIndex);
                CGMData data = new CGMData(mBleName.toLowerCase(), mBleName, -1, -1,
                        timestamp, adc, 0, 0, ts, -1);
                historyList.add(data);
                mHistoryCGMData.put(msgTmpIndex, data);
            }
            mHaveReadDataCount += packageValid;
            Log.d(TAG, "msgReader(): msg = " + msgTmp);
            String timestamp2datetime = historyList.get(0).getTimeSeriesFormat();
            Log.d(TAG, "his data start " + timestamp2datetime + ",end " +
                    historyList.get(historyList.size() - 1).getTimeSeriesFormat());

            // After destroy, samples are still stored, but the package is not marked and
            // completion is not checked.
            if (mInstructThreadStop) {
                return;
            }
            // Marking a flag that is already set leaves the count unchanged, so a repeated package
            // cannot end the read early.
            setPackageReceived(packageIndex);
            int progress = getReceivePackageCount();
            Log.d(TAG, "msgReader(): progress = "
                    + progress + " / " + mPackageCount);
            // When every package is in, a 0x05 clear is queued, the history goes to the processor,
            // and isReading drops so buffered real-time samples flush with the next 0x02.
            if (progress == mPackageCount) {
                Log.d(TAG, "msgReader(): progress = 100%");
                sendClearInstruct();
                mHaveReadDataCount = 0;
                // Data Processing
               mDataProcessor.historyDataProcessor2(historyList);
                isReading = false;

            }
        } else if (6 == cmd) {
            StringBuilder bWare = new StringBuilder();
            // Bytes are printed as signed decimals; 1, 2, 0 gives "1.2.0".
            bWare.append(msg[3]).append('.').append(msg[4]).append('.').append(msg[5]);
            String hardwareVersion = bWare.toString();
            bWare.setLength(0);
            bWare.append(msg[6]).append('.').append(msg[7]).append('.').append(msg[8]);
            String firmwareVersion = bWare.toString();
            bWare.setLength(0);
            Log.d(TAG, "msgReader(): hardwareVersion = " + hardwareVersion
                    + ", firmwareVersion = " + firmwareVersion +
                    ", manufactureCode = " + msg[9]);
        } else if (5 == cmd) {
            Log.d(TAG, "msgReader(): data2 = " + (msg[2] & 0xff) + ", data3 = " + (msg[3] & 0xff));
        } else if (8 == cmd) {
            sysParamSamplePeriod = msg[3];
            dataType = msg[4];
            sysParamWorkMode = msg[5];

            Log.d(TAG, "msgReader(): sysParamSamplePeriod = " + sysParamSamplePeriod +
                    ", dataType = " + dataType + ", sysParamWorkMode = " + sysParamWorkMode);
        } else if (7 == cmd) {
            sysParamSamplePeriod = msg[3];
            dataType = msg[4];
            sysParamWorkMode = msg[5];
            sysParamAfeOutEnable = msg[6];
            sysParamDataFilterEnable = msg[7];

            Log.d(TAG, "msgReader(): sysParamSamplePeriod = " + sysParamSamplePeriod +
                    ", dataType = " + dataType + ", sysParamWorkMode = " + sysParamWorkMode);
            Log.d(TAG, "msgReader(): sysParamAfeOutEnable = " + sysParamAfeOutEnable +
                    ", sysParamDataFilterEnable = " + sysParamDataFilterEnable);
        } else if (27 == cmd) {
            final String deviceCode = mDeviceInfo.getDeviceCode();
            adcTimestamp_now = NetWorkUtils.currentTimeMillis();
            final long initTimestamp = adcTimestamp_now;
            final long endTimestamp = adcTimestamp_now + 1000 * 60 * 6; // 6 Minutes
            PrefManager.getInstance().setDeviceInitStatus(deviceCode, false);
            PrefManager.getInstance().setDeviceInitTimestamp(deviceCode, initTimestamp);
            PrefManager.getInstance().setDeviceInitEndTimestamp(deviceCode, endTimestamp);
            Log.d(TAG, "设备初始化开始，设备号：" + deviceCode +
                    "，开始时间戳：" + initTimestamp +
                    "，结束时间戳：" + endTimestamp);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceInitValidator.validateDeviceInit(deviceCode, mEventBus, initTimestamp, endTimestamp);
                    PrefManager.getInstance().setDeviceInitStatus(deviceCode, true);
                    Log.d(TAG, "设备初始化流程结束，设备号：" + deviceCode);
                }
            }, 1000 * 60 * 6);
        } else if (2 == cmd) {
            adc = (msg[5] & 0xff) + 256 * (msg[4] & 0xff);
            if (dataType == DATATYPE_GLU) {
                float tmpGlu = adc / 1024f;
                Log.d(TAG, "msgReader(): tmpGlu = " + tmpGlu);
                adc = (int) LinearRegression.glu2adcBIOE(tmpGlu, coefficient, calibration);
            } else if (dataType == DATATYPE_NA) {
                float tmp = LinearRegression.na2adcBIOE(adc);
                Log.d(TAG, "msgReader(): tmp = " + tmp);
                adc = (int) tmp;
            }

            ntc = (msg[11] & 0xff) + 256 * (msg[10] & 0xff);
            battery = (msg[9] & 0xff) + 256 * (msg[8] & 0xff);
            ref = (msg[7] & 0xff) + 256 * (msg[6] & 0xff);

            batteryValue = battery;
            ntcValue = ntc;
            adcTimestamp_now = NetWorkUtils.currentTimeMillis();
            CGMData data = new CGMData(mBleName.toLowerCase(), mBleName, -1, -1,
                    adcTimestamp_now, adc, batteryValue, ntcValue, adcTimestamp_now,
                    -1
            );
            // Pending flash samples are deep-copied and processed first, and the current sample is
            // only buffered in curList. For this packet, logging and the flash re-query are
            // skipped.
            if (flashList != null && flashList.size() > 0) {
                List<CGMData> flashList0 = DeepCopyUtils.deepCopyByGsonItem(flashList, CGMData.class);
                Log.d(TAG, "msg0A  start " + flashList0.get(0).getTimeSeriesFormat() + ",end " +
                        flashList0.get(flashList0.size() - 1).getTimeSeriesFormat());
                mDataProcessor.historyDataProcessor3(flashList0);
                flashList = new ArrayList<>();
                curList.add(data);
            } else {
                // While history is being read, samples are buffered. Afterwards, a non-empty
                // buffer is flushed together with the current sample in a single call.
                if (isReading) {
                    curList.add(data);
                } else {
                    if (curList.isEmpty()) {
                        mDataProcessor.currentDataProcessor(data);
                    } else {
                        curList.add(data);
                        // A copy: the processor stores the list on its worker after curList is cleared.
                        mDataProcessor.currentDataProcessor(new ArrayList<>(curList));
                        curList.clear();
                    }
                }
                Log.d(TAG, "msgReader(): deviceCode = " + mDeviceInfo.getDeviceCode() +
                        ", adc = " + adc +
                        ", ref = " + ref +
                        ", ntc = " + ntc +
                        ", battery = " + battery +
                        ", time = " + DateUtils.timestamp2datetime(adcTimestamp_now));

                // Outside the reading state, a count query is queued when no FlashBean exists or
                // the last 0x09 reply is over 30 minutes (1,800,000 ms) old.
                if (mController.getCGMState() != CGMDeviceState.CGM_STATE_READING) {
                    FlashBean flashBean = Settings.getFlashBean(mDeviceInfo.getDeviceCode());
                    if (flashBean == null) {
                        sendGetFlashCountInstruct(0);
                    } else {
                        long getFlashTimestamp = flashBean.getTimestamp();
                        if (adcTimestamp_now - getFlashTimestamp > 1000 * 60 * 30) {
                            sendGetFlashCountInstruct(0);
                        }
                    }
                }
            }
        }
        updateDeviceState();
    }

    /**
     * 订阅设备通知
     */
    private void subscribeGGMDeviceNotify() {
        Log.d(TAG, "subscribeGGMDeviceNotify(): mBleName = " + mBleName +
                ", isConnected = " + BLE_MANAGER.isConnected(mBleDevice));
        notifyMsg(mBleDevice, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                Log.d(TAG, "onNotifySuccess(): mBleName = " + mBleName);
                // getBootAt is in seconds and is scaled to milliseconds; getUseAt is already in
                // milliseconds and is only logged.
                long bootAtTimestamp = mDeviceInfo.getBootAt() * 1000L;
                long useAtTimestamp = mDeviceInfo.getUseAt();
                long bootAtMinutes = bootAtTimestamp / 1000 / 60;//开机
                long useAtMinutes = useAtTimestamp / 1000 / 60;
                // Compared against the phone's local clock, not NetWorkUtils time, in whole
                // minutes either side.
                long differ = Math.abs(bootAtMinutes - (System.currentTimeMillis() / 1000 / 60));
                Log.d(TAG, "onNotifySuccess(): bootAtTimestamp = " +
                        DateUtils.timestamp2datetime(bootAtTimestamp) + "(" + bootAtTimestamp +
                        "), useAtTimestamp = " + DateUtils.timestamp2datetime(useAtTimestamp) + "(" + useAtTimestamp + ")");
                Log.d(TAG, "onNotifySuccess(): differ = " + differ
                        + ", if (1) = " + (differ < 2));
                if (differ < 2) {
                    addInstruct(new byte[]{5});
                    addInstruct(new byte[]{27, (byte) 0xC7});
                }
                sendGetFlashCountInstruct(0);
                addInstruct(new byte[]{3});
                LogRecorder.record("onNotifySuccess", mBleName, mController.getDeviceCode());
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                Log.d(TAG, "onNotifyFailure(): exception = " + exception);
                LogRecorder.record("onNotifyFailure", mBleName, mController.getDeviceCode());
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // Every notification, heartbeats included, is parsed before being recorded.
                msgReader(data);
                LogRecorder.record("onCharacteristicChanged", mBleName,
                        mController.getDeviceCode(), "received:"+ Tools.byteArrayToString(data));
            }
        });
    }

    /**
     * Picks the first write-without-response characteristic in service order. An empty helper is
     * returned when there is no GATT or no match; the indicate and notify lookups below work the
     * same way.
     */
    public BleConnectHelper getWriteBleConnectHelper(BleDevice bleDevice) {
        BluetoothGatt gatt = BLE_MANAGER.getBluetoothGatt(bleDevice);
        BleConnectHelper helper = new BleConnectHelper();
        if (gatt != null) {
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                        helper = new BleConnectHelper(service, characteristic);
                        return helper;
                    }
                }
            }
        }
        return helper;
    }

    public BleConnectHelper getIndicateBleConnectHelper(BleDevice bleDevice) {
        BluetoothGatt gatt = BLE_MANAGER.getBluetoothGatt(bleDevice);
        BleConnectHelper helper = new BleConnectHelper();
        if (gatt != null) {
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                        helper = new BleConnectHelper(service, characteristic);
                        return helper;
                    }
                }
            }
        }
        return helper;
    }

    public BleConnectHelper getNotifyBleConnectHelper(BleDevice bleDevice) {
        BluetoothGatt gatt = BLE_MANAGER.getBluetoothGatt(bleDevice);
        BleConnectHelper helper = new BleConnectHelper();
        if (gatt != null) {
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                        helper = new BleConnectHelper(service, characteristic);
                        return helper;
                    }
                }
            }
        }
        return helper;
    }


    /**
     * 写数据，就是发送消息
     */
    public void writeMsg(BleDevice bleDevice, byte[] msg, BleWriteCallback writeCallback) {
        BleConnectHelper connectHelper = getWriteBleConnectHelper(bleDevice);
        Log.d(TAG, "writeMsg(): service uuid = " + connectHelper.getServiceUuid() +
                ", characteristic uuid = " + connectHelper.getCharacteristicUuid());
        BLE_MANAGER.write(bleDevice, connectHelper.getServiceUuid(), connectHelper.getCharacteristicUuid(),
                BleMessage.msgCreator(msg), writeCallback);
    }

    /**
     * 读取数据
     */
    public void readMsg(BleDevice bleDevice, BleReadCallback readCallback) {
        BLE_MANAGER.read(bleDevice, "", "", readCallback);
    }

    /**
     * 设置指示，开启指示，等待指示回调
     */
    public void indicate(BleDevice bleDevice, BleIndicateCallback indicateCallback) {
        BleConnectHelper connectHelper = getIndicateBleConnectHelper(bleDevice);
        BLE_MANAGER.indicate(bleDevice, connectHelper.getServiceUuid(), connectHelper.getCharacteristicUuid(),
                indicateCallback);
    }

    /**
     * 设置通知，开启通知，等待通知回调
     *
     * @param bleDevice
     * @param notifyCallback
     */
    public void notifyMsg(BleDevice bleDevice, BleNotifyCallback notifyCallback) {
        // The connection state is read only for logging; notify is requested regardless.
        BleConnectHelper connectHelper = getNotifyBleConnectHelper(bleDevice);
        String serviceUuid = connectHelper.getServiceUuid();
        String characteristicUuid = connectHelper.getCharacteristicUuid();
        int connectState = BLE_MANAGER.getConnectState(bleDevice);
        Log.d(TAG, "notifyMsg(): connectState = " + connectState);
        Log.d(TAG, "notifyMsg(): serviceUuid = " + serviceUuid +
                ", characteristicUuid = " + characteristicUuid);

        BLE_MANAGER.notify(bleDevice, serviceUuid, characteristicUuid, notifyCallback);
    }

    /**
     * 停止指令线程
     */
    private void stopInstructThread() {
        // The sender notices this only at its next loop check, after any current wait ends.
        mInstructThreadStop = true;
    }

    /**
     * sendClearInstruct,发送清空指令
     */
    public void sendClearInstruct() {
        addInstruct(new byte[]{5});
    }

    /**
     * 向设备查询有多少数据量
     *
     * @param startPos 起始位置
     */
    public boolean sendGetFlashCountInstruct(int startPos) {
        if (startPos < 0) {
            return false;
        }
        byte ts1 = (byte) ((startPos >> 8) & 0xff), ts0 = (byte) (startPos & 0xff);
        Log.d(TAG, "sendGetFlashInstruct(): startPos = " + startPos +
                ", high = " + ts1 + ", low = " + ts0);
        addInstruct(new byte[]{9, (byte) 0x02, ts0, ts1});
        return true;
    }

    /**
     * 获取设备缓存区数据
     *
     * @param offset 起始位置
     * @param count  数据个数
     */
    public boolean sendGetFlashDataInstruct(int offset, int count) {
        // Offset 0 and count 50 give {10, 0x04, 0, 0, 0x32, 0}; both are cut to 16 bits, low byte
        // first.
        if (offset < 0 || count < 0) {
            return false;
        }
        byte ts1 = (byte) ((offset >> 8) & 0xff), ts0 = (byte) (offset & 0xff);
        Log.d(TAG, "sendGetFlashDataInstruct(): offset = " + offset +
                ", offsetHigh = " + ts1 + ", offsetLow = " + ts0);
        byte n1 = (byte) ((count >> 8) & 0xff), n0 = (byte) (count & 0xff);
        Log.d(TAG, "sendGetFlashDataInstruct(): count = " + count +
                ", countHigh = " + n1 + ", countLow = " + n0);
        addInstruct(new byte[]{10, (byte) 0x04, ts0, ts1, n0, n1});
        return true;
    }

    /**
     * 发送指令线程
     */
    private void startSendMsgThread() {
        Log.d(TAG, "startSendMsgThread(): ");
        mSendInstructThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mSendInstructThread != null && !mInstructThreadStop) {
                    synchronized (mSendInstructThread) {
                        try {
                            Thread.sleep(100);
                            if (mInstructionSet.capacity() > 0) {
                                byte[] msg = mInstructionSet.getNext();
                                StringBuffer builder = new StringBuffer();
                                for (byte b : msg) {
                                    builder.append(Integer.toHexString(b & 0xff) + " ");
                                }
                                Log.d(TAG, "startSendMsgThread(): mBleName = " + mBleName +
                                        ", builder = " + builder);
                                // Example: after ten wake-ups continueCmdCount is 10, so this
                                // write waits 1000 ms and the count restarts at 0.
                                if ((continueCmdCount % 10) == 0) {
                                    Log.d(TAG, "run(): mBleName = " + mBleName + " rest 6s");
                                    //指定的时间
                                    Thread.sleep(1000L);
                                    continueCmdCount = 0;
                                } else {
                                    //指令之间，暂停一定时间
                                    Thread.sleep(100);
                                }
                                writeMsg(mBleDevice, msg, new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(final int current, final int total, byte[] justWrite) {
                                        StringBuilder builder = new StringBuilder();
                                        for (byte b : justWrite) {
                                            builder.append(Integer.toHexString(b & 0xff) + " ");
                                        }
                                        Log.d(TAG, "onWriteSuccess(): current = " + current +
                                                ", total = " + total + ", justWrite in hexadecimal = " + builder);
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        Log.d(TAG, "onWriteFailure(): mBleName = " + mBleName +
                                                ", exception = " + exception.getDescription());
                                        notifySendInstructThread();
                                    }
                                });
                                Log.d(TAG, "startSendMsgThread(): wait()1");
                                // An unanswered command stays queued; after the reply timeout the
                                // next one in turn is sent.
                                mSendInstructThread.wait(REPLY_TIMEOUT);
                                Log.d(TAG, "startSendMsgThread(): wait()2");
                                continue;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            boolean isConnect = BLE_MANAGER.isConnected(mBleDevice);
                            Log.d(TAG, "startSendMsgThread(): " +
                                    "isConnect = " + isConnect +
                                    ", bleName = " + mBleDevice.getName());
                            mController.onDisConnected(false, mBleDevice,
                                    null, 0);
                            continue;
                        }
                    }
                    // The empty check shares the queue lock with addInstruct, which then starts a
                    // fresh thread for a command queued while this one ends.
                    synchronized (mInstructionSet) {
                        if (mInstructionSet.capacity() > 0) continue;
                        if (mSendInstructThread == Thread.currentThread()) mSendInstructThread = null;
                    }
                    break;
                }
            }
        });
        mSendInstructThread.start();
    }

    private void removeInstruct(byte[] msg) {
        mInstructionSet.remove(msg);
    }


    /**
     * Computed in int, so it is exact only for delta up to 35,791 minutes.
     */
    private long getRoughlyTimestamp(int delta) {
        return historyEndTimeStamp - 1000 * 60 * delta;
    }

    /**
     * 得到接收数据包数
     *
     * @return
     */
    private int getReceivePackageCount() {
        int num = 0;
        for (boolean tmp : mReceivePackageState) {
            if (tmp) {
                num += 1;
            }
        }
        return num;
    }

    /**
     * 重置参数
     */
    private void resetHistoryDataParams(int dataCount, int packageCount) {
        mHistoryCGMData = new CGMDataArray(dataCount);
        mReceivePackageState = new boolean[packageCount];
        mInstructThreadStop = false;
    }

    /**
     * 标记数据包
     */
    private void setPackageReceived(int index) {
        // packageIndex must lie in 1..mPackageCount, the size given by the 0x03 reply.
        mReceivePackageState[index - 1] = true;
    }

    /**
     * 等待通知通知指令线程
     */
    public synchronized void notifySendInstructThread() {
        if (mSendInstructThread == null) {
            return;
        }
        synchronized (mSendInstructThread) {
            Log.d(TAG, "notifySendInstructThread(): notify()");
            mSendInstructThread.notify();
        }
        continueCmdCount++;
    }

    /**
     * 添加指令
     */
    public void addInstruct(byte[] cmd) {
        synchronized (mInstructionSet) {
            mInstructionSet.add(cmd);
            Log.d(TAG, "addInstruct(): if (1) = " + (mSendInstructThread == null));
            // A new sender starts only if none is alive; the running one picks up the new command.
            if (mSendInstructThread != null && mSendInstructThread.isAlive()) {
                return;
            }
            Log.d(TAG, "addInstruct(): if (2) = true");
            startSendMsgThread();
        }
    }


    /**
     * 逐包请求传感器历史数据
     */
    public void getHistoryData(int dataCount, int packageCount) {
        // The arrays must be sized before any 0x04 reply is parsed, so this runs before the
        // requests are queued.
        resetHistoryDataParams(dataCount, packageCount);
        historyEndTimeStamp = NetWorkUtils.currentTimeMillis();

        for (int i = 1; i <= packageCount; i++) {
            // Unlike 0x09/0x0A, the package number goes high byte first; i = 300 gives {4, 0x01,
            // 0x2C}.
            byte ts1 = (byte) (i / 256), ts0 = (byte) i;
            addInstruct(new byte[]{4, ts1, ts0});
        }
    }


    /**
     * updateDeviceState
     */
    private void updateDeviceState() {
        // Expiry wins over reading, and reading over working.
        if (mController.isExpire()) {
            mController.onExpiredState();
        } else if (isReading) {
            // Example: 150 of 300 samples gives 50; before any 0x03 reply both counts are 0, the
            // float result is NaN, and the cast gives 0.
            int progress = (int) ((mHaveReadDataCount * 1f / mDataCount) * 100);
            mController.onReadingState(progress);
        } else {
            mController.onWorkingState();
        }
    }

    /**
     * destroy
     */
    public void destroy() {
        Log.d(TAG, "destroy(): if (1) = " + (!mInstructThreadStop));
        // Only the first call acts: it wakes the sender so it can see the flag, then drops the
        // reference. A sender started later by addInstruct exits without sending until
        // resetHistoryDataParams clears the flag.
        if (!mInstructThreadStop) {
            mInstructThreadStop = true;
            notifySendInstructThread();
            Log.d(TAG, "destroy(): if (2) = " + (
                    (mSendInstructThread != null) ? !mSendInstructThread.isInterrupted() : "null"));
            mSendInstructThread = null;
        }
    }

    public String getName() {
        return mBleName;
    }

    public String getDeviceCode() {
        // Read from DeviceInfo on every call rather than cached.
        return mDeviceInfo.getDeviceCode();
    }
}
