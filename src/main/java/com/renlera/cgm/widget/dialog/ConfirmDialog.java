/*
 * Wraps a plain Dialog on the dialog_update layout and looks up the title, message and button
 * views once, in the constructor. showDialog sets both texts and shows the dialog only when it is
 * not already showing, so calling it while open just updates the texts. The listeners are read at
 * click time, so they can be set or replaced after the dialog is shown.
 */
package com.renlera.cgm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.renlera.cgm.R;

/**
 * Title, message and two buttons, on the dialog_update layout. Confirm and cancel both dismiss
 * the dialog, then call their listener if one is set. Button texts and the cancel button's
 * visibility may be changed after showDialog.
 */
public class ConfirmDialog {

    private final Dialog mDialog;
    private final TextView mTitle, mMsg, mConfirmBtn, mCancelBtn;

    private OnConfirmListener onConfirmListener;
    private OnCancelListener onCancelListener;

    public ConfirmDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_update);
        // Transparent window, so only the layout's own background is seen.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mTitle = mDialog.findViewById(R.id.dialog_version);
        mMsg = mDialog.findViewById(R.id.dialog_content);
        mConfirmBtn = mDialog.findViewById(R.id.dialog_confirm);
        mCancelBtn = mDialog.findViewById(R.id.dialog_cancel);

        // When no listener is set, either button simply closes the dialog.
        mConfirmBtn.setOnClickListener(v -> {
            mDialog.dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        });
        mCancelBtn.setOnClickListener(v -> {
            mDialog.dismiss();
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        });
    }

    public void showDialog(String title, String msg) {
        mTitle.setText(title);
        mMsg.setText(msg);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Button texts stay until they are changed, because showDialog sets only the title and the
     * message.
     */
    public void setConifrmBtnText(String text) {
        mConfirmBtn.setText(text);
    }

    public void setCancelBtnText(String text) {
        mCancelBtn.setText(text);
    }

    /**
     * Takes a View visibility constant; View.GONE leaves a single-button dialog.
     */
    public void setCancelBtnVisibility(int visibility) {
        mCancelBtn.setVisibility(visibility);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
