/*
 * Binds each CGMDeviceController in a device-management list to one row. bind fills the name,
 * code, expiry and activation text from the controller's DeviceInfo, then hands the connection
 * visuals to setState, which is public so a row's state can be refreshed on its own. The row name
 * is a stored alias when one exists, otherwise a name derived from the code or reported by the
 * device. Disconnect and alias-edit taps go to one listener registered through
 * setOnDeviceItemClickListener, and taps made while none is set are dropped.
 */
package com.renlera.cgm.module.user.devicemanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.BaseAdapter;
import com.renlera.cgm.base.BaseViewHolder;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.module.bluetooth.cgm.CGMBluetoothState;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceState;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.Tools;

public class DeviceListAdapter extends BaseAdapter<CGMDeviceController> {

    /**
     * The field is read when a tap happens, not when the row is bound, so a listener set after
     * rows are bound still receives their taps.
     */
    private OnDeviceItemClickListener onDeviceItemClickListener;

    public DeviceListAdapter(Context context, int layoutResId, Object handler) {
        super(context, layoutResId, handler);
    }

    @Override
    public void bind(BaseViewHolder holder, CGMDeviceController itemData, int position) {
        ImageView deviceEditImg = (ImageView) holder.getView(R.id.device_edit_img);
        TextView deviceIndexTx = (TextView) holder.getView(R.id.device_index_tx);
        TextView deviceBleNameTx = (TextView) holder.getView(R.id.device_ble_name_tx);
        TextView deviceCodeTx = (TextView) holder.getView(R.id.device_ble_code_tx);
        TextView deviceExpireTimeTx = (TextView) holder.getView(R.id.device_ble_expire_tx);
        TextView deviceActivationTx = (TextView) holder.getView(R.id.device_ble_use_tx);
        Button disconnectBtn = (Button) holder.getView(R.id.device_ble_disconnect_btn);
        // device info
        DeviceInfo deviceInfo = itemData.getDeviceInfo();
        // Rows without DeviceInfo are cleared, since a recycled view may still hold an earlier
        // device's data and click listeners.
        if (deviceInfo == null) {
            deviceIndexTx.setText("");
            deviceBleNameTx.setText("");
            deviceCodeTx.setText("");
            deviceExpireTimeTx.setText("");
            deviceActivationTx.setText("");
            setState(holder, itemData.getBluetoothState(), itemData.getCGMState());
            disconnectBtn.setOnClickListener(null);
            deviceEditImg.setOnClickListener(null);
            return;
        }
        // BECGM codes hide the second name line and show the whole code in upper case. The
        // fallback name is BIOE_ plus the last six characters, so the code becgm0012ab34 shows as
        // BECGM0012AB34 and is named BIOE_12AB34. This branch needs a code of at least six
        // characters for substring to succeed.
        if (deviceInfo.getDeviceCode().toUpperCase().startsWith("BECGM")) {
            deviceIndexTx.setVisibility(View.VISIBLE);
            deviceBleNameTx.setVisibility(View.GONE);
            deviceCodeTx.setText(deviceInfo.getDeviceCode().toUpperCase());
            // The alias is looked up with the code exactly as stored, not the upper-cased copy, so
            // aliases are keyed by the original spelling.
            String alias = Settings.getDeviceAlias(deviceInfo.getDeviceCode());
            if (TextUtils.isEmpty(alias)) {
                String deviceCode = deviceInfo.getDeviceCode().toUpperCase();
                deviceCode = "BIOE_" + deviceCode.substring(deviceCode.length() - 6);
                deviceIndexTx.setText(deviceCode);
            } else {
                deviceIndexTx.setText(alias);
            }
        } else {
            // Other codes show both name lines and a code split by getDeviceCodeFormat. With an
            // alias, the alias is the main name and the device name goes underneath. Without one,
            // the device name is the main line and the second line is blank.
            deviceIndexTx.setVisibility(View.VISIBLE);
            deviceBleNameTx.setVisibility(View.VISIBLE);
            deviceCodeTx.setText(getDeviceCodeFormat(deviceInfo.getDeviceCode()));
            String alias = Settings.getDeviceAlias(deviceInfo.getDeviceCode());
            if (TextUtils.isEmpty(alias)) {
                deviceIndexTx.setText(deviceInfo.getName());
                deviceBleNameTx.setText("");
            } else {
                deviceIndexTx.setText(alias);
                deviceBleNameTx.setText(deviceInfo.getName());
            }
        }
        // The name colours, the Bluetooth icon and the expired tag follow the controller's current
        // Bluetooth and CGM states.
        setState(holder, itemData.getBluetoothState(), itemData.getCGMState());
        deviceExpireTimeTx.setText(getExpireTimeFormat(deviceInfo.getExpireAtMs()));
        deviceActivationTx.setText(getUseTimeFormat(deviceInfo.getUseAt()));
        // Both listeners capture this call's itemData and position, and they replace any listener
        // left from an earlier bind of the recycled view.
        disconnectBtn.setOnClickListener(v -> {
            if (onDeviceItemClickListener != null) {
                onDeviceItemClickListener.onDisconnectClicked(itemData, position);
            }
        });
        deviceEditImg.setOnClickListener(view -> {
            if (onDeviceItemClickListener != null) {
                // The title argument is the name currently on screen, which is either the alias or
                // the fallback name.
                onDeviceItemClickListener.onEditAliasClicked(itemData, deviceIndexTx.getText().toString(), position);
            }
        });
    }

