/*
 * Base screen that gates Bluetooth work on four conditions, checked in this order: location
 * permission, Bluetooth permission, GPS provider enabled, and adapter enabled. checkBluetoothItem
 * handles the first missing condition and stops there. Permission callbacks and event-bus
 * notifications about location and adapter state call it again, so the chain moves forward one
 * condition at a time. The subclass hook onBluetoothAdapterOpen runs only once all four pass,
 * either from that chain or directly in onStart. onCreate registers the state receivers and the
 * adapter-enable result launcher, and onDestroy unregisters them.
 */
package com.renlera.cgm.module.connect;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.container.BaseLoadingActivity;
import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.module.bluetooth.BluetoothStateReceiver;
import com.renlera.cgm.module.bluetooth.LocationStateReceiver;
import com.renlera.cgm.module.bluetooth.cgm.BluetoothManager;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceManager;
import com.renlera.cgm.utils.ToastUtils;
import com.renlera.cgm.widget.dialog.PermissionDialog;

public abstract class BluetoothBaseAct<VM extends BaseViewModel, VDB extends ViewDataBinding> extends BaseLoadingActivity<VM, VDB> {

    private static final String TAG = "---" + BluetoothBaseAct.class.getSimpleName();

    private PermissionDialog mPermissionDialog;
    private BluetoothStateReceiver mBluetoothStateReceiver;
    private LocationStateReceiver mLocationStateReceiver;

    /**
     * Raw-typed launcher for the system "enable Bluetooth" prompt. It is registered in onCreate
     * because activity-result launchers must be registered before the activity reaches STARTED.
     */
    private ActivityResultLauncher launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerLocationReciver();
        registerBluetoothReciver();
        registerBluetoothAdapterResult();
    }

    @Override
    protected void onStart() {
        // The hook runs before super.onStart on every start, including a return from another
        // screen, so subclasses can receive it many times.
        if (bluetoothIsReady()) {
            onBluetoothAdapterOpen();
        }
        super.onStart();
    }

    /**
     * Called from onStart and from the end of checkBluetoothItem, and only when all four readiness
     * conditions hold.
     */
    protected abstract void onBluetoothAdapterOpen();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLocationReceiver();
        unregisterBluetoothReceiver();
        unregisterBluetoothAdapterResult();
    }

    private void requestLocationPermission() {
        // A grant re-runs the whole check so the next missing condition is handled; a denial ends
        // the chain silently.
        requestLocationPermission(isGranted -> {
            if (isGranted) checkBluetoothItem();
        });
    }

    private void requestBluetoothPermission() {
        requestBluetoothPermission(isGranted -> {
            if (isGranted) checkBluetoothItem();
        });
    }

    protected boolean locationIsEnable() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts, so a device with just network location enabled is reported
        // as disabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    protected boolean bluetoothIsEnable() {
        return BluetoothManager.getInstance().isBlueEnable();
    }

    /**
     * Side-effect-free version of checkBluetoothItem that checks the same conditions in the same
     * order but requests nothing.
     */
    public boolean bluetoothIsReady() {
        if (!hasLocationPermission()) return false;
        if (!hasBluetoothPermission()) return false;
        if (!locationIsEnable()) return false;
        if (!bluetoothIsEnable()) return false;
        return true;
    }

    /**
     * Each branch returns, so only one request is pending at a time. A disabled location provider
     * only shows a toast, and the check resumes only when a provider-change event arrives.
     */
    public void checkBluetoothItem() {
        if (!hasLocationPermission()) {
            requestLocationPermission();
            return;
        }

        if (!hasBluetoothPermission()) {
            requestBluetoothPermission();
            return;
        }

        if (!locationIsEnable()) {
            ToastUtils.showToast(getString(R.string.request_location_open));
            return;
        }

        if (!bluetoothIsEnable()) {
            requestOpenBlue();
            return;
        }

        onBluetoothAdapterOpen();
    }

    public void requestOpenBlue() {
        // The dialog stays under the system enable prompt and is dismissed in the launcher
        // callback.
        showPermissionDialog(R.mipmap.ic_bluetooth_disconnected, R.string.permission_bluetooth_title, R.string.permission_bluetooth_desc);
        Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        launcher.launch(enableBTIntent);
    }

    @Override
    protected void showPermissionDialog(int iconId, int titleId, int descId) {
        if (mPermissionDialog == null) mPermissionDialog = new PermissionDialog(this);
        mPermissionDialog.setPermissionView(iconId, titleId, descId);
        mPermissionDialog.show();
    }

    @Override
    protected void dismissPermissionDialog() {
        if (mPermissionDialog != null && mPermissionDialog.isShowing())
            mPermissionDialog.dismiss();
    }

    @Override
    public void onEventMain(EventBusBean event) {
        super.onEventMain(event);
        switch (event.getType()) {
            case EventBusBean.EVENT_TYPE_LOCATION_PROVIDERS_CHANGED:
                // Provider changes re-run the check only when GPS is now on, so a location
                // switched off does not prompt again.
                if (locationIsEnable())
                    checkBluetoothItem();
                break;
            case EventBusBean.EVENT_TYPE_BLUETOOTH_ADAPTER_ON:
                checkBluetoothItem();
                break;
            case EventBusBean.EVENT_TYPE_BLUETOOTH_ADAPTER_OFF:
                // All sensor connections are dropped before the user is asked to turn the adapter
                // back on.
                CGMDeviceManager.getInstance().disconnectAll();
                requestOpenBlue();
                break;
        }
    }

    private void registerBluetoothAdapterResult() {
        // The dialog is dismissed whether the user accepts or declines. Turning the adapter on
        // then arrives as an adapter-on event, which re-runs checkBluetoothItem.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            dismissPermissionDialog();
            result.getResultCode();
        });
    }

    private void unregisterBluetoothAdapterResult() {
        if (launcher != null)
            launcher.unregister();
    }

    private void registerLocationReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        mLocationStateReceiver = new LocationStateReceiver();
        registerReceiver(mLocationStateReceiver, intentFilter);
    }

    private void unregisterLocationReceiver() {
        if (mLocationStateReceiver != null)
            unregisterReceiver(mLocationStateReceiver);
    }

    private void registerBluetoothReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mBluetoothStateReceiver = new BluetoothStateReceiver();
        registerReceiver(mBluetoothStateReceiver, intentFilter);
    }

    private void unregisterBluetoothReceiver() {
        if (mBluetoothStateReceiver != null)
            unregisterReceiver(mBluetoothStateReceiver);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
