/*
 * Shows a reusable hint dialog with a title, a message and a confirm button that closes it. The
 * AlertDialog and its inflated view are built once, on the first showDialog call, and every later
 * call reuses them. Until that first call, dismissDialog and setOnDismissListener do nothing and
 * isShowing returns false.
 */
package com.renlera.cgm.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.renlera.cgm.R;

public class CGMDialog {

    private AlertDialog mDialog;
    private View mView;

    /**
     * The texts are set after show() so the dialog content, including the custom view, already
     * exists when findViewById looks for it. A repeated call just replaces both texts on the same
     * dialog.
     */
    public void showDialog(Context mContext, String title, String msg) {
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(mContext).create();
            mView = View.inflate(mContext, R.layout.dialog_cgm_hint, null);
            mDialog.setView(mView, 80, 0, 80, 0);
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            mDialog.setCanceledOnTouchOutside(false);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }

        ((TextView) mDialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) mDialog.findViewById(R.id.dialog_msg)).setText(msg);

        mDialog.findViewById(R.id.dialog_confirm).setOnClickListener(v -> mDialog.dismiss());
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

    /**
     * This only takes effect once showDialog has built the dialog, so a listener passed before the
     * first show is dropped.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (mDialog != null) {
            mDialog.setOnDismissListener(onDismissListener);
        }
    }
}
