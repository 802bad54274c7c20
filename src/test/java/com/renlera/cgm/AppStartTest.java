package com.renlera.cgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;

import com.renlera.cgm.module.login.LoginAct;
import com.renlera.cgm.utils.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsLoginWithTheFirstRunAgreement() throws Exception {
        Activity activity = AppHost.launch();
        assertEquals(LoginAct.class, activity.getClass());
        assertTrue(MainApplication.getInstance() != null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement != null && agreement.isShowing());

        // A second start keeps handing crashes on, and each crash is written where the home uploads it from.
        CrashHandler.getInstance().init(activity);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
        // listFiles returns null if the crash directory was never created, so a missing crash file
        // fails with an exception rather than a wrong count.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "Android/data/com.renlera.cgm/crash").listFiles().length);
    }
}
