/*
 * Bound Android service that keeps one protocol object per connected sensor controller, chosen by
 * the controller's upper-cased name prefix and held in one of two lists. Clients get the service
 * through the binder, then add and destroy devices. Removal matches V2 protocols by device code
 * and BIOE protocols by name, both case-insensitively. Destroying the service tears down every
 * protocol, and flash-data requests are routed to a BIOE protocol by device code.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.renlera.cgm.module.bluetooth.bioe.CGMProtocolBIOE;
import com.renlera.cgm.utils.StringUtils;
import com.renlera.cgm.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CGMProtocolService extends Service {
    private static final String TAG = "---CGMProtocolService";

    /**
     * Protocols for controllers whose names start with the SCGM prefix; the list below holds those
     * with the BIOE prefix.
     */
    private List<CGMProtocolV2> mProtocolList = new ArrayList();

    private List<CGMProtocolBIOE> mBioeProtocolList = new ArrayList();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "CGMProtocolService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy(): ");
        removeAllCGMDevice();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new CGMProtocolBinder();
    }

    public class CGMProtocolBinder extends Binder {
        public CGMProtocolService getService() {
            return CGMProtocolService.this;
        }
    }



    /********************* set add/remove device cgm protocol ***********************/

    public void addCGMDevice(CGMDeviceController controller) {
        // Blocks the calling thread for 100 ms before the protocol is created. An interruption is
        // only printed, and the device is still added.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String deviceName = controller.getName().toUpperCase();
        // A controller whose name matches neither prefix gets no protocol and is not tracked.
        if (deviceName.startsWith(CGMBluetoothScanner.SCGM_PREFIX)) {
            CGMProtocolV2 protocol = new CGMProtocolV2(controller);
            mProtocolList.add(protocol);
        } else if (deviceName.startsWith(CGMBluetoothScanner.BIOE_PREFIX)){
            CGMProtocolBIOE protocol = new CGMProtocolBIOE(controller);
            mBioeProtocolList.add(protocol);
        }

    }



    public void destoryCGMDevice(CGMDeviceController controller) {
        Log.d(TAG, "destoryCGMDevice(): controller = " + controller.getDeviceCode());
        CGMProtocolV2 targetProtocol = null;
        // Only the first match is destroyed. Removal happens after the loop, so the list is not
        // modified while being iterated.
        for (CGMProtocolV2 protocol : mProtocolList) {
            if (protocol.getDeviceCode().equalsIgnoreCase(controller.getDeviceCode())) {
                targetProtocol = protocol;
                break;
            }
        }
        if (targetProtocol != null) {
            targetProtocol.destory();
            mProtocolList.remove(targetProtocol);
        }
        CGMProtocolBIOE bioeTargetProtocol = null;
        for (CGMProtocolBIOE bioeProtocol : mBioeProtocolList) {
            // BIOE protocols are matched on name rather than device code. A controller can
            // therefore remove one entry from each list.
            if (bioeProtocol.getName().equalsIgnoreCase(controller.getName())) {
                bioeTargetProtocol = bioeProtocol;
                break;
            }
        }
        if (bioeTargetProtocol != null) {
            bioeTargetProtocol.destroy();
            mBioeProtocolList.remove(bioeTargetProtocol);
        }
    }

    /**
     * Each protocol is destroyed before its list is cleared, so no queue is left running for an
     * untracked protocol.
     */
    private void removeAllCGMDevice() {
        Log.d(TAG, "removeAllCGMDevice(): ");
        for (CGMProtocolV2 it : mProtocolList) {
            it.destory();
        }
        mProtocolList.clear();
        for (CGMProtocolBIOE it : mBioeProtocolList){
            it.destroy();
        }
        mBioeProtocolList.clear();
    }

    public void testGetFlashCount(int startPos) {
        // Only works when exactly one BIOE protocol is registered; otherwise a toast is shown and
        // nothing is sent.
        if (mBioeProtocolList.size() == 1) {
            mBioeProtocolList.get(0).sendGetFlashCountInstruct(startPos);
        } else {
            ToastUtils.showToast(".size != 1");
        }
    }

    public void getFlashData(String deviceCode, int offset, int count) {
        Log.d(TAG, "getFlashData(): deviceCode = " + deviceCode + ", offset = " + offset + ", count = " + count);
        // Does nothing for an empty code or an empty list. If no protocol's code matches, the
        // request is dropped.
        if (StringUtils.isEmpty(deviceCode) || mBioeProtocolList.isEmpty()) return;
        CGMProtocolBIOE targetProtocol = null;
        for (CGMProtocolBIOE it : mBioeProtocolList) {
            if (deviceCode.equalsIgnoreCase(it.getDeviceCode())) {
                targetProtocol = it;
                break;
            }
        }
        if (targetProtocol != null) {
            targetProtocol.sendGetFlashDataInstruct(offset, count);
        }
    }
}
