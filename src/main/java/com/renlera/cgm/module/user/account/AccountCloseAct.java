/*
 * Confirms and carries out closing of the user's account. The confirm button shows the closing
 * dialog, whose callback onAccountCloseConfirm asks the view model to close the account. On
 * success, Bluetooth connections are dropped, cached user data is cleared and the closed dialog
 * appears; its callback onAccountClosed opens login and finishes. Cancelling, from the page or
 * from the dialog, goes to the home screen instead. Both dialogs are created in initView but wired
 * to this activity only in setListener, so setListener depends on initView having run first.
 */
package com.renlera.cgm.module.user.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renlera.cgm.R;
import com.renlera.cgm.base.container.BaseLoadingActivity;
import com.renlera.cgm.databinding.ActAccountCloseBinding;
import com.renlera.cgm.module.home.HomeAct;
import com.renlera.cgm.module.login.LoginAct;
import com.renlera.cgm.widget.dialog.AccountClosedDialog;
import com.renlera.cgm.widget.dialog.AccountClosingDialog;

/**
 * @describe 用户账户注销.
 */
public class AccountCloseAct extends BaseLoadingActivity<AccountViewModel, ActAccountCloseBinding> implements AccountDialogCallback {

    // 注销中弹窗.
    private AccountClosingDialog mClosingDialog;
    // 注销完成弹窗.
    private AccountClosedDialog mClosedDialog;

    public static void start(Context context, Intent intent) {
        Intent newIntent = new Intent();
        newIntent.setClass(context, AccountCloseAct.class);
        if (intent != null) {
            newIntent.putExtras(intent);
        }
        context.startActivity(newIntent);
    }


    @Override
    protected void initView() {
        super.initView();
        // 设置标题
        binding.setTitle(getString(R.string.user_settings_account));

        // 初始化注销提示弹窗.
        mClosingDialog = new AccountClosingDialog(getContext());
        mClosedDialog = new AccountClosedDialog(getContext());
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_home).init();
    }

    /**
     * 跳转到应用首页.
     */
    private void jumpToHomeActivity() {
        // FLAG_ACTIVITY_CLEAR_TOP brings back a home screen already in the task and drops the
        // activities above it. finish() also removes this page, so pressing back does not return
        // here.
        Intent intent = new Intent(this, HomeAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_account_close;
    }

    @Override
    protected void setListener() {
        // These calls dereference the dialogs built in initView; if they ran before initView, both
        // fields would still be null.
        mClosingDialog.setAccountDialogCallback(this);
        mClosedDialog.setAccountDialogCallback(this);

        binding.toolBar.back.setOnClickListener(this);
        binding.accountCloseCancelBtn.setOnClickListener(this);
        binding.accountCloseConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.account_close_cancel_btn:
                // 取消账户注销，返回首页继续使用.
                jumpToHomeActivity();
                break;
            case R.id.account_close_confirm_btn:
                mClosingDialog.show();
                break;
        }
    }


    @Override
    public void onAccountCloseConfirm() {
        // The LiveData is observed with this activity as owner. The loading view shown in
        // onLoading is hidden again in onFinally, and the closed dialog appears only from
        // onSuccess.
        mViewModel.accountClose().observe(this, resource -> resource.handler(new OnCallback<Object>() {
            @Override
            public void onLoading(String msg) {
                super.onLoading(msg);
                AccountCloseAct.this.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                // 注销账户成功.
                // 关闭连接.
                mViewModel.disconnectBluetooth();
                // 清除缓存.
                mViewModel.cleanUserInfoCache();
                mClosedDialog.show();
            }

            @Override
            public void onFinally() {
                AccountCloseAct.this.dismissLoading();
            }
        }));
    }

    @Override
    public void onAccountCloseCancel() {
        jumpToHomeActivity();
    }

    @Override
    public void onAccountClosed() {
        // 跳转到登录页并关闭当前页面.
        LoginAct.start(getContext(), null);
        // Finishing here removes the closing screen, so back from login does not land on it.
        finish();
    }
}
