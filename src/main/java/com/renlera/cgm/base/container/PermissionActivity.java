/*
 * Base activity that checks and requests runtime permission groups (location, nearby Bluetooth
 * devices, camera, storage) through RxPermissions. Each request shows an explanatory
 * PermissionDialog first, waits for the grant result, shows a toast if it was denied, closes the
 * dialog and passes the Boolean result to the caller. Checks and requests choose the permission
 * array by SDK level, so a check and its matching request always cover the same set.
 * mRxPermissions is created in onCreate, so no check or request may run before super.onCreate has
 * run in a subclass.
 */
package com.renlera.cgm.base.container;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.renlera.cgm.R;
import com.renlera.cgm.utils.ToastUtils;
import com.renlera.cgm.widget.dialog.PermissionDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import io.reactivex.functions.Consumer;

/**
 * 动态权限申请，使用RxPermission
 */
public class PermissionActivity extends RxFragmentActivity implements PermissionInterface {
    /**
     * Null until onCreate runs; any check or request made earlier throws a NullPointerException.
     */
    protected RxPermissions mRxPermissions;
    /**
     * Created on first use and reused, so one dialog instance serves every permission request.
     */
    private PermissionDialog mPermissionDialong;

    private String[] mLocationPermission = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    private String[] mBluetoothPermission = new String[]{
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN
    };
    /**
     * Used from Android 12 (API S) on, where scanning and connecting need BLUETOOTH_CONNECT and
     * BLUETOOTH_SCAN as well as the legacy pair.
     */
    private String[] mBluetoothPermissionV12 = new String[]{
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN
    };
    private String[] storagePermission = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Used from Android 13 (API TIRAMISU) on, where image access is requested as READ_MEDIA_IMAGES
     * rather than READ_EXTERNAL_STORAGE.
     */
    private String[] storagePermissionV13 = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
    };
    private String[] cameraPermission = new String[]{
            Manifest.permission.CAMERA,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxPermissions = new RxPermissions(this);
    }

    /**
     * Only the icon and texts change between calls, so a dialog that is already showing simply
     * switches its content.
     */
    protected void showPermissionDialog(@DrawableRes int icon, @StringRes int title, @StringRes int desc) {
        if (mPermissionDialong == null) {
            mPermissionDialong = new PermissionDialog(this);
        }
        mPermissionDialong.setPermissionView(icon, title, desc);
        mPermissionDialong.show();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so extra calls cause no
     * harm.
     */
    protected void dismissPermissionDialog() {
        if (mPermissionDialong != null && mPermissionDialong.isShowing()) {
            mPermissionDialong.dismiss();
        }
    }

    /**
     * True only when every entry is granted, and true for an empty array. Because isGranted sits
     * on the right of &&, each permission is still queried after a denial. For example, {granted,
     * denied} gives true, then false.
     */
    protected boolean checkPermission(String[] permission) {
        boolean isGranted = true;
        for (String s : permission) {
            isGranted = mRxPermissions.isGranted(s) && isGranted;
        }
        return isGranted;
    }

    @Override
    public boolean hasLocationPermission() {
        return checkPermission(mLocationPermission);
    }

    /**
     * 请求位置信息权限
     *
     * @param callback callback
     */
    @Override
    public void requestLocationPermission(Consumer<Boolean> callback) {

        showPermissionDialog(R.mipmap.ic_permission_location,
                R.string.permission_location_title, R.string.permission_location_desc);
        // RxPermissions emits one Boolean for the whole array, true only when every permission in
        // it was granted.
        mRxPermissions.request(
                mLocationPermission
        ).subscribe(granted -> {
            // The toast is shown only on denial; the callback receives the result either way.
            if (!granted) {
                // 申请失败
                ToastUtils.showToast(getString(R.string.permission_location_not_granted));
            }
            dismissPermissionDialog();
            callback.accept(granted);
        });
    }


    @Override
    public boolean hasBluetoothPermission() {
        // True below Android 12, which selects the two legacy Bluetooth permissions; otherwise the
        // four-entry array is checked.
        boolean result = Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
        return checkPermission(result ? mBluetoothPermission : mBluetoothPermissionV12);
    }

    /**
     * 请求附近设备（蓝牙）权限
     *
     * @param callback callback
     */
    @Override
    public void requestBluetoothPermission(Consumer<Boolean> callback) {
        showPermissionDialog(R.mipmap.ic_permission_nearby_device,
                R.string.permission_nearby_device_title, R.string.permission_nearby_device_desc);
        // The same SDK test as hasBluetoothPermission, so the request covers exactly the set that
        // the check reports on.
        boolean result = Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
        mRxPermissions.request(
                result ? mBluetoothPermission : mBluetoothPermissionV12
        ).subscribe(granted -> {
            if (!granted) {
                // 申请失败
                ToastUtils.showToast(getString(R.string.permission_bluetooth_not_granted));
            }
            dismissPermissionDialog();
            callback.accept(granted);
        });
    }

    @Override
    public boolean hasCameraPermission() {
        return checkPermission(cameraPermission);
    }

    /**
     * 请求相机权限
     *
     * @param callback callback
     */
    @Override
    public void requestCameraPermission(Consumer<Boolean> callback) {
        showPermissionDialog(R.mipmap.ic_permission_camera, R.string.permission_camera_title, R.string.permission_camera_desc);
        mRxPermissions.request(
                cameraPermission
        ).subscribe(granted -> {
            dismissPermissionDialog();
            if (!granted) {
                // 申请失败
                ToastUtils.showToast(getString(R.string.permission_camera_not_granted));
            }
            // Because dismissPermissionDialog checks isShowing, this second call does nothing
            // after the dismissal above.
            dismissPermissionDialog();
            callback.accept(granted);
        });
    }

    @Override
    public boolean hasStoragePermission() {
        // Below Android 13 this checks READ_EXTERNAL_STORAGE, otherwise READ_MEDIA_IMAGES,
        // matching requestStoragePermission.
        return checkPermission(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? storagePermission : storagePermissionV13);
    }

    /**
     * 请求存储权限
     *
     * @param callback callback
     */
    @Override
    public void requestStoragePermission(Consumer<Boolean> callback) {
        showPermissionDialog(R.mipmap.ic_permission_storage, R.string.permission_storage_title, R.string.permission_storage_desc);
        // The array is chosen by the same TIRAMISU test as hasStoragePermission, so the check and
        // the request stay aligned.
        mRxPermissions.request(
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? storagePermission : storagePermissionV13
        ).subscribe(granted -> {
            dismissPermissionDialog();
            if (!granted) {
                // 申请失败
                ToastUtils.showToast(getString(R.string.permission_storage_not_granted));
            }
            dismissPermissionDialog();
            callback.accept(granted);
        });
    }
}
