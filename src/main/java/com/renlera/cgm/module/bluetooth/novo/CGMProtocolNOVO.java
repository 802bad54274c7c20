/*
 * Builds command byte arrays for a BLE glucose transmitter, queues them and sends them one at a
 * time over BleManager, then decodes reply packets into log lines and pushes the device state to
 * the controller. addInstruct puts a command in mInstructionSet and starts a sender thread if none
 * is alive. That thread writes the next command, then waits on its own Thread object until
 * notifySendInstructThread wakes it or REPLY_TIMEOUT passes. The reply parsers remove the matched
 * command and wake the sender, so the thread, the queue and the stop flag form the shared state.
 * getHistoryData resets the per-package history arrays before it queues one request per package.
 */
package com.renlera.cgm.module.bluetooth.novo;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.module.bluetooth.bioe.CGMDataArray;
import com.renlera.cgm.module.bluetooth.bioe.CGMInstructionsQueue;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.bluetooth.cgm.CGMEventBus;
import com.renlera.cgm.module.connect.bean.CGMBleDevice;
import com.renlera.cgm.utils.DateUtils;
import com.renlera.cgm.utils.NetWorkUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import java.nio.ByteBuffer;

/**
 * @Description: CGM设备: NOVO传输/BLE协议
 */
public class CGMProtocolNOVO {
    /**
     * Log tag shared by every message from this class, so all its output can be filtered together.
     */
    private static final String TAG = "---"+CGMProtocolNOVO.class.getSimpleName();

    /**
     * One BleManager singleton serves every instance; each call names the device and the UUIDs
     * explicitly.
     */
    private static final BleManager BLE_MANAGER = BleManager.getInstance();
    /**
     * Upper bound, 10000 ms, on how long the sender thread waits for a reply before it moves on.
     */
    private static final long REPLY_TIMEOUT = 10 * 1000; // 等待应答超时，单位ms

    private CGMDeviceController mController;//CGM设备控制器
    private CGMEventBus mEventBus;//事件总线
    private CGMDataProcessorNOVO mDataProcessor;//CGM数据处理者
    private String mBleName;//BLE名字
    private DeviceInfo mDeviceInfo;//设备信息
    private CGMBleDevice mBleDevice;//BLE设备
    private NOVOBleConnectHelper mHelper;//连接助手
    private boolean isInit;
    /**
     * Guarded by its own monitor in addInstruct and in the sender's empty-queue check, so a
     * command added while the sender is deciding to exit still gets a live thread.
     */
    private volatile CGMInstructionsQueue mInstructionSet = new CGMInstructionsQueue();
    /**
     * Null means no sender is running. The Thread object also serves as the monitor for wait and
     * notify between the sender and notifySendInstructThread.
     */
    private Thread mSendInstructThread;//发送指令线程
    /**
     * Set by stopInstructThread and destroy, cleared by resetHistoryDataParams; the sender loop
     * checks it once per iteration.
     */
    private boolean mInstructThreadStop = false;
    private CGMDataArray mHistoryCGMData;//存储历史数据的数组
    private boolean isReading;//是否正在读取数据
    /**
     * Numerator of the reading progress in updateDeviceState.
     */
    private int mHaveReadDataCount;//已经读取的数据个数
    /**
     * Denominator of the reading progress; a zero value makes that float division produce NaN or
     * Infinity.
     */
    private int mDataCount;//数据总数量
    private int mPackageCount;
    /**
     * One slot per history package; package n is stored at slot n-1.
     */
    private boolean[] mReceivePackageState;
    /**
     * Set to the current time in getHistoryData; getRoughlyTimestamp counts minutes back from it.
     */
    long historyEndTimeStamp;
    private float coefficient = 0.03989725f;
    private float calibration = -33.257442f;
    private float paramC = 0f;
    /**
     * Starts at 1, rises with each wake-up in notifySendInstructThread, and is reset to 0 when the
     * sender takes its longer pause.
     */
    private int continueCmdCount = 1;//连续发送指令计数器
    /**
     * Fills bytes 3 to 9 of the ten-byte set-password command exactly.
     */
    private final byte[] SETUP_PASSWORD_SN = new byte[]{65, 66, 67, 49, 50, 51, 52};//["A","B","C","1","2","3","4"]


    /**
     * Everything comes from the controller, so it must already hold device info, the event bus and
     * a device with a name.
     */
    public CGMProtocolNOVO(CGMDeviceController controller) {
        this.mController = controller;
        this.mDeviceInfo = controller.getDeviceInfo();
        this.mEventBus = controller.getCGMEvent();
        this.mDataProcessor = new CGMDataProcessorNOVO(controller);
        this.mBleDevice = controller.getDevice();
        // Needs mBleDevice assigned on the line above.
        this.mBleName = mBleDevice.getName();
        // Every read, write, indicate and notify looks up its characteristic through this helper.
        mHelper = new NOVOBleConnectHelper(mBleDevice);
    }

