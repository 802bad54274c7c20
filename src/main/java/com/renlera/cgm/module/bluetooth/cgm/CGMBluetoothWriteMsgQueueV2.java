/*
 * Sends BLE commands to the CGM device one at a time from a single background writer thread. The
 * thread starts in the constructor and loops under a shared lock: it sleeps briefly, waits on
 * notEmpty until the queue holds an instruction, and writes the head. Instructions that need no
 * response are removed right after the write call. For the others, the writer arms a timer and
 * waits on notResponse; notifySuccess, retry, the timer and cancel all signal that condition. When
 * the writer wakes, it writes whatever is then at the head, so an instruction that was not removed
 * is sent again.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import android.util.Log;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Writes queued instructions one at a time; instructions that need a response
 * block the queue until it arrives, and are retried on timeout or write failure.
 */
public class CGMBluetoothWriteMsgQueueV2 extends BleWriteCallback {
    /**
     * Maximum number of sends for one instruction. Example: the sends leave retryNum at 1, 2 and
     * 3, so the third timeout or write failure drops the instruction and reports it.
     */
    private static final int MAX_FAILED_NUM = 3;

    /**
     * Wait for a response, in milliseconds (10 s), before retry() runs from the timer thread.
     */
    private static final int TIME_OUT = 10 * 1000;
    /**
     * Pause in milliseconds taken at the start of every writer loop pass, so consecutive writes
     * are spaced by at least this much.
     */
    private static final long MIN_WRITE_TIME_GAP = 50;

    /**
     * Written by the writer thread and read by the BLE callbacks and the timer thread, hence
     * volatile; it stays null until the first write.
     */
    private volatile Instruction mCurrentInst;
    private CGMDeviceController mController;
    private OnWriteMessageCallback callback;

    private String TAG = "-------CGM_BLUETOOTH:";

    /**
     * Guards the queue, mCurrentInst and mTimeout; both conditions belong to it, so signalling
     * threads must hold it.
     */
    private final ReentrantLock lock;
    private final Condition notResponse;
    private final Condition notEmpty;
    private Timer mTimeout;
    /**
     * Once true, the writer thread exits; nothing in the class sets it back to false.
     */
    private volatile boolean isCancel=false;
    private BlockingQueue<Instruction> queue = new LinkedBlockingQueue<>();

    /**
     * The writer thread starts here, so instructions queued right after construction are picked up
     * without any further call.
     */
    public CGMBluetoothWriteMsgQueueV2(CGMDeviceController controller) {
        mController = controller;
        lock = new ReentrantLock();
        notResponse = lock.newCondition();
        notEmpty = lock.newCondition();
        wirteInstruction();
    }


    public void setOnWriteMessageCallback(CGMBluetoothWriteMsgQueueV2.OnWriteMessageCallback callback) {
        this.callback = callback;
    }

    /**
     * Compares full framed byte arrays against every queued instruction, including the head that
     * may be awaiting a response.
     */
    private boolean isRepetition(byte cmds[]) {
        Iterator<Instruction> it = queue.iterator();
        Instruction ins = null;
        while (it.hasNext()) {
            ins = it.next();
            if (Arrays.equals(ins.getCmd(), cmds)) {
                return true;
            }
        }
        return false;
    }
    public Instruction sendInstruction(byte[] cmds) {
        return sendInstruction(cmds,false);
    }

    /**
     * The payload is wrapped by pduCreator before the duplicate check, so duplicates are judged on
     * the framed bytes; returns null when an identical command is already queued.
     */
    public Instruction sendInstruction(byte[] cmds, boolean isNeedResp) {
        Instruction ins = new Instruction(cmds);
        ins.setCmd(CGMBluetoothPDU.pduCreator(cmds));
        ins.setNeedWaitResp(isNeedResp);
        try {
            lock.lockInterruptibly();

            if (isRepetition(ins.getCmd())) {
                return null;
            }
            queue.add(ins);
            // Wakes the writer if it is parked on an empty queue.
            notEmpty.signal();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }

        return ins;
    }

