/*
 * Drives one CGM sensor over BLE. After the notify subscription succeeds it queues activation,
 * terminal-info and current-reading commands, then unwraps each notification and dispatches it by
 * its first byte to a parser. Current readings pass through CGMDataBuffer, whose flush callback
 * compares the reading's index with the position stored in DeviceInfo; on a gap it sends a history
 * query. The reply sizes the sync, sendGetHistoryBloodCmd requests it in chunks of 100, and each
 * reply segment fills mHistoryData until every slot is set, when the batch goes to
 * CGMDataProcessor. The stored position is persisted on every change, and the controller's
 * displayed state is refreshed after each notification or flush.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import android.util.Log;

import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.db.DatabaseHelper;
import com.renlera.cgm.utils.DateUtils;
import com.renlera.cgm.utils.LogRecorder;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Tools;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设备的数据接收处理流程
 * 发指令广播，接收并解析指令，维护设备状态，进行业务数据处理流程
 *
 */
public class CGMProtocolV2 implements CGMBluetoothWriteMsgQueue.OnWriteMessageCallback
    , CGMDataBuffer.OnCCMDataCallback {
    private static final String TAG = CGMProtocolV2.class.getSimpleName();

    private CGMDeviceController mController;
    private DeviceInfo mDeviceInfo;
    private CGMEventBus mEventBus;

    private CGMBluetoothWriteMsgQueue mMsgQueue; // 蓝牙指令发送队列
    private CGMDataBuffer mCurrentDataBuffer; // 当前数据缓存
    private CGMData mLastData;                // 上一个当前数据
    private CGMDataProcessor mDataProcessor;  // 业务数据处理器
    private int mReadProgress; // 历史数据读取进度
    private boolean isReading; // 标记是否正在历史数据读取过程中

    private int mHistoryCount;     // 需要从设备获取的历史数据量
    /**
     * Slot i holds the record whose device index is the sync start plus 1 plus i, so replies can
     * arrive in any order and a repeated reply overwrites its slots instead of being counted
     * twice.
     */
    private CGMData[] mHistoryData; // 保存从设备获取的历史数据
    private int mReadHistoryCount; // 自设备获取的历史数据已解析后的数据量

    public CGMProtocolV2(CGMDeviceController controller) {
        mController = controller;
        mDeviceInfo = controller.getDeviceInfo();
        mEventBus = controller.getCGMEvent();

        // The queue and buffer must exist before subscribing, because the notify callbacks write
        // to mMsgQueue and parse straight away.
        initCGMDataHelper();
        subscribeGGMDeviceNotify();
    }

    public void destory() {
        stopMsgQueue();
    }

    public String getDeviceCode() {
        return mController.getDeviceCode();
    }

    private void initCGMDataHelper() {
        mMsgQueue = new CGMBluetoothWriteMsgQueue(mController);
        mMsgQueue.setOnWriteMessageCallback(this);

        mCurrentDataBuffer = new CGMDataBuffer();
        mCurrentDataBuffer.setOnCGMDataCallback(this);
        mDataProcessor = new CGMDataProcessor(mController);
    }

    private void subscribeGGMDeviceNotify() {
        mController.notify(new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                Log.d(TAG, mController.getDeviceCodeShort() + " NotifySuccess");
                // Activation and terminal info are queued before the current-reading request, so
                // the queue sends them first.
                initCGMDevice();
                sendGetCurrentBloodCmd();
                LogRecorder.record("onNotifySuccess", mController.getDevice().getName(), mController.getDeviceCode());
            }

            @Override
            public void onNotifyFailure(final BleException exception) {
                Log.d(TAG, mController.getDeviceCodeShort() + " NotifyFailure");
                LogRecorder.record("onNotifyFailure", mController.getDevice().getName(), mController.getDeviceCode());
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // Every notification goes to the write queue before parsing, whatever command it
                // carries.
                mMsgQueue.notifySuccess(data);
                pduReader(data);
                LogRecorder.record("onCharacteristicChanged", mController.getDevice().getName(), mController.getDeviceCode(), "received:" + Tools.byteArrayToString(data));
            }
        });
    }

    private void initCGMDevice() {
        sendActivateCmd();
        sendGetTerminalInfoCmd();
    }

    /**
     * pdu 解析器 解析并分发
     * @param pduValue 数据包
     */
    private void pduReader(byte[] pduValue) {
        byte[] data = CGMBluetoothPDU.pduReader(pduValue);
        LogRecorder.recordParam(TAG, "pduReader", "data", Arrays.toString(data));
        Log.d(TAG, "pduReader(): data = " + Arrays.toString(data));
        // Byte 0 is the command code; anything shorter than two bytes, or null from the unwrapper,
        // is dropped without a state update.
        if (data == null || data.length < 2) {
            return;
        }
        switch (data[0]) {
            case CGMBluetoothPDU.CMD_HEAT_BEAT: // HeadBeat
                parseHeadBeat(data);
                break;
            case CGMBluetoothPDU.CMD_GET_CURRENT_BLD: // GetCurrentBloodGlucose
                parseCurrentBloodGlucose(data);
                break;
            case CGMBluetoothPDU.CMD_QUERY_HISTORY_BLD: // QueryHistoryDataSegment
                int count = parseQueryHistoryBloodGlucose(data);
                if (count > 0) {
                    sendGetHistoryBloodCmd();
                }
                break;
            case CGMBluetoothPDU.CMD_GET_HISTORY_BLD: // GetHistoryDataSegment
                parseGetHistoryBloodGlucose(data);
                break;
            case CGMBluetoothPDU.CMD_GET_TERMINAL_INFO: // GetTerminalInfo
                parseGetTerminalInfo(data);
                break;
            case 0x11: // Authenticate
                parseAuthenticate();
                break;
        }
        // Runs after every accepted command, so progress and state follow each history segment as
        // it is parsed.
        updateDeviceState();
    }

    //------------------ response delegate start  device >>> app

    /**
     * 解析心跳指令
     */
    private void parseHeadBeat(byte[] data) {
        if (data.length < 3) {
            Log.d(TAG, "parseHeadBeat failed");
            return;
        }
        // The status byte is only logged; a heartbeat changes no state.
        int stat = data[2] & 0xff;

        Log.d(TAG, "parseHeadBeat(): status = " + stat
            + ", data = " + Arrays.toString(data));
    }

    /**
     * 解析当前血糖值
     */
    private void parseCurrentBloodGlucose(byte[] data) {
        Log.d(TAG, "parseCurrentBloodGlucose(): data = " + Arrays.toString(data));
        if (data.length < 10) {
            Log.d(TAG, "parseCurrentBloodGlucose failed");
            return;
        }

        // Two-byte fields are little-endian: bytes 0x2C, 0x01 give 44 + 1 × 256 = 300.
        int index = (data[2] & 0xff) + (data[3] & 0xff) * 256;

        Log.d(TAG, "parseCurrentBloodGlucose(): index = " + index);
        // Index 0 is ignored, so no record reaches the buffer.
        if (index == 0) {
            return;
        }

        int adc = (data[4] & 0xff) + (data[5] & 0xff) * 256;
        int battery = (data[6] & 0xff) + (data[7] & 0xff) * 256;
        int stat = (data[8] & 0xff) + (data[9] & 0xff) * 256;

        Log.d(TAG, "parseCurrentBloodGlucose(): adc = " + adc
            + ", battery = " + battery + "" + stat);

        long timestamp = getTimestamp();
        // The first number is the global position (device index plus the stored offset); the raw
        // index is kept alongside, and the current time is used both as the sample time and the
        // receive time.
        CGMData cgmData = new CGMData(getBluetoothDeviceCode(), getBluetoothDeviceName(),
            index + mDeviceInfo.getPosOffset(), index, timestamp, adc, battery, stat, timestamp, getNextBrokePosition());
        mCurrentDataBuffer.addData(cgmData);
    }

    /**
     * 解析历史血糖段条数 指令启动历史数据同步
     */
    private int parseQueryHistoryBloodGlucose(byte[] data) {
        Log.d(TAG, "parseQueryHistoryBloodGlucose(): data = " + Arrays.toString(data));
        if (data.length < 6) {
            Log.d(TAG, "parseQueryHistoryBloodGlucose failed");
            return 0;
        }
        // The device's stored records are indices lastAt+1 to lastAt+dataCount. Example: lastAt
        // 100, dataCount 50, local position 120 gives 50 − (120 − 100) = 30 records to read,
        // indices 121 to 150.
        int lastAt = (data[2] & 0xff) + (data[3] & 0xff) * 256;
        int dataCount = (data[4] & 0xff) + (data[5] & 0xff) * 256;
        int pos = getOffsetNextBrokePosition();
        // If the local position is older than the device's first record, the missing records
        // cannot be fetched, so the position jumps to lastAt and all dataCount records are read.
        if (pos < lastAt) {
            setBorkeProsition(mDeviceInfo.getPosOffset() + lastAt);
            pos = lastAt;
        }
        int count = dataCount - (pos - lastAt);
        // A count of zero or less leaves isReading untouched and sends no requests.
        if (count > 0) { // 大于0才进入正常同步流程
            isReading = true;
            mReadHistoryCount = 0;
            mHistoryCount = count;
            setReadHistoryProgress(0, count);
        }

        Log.d(TAG, "parseQueryHistoryBloodGlucose(): "
            + "index = " + lastAt + ", pos = " + pos);
        Log.d(TAG, "parseQueryHistoryBloodGlucose(): "
            + "dataCount = " + dataCount + ", shouldRead count = " + count);

        return count;
    }

    /**
     * 解析历史数据
     */
    private int parseGetHistoryBloodGlucose(byte[] data) {
        Log.d(TAG, "parseGetHistoryBloodGlucose(): data = " + Arrays.toString(data));

        if (data.length < 6) {
            Log.d(TAG, "parseGetHistoryBloodGlucose failed");
            return 0;
        }

        int index = (data[2] & 0xff) + (data[3] & 0xff) * 256;
        int dataCount = (data[4] & 0xff) + (data[5] & 0xff) * 256;
        // Slot offset into mHistoryData, measured from the local position the buffer was sized
        // against. Example: position 120 and reply index 220 put 100 samples in slots 100 to 199
        // with device indices 221 to 320.
        int dataOffset = index - getOffsetNextBrokePosition();

        Log.d(TAG, "parseGetHistoryBloodGlucose(): index = " + index
            + ", dataCount = " + dataCount + ", dataOffset = " + dataOffset);

        if (dataOffset < 0) {
            Log.d(TAG, "Index out of bounds");
            return 0;
        }

        int dataPos = 6;
        int id = mDeviceInfo.getDeviceId();
        String name = mDeviceInfo.getName();
        String mac = mDeviceInfo.getMac();
        int devicePID = mDeviceInfo.getPosition();
        int devicePosOffset = mDeviceInfo.getPosOffset();
        long deviceDbPosition = mDeviceInfo.getDbPosition();
        long deviceSuppPosition = mDeviceInfo.getSuppPosition();
        Log.d(TAG, "parseGetHistoryBloodGlucose(): deviceId = " + id + ", name = " + name + ", mac = " + mac);
        Log.d(TAG, "parseGetHistoryBloodGlucose(): devicePosition = " + devicePID + ", devicePosOffset = " + devicePosOffset);
        Log.d(TAG, "parseGetHistoryBloodGlucose(): deviceDbPosition = " + deviceDbPosition + ", deviceSuppPosition = " + deviceSuppPosition);

        StringBuilder builder = new StringBuilder("history data = [");
        // Each sample is two bytes from byte 6 on; the loop stops early when the payload runs out
        // or the slots are used up.
        for (int i = 0; i < dataCount; i++) {
            if (dataPos >= data.length) {
                break;
            }
            int adc = (data[dataPos++] & 0xff) + (data[dataPos++] & 0xff) * 256;
            builder.append(adc).append(", ");

            int pid = index + 1 + i;
            int arrIndex = dataOffset + i;
            if (arrIndex >= mHistoryData.length) { // 防止数组越界
                break;
            }
            // Sample times are estimated from the last current reading by getTimestampMinByIndex;
            // battery and status are not in history replies and are set to 0.
            mHistoryData[arrIndex] = new CGMData(getBluetoothDeviceCode(), getBluetoothDeviceName(),
                    pid + mDeviceInfo.getPosOffset(), pid, getTimestampMinByIndex(pid), adc, 0, 0, getTimestamp(), getNextBrokePosition());
        }

        // Counts filled slots rather than summing replies, so the sync ends only when every slot
        // holds data.
        int readCount = getReadHistoryCount();  // 已解析的历史数据量

        builder.append("]");
        Log.d(TAG, "parseGetHistoryBloodGlucose(): builder = " + builder);
        Log.d(TAG, "parseGetHistoryBloodGlucose(): dataCount = " + dataCount
            + ", readCount = " + readCount + ", mHistoryCount = " + mHistoryCount);

        if (readCount >= mHistoryCount) {
            // close progress
            isReading = false;
            // Completion stores the last slot's index as the new position before handing the whole
            // array to the processor.
            setBorkeProsition(mHistoryData[mHistoryData.length - 1].getIndex());
            mDataProcessor.historyDataProcessor(mHistoryData);
        }

        mReadHistoryCount = readCount;
        setReadHistoryProgress(mReadHistoryCount, mHistoryCount);

        return dataCount;
    }

    /**
     * 解析终端信息
     */
    private void parseGetTerminalInfo(byte[] data) {
        if (data.length < 28) {
            Log.d(TAG, "parseGetTerminalInfo failed");
            return;
        }
        byte[] devCode = new byte[16];
        // Layout: 16-byte device code at byte 2, 4-byte firmware version at byte 18, then three
        // little-endian words at bytes 22, 24 and 26.
        System.arraycopy(data, 2, devCode, 0, 16);
        byte[] version = new byte[4];
        System.arraycopy(data, 18, version, 0, 4);
        Log.d(TAG, "parseGetTerminalInfo(): deviceCode = " + Arrays.toString(devCode)
            + ", firmwareVersion = " + Arrays.toString(version));

        int duration = (data[22] & 0xff) + (data[23] & 0xff) * 256;
        int mcu_vol = (data[24] & 0xff) + (data[25] & 0xff) * 256;
        int adc_count = (data[26] & 0xff) + (data[27] & 0xff) * 256;
        Log.d(TAG, "parseGetTerminalInfo(): runTime = " + duration
            + " minutes, biasVoltage = " + mcu_vol
            + " mV, packageCount = " + adc_count);

        // The word at bytes 26–27 becomes setDeviceInfo's runTime argument, from which the boot
        // time is derived; bytes 22–23 are only logged.
        setDeviceInfo(adc_count, mcu_vol);
    }

    /**
     * 解析认证结果
     */
    private boolean parseAuthenticate() {
        return true;
    }

    //------------------ response delegate end

    //------------------ request delegate start  app >>> device

    /**
     * 发送心跳指令
     */
    private void sendHeadBeatCmd() {
        long ts = NetWorkUtils.currentTimeMillis() / 1000; // 精确到秒
        // A one-byte command sent without waiting for a response.
        byte[] data = new byte[]{CGMBluetoothPDU.CMD_HEAT_BEAT};
        sendInstruction(data);
    }

    /**
     * 发送获取当前血糖指令 指令下发获取当前循环期内的血糖数据
     */
    private void sendGetCurrentBloodCmd() {
        byte[] data = new byte[]{CGMBluetoothPDU.CMD_GET_CURRENT_BLD};
        sendInstruction(data);
    }

    /**
     * 发送查询历史血糖段条数 指令下发后设备会返回 指令启动历史数据同步
     */
    private void sendQueryHistoryBloodCmd() {
        byte[] data = new byte[]{CGMBluetoothPDU.CMD_QUERY_HISTORY_BLD};
        sendInstruction(data, true);
    }

    /**
     * 发送获取历史血糖段指令
     * 一次获取全部数据会影响解析，因此拆分为
     * 每次100个并缓存段数据
     */
    private void sendGetHistoryBloodCmd() {
        int lastAt = getOffsetNextBrokePosition();
        int dataCount = mHistoryCount;
        // Ceiling division: 250 records need 3 requests, for 100, 100 and 50 records starting at
        // lastAt, lastAt+100 and lastAt+200.
        int sendTime = dataCount % 100 == 0 ? dataCount / 100 : dataCount / 100 + 1;
        // A fresh buffer per sync drops any slots left from an earlier one.
        mHistoryData = new CGMData[dataCount]; // 创建该次数据同步的缓存空间
        for (int i = 0, total = 0; i < sendTime; i++) {
            int count = 100;
            if (dataCount - total < 100) {
                count = dataCount - total;
            }
            byte[] instruction = new byte[5];
            instruction[0] = CGMBluetoothPDU.CMD_GET_HISTORY_BLD;
            // The start index and count go little-endian; the byte casts keep only their low 16
            // bits.
            instruction[1] = (byte) lastAt; // 起始序号低字节
            instruction[2] = (byte) (lastAt / 256); // 起始序号高字节
            instruction[3] = (byte) count; // 数量低字节
            instruction[4] = (byte) (count / 256); // 数量高字节
            sendInstruction(instruction, true);
            total += count;
            lastAt += count;
        }
    }

    /**
     * 发送清空历史血糖指令
     */
    private void sendCleanHistoryBloodCmd() {
        byte[] data = new byte[]{CGMBluetoothPDU.CMD_CLEAN_HISTORY_BLD};
        sendInstruction(data, true);
    }

    /**
     * 发送激活指令
     */
    private void sendActivateCmd() {
        byte[] data = new byte[]{CGMBluetoothPDU.CMD_ACTIVATE};
        sendInstruction(data);
    }

    /**
     * 发送获取终端信息指令
     */
    private void sendGetTerminalInfoCmd() {
        byte[] data = new byte[]{CGMBluetoothPDU.CMD_GET_TERMINAL_INFO};
        sendInstruction(data, true);
    }

    /**
     * 发送认证指令
     *
     * @param pin   随机数
     * @param nonce 密钥数组
     */
    private void sendAuthenticateCmd(int pin, byte[] nonce) {
        // Fixed 16-byte frame: command byte, the pin high byte then low byte, then the nonce
        // copied from byte 3.
        byte[] data = new byte[16];
        data[0] = (byte) 0x11;
        data[1] = (byte) (pin / 256);
        data[2] = (byte) pin;
        System.arraycopy(nonce, 0, data, 3, nonce.length);
        sendInstruction(data, true);
    }

    //------------------ request delegate end

    //------------------ private method start

    /**
     * 检测数据完整性，打印缺失的数据段
     */
    private boolean checkAndReadHistory() {
        List<int[]> emptySegments = findEmptySegments();
        if (!emptySegments.isEmpty()) {
            for (int[] segment : emptySegments) {
                System.out.println("Empty segment found: [" + segment[0] + ", " + segment[1] + "]");
            }
            return false;
        }
        return true;
    }

    /**
     * Returns inclusive runs of null slots; for [A, null, null, B, null] it gives [1, 2] and [4,
     * 4]. Looping to length inclusive lets the end close a trailing run.
     */
    private List<int[]> findEmptySegments() {
        List<int[]> emptySegments = new ArrayList<>();

        int start = -1;
        for (int i = 0; i <= mHistoryData.length; i++) {
            CGMData data = (i < mHistoryData.length) ? mHistoryData[i] : null;

            // 越过末尾时结束尚未闭合的空段
            if (i < mHistoryData.length && data == null) {
                if (start == -1) {
                    start = i;
                }
            } else {
                if (start != -1) {
                    emptySegments.add(new int[]{start, i - 1});
                    start = -1;
                }
            }
        }

        return emptySegments;
    }

    /**
     * True only when every slot is filled; an empty array counts as complete.
     */
    private boolean isHistoryDataIntegrity() {
        CGMData[] cgmDataArr = mHistoryData;
        for (CGMData cgmData : cgmDataArr) {
            if (cgmData == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 before any sync has allocated the buffer.
     */
    private int getReadHistoryCount() {
        if (mHistoryData == null) {
            return 0;
        }
        int readCount = 0;
        CGMData[] cgmDataArr = mHistoryData;
        for (CGMData cgmData : cgmDataArr) {
            if (cgmData != null) {
                readCount++;
            }
        }
        return readCount;
    }

    private void sendInstruction(byte[] instruction) {
        // Sends without requiring a response.
        sendInstruction(instruction, false);
    }

    private void sendInstruction(byte[] instruction, boolean isNeedResp) {
        if (mMsgQueue != null) {
            mMsgQueue.sendInstruction(instruction, isNeedResp);
        }
    }

    private void stopMsgQueue() {
        if (mMsgQueue != null) {
            // Cancels and then flushes the queue, so pending instructions are dropped when the
            // protocol is destroyed.
            mMsgQueue.cancel();
            mMsgQueue.flush();
        }
    }

    public String getBluetoothDeviceName() {
        return mController.getDevice().getName();
    }

    public String getBluetoothDeviceCode() {
        return mController.getDeviceCode();
    }

    private long getTimestamp() {
        return NetWorkUtils.currentTimeMillis();
    }


    /**
     * Estimates a history sample's time from the latest current reading (its time and pid) or,
     * before any reading, from now and the minutes since bootAt. Seconds within the minute are
     * kept from the anchor. Example: anchor 3,630,250 ms with pid 300 and index 295 gives offset
     * 6, so (60 − 6) × 60,000 + 30,250 = 3,270,250 ms.
     */
    private long getTimestampMinByIndex(int index) {
        long now = NetWorkUtils.currentTimeMillis();
        long lastTime = mLastData == null?now:mLastData.getTimestamp();
        // bootAt is in seconds, as set in setDeviceInfo, so this is whole minutes since boot.
        int lastIndex = mLastData == null?((int) (now / 1000 - mDeviceInfo.getBootAt())) / 60 :mLastData.getPid();
        long extra = lastTime % (60 * 1000); // 保留 ms
        Log.d(TAG, "getTimestampMinByIndex(): lastTime = " + lastTime
            + ", lastTime format = " + DateUtils.timestamp2datetime(lastTime)
            + ", lastPid = " + lastIndex);
        Log.d(TAG, "getTimestampMinByIndex(): remainder = " + extra);
        // Indices at or past the anchor clamp to one minute before it.
        int offset = Math.max(lastIndex - index + 1, 1); // index以1位基准，最小值为1
        long index2TimestampMin = (lastTime / (60 * 1000) - offset) * (60 * 1000); // minute level
        return index2TimestampMin + extra;
    }

    //------------------ private method end

    //------------------ callback start

    @Override
    public void onBufferFlush(CGMData lastData) {
        // The gap check runs before the reading is processed; mLastData then becomes the time
        // anchor for later history samples.
        updateBorkePosition(lastData.getIndex());
        mDataProcessor.currentDataProcessor(lastData);
        mLastData = lastData;
        updateDeviceState();
    }

    @Override
    public void onNotifyTimeouted(byte[] cmd) {
        mEventBus.postReadingTimeouted();
    }

    private void setReadHistoryProgress(int readCount, int totalCount) {
        // Integer percent: 37 of 250 gives 14; a total of 0 reports 100.
        mReadProgress = totalCount > 0 ? (readCount * 100 / totalCount) : 100;
    }

    private void updateDeviceState() {
        // Priority order: expired, then reading with progress, then initializing, then working.
        // During initialization the remaining count is 60 minus the last index, e.g. 15 at index
        // 45.
        if (mController.isExpire()) {
            mController.onExpiredState();
        } else if (isReading) {
            mController.onReadingState(mReadProgress);
        } else if (mLastData != null && (mLastData.isDuringInitialize())){
            mController.onInitializingState(60 - mLastData.getIndex());
        } else {
            mController.onWorkingState();
        }
    }

    private int getOffsetNextBrokePosition() {
        // 历史起始地址 start 返回序号 start+1 起的数据（见 parseGetHistoryBloodGlucose），故取已存的最后序号
        return Math.max(mDeviceInfo.getPosition() - mDeviceInfo.getPosOffset(), 0);
    }

    /**
     * Each record also stores this value. While reading it is the stored position itself,
     * otherwise one past it.
     */
    private int getNextBrokePosition() {
        if (isReading) {
            return mDeviceInfo.getPosition();
        } else {
            return mDeviceInfo.getPosition() + 1;
        }
    }

    /**
     * 值相同 或更新
     */
    private boolean updateBorkePosition(int nowPos) {
        Log.d(TAG, "nowPos:"+nowPos+"    oldPos:"+getNextBrokePosition());
        // With position 120 and no sync running, reading 121 gives 0 and is stored; reading 125
        // leaves the position unchanged and sends a history query. During a sync the threshold is
        // 120, so any newer reading sends a query instead of advancing.
        if (nowPos-getNextBrokePosition() <= 0) {
            Log.d(TAG, mController.getDeviceCodeShort() + " update now pos: " + nowPos);
            setBorkeProsition(nowPos);
            return true;
        } else {
            Log.d(TAG, mController.getDeviceCodeShort() + " " + nowPos + " check: " + getNextBrokePosition());
            sendQueryHistoryBloodCmd();
        }
        return false;
    }

    private void setBorkeProsition(int nowPos) {
        Log.e(TAG, "setpos: " + nowPos);
        // Every position change is written to the database immediately.
        mDeviceInfo.setPosition(nowPos);
        upSertDeviceInfo(mDeviceInfo);
    }

    private void setDeviceInfo(int runTime, int bias) {
        mDeviceInfo.setBiasVoltage(bias);
        // The boot time is set only once. Example: runTime 90 gives bootAt = now in seconds −
        // 5,400; later calls only refresh the bias voltage.
        if (mDeviceInfo.getBootAt() == 0) {
            long second = getTimestamp() / 1000;
            long bootAt = second - runTime * 60;
            mDeviceInfo.setBootAt(bootAt);
        }
        upSertDeviceInfo(mDeviceInfo);
        // The device info is persisted before the event is posted.
        mEventBus.postDeviceInfo(runTime);
    }

    private void upSertDeviceInfo(DeviceInfo deviceInfo) {
        DatabaseHelper.getDeviceInfoRepository().upSertDeviceInfo(deviceInfo);
    }

    //------------------ callback end
}
