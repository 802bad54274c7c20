/*
 * Activity with a static start helper that copies the caller's extras into an explicit intent. Its
 * lifecycle and click hooks are empty, and it returns 0 as its content layout id.
 */
package com.renlera.cgm.module.user.modeswitch;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renlera.cgm.base.container.BaseActivity;

/**
 * Extends the raw BaseActivity type, with no view model or binding type arguments.
 */
public class ModeSwitchAct extends BaseActivity {

    public static void start(Context context, Intent intent) {
        Intent startIntent = new Intent();
        startIntent.setClass(context, ModeSwitchAct.class);
        if (intent != null) {
            startIntent.putExtras(intent);
        }
        context.startActivity(startIntent);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    public void onClick(View view) {

    }
}
