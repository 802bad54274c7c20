package com.renlera.cgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.renlera.cgm.module.login.LoginAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsLoginWithTheFirstRunAgreement() throws Exception {
        Activity activity = AppHost.launch();
        assertEquals(LoginAct.class, activity.getClass());
        assertTrue(MainApplication.getInstance() != null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement != null && agreement.isShowing());
    }
}
