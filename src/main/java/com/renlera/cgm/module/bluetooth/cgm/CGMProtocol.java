/*
 * Drives one sensor over BLE. Once notifications are subscribed, it queues activation,
 * terminal-info and current-reading requests, and unpacks each incoming notification and
 * dispatches it on its first byte. A current reading whose index lies beyond the next expected
 * position starts a history query. The missing range is then requested in blocks of up to 100,
 * collected into mHistoryData, and handed to the data processor once every slot is filled.
 * Position and boot-time changes are written to DeviceInfo and upserted through the database
 * helper, and device state is re-evaluated after every accepted packet.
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
import java.util.List;

public class CGMProtocol implements CGMBluetoothWriteMsgQueue.OnWriteMessageCallback {
  private String TAG = "-------CGM_BLUETOOTH:";

  private CGMDeviceController mController;
  private DeviceInfo mDeviceInfo;
  private CGMEventBus mEventBus;
  private CGMDataProcessor mDataProcessor;
  private CGMBluetoothWriteMsgQueue mMsgQueue;
  private CGMData mCurrentData;
  /**
   * Number of history records the current read must collect. It also sizes mHistoryData when the
   * block requests are sent.
   */
  private int mHistoryCount;
  private int mReadProgress; //read history progress from 0 to 100
  private int mReadHistoryCount;
  /**
   * Set when a history query finds records to read and cleared when every slot is filled. It
   * changes both getNextBrokePosition and the reported state.
   */
  private boolean isReading;
  /**
   * Slot 0 corresponds to the next expected device index at the time the history query was
   * answered. A slot stays null until a block fills it.
   */
  private CGMData[] mHistoryData;



  /**
   * The queue and processor are built before subscribing, because the notify callbacks use
   * mMsgQueue directly once they fire.
   */
  public CGMProtocol(CGMDeviceController controller) {
    this.mController = controller;
    this.mDeviceInfo = controller.getDeviceInfo();
    this.mEventBus = controller.getCGMEvent();
    initCGMDataHelper();
    subscribeGGMDeviceNotify();
  }

  public void destory() {
    stopMsgQueue();
  }

  public String getDeviceCode() {
    return this.mController.getDeviceCode();
  }

  private void initCGMDataHelper() {
    mMsgQueue = new CGMBluetoothWriteMsgQueue(this.mController);
    // A write that times out waiting for its response is turned into a reading-timeout event on
    // the bus.
    mMsgQueue.setOnWriteMessageCallback(this::onNotifyTimeouted);
    mDataProcessor = new CGMDataProcessor(this.mController);
  }


  private void subscribeGGMDeviceNotify() {
    this.mController.notify(
      new BleNotifyCallback() {
        @Override
        public void onNotifySuccess() {
          Log.d(TAG, mController.getDeviceCodeShort() + " NotifySuccess");
          // Only after notifications are enabled are activation and terminal-info requested,
          // followed by a current-reading request, so the responses can be received.
          initCGMDevice();
          sendGetCurrentBloodCmd();
          LogRecorder.record("onNotifySuccess", mController.getDevice().getName(), mController.getDeviceCode());
        }

        @Override
        public void onNotifyFailure(BleException exception) {
          Log.d(TAG, mController.getDeviceCodeShort() + " NotifyFailure");
          LogRecorder.record("onNotifyFailure", mController.getDevice().getName(), mController.getDeviceCode());
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
          // Every notification is passed to the write queue before it is parsed, whatever its
          // content.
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

  private void pduReader(byte[] voltages) {
    // Packets that fail to unwrap, or that are shorter than 2 bytes, are ignored entirely and do
    // not trigger a state update.
    byte[] pdu = CGMBluetoothPDU.pduReader(voltages);
    if (pdu != null && pdu.length >= 2) {
      switch (pdu[0]) {
        case 0:
          parseHeadBeat(pdu);
          break;
        case 17:
          this.parseAuthenticate();
          break;
        case 1:
          parseCurrentBloodGlucose(pdu);
          break;
        case 2:
          // A query response only leads to block requests when at least one record remains unread.
          if (parseQueryHistoryBloodGlucose(pdu) > 0) {
            sendGetHistoryBloodCmd();
          }
          break;
        case 3:
          parseGetHistoryBloodGlucose(pdu);
          break;
        case 16:
          parseGetTerminalInfo(pdu);
          break;
        default:
          break;
      }
      // State is refreshed after every accepted packet, including ones with an unhandled first
      // byte.
      updateDeviceState();
    }
  }

  private void parseHeadBeat(byte[] pdu) {
    if (pdu.length < 3) {
      Log.d(TAG, "parseHeadBeat failed");
      return;
    }
    int runState = pdu[2];
  }

  private void parseCurrentBloodGlucose(byte[] pdu) {
    if (pdu.length < 10) {
      Log.d(TAG, "parseCurrentBloodGlucose failed");
      return;
    }

    int index = 0, vf = 0, vr = 0, vc = 0;

    // Each value is a little-endian 16-bit number, e.g. bytes 0x2C, 0x01 give 44 + 1*256 = 300. A
    // reading with index 0 is dropped.
    index = (pdu[2] & 0xFF) + (pdu[3] & 0xFF) * 256;
    if (index == 0) {
      return;
    }
    vf = (pdu[4] & 0xFF) + (pdu[5] & 0xFF) * 256;
    vr = (pdu[6] & 0xFF) + (pdu[7] & 0xFF) * 256;
    vc = (pdu[8] & 0xFF) + (pdu[9] & 0xFF) * 256;
    // The record stores the device index plus posOffset as its position, keeps the raw index, and
    // takes the next broke position computed before this reading updates it.
    CGMData record = new CGMData(getBluetoothDeviceCode(), getBluetoothDeviceName(), index + mDeviceInfo.getPosOffset(), index,
      getTimestamp(), vf, vr, vc, getTimestamp(), getNextBrokePosition());
    Log.d(TAG, "off:" + mDeviceInfo.getPosOffset());
    updateBorkePosition(record.getIndex());
    mCurrentData = record;
    mDataProcessor.currentDataProcessor(record);
  }

  private int parseQueryHistoryBloodGlucose(byte[] pdu) {
    if (pdu.length < 6) {
      Log.d(TAG, "parseQueryHistoryBloodGlucose failed");
      return 0;
    }
    int startPos = (pdu[2] & 0xFF) + (pdu[3] & 0xFF) * 256;
    int count = (pdu[4] & 0xFF) + (pdu[5] & 0xFF) * 256;
    // oldPos is the next expected device-side index. If the device's history starts later than
    // that, the stored position jumps to the history start. Example: startPos 10, count 50, oldPos
    // 30 gives shouldRead 50 - 20 = 30.
    int oldPos = getOffsetNextBrokePosition();
    if (oldPos < startPos) {
      setBorkeProsition(startPos + mDeviceInfo.getPosOffset());
      oldPos = startPos;
    }
    int shouldRead = count - (oldPos - startPos);
    if (shouldRead > 0) {
      // Reading flag and counters are only reset when there is something to read; a zero or
      // negative result leaves them untouched.
      isReading = true;
      mReadHistoryCount = 0;
      mHistoryCount = shouldRead;
      setReadHistoryProgress(mReadHistoryCount, mHistoryCount);
    }
    Log.d(TAG, "history data count: " + count + "   shouldRead: " + shouldRead);
    return shouldRead;
  }

  private int parseGetHistoryBloodGlucose(byte[] pdu) {
    if (pdu.length < 6) {
      Log.d(TAG, "parseGetHistoryBloodGlucose failed");
      return 0;
    }
    int startPos = (pdu[2] & 0xFF) + (pdu[3] & 0xFF) * 256;
    int count = (pdu[4] & 0xFF) + (pdu[5] & 0xFF) * 256;
    // Maps the block's start to a slot. Example: next expected index 31 and startPos 31 give slot
    // 0, and the first value in the block gets position 32.
    int index = startPos - getOffsetNextBrokePosition();
    if (index < 0) {
      Log.d(TAG, "Index out of bounds");
      return 0;
    }
    int i = 0, features = 6;
    // Values are two bytes each from byte 6 onward. The loop stops at count values, at the end of
    // the packet, or at the end of the array.
    while (i < count && features < pdu.length) {
      int vf = (pdu[features++] & 0xFF) + (pdu[features++] & 0xFF) * 256;
      int offset = index + i;
      if (offset >= mHistoryData.length) {
        break;
      }
      int pos = i + 1 + startPos;
      mHistoryData[offset] = new CGMData(getBluetoothDeviceCode(), getBluetoothDeviceName(), pos + mDeviceInfo.getPosOffset(), pos,
        getTimestampMinByIndex(pos), vf, 0, 0, getTimestamp(), getNextBrokePosition());
      i++;
    }
    // Completion is judged by counting filled slots, so blocks can arrive in any order and a
    // repeated block does not inflate the count.
    int hc = getReadHistoryCount();
    Log.d(TAG, "read : " + count + "   read count: " + hc + "   HistoryCount: " + mHistoryCount);
    if (hc >= mHistoryCount) {
      isReading = false;
      // The last slot's index becomes the stored position before the whole array is processed.
      setBorkeProsition(mHistoryData[mHistoryData.length - 1].getIndex());
      mDataProcessor.historyDataProcessor(mHistoryData);
    }
    mReadHistoryCount = hc;
    setReadHistoryProgress(mReadHistoryCount, mHistoryCount);

    return count;
  }

  private void parseGetTerminalInfo(byte[] pdu) {
    if (pdu.length < 28) {
      Log.d(TAG, "parseGetTerminalInfo failed");
      return;
    }
    // Layout: 16-byte code at 2, 4-byte time at 18, software version at 22–23, hardware version at
    // 24–25, run time in minutes at 26–27, each number little-endian.
    byte[] deviceCode = new byte[16];
    System.arraycopy(pdu, 2, deviceCode, 0, 16);
    byte[] utcTime = new byte[4];
    System.arraycopy(pdu, 2 + 16, utcTime, 0, 4);
    int softwareVersion = (pdu[2 + 16 + 4] & 0xFF) + (pdu[2 + 16 + 4 + 1] & 0xFF) * 256;
    int hardwareVersion = (pdu[2 + 16 + 4 + 2] & 0xFF) + (pdu[2 + 16 + 4 + 3] & 0xFF) * 256;
    int runTime = (pdu[26] & 0xFF) + (pdu[27] & 0xFF) * 256;
    setDeviceInfo(runTime, hardwareVersion);
    Log.d(TAG, softwareVersion + "" + hardwareVersion + "");
  }

  private boolean parseAuthenticate() {
    return true;
  }

  private void sendHeadBeatCmd() {
    long time = NetWorkUtils.currentTimeMillis() / 1000L;
    sendInstruction(new byte[]{});
  }

  private void sendGetCurrentBloodCmd() {
    sendInstruction(new byte[]{});
  }

  private void sendQueryHistoryBloodCmd() {
    sendInstruction(new byte[]{}, true);
  }


  private void sendGetHistoryBloodCmd() {
    int start = getOffsetNextBrokePosition();
    // Ceiling division into blocks of 100, e.g. 250 records give 3 blocks of 100, 100 and 50.
    int count = mHistoryCount % 100 == 0 ? mHistoryCount / 100 : (mHistoryCount / 100 + 1);
    int currentCount = 0, readCount = 0;
    // The array is allocated once per query, sized to the whole read, and every block response
    // writes into it.
    mHistoryData = new CGMData[mHistoryCount];

    // request the history in blocks of at most 100 records
    for (int i = 0; i < count; i++) {
      readCount = mHistoryCount - currentCount >= 100 ? 100 : mHistoryCount - currentCount;
      // Request bytes: opcode 3, start low and high byte, count low and high byte. Each block
      // starts where the previous one ended.
      sendInstruction(new byte[]{3, (byte) start, (byte) (start / 256), (byte) readCount, (byte) (readCount / 256)}, true);
      currentCount += readCount;
      start += readCount;

    }
  }

  private void sendCleanHistoryBloodCmd() {
    sendInstruction(new byte[]{}, true);
  }

  private void sendActivateCmd() {
    sendInstruction(new byte[]{});
  }

  private void sendGetTerminalInfoCmd() {
    sendInstruction(new byte[]{}, true);
  }

  /**
   * Unlike the other fields, auth is written high byte first. code is copied from offset 3 of a
   * 16-byte buffer, so it fits in 13 bytes.
   */
  private void sendAuthenticateCmd(int auth ,byte[] code) {
    byte[] pdu = new byte[16];
    pdu[0] = 17;
    pdu[1] = (byte) (auth / 256);
    pdu[2] = (byte) auth;
    System.arraycopy(code, 0, pdu, 3, code.length);
    sendInstruction(pdu, true);
  }


  /**
   * Returns true when no gaps remain; otherwise each gap is printed and false is returned.
   */
  private boolean checkAndReadHistory() {
    List<int[]> emptySegments = findEmptySegments();
    if (emptySegments.isEmpty()) {
      return true;
    } else {
      for (int[] segment : emptySegments) {
        System.out.println("Empty segment found: [" + segment[0] + ", " + segment[1] + "]");
      }
      return false;
    }
  }

  /**
   * Returns inclusive [start, end] slot ranges of null entries. For [A, null, null, B, null] it
   * yields [1, 2] and [4, 4].
   */
  private List<int[]> findEmptySegments() {
    List<int[]> emptySegments = new ArrayList<>();
    int segmentStart = -1; // 用于记录空位段的起始位置

    // 遍历数组，寻找空位段
    for (int i = 0; i <= mHistoryData.length; i++) { // 使用 <= 确保能够处理到数组的末尾
      CGMData item = (i < mHistoryData.length) ? mHistoryData[i] : null; // 安全地访问数组元素
      if (i < mHistoryData.length && item == null) {
        // 当前位置为空
        if (segmentStart == -1) {
          // 如果没有记录空位段的起始位置，则开始记录
          segmentStart = i;
        }
      } else {
        // 当前位置不为空
        if (segmentStart != -1) {
          // 如果之前已经开始记录空位段，则结束记录并添加到列表中
          int[] segment = new int[2];
          segment[0] = segmentStart;
          segment[1] = i - 1; // 结束位置为当前位置的前一个元素
          emptySegments.add(segment);
          segmentStart = -1; // 重置起始位置
        }
      }
    }

    return emptySegments;
  }

  private boolean isHistoryDataIntegrity() {
    for (CGMData item : mHistoryData) {
      if (item == null) {
        return false;
      }
    }
    return true;
  }

  /**
   * Counts non-null slots. It returns 0 when no history read has allocated the array.
   */
  private int getReadHistoryCount() {
    if (mHistoryData == null) {
      return 0;
    }
    int count = 0;
    for (CGMData item : mHistoryData) {
      if (item != null) {
        count++;
      }
    }
    return count;
  }


  private void sendInstruction(byte[] data) {
    sendInstruction(data, false);
  }

  /**
   * Instructions are silently dropped if the queue does not exist. The flag tells the queue
   * whether a notification response is expected.
   */
  private void sendInstruction(byte[] data, boolean needNotifyResponse) {
    if (mMsgQueue != null) {
      mMsgQueue.sendInstruction(data, needNotifyResponse);
    }
  }

  /**
   * Pending writes are cancelled and the queue is flushed.
   */
  private void stopMsgQueue() {
    if (mMsgQueue != null) {
      mMsgQueue.cancel();
      mMsgQueue.flush();
    }
  }

  public String getBluetoothDeviceName() {
    return this.mController.getDevice().getName();
  }

  public String getBluetoothDeviceCode() {
    return this.mController.getDeviceCode();
  }

  private long getTimestamp() {
    return NetWorkUtils.currentTimeMillis();
  }


  /**
   * Estimates a history record's minute from the last current reading's time and pid. Without one,
   * it uses now and the minutes since boot. It steps back max(pid - historyIndex + 1, 1) minutes
   * and keeps the seconds remainder. Example: pid 100, historyIndex 90, remainder 20 s gives 11
   * minutes before the last minute, plus 20 000 ms.
   */
  private long getTimestampMinByIndex(int historyIndex) {
    long timestamp = NetWorkUtils.currentTimeMillis();
    long lastTime = mCurrentData == null ? timestamp : mCurrentData.getTimestamp();
    int pid = mCurrentData == null ? (int) (timestamp / 1000L - mDeviceInfo.getBootAt()) / 60 : mCurrentData.getPid();
    long remainder = lastTime % 60000;
    Log.d(TAG, "getTimestampMinByIndex(): lastTime = " + lastTime + ", lastTime format = " + DateUtils.timestamp2datetime(lastTime)
      + ", lastPid = " + pid);
    Log.d(TAG, "getTimestampMinByIndex(): remainder = " + remainder);
    return (lastTime / 1000L / 60 - Math.max((pid - historyIndex + 1), 1)) * 60000L + remainder;
  }


  @Override
  public void onNotifyTimeouted(byte[] data) {
    mEventBus.postReadingTimeouted();
  }

  /********************* set history read progress ***********************/


  private void setReadHistoryProgress(int read, int count) {
    // Integer percentage, e.g. 150 of 300 gives 50. A zero count reports 100.
    mReadProgress = count > 0 ? read * 100 / count : 100;
  }

  /********************* calc device status ***********************/

  private void updateDeviceState() {
    // Checked in priority order: expired, reading history, initializing (remaining value is 60
    // minus the current index), then working.
    if (mController.isExpire()) {
      mController.onExpiredState();
    } else if (isReading) {
      mController.onReadingState(mReadProgress);
    } else if (mCurrentData != null && mCurrentData.isDuringInitialize()) {
      mController.onInitializingState(60 - mCurrentData.getIndex());
    } else {
      mController.onWorkingState();
    }
  }

  /********************* read history data ***********************/

  private int getOffsetNextBrokePosition() {
    // Stored position minus offset, floored at 0, plus one. Example: position 105 and offset 100
    // give 6.
    int i = Math.max(mDeviceInfo.getPosition() - mDeviceInfo.getPosOffset(), 0);
    return i + 1;
  }

  private int getNextBrokePosition() {
    // While a history read is in progress, the stored position itself is reported; otherwise it is
    // reported one ahead.
    if (isReading) {
      return mDeviceInfo.getPosition();
    } else {
      return mDeviceInfo.getPosition() + 1;
    }
  }

  private boolean updateBorkePosition(int nowPost) {
    // A non-positive difference means the reading is at or behind the expected position, so it is
    // simply stored. A positive difference means records were skipped, so history is queried
    // instead and the position is left unchanged.
    int faster = nowPost - getNextBrokePosition();
    Log.d(TAG, "nowPos:" + nowPost + "    oldPos:" + getNextBrokePosition());
    if (faster <= 0) {
      Log.d(TAG, mController.getDeviceCodeShort() + " update now pos: " + nowPost);
      setBorkeProsition(nowPost);
      return true;
    }
    Log.d(TAG, mController.getDeviceCodeShort() + " " + nowPost + " check: " + getNextBrokePosition());
    sendQueryHistoryBloodCmd();
    return false;
  }

  /********************* device info ***********************/

  private void setBorkeProsition(int position) {
    Log.e(TAG, "setpos: " + position);
    mDeviceInfo.setPosition(position);
    upSertDeviceInfo(mDeviceInfo);
  }

  private void setDeviceInfo(int runTime, int biasVoltage) {
    mDeviceInfo.setBiasVoltage(biasVoltage);
    // Boot time is derived only once: current seconds minus runTime minutes, e.g. runTime 90 gives
    // 5400 s earlier. Later packets keep the first value.
    if (mDeviceInfo.getBootAt() == 0) {
      final long bootAt = getTimestamp() / 1000 - runTime * 60;
      mDeviceInfo.setBootAt(bootAt);
    }
    upSertDeviceInfo(mDeviceInfo);
    mEventBus.postDeviceInfo(runTime);
  }

  /********************* operate db function ***********************/
  private void upSertDeviceInfo(DeviceInfo device) {
    DatabaseHelper.getDeviceInfoRepository().upSertDeviceInfo(device);
  }
}
