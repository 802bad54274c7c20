/*
 * Dialog for renaming a device. It shows an empty field with the current alias as its hint and a
 * live length counter. On confirm it saves the typed text through Settings.setDeviceAlias and then
 * tells an optional listener. showDialog supplies the device code that confirm uses, and
 * overriding dismiss hides the keyboard on every dismiss call.
 */
package com.renlera.cgm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renlera.cgm.R;
import com.renlera.cgm.utils.Settings;

public class DeviceAliasEditDialog extends Dialog {

    private EditText mAliasEdit;
    private TextView mAliasIndicator;
    /**
     * Set by showDialog. Confirm uses the value set last, which is null if the dialog was opened
     * with plain show().
     */
    private String mDeviceCode;

    private OnDeviceAliasClickListener onDeviceAliasClickListener;

    public DeviceAliasEditDialog(Context context) {
        this(context, R.style.AppBottomSheetDialogTheme);
    }

    public DeviceAliasEditDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The views are bound in the constructor, so they exist before showDialog or the listener
        // setter is called.
        initView();

    }

    protected void initView() {
        setContentView(R.layout.dialog_device_alias_sheet);

        mAliasEdit = findViewById(R.id.dialog_device_alias_edit);
        mAliasIndicator = findViewById(R.id.dialog_device_alias_edit_indicator);

        mAliasEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over a fixed 5, so typing "abc" gives "3/5". This
                // watcher only displays the count and does not limit it.
                mAliasIndicator.setText(mAliasEdit.getText().length() + "/" + 5);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.dialog_confirm).setOnClickListener(view -> {
            String newAlias = mAliasEdit.getText().toString();
            // Saved before the listener is told, so the listener can read the stored alias. The
            // text is stored without any length or emptiness check.
            Settings.setDeviceAlias(mDeviceCode, newAlias);
            if (onDeviceAliasClickListener != null) {
                onDeviceAliasClickListener.onDeviceAliasConfirmClicked(mDeviceCode, newAlias);
            }
            dismiss();
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(view -> dismiss());

    }

    public void showDialog(String deviceCode, String alias) {
        // Repeated calls reuse the same dialog without showing it again, but still reset the
        // fields below.
        if (!isShowing()) {
            show();
        }
        mDeviceCode = deviceCode;

        // Replaces any text left over from earlier use, so the counter starts again. The existing
        // alias appears only as a hint.
        mAliasEdit.setText(R.string.empty);
        mAliasEdit.setHint(alias);
    }


    private void hidInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void setOnDeviceAliasClickListener(OnDeviceAliasClickListener listener) {
        this.onDeviceAliasClickListener = listener;
    }

    @Override
    public void dismiss() {
        // 关闭前先收起软键盘
        hidInput(mAliasEdit);
        super.dismiss();
    }

    /**
     * Called after the alias has been saved, with the device code and the new text.
     */
    public interface OnDeviceAliasClickListener {
        void onDeviceAliasConfirmClicked(String deviceCode, String alias);
    }

}
