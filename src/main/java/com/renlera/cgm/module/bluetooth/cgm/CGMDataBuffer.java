package com.renlera.cgm.module.bluetooth.cgm;

import com.renlera.cgm.module.bluetooth.bean.CGMData;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * With a callback set, each item is delivered as soon as it is added. Without one, only the
 * newest item is kept and a flush fires 1 s after the last add.
 */
public class CGMDataBuffer {
    private List<CGMData> buffer;

    private Timer timer;
    private static final int TIMEOUT=1000;
    private OnCCMDataCallback mDataCallback;

    public CGMDataBuffer() {
        buffer = new LinkedList<>();
    }

    public synchronized void addData(CGMData data) {
            buffer.clear();
            buffer.add(data);
            if(mDataCallback!=null){
                mDataCallback.onBufferFlush(data);
            }else{
                if(timer!=null){
                    timer.cancel();
                }

                timer = new Timer();
                // Each add cancels the previous timer, so only one flush fires, TIMEOUT ms after
                // the latest add.
                timer.schedule(new FlushTask(),TIMEOUT);
            }
    }

    public void setOnCGMDataCallback(OnCCMDataCallback callback){
        mDataCallback = callback;
    }

    private class FlushTask extends TimerTask {

                @Override
                public void run() {
                    synchronized (CGMDataBuffer.this){
                            if(!buffer.isEmpty() && mDataCallback!=null){
                                // Only the newest item is delivered, and only if a callback was
                                // set in the meantime.
                                mDataCallback.onBufferFlush(buffer.get(buffer.size()-1));
                            }
                    }
                }
            }

    public interface OnCCMDataCallback{
        void onBufferFlush(CGMData data);
    }

}
