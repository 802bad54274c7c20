/*
 * Sends BLE commands to one device controller one at a time from a writer thread that the
 * constructor starts. sendInstruction frames each command, skips exact duplicates and queues it.
 * The writer peeks the head and writes it through the controller with this object as the write
 * callback, then either drops it at once or keeps it until a reply arrives. notifySuccess, retry()
 * and a 10-second timer all act on the head under one ReentrantLock and wake the writer through
 * notResponse. An unanswered command is written up to three times and then reported through
 * OnWriteMessageCallback; cancel() stops the thread.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import android.util.Log;

import com.renlera.cgm.utils.LogRecorder;
import com.renlera.cgm.utils.Tools;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 蓝牙写指令队列，依次发送蓝牙指令
 */
public class CGMBluetoothWriteMsgQueue extends BleWriteCallback {
    private static final String TAG = "---" + CGMBluetoothWriteMsgQueue.class.getSimpleName();

    /**
     * A response-awaiting instruction is written at most this many times: retryNum reaches 1, 2
     * and 3 over successive writes, and retry() drops it at 3.
     */
    private static final int MAX_FAILED_NUM = 3;    // 最大重试次数

    /**
     * The writer thread sleeps this long at the start of every loop pass, before it checks the
     * queue.
     */
    private static final long MIN_WRITE_TIME_GAP = 50;  // 最小写延迟，单位ms

    private static final int TIME_OUT = 10 * 1000;     // 等待响应超时，单位ms
    private Timer mTimeout;

    /**
     * Set by cancel() or when the controller is no longer connected; the writer thread exits once
     * it sees it.
     */
    private volatile boolean isCancel = false;

    private BlockingQueue<Instruction> queue;

    private CGMDeviceController mController;

    /**
     * Guards head handling and mCurrentInst; the writer waits on notEmpty for new work and on
     * notResponse for a reply, a retry or a cancel.
     */
    private final ReentrantLock lock;
    private final Condition notResponse;
    private final Condition notEmpty;

    /**
     * Read by the notify and timer threads. notifySuccess() reads it under the lock.
     */
    private volatile Instruction mCurrentInst;

