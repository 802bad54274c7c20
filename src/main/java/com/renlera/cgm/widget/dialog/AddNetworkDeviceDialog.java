/*
 * Each showDialog call builds a fresh two-field form and shows it in an AlertDialog. The confirm
 * button checks both fields: if either is empty it shows a toast and keeps the dialog open;
 * otherwise it closes the dialog and passes the device made by createDevice to the fragment.
 * createDevice fills the device with the signed-in user and stamps the current time into every
 * date field.
 */
package com.renlera.cgm.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.device.NetworkDevice;
import com.renlera.cgm.base.bean.login.UserInfoBean;
import com.renlera.cgm.module.home.HomeFragmentV3;
import com.renlera.cgm.utils.DateUtils;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.ToastUtils;

/**
 * Asks for the mobile of the person to follow and a nickname, then hands a new NetworkDevice of
 * the current user to HomeFragmentV3.initNetworkData, which fetches the readings and stores it.
 * The views are built in code.
 */
public class AddNetworkDeviceDialog {

    private Context mContext;
    private HomeFragmentV3 fragment;

    public AddNetworkDeviceDialog(Context context, HomeFragmentV3 fragment) {
        mContext = context;
        this.fragment = fragment;
    }

    public void showDialog() {
        EditText mobileEdit = new EditText(mContext);
        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mobileEdit.setHint(R.string.phone_enter_warning_tips);
        EditText nicknameEdit = new EditText(mContext);
        nicknameEdit.setSingleLine();
        nicknameEdit.setHint(R.string.user_info_toast_nickname);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 20 density-independent pixels converted to pixels, so on a density-3 screen this is 60
        // px; the bottom padding is 0.
        int padding = (int) (20 * mContext.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);
        layout.addView(mobileEdit);
        layout.addView(nicknameEdit);

        // The null listeners still create both buttons, and getButton can return them only once
        // the dialog has been shown.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(layout)
                .setPositiveButton(R.string.confirm, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        // Set after show so that an empty field keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Both fields are trimmed, so input made only of spaces counts as empty.
            String mobile = mobileEdit.getText().toString().trim();
            String nickname = nicknameEdit.getText().toString().trim();
            if (mobile.isEmpty()) {
                ToastUtils.showToast(mContext.getString(R.string.phone_error));
                return;
            }
            if (nickname.isEmpty()) {
                // The nickname hint string is also used as the error message.
                ToastUtils.showToast(mContext.getString(R.string.user_info_toast_nickname));
                return;
            }
            dialog.dismiss();
            fragment.initNetworkData(createDevice(mobile, nickname));
        });
    }

    /**
     * Start and end are both now, meaning no data yet; initNetworkData sets them from the readings.
     */
    private NetworkDevice createDevice(String mobile, String nickname) {
        // Settings.getUser must return the signed-in user here; its id is cast to long for the
        // device.
        UserInfoBean user = Settings.getUser();
        long now = NetWorkUtils.currentTimeMillis();
        NetworkDevice device = new NetworkDevice();
        device.setMobile(mobile);
        device.setNickname(nickname);
        device.setCreateUserId((long) user.getId());
        device.setCreateUserMobile(user.getMobile());
        device.setStartTimestamp(now);
        // The format fields use timestamp2datetime2 and the gmt fields use timestamp2datetime: two
        // DateUtils formats of the same instant.
        device.setStartTimeFormat(DateUtils.timestamp2datetime2(now));
        device.setEndTimestamp(now);
        device.setEndTimeFormat(DateUtils.timestamp2datetime2(now));
        device.setGmtCreate(DateUtils.timestamp2datetime(now));
        device.setGmtModified(DateUtils.timestamp2datetime(now));
        return device;
    }
}
