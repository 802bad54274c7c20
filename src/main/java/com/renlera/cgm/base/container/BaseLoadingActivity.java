/*
 * Adds a modal progress dialog to BaseActivity: processLogic creates it with the Custom_Progress
 * style, and showLoading and dismissLoading act only when it exists and is in the opposite state,
 * so repeated calls change nothing.
 */
package com.renlera.cgm.base.container;

import android.os.Handler;

import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;
import com.renlera.cgm.widget.ProgressDialog;

/**
 * 基座Activity
 */
public abstract class BaseLoadingActivity<VM extends BaseViewModel, VDB extends ViewDataBinding> extends BaseActivity<VM, VDB> {
    protected Handler mHandler = new Handler();
    protected ProgressDialog progressDialog;


    @Override
    protected void processLogic() {
        // Subclasses overriding processLogic must call super, otherwise progressDialog stays null
        // and the loading methods silently do nothing.
        initProgressDialog();
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getContext(), R.style.Custom_Progress);
    }


    protected void showLoading() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected boolean isShowLoading() {
        if (progressDialog == null) {
            return false;
        }
        return progressDialog.isShowing();
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

}
