package com.renlera.cgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renlera.cgm.base.bean.ListDataBean;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.home.CategoryItemBean;
import com.renlera.cgm.base.bean.message.MessageBean;
import com.renlera.cgm.module.home.HistoryFragment;
import com.renlera.cgm.module.home.HistoryFragmentD;
import com.renlera.cgm.module.home.HistoryViewModel;
import com.renlera.cgm.module.home.HomeFragmentV3;
import com.renlera.cgm.module.notification.NotificationHelper;
import com.renlera.cgm.module.user.faq.FAQAct;
import com.renlera.cgm.widget.CustomTabLayout;
import com.renlera.cgm.widget.LineChartTime;
import com.renlera.cgm.widget.LineChartTimeView;
import com.renlera.cgm.xxx.DeveloperFragment;
import com.renlera.stub.server.CgmServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

    /** A later page of all messages comes a page at a time. */
    @Test
    public void historyMessagesComeAPageAtATime() throws Exception {
        CgmServer server = AppHost.signIn("13800000015");
        for (int i = 0; i < 3; i++) server.addMessage("13800000015", "finger_blood", "Calibration", "Calibration " + i, i * 60_000L);
        List<Resource<ListDataBean<MessageBean>>> answers = new ArrayList<>();
        new HistoryViewModel(RuntimeEnvironment.getApplication()).messageList(2, 2).observeForever(answers::add);
        assertTrue(AppHost.waitFor(() -> !answers.isEmpty() && answers.get(answers.size() - 1).state == Resource.SUCCESS));
        assertEquals("Calibration 0", answers.get(answers.size() - 1).data.getList().get(0).getContent());
        assertEquals(1, answers.get(answers.size() - 1).data.getList().size());
    }

    /** Each category list given shows as the tabs, the former ones gone. */
    @Test
    public void categoryTabsShowTheLatestList() throws Exception {
        CustomTabLayout tabs = new CustomTabLayout(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        tabs.setCategoryList(List.of(new CategoryItemBean(), new CategoryItemBean(), new CategoryItemBean()), item -> { });
        tabs.setCategoryList(List.of(new CategoryItemBean(), new CategoryItemBean()), item -> { });
        assertEquals(2, tabs.getTabCount());
        assertEquals(2, ((ViewGroup) tabs.getChildAt(0)).getChildCount()); // the tab strip
    }

    /** The time chart view measures its chart at its own size and draws its axes and six Y labels a step apart. */
    @Test
    public void timeChartViewLaysOutItsChartAndDrawsItsLabels() throws Exception {
        LineChartTimeView view = new LineChartTimeView(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        assertEquals(320, view.getmChart().getWidth());
        assertEquals(734, view.getmChart().getHeight());
        assertTrue(!view.willNotDraw());
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 734, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        Set<Float> heights = new HashSet<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) heights.add(shadowOf(canvas).getDrawnTextEvent(i).y);
        assertTrue(heights.toString(), heights.size() >= 7); // the X labels' line, six Y labels, maxY's label
    }

    /** The developer screen's flash and range buttons name a short device code that no sensor has in their toast. */
    @Test
    public void developerButtonsToastAShortUnknownCode() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeveloperFragment fragment = new DeveloperFragment(new HomeFragmentV3());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ((EditText) fragment.getView().findViewById(R.id.input3x)).setText("abc");
        for (int id : new int[]{R.id.button35, R.id.button42, R.id.button43, R.id.button44}) {
            fragment.getView().findViewById(id).performClick();
            AppHost.idle();
            assertEquals("设备abc未连接", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }
}
