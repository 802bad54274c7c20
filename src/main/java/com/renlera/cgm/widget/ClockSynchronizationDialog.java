/*
 * Shows a dialog with a version line, a scrollable content text, and confirm and cancel buttons
 * that each run an optional callback and then close the dialog. The dialog is built once in the
 * constructor, and each showDialog call reuses it, refilling the texts and rebinding both buttons
 * and the key listener. With the force flag set, the cancel button is hidden and the back key is
 * swallowed. The dialog can then be closed only through confirm or a dismissDialog call.
 */
package com.renlera.cgm.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renlera.cgm.R;

public class ClockSynchronizationDialog {

    private Context mContext;
    private AlertDialog mDialog;
    private View mView;

    private OnConfirmListener onConfirmListener;
    /**
     * The cancel callback reuses the OnConfirmListener type, so the cancel button calls its
     * onConfirm.
     */
    private OnConfirmListener onCancelListener;

    public ClockSynchronizationDialog(Context context) {
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        mDialog = new AlertDialog.Builder(mContext).create();
        mView = View.inflate(mContext, R.layout.dialog_update, null);
        mDialog.setView(mView, 120, 0, 120, 0);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // This setting lasts only until the first show, because showDialog turns outside-touch
        // cancel off on every call.
        mDialog.setCanceledOnTouchOutside(true);
    }

    public void showDialog(String version, String content, boolean isForce) {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }

        ((TextView) mDialog.findViewById(R.id.dialog_version)).setText(version);
        ((TextView) mDialog.findViewById(R.id.dialog_content)).setText(content);
        ((TextView) mDialog.findViewById(R.id.dialog_content)).setMovementMethod(ScrollingMovementMethod.getInstance());

        mDialog.setCanceledOnTouchOutside(false);

        mDialog.findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
            mDialog.dismiss();
        });

        // INVISIBLE rather than GONE hides the cancel button but keeps its space in the layout.
        mDialog.findViewById(R.id.dialog_cancel).setVisibility(isForce ? View.INVISIBLE : View.VISIBLE);
        mDialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            if (onCancelListener != null) {
                onCancelListener.onConfirm();
            }
            mDialog.dismiss();
        });
        // Returning true consumes the back key, so with isForce true the back key cannot close the
        // dialog. With isForce false it returns false and the default handling runs.
        mDialog.setOnKeyListener((dialog, keyCode, event) -> {
           if (keyCode == KeyEvent.KEYCODE_BACK) {
               return isForce;
           }
           return false;
        });
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (mDialog != null) {
            mDialog.setOnDismissListener(onDismissListener);
        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnCancelListener(OnConfirmListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