    private void msgReader(byte[] cmdData) {
        StringBuilder builder = new StringBuilder();
        // Hex without zero padding: bytes 0x0A and 0xFF print as "a" and "ff".
        for (byte b : cmdData) { builder.append(Integer.toHexString(b & 0xFF) + " "); }
        Log.d(TAG, "msgReader(): cmd data in hexadecimal = " + builder+", deviceCode = "+mDeviceInfo.getDeviceCode());
        // Only indexes 0 to 4 are checked here.
        if(cmdData.length < 5){
            Log.d(TAG, "msgReader(): 数据包不完整");
            return;
        }
        // The signed value of byte 2, so bytes 0x80 to 0xFF appear as -128 to -1.
        int operationCode = cmdData[2];//操作码
        Log.d(TAG, "msgReader(): cmd = "+operationCode);
        // Code 2 leaves the queue and the sender untouched; any other code hands the whole reply
        // to the queue's remove, whose matching rule lives in CGMInstructionsQueue.
        if (2 != operationCode) {
            removeInstruct(cmdData);//删除指令
            // Waking the sender ends its REPLY_TIMEOUT wait early, so the next command goes out
            // after about 200 ms instead of after up to 10 s.
            notifySendInstructThread();
        }
        switch (operationCode) {
            case 0x2A00:
            case 0x2A24:
            case 0x2A25:
            case 0x2A26:
            case 0x2A27:
            case 0x2A28:
            case 0x2A29:
                String response = new String(cmdData);
                break;
            case 0x2AA8:
                String startByString = getLogString0x2AA8_0(cmdData[0]);
                // Bytes 3, 2 and 1 are read in that order: bytes 1=0x03, 2=0x02, 3=0x01 give
                // "1.2.3".
                String versionString = (cmdData[3] & 0xFF) + "." + (cmdData[2] & 0xFF) + "." + (cmdData[1] & 0xFF);
                String passwordExistString = getLogString0x2AA8_4(cmdData[4]);
                String crcSupportedString = getLogString0x2AA8_4(cmdData[5]);
                String factoryCalibrationSupportedString = getLogString0x2AA8_4(cmdData[6]);
                int workTime = cmdData[7] & 0xFF;
                int sampleIntervalInMinutes = cmdData[8] & 0xFF;
                // Two bytes, low first: 0x34 then 0x12 give 0x1234 = 4660.
                int crc = (cmdData[9] & 0xFF) | ((cmdData[10] & 0xFF) << 8);
                Log.d(TAG, "msgReader(): startByString = "+startByString+", versionString = "+versionString+", passwordExistString = "+passwordExistString);
                Log.d(TAG, "msgReader(): crcSupportedString = "+crcSupportedString+", factoryCalibrationSupportedString = "+factoryCalibrationSupportedString);
                Log.d(TAG, "msgReader(): workTime = "+workTime+", sampleIntervalInMinutes = "+sampleIntervalInMinutes+", crc = "+crc);
                break;
            case 0x2AA9:
                // Same low-first 16-bit decoding, over bytes 0 and 1.
                int count = (cmdData[0] & 0xFF) | ((cmdData[1] & 0xFF) << 8);
                String statusString = getLogString0x2AA9_2(cmdData[2]);
                int factoryCode = (cmdData[3] & 0xFF) | ((cmdData[4] & 0xFF) << 8);
                crc = (cmdData[5] & 0xFF) | ((cmdData[6] & 0xFF) << 8);
                Log.d(TAG, "msgReader(): count = "+count+", statusString = "+statusString+", factoryCode = "+factoryCode+", crc = "+crc);
                break;
            case 0x2AAA:
                // Four bytes, low first, built in a long so that a top byte of 0x80 or more stays
                // positive: 00 00 00 80 gives 2147483648.
                long startTime = (cmdData[0] & 0xFF) | ((long) (cmdData[1] & 0xFF) << 8) | ((long) (cmdData[2] & 0xFF) << 16) | ((long) (cmdData[3] & 0xFF) << 24);
                long runTime = (cmdData[4] & 0xFF) | ((long) (cmdData[5] & 0xFF) << 8) | ((long) (cmdData[6] & 0xFF) << 16) | ((long) (cmdData[7] & 0xFF) << 24);
                // Read unsigned, 0 to 255.
                int timeZone = cmdData[8] & 0xFF;
                crc = (cmdData[9] & 0xFF) | ((cmdData[10] & 0xFF) << 8);
                Log.d(TAG, "msgReader(): startTime = "+DateUtils.timestamp2datetime(startTime)+", runTime = "+DateUtils.timestamp2datetime(runTime));
                Log.d(TAG, "msgReader(): timeZone = "+timeZone+", crc = "+crc);
                break;
            default:
                break;
        }
        // Runs for every packet of 5 or more bytes, whatever its code.
        updateDeviceState();
    }



