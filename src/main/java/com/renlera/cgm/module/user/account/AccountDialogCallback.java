package com.renlera.cgm.module.user.account;

/**
 * @describe 账户注销提示弹窗监听.
 */
public interface AccountDialogCallback {
    /**
     * @describe 账户注销 - 确认.
     */
    void onAccountCloseConfirm();

    /**
     * @describe 账户注销 - 取消.
     */
    void onAccountCloseCancel();


    /**
     * @describe 账户已注销.
     */
    void onAccountClosed();
}
