// Stands in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Shows the picker's wheels in an android.app.AlertDialog: the positive button submits, the
 * negative one cancels. Each show() builds the wheels afresh from the current options.
 */
public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    private AlertDialog mDialog;

    protected BasePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
    }

    protected abstract View createContent(Context context);

    /** Hands the wheels' values to the app's listener; v is the submit button. */
    protected abstract void returnData(View v);

    public void show() {
        Context context = mPickerOptions.context;
        String submit = mPickerOptions.textContentConfirm;
        String cancel = mPickerOptions.textContentCancel;
        mDialog = new AlertDialog.Builder(context)
                .setView(createContent(context))
                .setPositiveButton(submit != null ? submit : context.getString(android.R.string.ok),
                        (dialog, which) -> returnData(((AlertDialog) dialog).getButton(which)))
                .setNegativeButton(cancel != null ? cancel : context.getString(android.R.string.cancel), null)
                .show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