    /**
     * Same framing, hex dump and queue handling as msgReader, with the packet layouts of the
     * notify channel.
     */
    private void msgReaderNotify(byte[] cmdData) {
        StringBuilder builder = new StringBuilder();
        for (byte b : cmdData) { builder.append(Integer.toHexString(b & 0xFF) + " "); }
        Log.d(TAG, "msgReader(): cmd data in hexadecimal = " + builder+", deviceCode = "+mDeviceInfo.getDeviceCode());
        if(cmdData.length < 5){
            Log.d(TAG, "msgReader(): 数据包不完整");
            return;
        }
        int operationCode = cmdData[2];//操作码
        Log.d(TAG, "msgReader(): operationCode = "+operationCode);
        if (2 != operationCode) {
            removeInstruct(cmdData);//删除指令
            notifySendInstructThread();
        }
        switch (operationCode) {
            case 0x1C01:
                int flag = cmdData[0] & 0xFF;
                int tmpOperationCode = cmdData[1] & 0xFF;
                // Result packets share one layout: flag at 0, echoed operation at 1, result at 2
                // and a low-first CRC at 3 and 4.
                int crc = (cmdData[3] & 0xFF) | ((cmdData[4] & 0xFF) << 8);
                String resultString = getLogString0x1C01_2(cmdData[2]);
                Log.d(TAG, "msgReaderNotify(): flag = "+flag+", tmpOperationCode = "+tmpOperationCode+", crc = "+crc+", resultString = "+resultString);
                break;
            case 0x1C1A:
                flag = cmdData[0] & 0xFF;
                tmpOperationCode = cmdData[1] & 0xFF;
                crc = (cmdData[3] & 0xFF) | ((cmdData[4] & 0xFF) << 8);
                resultString = getLogString0x1C1A_2(cmdData[2]);
                Log.d(TAG, "msgReaderNotify(): flag = "+flag+", tmpOperationCode = "+tmpOperationCode+", crc = "+crc+", resultString = "+resultString);
                break;
            case 0x1D00:
                flag = cmdData[0] & 0xFF;
                tmpOperationCode = cmdData[1] & 0xFF;
                // No result byte here, so the CRC moves up to bytes 2 and 3.
                crc = (cmdData[2] & 0xFF) | ((cmdData[3] & 0xFF) << 8);
                Log.d(TAG, "msgReaderNotify(): flag = "+flag+", tmpOperationCode = "+tmpOperationCode+", crc = "+crc);
                break;
            case 0x1C7B:
                flag = (cmdData[0] & 0xFF);
                tmpOperationCode = cmdData[1] & 0xFF;
                crc = (cmdData[3] & 0xFF) | ((cmdData[4] & 0xFF) << 8);
                resultString = getLogString0x1C7B_2(cmdData[2]);
                Log.d(TAG, "msgReaderNotify(): flag = "+flag+", tmpOperationCode = "+tmpOperationCode+", crc = "+crc+", resultString = "+resultString);
                break;
            case 0x2AA7:
                // The longest layout in this file; it reads bytes 0 to 14, so it needs a 15-byte
                // packet.
                int len = cmdData[0] & 0xFF;
                int offsetFromStartTime = (cmdData[1] & 0xFF) | ((cmdData[2] & 0xFF) << 8);
                int reserved1 = (cmdData[3] & 0xFF) | ((cmdData[4] & 0xFF) << 8);
                String isHistoryString = getLogString0x2AA7_5(cmdData[5]);
                int trend = cmdData[6] & 0xFF;
                int electricity = (cmdData[7] & 0xFF) | ((cmdData[8] & 0xFF) << 8);
                int reserved2 = cmdData[9] & 0xFF;
                int reserved3 = cmdData[10] & 0xFF;
                String statusString = getLogString0x2AA7_11(cmdData[11]);
                // Byte 12 in hundredths: 150 gives 1.5.
                float cvFloat = (cmdData[12] & 0xFF)/100f;
                crc = (cmdData[13] & 0xFF) | ((cmdData[14] & 0xFF) << 8);
                Log.d(TAG, "msgReader(): len = "+len+", offsetFromStartTime = "+offsetFromStartTime+", isHistoryString = "+isHistoryString);
                Log.d(TAG, "msgReader(): reserved1 = "+reserved1+", reserved2 = "+reserved2+", reserved3 = "+reserved3+", trend = "+trend);
                Log.d(TAG, "msgReader(): electricity = "+electricity+", statusString = "+statusString+", cvFloat = "+cvFloat+", crc = "+crc);
                break;
            case 0x1C7A:
                flag = cmdData[0] & 0xFF;
                tmpOperationCode = cmdData[1] & 0xFF;
                crc = (cmdData[3] & 0xFF) | ((cmdData[4] & 0xFF) << 8);
                // Result text comes from the 0x2AAC table.
                resultString = getLogString0x2AAC_2(cmdData[2]);
                Log.d(TAG, "msgReaderNotify(): flag = "+flag+", tmpOperationCode = "+tmpOperationCode+", crc = "+crc+", resultString = "+resultString);
                break;
            case 0xAA00:
                // Shares its layout with 0xBB00: flag, two single-byte reserved fields, then a
                // low-first CRC.
                flag = cmdData[0] & 0xFF;
                reserved1 = cmdData[1] & 0xFF;
                reserved2 = cmdData[2] & 0xFF;
                crc = (cmdData[3] & 0xFF) | ((cmdData[4] & 0xFF) << 8);
                Log.d(TAG, "msgReaderNotify(): flag = "+flag+", crc = "+crc);
                Log.d(TAG, "msgReaderNotify(): reserved1 = "+reserved1+", reserved2 = "+reserved2);
                break;
            case 0xBB00:
                flag = cmdData[0] & 0xFF;
                reserved1 = cmdData[1] & 0xFF;
                reserved2 = cmdData[2] & 0xFF;
                crc = (cmdData[3] & 0xFF) | ((cmdData[4] & 0xFF) << 8);
                Log.d(TAG, "msgReaderNotify(): flag = "+flag+", crc = "+crc);
                Log.d(TAG, "msgReaderNotify(): reserved1 = "+reserved1+", reserved2 = "+reserved2);
                break;
            default:
                break;
        }
        updateDeviceState();
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////// For Write ////////////////////////////////////////////////////

    /**
     * @Description: 设定密码
     */
    private byte[] ___getSetupPasswordBytes(byte byte1, byte byte2){
        // Ten bytes: opcode, two password bytes with the arguments swapped (byte2 first, then
        // byte1), then the seven serial bytes.
        byte cmd[] = new byte[1+1+1+7];
        cmd[0] = 0x7A;//00-【操作码】
        cmd[1] = byte2;//【密码字节0】
        cmd[2] = byte1;//【密码字节1】
        System.arraycopy(SETUP_PASSWORD_SN, 0, cmd, 3, SETUP_PASSWORD_SN.length);//03-09
        return cmd;
    }

    /**
     * @Description: 校验密码
     */
    private byte[] ___getVerifyPasswordBytes(byte byte1, byte byte2, byte byte3, byte byte4){
        // Six bytes; the caller computes the CRC and passes it as byte3 and byte4, because this
        // method computes none.
        byte cmd[] = new byte[1+1+4];
        cmd[0] = 0x7B;//00-【操作码】
        cmd[1] = 0x00;//【保留位】
        cmd[2] = byte1;//【密码字节0】
        cmd[3] = byte2;//【密码字节1】
        cmd[4] = byte3;//【CRC校验低位】
        cmd[5] = byte4;//【CRC校验高位】
        return cmd;
    }

    /**
     * @Description: 启动传输
     */
    private byte[] ___getStartupBytes(long timestamp, byte byte1, byte byte2, byte byte3, byte byte4, byte byte5){
        // Milliseconds become whole seconds, and only the low 32 bits of that count are sent.
        timestamp = timestamp/1000;
        byte[] timestampBytes = ByteBuffer.allocate(8).putLong(timestamp).array();
        // Indexes 4 to 7 of a big-endian 8-byte array are the low 32 bits, highest first.
        byte timestampByte1 = (byte) timestampBytes[4+0];
        byte timestampByte2 = (byte) timestampBytes[4+1];
        byte timestampByte3 = (byte) timestampBytes[4+2];
        byte timestampByte4 = (byte) timestampBytes[4+3];
        // Fixed version string; each part goes through Byte.parseByte, giving bytes 1, 0, 0.
        String versionCode = "1.0.0";
        String[] versionCodeStr = versionCode.split("\\.");
        // Fifteen bytes: opcode, four time bytes, two factory-code bytes, time zone, two unlabeled
        // bytes, three version bytes and two CRC bytes.
        byte cmd[] = new byte[1+4+2+1+2+3+2];
        cmd[0] = 0x1A;//00-操作码
        // Time bytes go out low first: 305419896000 ms becomes 0x12345678 s and is sent as 78 56
        // 34 12.
        cmd[1] = timestampByte4;//00-【数据流开始时间-字节0】
        cmd[2] = timestampByte3;//00-【数据流开始时间-字节1】
        cmd[3] = timestampByte2;//00-【数据流开始时间-字节2】
        cmd[4] = timestampByte1;//00-【数据流开始时间-字节3】
        cmd[5] = byte1;//【工厂编码低位】
        cmd[6] = byte2;//【工厂编码高位】
        cmd[7] = byte3;//【时区】
        cmd[8] = 0x00;//【保留】
        cmd[9] = 0x01;
        cmd[10] = Byte.parseByte(versionCodeStr[0]);//00-版本号-高
        cmd[11] = Byte.parseByte(versionCodeStr[1]);//00-版本号-中
        cmd[12] = Byte.parseByte(versionCodeStr[2]);//00-版本号-低
        cmd[13] = byte4;//00-CRC低位
        cmd[14] = byte5;//00-CRC高位
        return cmd;
    }

    /**
     * @Description: 获取历史数据
     */
    private byte[] ___getHistoryData(int startPos, int endPos, byte byte1, byte byte2){
        // Bytes 2 and 3 of a big-endian int are the low 16 bits, so 70000 (0x11170) is sent as
        // 0x1170.
        byte[] startPosHex = ByteBuffer.allocate(4).putInt(startPos).array();
        byte startPosHex1 = (byte)startPosHex[2];
        byte startPosHex2 = (byte)startPosHex[3];
        byte[] endPosHex = ByteBuffer.allocate(4).putInt(endPos).array();
        byte endPosHex1 = (byte)endPosHex[2];
        byte endPosHex2 = (byte)endPosHex[3];
        // Eight bytes: opcode, status, start low and high, end low and high, then the caller's
        // CRC.
        byte cmd[] = new byte[1+1+1+1+1+1+1+1];
        cmd[0] = 0x01;//00-操作码
        cmd[1] = 0x00;//【状态】
        cmd[2] = startPosHex2;//00-起始位置-低
        cmd[3] = startPosHex1;//00-起始位置-高
        cmd[4] = endPosHex2;//00-终止位置-低
        cmd[5] = endPosHex1;//00-终止位置-高
        cmd[6] = byte1;//CRC低位
        cmd[7] = byte2;//CRC高位
        return cmd;
    }

    public NOVOBleConnectHelper getConnectHelper() {
        return mHelper;
    }
        
    
    /**
     * @Description: 写消息
     */
    public void writeMsg(NOVOEnum characteristic, byte[] msg, BleWriteCallback callback){
        // The characteristic is found through the helper, and its parent service supplies the
        // other UUID that BleManager needs.
        BluetoothGattCharacteristic gattCharacteristic = mHelper.getCharacteristic(characteristic);
        BluetoothGattService gattService = gattCharacteristic.getService();
        // Returns at once; the outcome arrives on the callback.
        BLE_MANAGER.write(mBleDevice, gattService.getUuid().toString(), gattCharacteristic.getUuid().toString(), msg, callback);
    }

    /**
     * @Description: 读消息
     */
    public void readMsg(NOVOEnum characteristic, BleReadCallback callback){
        // Same UUID lookup as writeMsg; the value read arrives on the callback.
        BluetoothGattCharacteristic gattCharacteristic = mHelper.getCharacteristic(characteristic);
        BluetoothGattService gattService = gattCharacteristic.getService();
        BLE_MANAGER.read(mBleDevice, gattService.getUuid().toString(), gattCharacteristic.getUuid().toString(), callback);
    }
    
    /**
     * @Description: 接收协议
     */
    public void indicate(NOVOEnum characteristic, BleIndicateCallback callback) {
        // Indication and notification subscribe through separate BleManager calls, so a caller
        // picks the one the characteristic supports.
        BluetoothGattCharacteristic gattCharacteristic = mHelper.getCharacteristic(characteristic);
        BluetoothGattService gattService = gattCharacteristic.getService();
        BLE_MANAGER.indicate(mBleDevice,
                gattService.getUuid().toString(),
                gattCharacteristic.getUuid().toString(),
                callback);
    }

    /**
     * @Description: 接收协议
     */
    public void notifyMsg(NOVOEnum characteristic, BleNotifyCallback callback) {
        BluetoothGattCharacteristic gattCharacteristic = mHelper.getCharacteristic(characteristic);
        BluetoothGattService gattService = gattCharacteristic.getService();
        BLE_MANAGER.notify(mBleDevice,
                gattService.getUuid().toString(),
                gattCharacteristic.getUuid().toString(),
                callback);

    }

    /**
     * Only sets the flag, so a sender already waiting keeps waiting until it is notified or
     * REPLY_TIMEOUT passes.
     */
    private void stopInstructThread() { this.mInstructThreadStop = true; }
    
    public void sendClearInstruct(){
        // A single-byte command with no length or CRC bytes.
        addInstruct(new byte[]{0x05});
    }
    
    public boolean sendGetFlashCountInstruct(int startPos){
        // A negative position queues nothing and returns false.
        if(startPos<0){ return false;}
        
        // Shift binds tighter than &, so this is (startPos >> 8) & 0xFF: 300 = 0x012C gives high
        // 0x01 and low 0x2C.
        byte high = (byte) (startPos >> 8 & 0xFF);
        byte low = (byte) (startPos & 0xFF);
        Log.d(TAG, "sendGetFlashInstruct(): startPos = "+startPos+", high = "+high+", low = "+low);
        
        // Four bytes, low byte before high; positions above 65535 lose their upper bits.
        addInstruct(new byte[]{
                (byte) 0x09,             //【操作码】
                (byte) 0x02,
                low,
                high,
        });
        return true;
    }
    
    /**
     * @Description: 获取历史数据指令
     */
    public boolean sendGetFlashDataInstruct(int offset, int count){
        // Negative offset or count queues nothing and returns false. Both values are sent as 16
        // bits, low byte first.
        if(offset>=0 && count>=0){
            // 258 = 0x0102 gives offsetHigh 0x01 and offsetLow 0x02.
            byte offsetHigh = (byte) (offset >> 8 & 0xFF);
            byte offsetLow = (byte) (offset & 0xFF);
            Log.d(TAG, "sendGetFlashDataInstruct(): offset = "+offset+", offsetHigh = "+offsetHigh+", offsetLow = "+offsetLow);

            byte countHigh = (byte) (count >> 8 & 0xFF);
            byte countLow = (byte) (count & 0xFF);
            Log.d(TAG, "sendGetFlashDataInstruct(): count = "+count+", countHigh = "+countHigh+", countLow = "+countLow);

            addInstruct(new byte[]{
                    (byte) 0x0A,             //【操作码】
                    (byte) 0x04, //【长度】
                    offsetLow,
                    offsetHigh,
                    countLow,
                    countHigh,
            });
        }
        // Recomputes the same test, so the result matches whether a command was queued.
        return offset>=0 && count>=0;
    }

    /**
     * @Description: 启动发送指令线程
     */
    private void startSendMsgThread() {
        Log.d(TAG, "startSendMsgThread(): ");
        // One thread drains the queue with one command in flight at a time, and it ends when the
        // queue is empty.
        mSendInstructThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the field on every pass, so destroy's nulling of it also ends the loop.
                while (mSendInstructThread != null && !(mInstructThreadStop)) {
                    // Held through the sleeps, the write and the wait, so notifySendInstructThread
                    // blocks until wait releases it and its notify reaches that wait.
                    synchronized (mSendInstructThread) {
                        try {
                            // Fixed 100 ms gap before each queue check.
                            Thread.sleep(100);
                            //获取指令
                            // An empty queue ends the loop and the thread. The check shares the
                            // queue lock with addInstruct, which then starts a fresh thread when
                            // the next command is queued.
                            synchronized (mInstructionSet) {
                                int capacity = mInstructionSet.capacity();
                                if (capacity <= 0) {
                                    if (mSendInstructThread == Thread.currentThread()) { mSendInstructThread = null; }
                                    break;
                                }
                            }
                            byte[] cmd = mInstructionSet.getNext();
                            //发送指令
                            StringBuffer builder = new StringBuffer();
                            for (byte b : cmd) { builder.append( Integer.toHexString(b & 0xFF) + " "); }
                            Log.d(TAG, "startSendMsgThread(): mBleName = " + mBleName + ", builder = " + builder);
                            // Pacing: when the counter reaches a multiple of 10 the sender sleeps
                            // 1000 ms and resets it to 0, otherwise it sleeps 100 ms. From a
                            // reset, ten wake-ups bring the next long pause.
                            if(continueCmdCount%10 == 0){
                                Log.d(TAG, "run(): mBleName = " + mBleName+" rest 6s");
                                Thread.sleep(1000);
                                continueCmdCount = 0;
                            }else{
                                Thread.sleep(100);
                            }
                            // The target characteristic comes from getNOVOEnumByCmd.
                            writeMsg(getNOVOEnumByCmd(cmd), cmd, new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                    StringBuilder builder = new StringBuilder();
                                    for (byte b : justWrite) { builder.append(Integer.toHexString(b & 0xFF) + " "); }
                                    Log.d(TAG, "onWriteSuccess(): current = " + current + ", total = " + total + ", justWrite in hexadecimal = " + builder);
                                }
                                @Override
                                public void onWriteFailure(BleException exception) {
                                    Log.d(TAG, "onWriteFailure(): mBleName = " + mBleName + ", exception = " + exception.getDescription());
                                    // Waking the sender on failure saves the full REPLY_TIMEOUT
                                    // wait for this command.
                                    notifySendInstructThread();
                                }
                            });
                            //等待
                            Log.d(TAG, "startSendMsgThread(): wait()1");
                            // notifySendInstructThread wakes it: on a device reply, a write
                            // failure or destroy. If none of these comes in REPLY_TIMEOUT, the
                            // command stays queued and the next one in turn is sent.
                            mSendInstructThread.wait(REPLY_TIMEOUT);
                            Log.d(TAG, "startSendMsgThread(): wait()2");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // Connection state and name are only logged here.
                            boolean isConnect = BLE_MANAGER.isConnected(mBleDevice);
                            String bleName = mBleDevice.getName();
                            Log.d(TAG, "startSendMsgThread(): isConnect = " + isConnect + ", bleName = " + bleName);
                            // The loop goes on after this, so the thread keeps sending unless the
                            // stop flag is set or the field is cleared.
                            mController.onDisConnected(false,mBleDevice,null,0);
                        }
                    }
                }
            }
        });
        // Started while addInstruct holds the queue lock, so the thread's first empty check waits
        // until the new command is in.
        mSendInstructThread.start();
    }

    /**
     * @Description: 删除指令
     */
    private void removeInstruct(byte[] cmd) { mInstructionSet.remove(cmd); }

    /**
     * @Description: 获取大致的时间戳
     * 精度: 每间隔一分钟
     */
    private long getRoughlyTimestamp(int index){
        // The product is computed as an int, so it is exact only for index up to 35791; index 5
        // gives 300000 ms before the end time.
        long roughlyTimestamp = historyEndTimeStamp - (index * 60 * 1000);
        return roughlyTimestamp;
    }

    /**
     * @Description: 获取历史数据包数量
     */
    private int getReceivePackageCount(){
        int count = 0;
        // Throws if called before resetHistoryDataParams has created the array.
        for(boolean state : mReceivePackageState){ if(state){ count++; } }
        return count;
    }
    
    /**
     * @Description: 重置历史数据参数
     */
    private void resetHistoryDataParams(int dataCount, int packageCount){
        // New arrays discard any previous run's data and package flags.
        this.mHistoryCGMData = new CGMDataArray(dataCount);
        this.mReceivePackageState = new boolean[packageCount];
        // Clearing the stop flag lets a sender started after destroy or stopInstructThread run
        // again.
        mInstructThreadStop = false;
    }

    /**
     * @Description: 设置数据包 已经被接收
     */
    private void setPackageReceived(int index){
        // Package numbers start at 1: package 1 marks slot 0. Package 0, or a number above the
        // package count, throws ArrayIndexOutOfBoundsException.
        this.mReceivePackageState[index-1] = true;
    }
    
    /**
     * Also locks this instance, so concurrent callers notify and count one at a time.
     */
    public synchronized void notifySendInstructThread(){
        // With no sender there is nobody to wake, and the counter is left alone.
        if(mSendInstructThread == null){ return; }
        synchronized (mSendInstructThread) {
            Log.d(TAG, "notifySendInstructThread(): notify()");
            mSendInstructThread.notify();
        }
        // Counts every wake-up, from replies, write failures and destroy alike.
        continueCmdCount++;
    }

    /**
     * @Description: 添加指令
     */
    public void addInstruct(byte[] sendData) {
        // The add and the liveness check happen under one lock, so they cannot interleave with the
        // sender's empty-queue exit.
        synchronized (mInstructionSet) {
            mInstructionSet.add(sendData);
            Log.d(TAG, "addInstruct(): if (1) = " + (mSendInstructThread == null));
            // A thread that has finished is replaced as well as a missing one.
            if (mSendInstructThread == null || !mSendInstructThread.isAlive()) {
                Log.d(TAG, "addInstruct(): if (2) = true");
                startSendMsgThread();//启动发送消息线程
            }
        }
    }

    /**
     * @Description: Get historical data
     */
    public void getHistoryData(int count, int totalPackages){
        // Must run before queuing, so replies for these packages land in fresh arrays.
        resetHistoryDataParams(count, totalPackages);
        this.historyEndTimeStamp = NetWorkUtils.currentTimeMillis();
        // One three-byte request per package, numbered from 1: package 300 is sent as 0x04, 0x01,
        // 0x2C.
        for (int i=1; i<=totalPackages; i++) {
            addInstruct(new byte[]{ 
                    (byte) 0x04,//Operation code
                    (byte) (i/256), //Packet index high byte
                    (byte) i, //Packet index low byte
            });
        }
    }

    /**
     * @Description: 更新设备状态
     */
    private void updateDeviceState(){
        // Expiry is checked first, then reading, and only otherwise is the working state reported.
        if(mController.isExpire()){
            mController.onExpiredState();
        }else if(isReading){
            // Float division, truncated: 30 of 120 gives 25. With mDataCount at 0 it gives 0 for
            // no data read and Integer.MAX_VALUE otherwise.
            int progress = (int) ((mHaveReadDataCount*1f/mDataCount)*100f);
            mController.onReadingState(progress);
        }else{
            mController.onWorkingState();
            
        }
    }

    /**
     * @Description: 销毁本类实例时调用本方法, 完成清理工作
     */
    public void destroy() { 
        // Only acts if the stop flag is clear; after stopInstructThread it leaves the field and
        // any waiting thread as they are.
        Log.d(TAG, "destroy(): if (1) = " + (!mInstructThreadStop));
        if (!mInstructThreadStop) {
            mInstructThreadStop = true;//退出循环
            // Must come before the field is nulled, because notifySendInstructThread returns at
            // once when the field is null.
            notifySendInstructThread();
            Log.d(TAG, "destroy(): if (2) = " + ((mSendInstructThread != null) ? !mSendInstructThread.isInterrupted() : "null"));
            // A later addInstruct starts a new thread, which exits at once while the stop flag
            // stays set.
            mSendInstructThread = null;
        }
    }

    public String getName() {
        return this.mBleName;
    }

    public String getDeviceCode() {
        return mDeviceInfo.getDeviceCode();
    }
    
    
    /**
     * @Description: 根据cmd获取NOVOEnum
     */
    private NOVOEnum getNOVOEnumByCmd(byte[] cmdBytes) {
        // Returns the same characteristic for every command.
        return NOVOEnum.CHARACTERISTIC_APPEARANCE;
    }


    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////// Log info functions //////////////////////////////////////////

    private String getLogString0x2AA8_0(byte param){ //第一个字节
        String logString = "";
        switch (param){
            case 0:
                logString = "no startup origin";
                break;
            case 1:
                logString = "startup by android";
                break;
            case 2:
                logString = "startup by ios";
                break;
            case 3:
                logString = "startup by receiver";
                break;
            default:
                logString = "unknown startup origin("+param+")";
                break;
        }
        return logString;
    }

    /**
     * Shared by three flag bytes of the 0x2AA8 packet: 0 and 1 become words, any other value keeps
     * its number.
     */
    private String getLogString0x2AA8_4(byte param){
        String logString = "";
        switch (param){
            case 0:
                logString = "false";
                break;
            case 1:
                logString = "true";
                break;
            default:
                logString = "unknown("+param+")";
                break;
        }
        return logString;
    }

    /**
     * Status codes 14 and 0x0F map to the same text.
     */
    private String getLogString0x2AA9_2(byte param){
        String logString = "";
        switch (param){
            case 0:
                logString = "正常运行";
                break;
            case 1:
                logString = "没有运行";
                break;
            case 2:
                logString = "手动停止";
                break;
            case 8:
                logString = "到期停止";
                break;
            case 14:
                logString = "意外停止";
                break;
            case 0x0f:
                logString = "意外停止";
                break;
            case 0x24:
                logString = "大电流停止";
                break;
            case 0x25:
                logString = "小电流停止";
                break;
            case 0x26:
                logString = "CV停止";
                break;
            case 0x33:
                logString = "极化过程中";
                break;
            case 0x41:
                logString = "大电流";
                break;
            case 0x42:
                logString = "小电流";
                break;
            case 0x43:
                logString = "CV异常";
                break;
            default:
                logString = "unknown("+param+")";
                break;
        }
        return logString;
    }

    /**
     * Only 0 has its own text; every other value is reported with its number.
     */
    private String getLogString0x2AA7_5(byte param){
        String logString = "";
        switch (param){
            case 0:
                logString = "not history";
                break;
            default:
                logString = "unknown history("+param+")";
                break;
        }
        return logString;
    }

    /**
     * Covers the 0x2AA9 status codes except 1, 2, 14 and 0x0F.
     */
    private String getLogString0x2AA7_11(byte param){
        String logString = "";
        switch (param){
            case 0:
                logString = "正常运行";
                break;
            case 8:
                logString = "到期停止";
                break;
            case 0x24:
                logString = "大电流停止";
                break;
            case 0x25:
                logString = "小电流停止";
                break;
            case 0x26:
                logString = "CV停止";
                break;
            case 0x33:
                logString = "极化过程中";
                break;
            case 0x41:
                logString = "大电流";
                break;
            case 0x42:
                logString = "小电流";
                break;
            case 0x43:
                logString = "CV异常";
                break;
            default:
                logString = "unknown("+param+")";
                break;
        }
        return logString;
    }

    /**
     * Result codes 1 to 6 for the 0x1C7A reply.
     */
    private String getLogString0x2AAC_2(byte param){
        String logString = "";
        switch (param){
            case 1:
                logString = "设置成功";
                break;
            case 2:
                logString = "命令格式不正确";
                break;
            case 3:
                logString = "命令长度不正确";
                break;
            case 4:
                logString = "已有密码";
                break;
            case 5:
                logString = "序列号错误";
                break;
            case 6:
                logString = "报文无法解密";
                break;
            default:
                logString = "unknown("+param+")";
                break;
        }
        return logString;
    }

    /**
     * Result codes 1 to 5 for the verify-password reply.
     */
    private String getLogString0x1C7B_2(byte param){
        String logString = "";
        switch (param){
            case 1:
                logString = "校验成功";
                break;
            case 2:
                logString = "命令格式不正确";
                break;
            case 3:
                logString = "命令长度不正确";
                break;
            case 4:
                logString = "密码错误";
                break;
            case 5:
                logString = "其它错误";
                break;
            default:
                logString = "unknown("+param+")";
                break;
        }
        return logString;
    }

    /**
     * Result codes 1 to 7 and 10 for the startup reply; 8 and 9 fall to the default.
     */
    private String getLogString0x1C1A_2(byte param){
        String logString = "";
        switch (param){
            case 1:
                logString = "启动成功";
                break;
            case 2:
                logString = "校验码";
                break;
            case 3:
                logString = "命令长度不正确";
                break;
            case 4:
                logString = "该发射器已经被启动";
                break;
            case 5:
                logString = "已被手动停止, 不能再次启动";
                break;
            case 6:
                logString = "监测周期已结束, 不能再次启动";
                break;
            case 7:
                logString = "CRC错误";
                break;
            case 10:
                logString = "未知原因无法启动";
                break;
            default:
                logString = "unknown("+param+")";
                break;
        }
        return logString;
    }

    /**
     * Result codes 1 to 6 for the 0x1C01 reply.
     */
    private String getLogString0x1C01_2(byte param){
        String logString = "";
        switch (param){
            case 1:
                logString = "设置区间成功";
                break;
            case 2:
                logString = "命令格式不正确";
                break;
            case 3:
                logString = "命令长度不正确";
                break;
            case 4:
                logString = "起始序列号超过最大值";
                break;
            case 5:
                logString = "其它错误";
                break;
            case 6:
                logString = "前一条获取历史数据命令处理中";
                break;
            default:
                logString = "unknown("+param+")";
                break;
        }
        return logString;
    }
    

}
