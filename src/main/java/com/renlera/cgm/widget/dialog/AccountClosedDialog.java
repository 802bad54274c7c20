/*
 * Builds a title-less dialog from its view binding on a transparent window, so only the layout's
 * own background shows. Back and outside touches cannot cancel it.
 */
package com.renlera.cgm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;

import com.renlera.cgm.databinding.DialogAccountClosedBinding;
import com.renlera.cgm.module.user.account.AccountDialogCallback;

/**
 * Tells that the account is closed. It can only be left through its button, which calls
 * onAccountClosed.
 */
public class AccountClosedDialog extends Dialog {

    private AccountDialogCallback mCallback;

    public AccountClosedDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogAccountClosedBinding binding = DialogAccountClosedBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);

        // The dialog is dismissed before the callback runs; with no callback set, the button only
        // closes the dialog, so the callback must be given before the button is pressed.
        binding.dialogAccountClosedBtn.setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) {
                mCallback.onAccountClosed();
            }
        });
    }

    public void setAccountDialogCallback(AccountDialogCallback callback) {
        mCallback = callback;
    }
}