    private void wirteInstruction() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isCancel) {

                    try {
                        lock.lockInterruptibly();

                        // The pause happens while the lock is held, so producers and callbacks
                        // block for this time as well.
                        Thread.sleep(MIN_WRITE_TIME_GAP);

                        while (queue.isEmpty() && !isCancel) {
                            notEmpty.await();
                        }
                        if (isCancel) return;
                        // peek rather than poll keeps the instruction at the head, so a retry
                        // resends it and notifySuccess or retry can remove it later.
                        Instruction ins = queue.peek();
                        mCurrentInst = ins;
                        byte[] cmd = ins.getCmd();
                        Log.d(TAG, "write: 0x0" + cmd[2] + "  size:" + queue.size());

                        // 检查连接
                        if (!mController.isConnected()) {
                            // Losing the connection ends the writer loop; continue goes back to
                            // the loop test, which now fails.
                            isCancel = true;
                            continue;
                        }

                        mController.write(cmd, CGMBluetoothWriteMsgQueueV2.this);
                        if (ins.isNeedWaitResp()) {
                            // Counted before waiting, so retry() sees the number of sends already
                            // made.
                            ins.setRetryNum(ins.getRetryNum() + 1);
                            timeoutStart(TIME_OUT);
                            // await releases the lock, which lets notifySuccess, retry and the
                            // timer acquire it and signal.
                            notResponse.await();
                        } else {
                            queue.poll();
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
    public void onWriteSuccess(int current, int total, byte[] cmd) {
        StringBuffer sbuf = new StringBuffer();
        for (byte x : cmd) {
            String val = Integer.toHexString(x & 0xff);
            if (val.length() <= 1) val = "0" + val;
            sbuf.append(val).append(" ");
        }
        Log.d(TAG, "onWriteSuccess " + sbuf.toString());
    }

    @Override
    public void onWriteFailure(BleException exception) {
        Log.d(TAG, "onWriteFailure " + exception.toString());
        // A failure code of 102 disconnects without retrying; any other failure goes to retry().
        if (exception.getCode() == 102) {
            mController.disconnect();
            return;
        }
        retry();

    }

    public void notifySuccess(byte[] cmd) {
        StringBuffer sbuf = new StringBuffer();
        for (byte x : cmd) {
            String val = Integer.toHexString(x & 0xff);
            if (val.length() <= 1) val = "0" + val;
            sbuf.append(val).append(" ");
        }
        Log.d(TAG, mController.getDeviceCodeShort() +"  onNotifyMsg " + sbuf.toString());
        try {
            lock.lockInterruptibly();
            // Responses shorter than three bytes, or arriving before the first write, are ignored.
            // Only the byte at index 2 is compared, not the whole command.
            if (cmd.length < 3 || mCurrentInst == null || cmd[2] != mCurrentInst.getCmd()[2]) return;
            // Removes the head only when it is still the instruction that was written, so a late
            // or repeated response cannot drop a different queued instruction.
            if (mCurrentInst.isNeedWaitResp() && queue.peek() == mCurrentInst) queue.poll();
            // Disarms the timeout before waking the writer, so the answered instruction is not
            // retried.
            timeoutCancel();
            notResponse.signal();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Drops the current instruction once it has been sent MAX_FAILED_NUM times and reports its
     * unwrapped payload. Otherwise it only signals, and the writer resends the head.
     */
    public void retry() {
        try {
            lock.lockInterruptibly();
            if (mCurrentInst.isNeedWaitResp()) {
                if (mCurrentInst.getRetryNum() >= MAX_FAILED_NUM && queue.peek() == mCurrentInst) {
                    queue.poll();
                    if (callback != null) {
                        byte parseCMD[] = CGMBluetoothPDU.pduReader(mCurrentInst.getCmd());
                        callback.onNotifyTimeouted(parseCMD);
                    }
                    Log.d(TAG, "写指令失败");
                }
            }
            Log.d(TAG, "retry signal");
            notResponse.signal();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Every call replaces any earlier timer, so at most one timeout is pending.
     */
    private void timeoutStart(long timeout) {
        timeoutCancel();
        final Timer timer = new Timer();
        mTimeout = timer;

        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "timeout");
                lock.lock();
                try {
                    // The identity check makes a timer that was cancelled or replaced before its
                    // task acquired the lock do nothing; calling retry() here is allowed because
                    // ReentrantLock is re-entrant.
                    if (timer == mTimeout) retry();
                } finally {
                    lock.unlock();
                }
            }
        };
        mTimeout.schedule(task, timeout);
    }

    private void timeoutCancel() {
        if (mTimeout != null) mTimeout.cancel();
        mTimeout = null;
    }

    public void cancel() {
        // Set before taking the lock, so a writer that wakes sees it and leaves its loop.
        isCancel=true;
        lock.lock();
        try {
            timeoutCancel();
            notEmpty.signalAll();
            notResponse.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Clears all pending instructions, including a head that may be awaiting a response. A later
     * response or retry then finds no matching head to poll.
     */
    public void flush() {
        lock.lock();
        try {
            queue.clear();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Holds one framed command together with its send count and whether it needs a response.
     */
    private class Instruction {
        private byte[] cmd;
        /**
         * Incremented by the writer before each wait for a response.
         */
        private int retryNum;
        private int index;
        private boolean isNeedWaitResp;
        private boolean isSuccess;
        private boolean isTimeout;
        private boolean isWriteFail;

        public Instruction(byte[] cmd) {
            this.cmd = cmd;
        }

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
            isTimeout = timeout;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }

        public boolean isWriteSuccess() {
            return !isWriteFail;
        }

        public void setWriteSuccess(boolean writeSuccess) {
            isWriteFail = !writeSuccess;
        }
    }

    /**
     * Receives the payload after pduReader removes the framing, once an instruction is dropped
     * after its last allowed send.
     */
    public interface OnWriteMessageCallback {
        void onNotifyTimeouted(byte data[]);

    }
}
