/*
 * Shows a static FAQ screen over the act_faq layout. start builds an explicit intent that carries
 * any extras from the caller's intent. processLogic only styles the status bar, and the listener
 * and click hooks are empty.
 */
package com.renlera.cgm.module.user.faq;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renlera.cgm.R;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.databinding.ActFaqBinding;

public class FAQAct extends BaseActivity<FAQViewModel, ActFaqBinding> {

    public static void start(Context context, Intent intent) {
        Intent startIntent = new Intent();
        startIntent.setClass(context, FAQAct.class);
        if (intent != null) {
            // Only the extras of the passed intent are copied; its action, data and flags are not.
            startIntent.putExtras(intent);
        }
        context.startActivity(startIntent);
    }

    @Override
    protected void processLogic() {
        mImmersionBar.fitsSystemWindows(true).
                statusBarColor(R.color.bg_home).
                init();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_faq;
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {

    }
}