    /**
     * setState updates only the state-dependent parts of a row. Every handled case sets the
     * colours, the icon and the animation, so a recycled row does not keep an earlier state's
     * look. bluetoothState must not be null, because switching on a null enum throws
     * NullPointerException.
     */
    public void setState(BaseViewHolder holder, CGMBluetoothState bluetoothState, CGMDeviceState deviceState) {
        ImageView bleImg = (ImageView) holder.getView(R.id.device_ic_ble);
        TextView bleStateTx = (TextView) holder.getView(R.id.device_ble_state_tx);
        TextView expireTx = (TextView) holder.getView(R.id.device_expire_tx);
        TextView deviceIndexTx = (TextView) holder.getView(R.id.device_index_tx);
        TextView deviceBleNameTx = (TextView) holder.getView(R.id.device_ble_name_tx);

        // expiration tag display
        expireTx.setVisibility(deviceState == CGMDeviceState.CGM_STATE_EXPIRED ? View.VISIBLE : View.GONE);

        // The status line is the device_status prefix followed by one state word; setText accepts
        // the StringBuffer as a CharSequence.
        StringBuffer stringBuffer = new StringBuffer(getString(R.string.device_status));
        switch (bluetoothState) {
            case BLUETOOTH_STATE_DISCONNECTED:
                deviceIndexTx.setTextColor(holder.getColor(R.color.cgm_name_tx_disconnected));
                deviceBleNameTx.setTextColor(holder.getColor(R.color.cgm_name_tx_disconnected));
                bleImg.setImageResource(R.mipmap.ic_bluetooth_disconnected);
                // The animation is cleared outside the connecting state because a recycled image
                // view may still be spinning from an earlier connecting bind.
                stopConnectingAnimation(bleImg);
                stringBuffer.append(getString(R.string.device_state_disconnected));
                break;
            case BLUETOOTH_STATE_CONNECTED:
                deviceIndexTx.setTextColor(holder.getColor(R.color.cgm_name_tx_connected));
                deviceBleNameTx.setTextColor(holder.getColor(R.color.cgm_name_tx_connected));
                bleImg.setImageResource(R.mipmap.ic_bluetooth_connected);
                stopConnectingAnimation(bleImg);
                stringBuffer.append(getString(R.string.device_state_connected));
                break;
            // A connecting device is not yet connected, so its name uses the disconnected colours.
            case BLUETOOTH_STATE_CONNECTING:
                deviceIndexTx.setTextColor(holder.getColor(R.color.cgm_name_tx_disconnected));
                deviceBleNameTx.setTextColor(holder.getColor(R.color.cgm_name_tx_disconnected));
                bleImg.setImageResource(R.mipmap.icon_sync);
                startConnectingAnimation(bleImg);
                stringBuffer.append(getString(R.string.device_connecting));
                break;
        }
        bleStateTx.setText(stringBuffer);
    }

    private void startConnectingAnimation(ImageView view) {
        // The animation is loaded fresh from resources on every call and replaces any animation
        // already running on the view.
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_connecting));
    }

    private void stopConnectingAnimation(ImageView view) {
        view.clearAnimation();
    }

    private String getExpireTimeFormat(long expireMs) {
        // The difference is now minus expiry, so a positive value means expiry has already passed
        // and the label shows the expiry time stamp. For example, expiry at 1,000 ms with now at
        // 5,000 ms gives 4,000, which takes that first branch. A difference of zero or less shows
        // the remaining-time text from Tools instead.
        long timeRemaining = NetWorkUtils.currentTimeMillis() - expireMs;
        String result;
        if (timeRemaining > 0) {
            result = getString(R.string.device_expiration_time) + Tools.getTimeStamp(expireMs);
        } else {
            result = Tools.getTimeRemaining(expireMs, getContext());
        }
        return result;
    }

    private String getUseTimeFormat(long useTime) {
        // The activation label is the device_activation_time prefix followed by the time stamp
        // that Tools formats from useAt.
        String useDate = Tools.getTimeStamp(useTime);
        return getString(R.string.device_activation_time) + useDate;
    }

    private String getDeviceIndex(String deviceCode, int position) {
        // Returns the stored alias, or else the device_index label with a one-based position, so
        // position 0 gives the label followed by 1.
        String alias = Settings.getDeviceAlias(deviceCode);
        String result;
        if (TextUtils.isEmpty(alias)) {
            result = getString(R.string.device_index) + (position + 1);
        } else {
            result = alias;
        }
        return result;
    }

    private String getDeviceCodeFormat(String deviceCode) {
        // Puts an underscore before the last six characters, so AB12345678 becomes AB12_345678. A
        // code of exactly six characters gets a leading underscore (345678 becomes _345678), and a
        // shorter code gives an empty string.
        if (deviceCode.length() < 6) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        int index = deviceCode.length() - 6;
        return stringBuffer.append(deviceCode.substring(0, index))
                .append("_")
                .append(deviceCode.substring(index))
                .toString();
    }

    public void setOnDeviceItemClickListener(OnDeviceItemClickListener onDeviceItemClickListener) {
        this.onDeviceItemClickListener = onDeviceItemClickListener;
    }

    /**
     * Each callback receives the controller and the adapter position captured by the bind call
     * that attached the click listener.
     */
    public interface OnDeviceItemClickListener {
        void onDisconnectClicked(CGMDeviceController deviceController, int position);

        void onEditAliasClicked(CGMDeviceController deviceController, String title, int position);
    }
}