    /**
     * 指令是否重复
     */
    private boolean isRepetition(byte[] cmd) {
        // Compares framed bytes against every queued entry, including the head that may still be
        // awaiting its response.
        for (Instruction instruction : queue) {
            if(Arrays.equals(instruction.getCmd(), cmd)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queued command holding the framed bytes from pduCreator and retryNum, the count of writes
     * made while waiting for a reply.
     */
    class Instruction {
        private int index;
        private byte[] cmd;
        private int retryNum;
        private boolean isNeedWaitResp;
        private boolean isTimeout;
        private boolean isSuccess;
        private boolean isWriteFail;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public byte[] getCmd() {
            return cmd;
        }

        public void setCmd(byte[] cmd) {
            this.cmd = cmd;
        }

        public int getRetryNum() {
            return retryNum;
        }

        public void setRetryNum(int retryNum) {
            this.retryNum = retryNum;
        }

        public boolean isNeedWaitResp() {
            return isNeedWaitResp;
        }

        public void setNeedWaitResp(boolean needWaitResp) {
            isNeedWaitResp = needWaitResp;
        }

        public boolean isTimeout() {
            return isTimeout;
        }

        public void setTimeout(boolean timeout) {
            this.isTimeout = timeout;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            this.isSuccess = success;
        }

        public boolean isWriteSuccess() {
            return !isWriteFail;
        }

        public void setWriteSuccess(boolean writeSuccess) {
            isWriteFail = !writeSuccess;
        }

        public Instruction(byte[] cmd) {
            this.cmd = cmd;
        }

        @Override
        public String toString() {
            return "Instruction{" +
                    "index=" + index +
                    ", cmd=" + Arrays.toString(cmd) +
                    ", retryNum=" + retryNum +
                    ", isNeedWaitResp=" + isNeedWaitResp +
                    ", isTimeout=" + isTimeout +
                    ", isSuccess=" + isSuccess +
                    ", isWriteFail=" + isWriteFail +
                    '}';
        }
    }

    /**
     * The lock and both conditions are built before wirteInstruction() starts the writer thread,
     * which uses them at once.
     */
    public CGMBluetoothWriteMsgQueue(CGMDeviceController controller) {
        queue = new LinkedBlockingQueue<>();
        mController = controller;
        lock = new ReentrantLock();
        notResponse = lock.newCondition();
        notEmpty = lock.newCondition();
        wirteInstruction();
    }

    private OnWriteMessageCallback callback;

    public void setOnWriteMessageCallback(OnWriteMessageCallback callback) {
        this.callback = callback;
    }

    /**
     * 将指令放入队列中等待发送
     */
    public Instruction sendInstruction(byte[] cmd) {
        return sendInstruction(cmd, false);
    }

    /**
     * 将指令放入队列中等待发送
     * @param cmd       指令
     * @param isNeedResp    是否需要返回结果
     */
    public Instruction sendInstruction(byte[] cmd, boolean isNeedResp) {
        Instruction inst = new Instruction(cmd);
        // The queue holds the framed PDU, so duplicate checks and the index-2 byte used to match
        // replies refer to the framed bytes.
        byte[] createCmd = CGMBluetoothPDU.pduCreator(cmd);
        inst.setCmd(createCmd);
        inst.setNeedWaitResp(isNeedResp);

        Log.d(TAG, "sendInstruction(): cmd = " + Arrays.toString(cmd) + ", isNeedResp = " + isNeedResp);

        try {
            lock.lockInterruptibly();
            if(!isRepetition(inst.getCmd())) {
                queue.add(inst);
                notEmpty.signal();
            } else {
                // When an identical framed command is already queued, this call returns null and
                // enqueues nothing.
                inst = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }

        return inst;
    }

    private void wirteInstruction() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(!isCancel) {
                    try {
                        lock.lockInterruptibly();

                        Thread.sleep(MIN_WRITE_TIME_GAP);
                        // Waits for the signal from sendInstruction when idle; cancel() also
                        // signals so the thread can see isCancel and return.
                        if(queue.isEmpty() && !isCancel) notEmpty.await();

                        if(isCancel) {
                            return;
                        }

                        // The head is only peeked here; it leaves the queue when no reply is
                        // needed, or when notifySuccess or retry() polls it.
                        Instruction inst = queue.peek();
                        if(inst == null) continue;

                        mCurrentInst = inst;

                        final byte[] cmd = inst.getCmd();

                        Log.d(TAG, "write: " + cmd[2] + ", queue.size:" + queue.size());

                        // A lost connection stops the writer for good: the loop ends and this
                        // queue writes nothing more.
                        if(!mController.isConnected()) {
                            isCancel = true;
                        } else {
                            mController.write(cmd, CGMBluetoothWriteMsgQueue.this);

                            // Counts this write, arms the reply timer and releases the lock while
                            // waiting; if nothing polled the head in the meantime, the next pass
                            // writes it again.
                            if(inst.isNeedWaitResp()) {
                                inst.setRetryNum(inst.getRetryNum() + 1);
                                timeoutStart(TIME_OUT);
                                notResponse.await();
                            } else {
                                queue.poll();
                            }

                        }
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    } finally {
                        lock.unlock();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        StringBuffer sb = new StringBuffer();

        for(byte b : justWrite) {
            String hex = Integer.toHexString(b & 0xff);
            if(hex.length() <= 1) {
                hex = "0" + hex;
            }

            sb.append(hex).append(" ");
        }
        Log.d(TAG, "onWriteSuccess(): buffer = " + sb);

        LogRecorder.record("onWriteSuccess",
                mController.getDevice().getName(), mController.getDeviceCode(), "send:" + Tools.byteArrayToString(justWrite));
    }

    @Override
    public void onWriteFailure(BleException exception) {
        Log.d(TAG, "onWriteFailure: " + exception.toString());

        // A failure with code 102 disconnects the controller and returns before anything is logged
        // to LogRecorder; any other code goes through retry().
        if(exception.getCode() == 102) {
            mController.disconnect();
            return;
        } else {
            retry();
        }

        LogRecorder.record("onWriteFailure",
                mController.getDevice().getName(), mController.getDeviceCode(), "send failure:" + exception.toString());
    }

    /**
     * 收到通知消息
     * @param data      回复消息
     */
    public void notifySuccess(byte[] data) {
        StringBuffer sb = new StringBuffer();

        for(byte b : data) {
            String hex = Integer.toHexString(b & 0xff);
            if(hex.length() <= 1) {
                hex = "0" + hex;
            }
            sb.append(hex).append(" ");
        }
        Log.d(TAG, mController.getDeviceCodeShort() + "  onNotifyMsg " + sb.toString());

        try {
            lock.lockInterruptibly();
            // Only a reply of at least three bytes whose index-2 byte equals that of the current
            // command counts; any other reply is ignored, and the finally block still unlocks.
            if(data.length < 3 || mCurrentInst == null
                    || (data.length >= 3 && data[2] != mCurrentInst.getCmd()[2])) {
                return;
            }
            // Dropping the head here moves the writer on to the next instruction; checking that it
            // is still the head keeps a newer entry from being polled.
            if(mCurrentInst.isNeedWaitResp() && queue.peek() == mCurrentInst)
                queue.poll();

            timeoutCancel();
            notResponse.signal();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 重试下一条指令
     */
    public void retry() {
        try {
            lock.lockInterruptibly();

            // After the third unanswered write the instruction is dropped and its unframed payload
            // from pduReader goes to the callback; earlier calls only wake the writer so it
            // resends.
            if(mCurrentInst.isNeedWaitResp() && mCurrentInst.getRetryNum() >= MAX_FAILED_NUM
                    && queue.peek() == mCurrentInst) {
                queue.poll();

                if(callback != null)
                    callback.onNotifyTimeouted(CGMBluetoothPDU.pduReader(mCurrentInst.getCmd()));

                Log.d(TAG, "写指令失败");
            }

            Log.d(TAG, "retry signal");
            notResponse.signal();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }


    private void timeoutStart(long time) {
        timeoutCancel();
        final Timer timer = new Timer();
        mTimeout = timer;
        mTimeout.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "timeout");
                lock.lock();
                try {
                    // Only the timer still stored in mTimeout may retry, so a timer replaced or
                    // cancelled after it fired does nothing; the reentrant lock lets retry() take
                    // it again.
                    if(timer == mTimeout) retry();
                } finally {
                    lock.unlock();
                }
            }
        }, time);
    }

    /**
     * Every shown caller holds the lock, so changes to mTimeout are serialized with the timer
     * task's check.
     */
    private void timeoutCancel() {
        if(mTimeout != null) {
            mTimeout.cancel();
            mTimeout = null;
        }
    }

    /**
     * Sets the flag first, then signals both conditions under the lock so a writer parked in
     * either await wakes and leaves the loop.
     */
    public void cancel() {
        isCancel = true;
        lock.lock();
        try {
            timeoutCancel();
            notEmpty.signal();
            notResponse.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes every pending instruction, including an unanswered head; mCurrentInst keeps pointing
     * at the last one written.
     */
    public void flush() {
        queue.clear();
    }

    public interface OnWriteMessageCallback {
        void onNotifyTimeouted(byte[] cmd);
    }
}
