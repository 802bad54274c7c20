/*
 * Builds a title-less dialog on a transparent window whose two buttons each dismiss it and then
 * report the choice to one shared callback. Unlike the closed-account dialog it stays cancelable,
 * and closing it by back or an outside touch calls neither callback method.
 */
package com.renlera.cgm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;

import com.renlera.cgm.databinding.DialogAccountClosingBinding;
import com.renlera.cgm.module.user.account.AccountDialogCallback;

/**
 * Asks to confirm closing the account: confirm → onAccountCloseConfirm, cancel → onAccountCloseCancel.
 */
public class AccountClosingDialog extends Dialog {

    /**
     * Optional; when it is null, both buttons only close the dialog.
     */
    private AccountDialogCallback mCallback;

    public AccountClosingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogAccountClosingBinding binding = DialogAccountClosingBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Dismiss runs before the callback, so the callback is entered with the dialog already
        // closing.
        binding.dialogAccountClosingConfirmBtn.setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) {
                mCallback.onAccountCloseConfirm();
            }
        });
        binding.dialogAccountClosingCancelBtn.setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) {
                mCallback.onAccountCloseCancel();
            }
        });
    }

    public void setAccountDialogCallback(AccountDialogCallback callback) {
        mCallback = callback;
    }
}
