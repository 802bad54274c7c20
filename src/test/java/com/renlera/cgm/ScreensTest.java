package com.renlera.cgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renlera.cgm.module.home.HistoryFragment;
import com.renlera.cgm.module.home.HistoryFragmentD;
import com.renlera.cgm.module.home.HomeFragmentV3;
import com.renlera.cgm.module.notification.NotificationHelper;
import com.renlera.cgm.module.user.faq.FAQAct;
import com.renlera.cgm.widget.LineChartTime;
import com.renlera.cgm.xxx.DeveloperFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The screens and parts that nothing in the app opens or calls: each activity opens without error, the
 * fragments in a plain host, and NotificationHelper posts its notification. ModeSwitchAct names no layout
 * (its content view id is 0), so it can't open, on a phone either.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void screensNothingOpensStillOpen() throws Exception {
        AppHost.signIn("13800000013");
        for (Class<? extends Activity> cls : List.of(FAQAct.class, LineChartTime.class,
                com.evvodor.cgmchart.TestActivity.class, com.telnevan.qrscan.ScanActivity.class,
                com.telnevan.qrscan.TestActivity.class)) {
            Activity activity = Robolectric.buildActivity(cls).setup().get();
            AppHost.idle();
            assertTrue(cls.getName(), !activity.isFinishing());
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Fragment fragment : List.of(new HistoryFragment(), new HistoryFragmentD(),
                new DeveloperFragment(new HomeFragmentV3()))) {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            AppHost.idle();
            assertNotNull(fragment.getClass().getName(), fragment.getView());
        }
        NotificationHelper.showNotification("title", "message");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }
}
