/*
 * Runs WeChat login end to end. LoginAct's button sends a request intent, AppHost.weChat() answers
 * it, and the answer is delivered by building WXEntryActivity with it. setUp() gives each test the
 * same signed-in WeChat user and skips the first-run agreement. The user's first sign-in leads to
 * BindAct to attach a phone, a later sign-in goes straight to HomeAct, and a declined sign-in only
 * shows a toast. waitFor() asserts that AppHost's bounded wait saw its condition come true,
 * because these results only appear after waiting.
 */
package com.renlera.cgm.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renlera.cgm.AppHost;
import com.renlera.cgm.R;
import com.renlera.cgm.module.home.HomeAct;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.wxapi.WXEntryActivity;
import com.renlera.stub.server.CgmServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** WeChat login from LoginAct's WeChat button, against the WeChat stand-in (its app and web API). */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private static final String PHONE = "13800000113";
    private CgmServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppHost.server();
        ACache.get().put("is_first_install", false);
        AppHost.weChat().signIn("union-13", "Wei");
    }

    @Test
    public void firstSignInBindsAPhoneAndTheNextGoesStraightHome() throws Exception {
        ActivityController<LoginAct> login = Robolectric.buildActivity(LoginAct.class).setup();
        Intent next = weChat(login.get(), true);
        assertEquals(BindAct.class.getName(), next.getComponent().getClassName());
        BindAct bind = Robolectric.buildActivity(BindAct.class, next).setup().get();
        ((TextView) bind.findViewById(R.id.et_phone)).setText(PHONE);
        bind.findViewById(R.id.tv_get_code).performClick();
        // The code request has to reach the server before the typed code is submitted.
        waitFor(() -> mServer.takeCalls().contains("/api/common/sms-code"));
        ((TextView) bind.findViewById(R.id.et_pwd)).setText("123456");
        bind.findViewById(R.id.btn_login).performClick();
        // Binding finishes both BindAct and the LoginAct below it, and BindAct is the one that
        // starts HomeAct.
        waitFor(() -> login.get().isFinishing() && bind.isFinishing());
        assertEquals(HomeAct.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHONE, Settings.getUser().getMobile());

        // Signed out, the same WeChat user now has a phone: the sign-in goes straight home.
        login.pause().stop().destroy();
        // Removing the stored token signs the user out, while the server keeps the phone bound to
        // this WeChat user.
        ACache.get().remove("token_x");
        ActivityController<LoginAct> again = Robolectric.buildActivity(LoginAct.class).setup();
        assertEquals(HomeAct.class.getName(), weChat(again.get(), true).getComponent().getClassName());
        waitFor(again.get()::isFinishing);
        // The second sign-in stores a new token.
        assertTrue(ACache.get().getAsString("token_x") != null);
    }

    @Test
    public void declinedSignInSaysWeChatLoginFailed() throws Exception {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        weChat(login, false);
        // A declined answer shows this failure toast and leaves LoginAct open.
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
    }

    /** Agrees to the terms, presses the WeChat button, lets WeChat answer; returns what LoginAct starts then. */
    private static Intent weChat(Activity login, boolean agree) throws Exception {
        login.findViewById(R.id.lin_agree).performClick();
        login.findViewById(R.id.iv_wechat).performClick();
        Intent request = shadowOf(login).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, AppHost.weChat().answer(request, agree)).setup();
        // Waits for either outcome, an activity started by LoginAct or a toast, since a decline
        // starts nothing.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        return shadowOf(login).getNextStartedActivity();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue(AppHost.waitFor(done));
    }
}
