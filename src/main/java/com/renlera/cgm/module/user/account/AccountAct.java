/*
 * Shows the account screen: a title, the signed-in user's mobile number (or their email when the
 * mobile is empty), and a button that opens the account-closing screen. The user data is read once
 * from Settings in processLogic. Clicks on the back arrow and the close button are routed through
 * onClick.
 */
package com.renlera.cgm.module.user.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.login.UserInfoBean;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.databinding.ActAccountBinding;
import com.renlera.cgm.utils.Settings;

/**
 * @describe 用户账户.
 */
public class AccountAct extends BaseActivity<AccountViewModel, ActAccountBinding> {
    /**
     * Builds an explicit intent for this screen. When a caller intent is given, its extras are
     * copied over; otherwise the screen opens with no extras.
     */
    public static void start(Context context, Intent intent) {
        Intent newIntent = new Intent();
        newIntent.setClass(context, AccountAct.class);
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
    }

    @Override
    protected void processLogic() {
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_home).init();
        initData();
    }

    /**
     * 初始化界面数据.
     */
    private void initData() {
        UserInfoBean user = Settings.getUser();
        // With no saved user, the phone field keeps whatever text the layout gives it.
        if (user == null) {
            return;
        }

        binding.accountPhoneTx.setText(TextUtils.isEmpty(user.getMobile()) ? user.getEmail() : user.getMobile());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_account;
    }

    @Override
    protected void setListener() {
        binding.toolBar.back.setOnClickListener(this);
        binding.accountCloseBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.account_close_btn:
                // Passing null opens the closing screen with no extras.
                AccountCloseAct.start(getContext(), null);
                break;
        }
    }
}
