/*
 * Wraps an AlertDialog that shows a version line and scrollable release notes, with a confirm
 * button and a cancel button that is hidden for forced updates. The constructor builds the dialog
 * and inflates its layout once. Each showDialog call shows the dialog first, then fills the views
 * and rebinds the click and back-key handlers, because the dialog installs its content only when
 * shown. The confirm and cancel listeners are read at click time, so they may be set before or
 * after showDialog.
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

/**
 * 自定义弹窗
 *
 */
public class UpdateDialog {
    private AlertDialog mDialog;
    private View mView;
    private Context mContext;
    private OnConfirmListener onConfirmListener;
    /**
     * Reuses the OnConfirmListener type; its onConfirm is what runs when the cancel button is
     * pressed.
     */
    private OnConfirmListener onCancelListener;

    public UpdateDialog(Context context) {
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        mDialog = new AlertDialog.Builder(mContext).create();
        mView = View.inflate(mContext, R.layout.dialog_update, null);
        // Pads the custom view 120 pixels on the left and right and 0 on the top and bottom inside
        // the dialog window.
        mDialog.setView(mView, 120,0,120,0);
        // A transparent window background lets only the inflated layout's own background show
        // around the content.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // showDialog turns this back off right after show, on the same thread, so the user can
        // never dismiss the dialog by tapping outside it.
        mDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * 对话框显示
     */
    public void showDialog(String version, String content, boolean isForce) {
        // A second call while the dialog is visible does not show it again; it only refreshes the
        // texts and handlers.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        ((TextView)mDialog.findViewById(R.id.dialog_version)).setText(version);
        ((TextView)mDialog.findViewById(R.id.dialog_content)).setText(content);
        ((TextView)mDialog.findViewById(R.id.dialog_content)).setMovementMethod(ScrollingMovementMethod.getInstance());
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.findViewById(R.id.dialog_confirm).setOnClickListener(view -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
            // The listener runs before dismiss, so it sees the dialog still open; any dismiss
            // listener fires afterwards.
            mDialog.dismiss();
        });
        // INVISIBLE rather than GONE keeps the button's space, so the confirm button does not move
        // in a forced update.
        mDialog.findViewById(R.id.dialog_cancel).setVisibility(isForce ? View.INVISIBLE : View.VISIBLE);
        mDialog.findViewById(R.id.dialog_cancel).setOnClickListener(view -> {
            if (onCancelListener != null) {
                onCancelListener.onConfirm();
            }
            mDialog.dismiss();
        });
        // 返回键通过setOnKeyListener监听
        mDialog.setOnKeyListener((dialog, keyCode, event) -> {
            //点击返回键监听
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return isForce; // 强制更新 false 可以dismiss dialog， true 不可以dismiss，一直存在
            }
            return false;
        });
    }

    /**
     * 隐藏dialog
     */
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

    /**
     * setOnDismissListener 隐藏监听
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // This listener fires on every dismissal: confirm, cancel, the back key when not forced,
        // and dismissDialog.
        if (mDialog != null) {
            mDialog.setOnDismissListener(listener);
        }
    }

    /**
     * confirm确认
     *
     */
    public interface OnConfirmListener {
        /**
         * onConfirm 确认回掉
         */
        void onConfirm();
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnCancelListener(OnConfirmListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

}
