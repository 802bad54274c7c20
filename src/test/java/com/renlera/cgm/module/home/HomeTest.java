/*
 * Exercises the home screen of the app under Robolectric with native graphics, against the
 * CgmServer stub and the simulated sensors of SimAir. Tests sign in, bind sensors on the server
 * and mirror them into the local database, store generated readings and launch through LoginAct.
 * They then check the sensor cards, the chart, the events strip, the analysis and messages tabs,
 * and the uploads and calls of the background loop, often by advancing the main looper. sign()
 * sets mNow and mUse, which sensor() and reading() read, so it must run first; a test that moves
 * mUse does so just before the sensor() it affects. Every home launched is recorded, so
 * stopHomes() can stop its timers after the test.
 */
package com.renlera.cgm.module.home;

import static com.renlera.cgm.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evvodor.cgmchart.formatter.CGMTimeValueFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.evvodor.cgmchart.formatter.CGMTimeValueFormatter;
import com.renlera.cgm.AppHost;
import com.renlera.cgm.R;
import com.renlera.cgm.base.Constants;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.http.RetrofitManager;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceManager;
import com.renlera.cgm.module.connect.ConnectByQRCodeAct;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.module.db.DeviceInfoRepository;
import com.renlera.cgm.module.event.EventAct;
import com.renlera.cgm.module.event.EventListAct;
import com.renlera.cgm.module.login.LoginAct;
import com.renlera.cgm.module.message.MessageAct;
import com.renlera.cgm.module.user.UserFragment;
import com.renlera.cgm.utils.NetWorkUtils;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.Tools;
import com.renlera.stub.sensor.SimAir;
import com.renlera.stub.sensor.SimSensor;
import com.renlera.stub.server.CgmServer;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * Filled by started(); stopHomes() walks it after each test.
     */
    private final List<ActivityController<HomeAct>> mStarted = new ArrayList<>();
    /**
     * Set by sign() from AppHost.signIn.
     */
    private CgmServer mServer;
    /** The app's clock when signed in; sensors start 5 h before it. */
    private long mNow, mUse;

    /** The tabs switch fragments; with no sensor the home shows the add-device card, which opens the QR scan. */
    @Test
    public void tabsSwitchFragmentsAndTheEmptyCardAddsASensor() throws Exception {
        sign("13800008001");
        HomeAct home = launch().get();
        // card(home, null) looks for the add-device card, which is the only card when no sensor is
        // bound.
        View card = card(home, null);
        assertNotNull(card);
        assertEquals(ConnectByQRCodeAct.class.getName(), click(home, card.findViewById(R.id.lin_unlink)).getComponent().getClassName());
        // The last tab clicked is the home tab, so the loop ends on the home fragment.
        int[] tabs = {R.id.relative_tab_2, R.id.relative_tab_3, R.id.relative_tab_4, R.id.relative_tab_1};
        Class<?>[] shown = {DataAnalysisFragment.class, MessageFragment.class, UserFragment.class, HomeFragmentV3.class};
        for (int i = 0; i < tabs.length; i++) {
            click(home, home.findViewById(tabs[i]));
            List<Class<?>> visible = new ArrayList<>();
            // Exactly one fragment may be visible after each click, and it must be the one for the
            // tab.
            for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f.isVisible()) visible.add(f.getClass());
            assertEquals(List.of(shown[i]), visible);
            assertTrue(home.findViewById(tabs[i]).isSelected());
        }
    }

    /**
     * The loop mirrors the server's settings and bound sensors into the database and does so again a minute
     * later; readings not yet uploaded go to the server at start and the position offset it answers is stored.
     */
    @Test
    public void loopMirrorsSettingsAndSensorsAndUploadsReadings() throws Exception {
        String account = "13800008002";
        sign(account);
        mServer.setSettings(account, mServer.settings(account).replace("11.1", "12.5"));
        DeviceInfo kept = sensor(account, "5a01c0ffee000201", false);
        // Minutes 60 to 297 inclusive give 297 − 60 + 1 = 238 readings, none yet uploaded.
        store(kept.getDeviceCode(), 60, 297, false);
        kept.setConvNum(0.5f);
        DeviceInfoRepository.getInstance().upSertDeviceInfo(kept);
        // This sensor is bound only locally, so mirroring the server's list must remove it.
        DeviceInfo gone = new DeviceInfo();
        gone.setDeviceCode("5a01c0ffee000202");
        gone.setName("SCGM0202");
        gone.setBinding(true);
        DeviceInfoRepository.getInstance().upSertDeviceInfo(gone);
        launch();
        assertTrue(waitFor(() -> mServer.readingCount(kept.getDeviceCode()) == 238 && stored(gone.getDeviceCode()) == null
                && CGMDataRepository.getInstance().getNoUploadData().isEmpty()));
        assertEquals(1f, stored(kept.getDeviceCode()).getConvNum(), 0f);
        assertEquals(12.5f, Settings.getGlucoseSuperiorLimit(), 0f);

        mServer.bindDevice(account, "5a01c0ffee000203", "C0:4E:00:00:02:03", "SCGM0203", mUse);
        // Advancing the looper by 60 s runs the loop's next pass, which picks up the sensor bound
        // after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The offset of 200 matches reading(), whose pos restarts at 1 after reading 200.
        assertTrue(waitFor(() -> stored("5a01c0ffee000203") != null && stored(kept.getDeviceCode()).getPosOffset() == 200));
    }

    /** 50 s after start the ranges the server lacks are read from the database and uploaded again. */
    @Test
    public void rangesTheServerLacksAreUploadedAgainAfter50s() throws Exception {
        String account = "13800008003";
        sign(account);
        DeviceInfo info = sensor(account, "5a01c0ffee000301", false);
        store(info.getDeviceCode(), 60, 297, true);
        launch();
        // The settings call shows the start-up work has run before the count is checked.
        assertTrue(waitFor(() -> mServer.takeCalls().contains("/api/user/settings")));
        assertEquals(0, mServer.readingCount(info.getDeviceCode()));
        // The check for missing ranges runs 50 s after start and sends all 238 readings again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertTrue(waitFor(() -> mServer.readingCount(info.getDeviceCode()) == 238));
    }

    /**
     * In the background (the app's last screen stopped: event 201) new readings wait and the loop stops; back in
     * the foreground (200) the user info is fetched again and both resume.
     */
    @Test
    public void backgroundStopsTheWorkAndForegroundResumesIt() throws Exception {
        String account = "13800008004";
        sign(account);
        String code = sensor(account, "5a01c0ffee000401", false).getDeviceCode();
        store(code, 60, 297, false);
        ActivityController<HomeAct> home = launch();
        assertTrue(waitFor(() -> mServer.readingCount(code) == 238));
        // Stopping the only screen puts the app in the background.
        home.pause().stop();
        // Drains the calls made so far, so the next takeCalls holds only calls made in the
        // background.
        mServer.takeCalls();
        CGMData live = reading(code, 298, false);
        CGMDataRepository.getInstance().insertCGMData(live);
        // A live reading arrives through the same bus event the sensor code posts.
        EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_TYPE_CGM_CURRENT_GLUCOSE, live));
        // 61 s is past one pass of the minute loop, so a running loop would have called the server
        // by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The condition never holds, so waitFor just waits out its limit and gives background
        // threads time to make calls.
        waitFor(() -> false, 30);
        List<String> calls = mServer.takeCalls();
        // Only the loop's and the upload's calls count; other requests are allowed in the
        // background.
        calls.retainAll(List.of("/api/user/settings", "/api/device/using/list", "/api/blood/write/v2"));
        assertEquals(List.of(), calls);

        home.restart().start().resume();
        // takeCalls drains on each poll, so the calls are collected across polls; the count 239 is
        // the 238 earlier readings plus the live one.
        assertTrue(waitFor(() -> (calls.addAll(mServer.takeCalls()) || true) && mServer.readingCount(code) == 239
                && calls.containsAll(List.of("/api/user/info", "/api/user/settings"))));
    }

    /**
     * A working sensor's card shows its latest value with the unit, the ring, the trend and the time left; a
     * sensor still starting shows the wait; an expired one is unbound and gets no card. Writes target/home.png.
     */
    @Test
    @Config(qualifiers = "w360dp-h1120dp-xhdpi")
    public void cardsShowValueTrendAndStatus() throws Exception {
        String account = "13800008005";
        sign(account);
        String working = sensor(account, "5a01c0ffee000501", true).getDeviceCode();
        store(working, 60, 297, false);
        // The second sensor starts 30 min before sign-in, so it is still starting up.
        mUse = mNow - 30 * 60_000L;
        sensor(account, "5a01c0ffee000502", true);
        // With a one-hour life and a start 5 h back, the third sensor has already expired when
        // bound.
        mServer.sensorLifeSeconds = 3600;
        mUse = mNow - 5 * 3600_000L;
        String expired = sensor(account, "5a01c0ffee000503", true).getDeviceCode();
        // The life is restored for the last sensor, which starts 5 h back and is left out of
        // reach.
        mServer.sensorLifeSeconds = 14 * 24 * 3600;
        sensor(account, "5a01c0ffee000504", false);
        HomeAct home = launch().get();
        // Waits until the working sensor's controller reaches a WORKING state and the server has
        // unbound the expired one.
        assertTrue(waitFor(() -> state(working).endsWith("WORKING") && !mServer.boundCodes(account).contains(expired)));
        waitFor(() -> false, 20);
        assertEquals(null, card(home, "SCGM0503"));

        View card = card(home, "SCGM0501");
        // The ring's value and unit are read from private fields of the progress view.
        assertEquals(CGMDataRepository.getInstance().getLatestDataByCode(working).getMmolN(),
                (float) field(card.findViewById(R.id.progress), "mValue"), 0.001f);
        assertEquals("mmol/L", field(card.findViewById(R.id.progress), "mUnit"));
        // Around minute 300 the generated wave is falling, since cos(10) ≈ −0.84.
        assertEquals(home.getString(R.string.down_normal), text(card, R.id.tv_state));
        assertEquals(Tools.getTimeRemaining(stored(working).getExpireAtMs(), home), text(card, R.id.tv_sync));
        card = card(home, "SCGM0502");
        assertEquals(home.getString(R.string.device_init_ing), text(card, R.id.tv_sync));
        // For a start 30 min back, left is 61 − 30 = 31 minutes, capped at 60.
        long left = Math.min(61 - (NetWorkUtils.currentTimeMillis() / 60_000 - (mNow - 30 * 60_000L) / 60_000), 60);
        String tips = text(card, R.id.tv_init_tips);
        // One more minute is also accepted, in case a minute boundary falls between the card's
        // reckoning and this one.
        assertTrue(tips, tips.equals(home.getString(R.string.wait) + left + home.getString(R.string.min))
                || tips.equals(home.getString(R.string.wait) + (left + 1) + home.getString(R.string.min)));
        card = card(home, "SCGM0504"); // out of reach, with no reading yet
        assertEquals(home.getString(R.string.update_null), text(card, R.id.tv_update_time));
        // Brings the working card back into view before the screenshot.
        card(home, "SCGM0501");
        AppHost.screenshot(home, new File("target/home.png"));
    }

    /**
     * The chart draws one line per sensor with max, min and time in range for the window, the limit lines with
     * the band, the 3/6/12/24 h tabs, zoom and its reset, the device selector and the glucose/sensor switch;
     * "Full screen" opens the same lines.
     */
    @Test
    public void chartShowsLinesPerSensorWithTabsZoomSelectorAndSwitch() throws Exception {
        String account = "13800008006";
        sign(account);
        String a = sensor(account, "5a01c0ffee000601", false).getDeviceCode();
        String b = sensor(account, "5a01c0ffee000602", false).getDeviceCode();
        store(a, 60, 297, false);
        store(b, 60, 297, false);
        HomeAct home = launch().get();
        View chart = chart(home);
        LineChart line = chart.findViewById(R.id.line);
        // Waits until each sensor has its own curve with over 100 points.
        assertTrue(waitFor(() -> points(line, a) > 100 && points(line, b) > 100));
        RecyclerView selector = chart.findViewById(R.id.rv_device_select_list);
        assertEquals(View.VISIBLE, chart.findViewById(R.id.linLines).getVisibility());
        assertEquals(2, selector.getAdapter().getItemCount());
        // The default window is 3 h, which is 180 minutes of the X axis.
        assertEquals(3 * 60f, line.getXAxis().getAxisMaximum() - line.getXAxis().getAxisMinimum(), 1f);
        // The 3 h window covers about minutes 117 to 297, so i / 30 runs from 3.9 to 9.9 rad and
        // includes both 3π/2 and 5π/2. The values therefore reach the wave's 9 and 3.
        assertEquals(9f, Float.parseFloat(text(chart, R.id.tv_max_value)), 0.15f);
        assertEquals(3f, Float.parseFloat(text(chart, R.id.tv_min_value)), 0.15f);
        float inRange3h = Float.parseFloat(text(chart, R.id.tv_time_value));
        // No value exceeds 9, so only readings below the low limit fall outside the range.
        assertTrue(inRange3h > 60 && inRange3h < 100);
        List<Float> limits = new ArrayList<>();
        for (LimitLine l : line.getAxisLeft().getLimitLines()) limits.add(l.getLimit());
        // The high limit line comes first, then the low one.
        assertEquals(List.of(11.1f, 4.4f), limits);
        assertTrue(line.getAxisLeft().isDrawLimitRangeBackgroundEnabled());

        click(home, chart.findViewById(R.id.tv_twenty_four));
        assertEquals(24 * 60f, line.getXAxis().getAxisMaximum() - line.getXAxis().getAxisMinimum(), 1f);
        assertTrue(waitFor(() -> Float.parseFloat(text(chart, R.id.tv_time_value)) != inRange3h));

        doubleTap(line);
        assertFalse(line.isFullyZoomedOut());
        assertEquals(View.VISIBLE, chart.findViewById(R.id.tv_zoom).getVisibility());
        click(home, chart.findViewById(R.id.tv_zoom));
        assertTrue(line.isFullyZoomedOut());
        assertEquals(View.GONE, chart.findViewById(R.id.tv_zoom).getVisibility());

        click(home, selector.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_device_select_item));
        // Rebinding the row makes its button show the selected state the click changed.
        selector.getAdapter().notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(selector.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_device_select_item).isSelected());
        // Deselecting the first sensor hides its curve and leaves the other shown.
        assertTrue(waitFor(() -> !set(line, a).isVisible() && set(line, b).isVisible()));

        click(home, chart.findViewById(R.id.iv_switch));
        assertEquals(home.getString(R.string.sensor_curve), text(chart, R.id.tv_chart_title));
        assertEquals(home.getString(R.string.sensor_unit_mmol), text(chart, R.id.unit1));
        // The sensor-current view has no glucose limit lines.
        assertTrue(line.getAxisLeft().getLimitLines().isEmpty());
        // In this view the axis maximum is 10 plus a tenth of the curve's highest point.
        assertTrue(waitFor(() -> points(line, b) > 100 && Math.abs(line.getAxisLeft().getAxisMaximum() - (10f + maxY(set(line, b)) / 10f)) < 0.05f));
        // Clicking the title switches back to the glucose curve.
        click(home, chart.findViewById(R.id.tv_chart_title));
        assertEquals(home.getString(R.string.glucose_curve), text(chart, R.id.tv_chart_title));

        Intent full = click(home, chart.findViewById(R.id.tv_all_view));
        // The full-screen activity is built from the intent the click started.
        LineChart fullLine = Robolectric.buildActivity(FullScreenAct.class, full).setup().get().findViewById(R.id.line_chart);
        assertTrue(waitFor(() -> fullLine.getLineData().getDataSets().size() == 2
                && fullLine.getLineData().getDataSets().get(0).getValues().size() > 100
                && fullLine.getLineData().getDataSets().get(1).getValues().size() > 100));
    }

    /**
     * The events strip lists the server's events, a finger-blood value becomes one point on the curve (however
     * often the chart is rebuilt), the quick-add buttons open EventAct with their type and "more" the list.
     */
    @Test
    public void eventsStripFingerBloodPointsAndButtons() throws Exception {
        String account = "13800008007";
        sign(account);
        store(sensor(account, "5a01c0ffee000701", false).getDeviceCode(), 60, 297, false);
        // Both events are dated an hour before sign-in, inside the chart's window.
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(mNow - 3600_000L));
        mServer.addEvent(account, "finger_blood", at, "6.5", "", "6.5", "117.0");
        // With 12 events in all, the strip still holds its 11 rows.
        for (int i = 0; i < 11; i++) mServer.addEvent(account, "other", at, "note " + i);
        HomeAct home = launch().get();
        LineChart line = chart(home).findViewById(R.id.line);
        RecyclerView strip = home.findViewById(R.id.ry_event);
        // The device list must have been fetched at least twice, so the chart was rebuilt; a
        // single marker shows the finger-blood point was not added twice.
        assertTrue(waitFor(() -> strip.getAdapter().getItemCount() == 11 && markers(line).size() == 1
                && mServer.takeCalls().stream().filter("/api/device/using/list"::equals).count() >= 2));
        // A longer wait must not add a marker on later rebuilds either.
        waitFor(() -> false, 20);
        assertEquals(1, markers(line).size());
        // The marker's X is the event's minute count minus the chart formatter's offset.
        assertEquals(TimeUnit.MILLISECONDS.toMinutes(mNow - 3600_000L) - CGMTimeValueFormatter.getTimeOffset(), markers(line).get(0).getX(), 1f);
        assertEquals(6.5f, markers(line).get(0).getY(), 0f);

        int[] buttons = {R.id.iv_food_add, R.id.iv_sport_add, R.id.iv_other_add, R.id.iv_finger_report};
        String[] types = {"diet", "sports", "other", "finger_report"};
        for (int i = 0; i < buttons.length; i++) {
            Intent add = click(home, home.findViewById(buttons[i]));
            assertEquals(EventAct.class.getName(), add.getComponent().getClassName());
            // Each button passes its event type in the "intent_data" extra.
            assertEquals(types[i], add.getStringExtra("intent_data"));
        }
        strip.scrollToPosition(10);
        // Idling lays out row 10 before its view holder is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(EventListAct.class.getName(), click(home, strip.findViewHolderForAdapterPosition(10).itemView).getComponent().getClassName());
    }

    /** In mg/dL the card, the Y axis, the limits and the finger-blood points are in mg/dL, the sensor-current axis stays in nA; a sensor out of reach shows connecting. */
    @Test
    public void mgdlUnitAppliesToCardAxisLimitsAndPoints() throws Exception {
        String account = "13800008008";
        sign(account);
        mServer.setSettings(account, mServer.settings(account).replace("mmol/L", "mg/dL"));
        // The local unit is toggled as well, matching the server's settings.
        UserSettings.getInstance().toggleGlucoseUnit();
        String code = sensor(account, "5a01c0ffee000801", false).getDeviceCode();
        store(code, 60, 297, false);
        mServer.addEvent(account, "finger_blood", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(mNow - 3600_000L)), "6.5", "");
        HomeAct home = launch().get();
        LineChart line = chart(home).findViewById(R.id.line);
        assertTrue(waitFor(() -> points(line, code) > 100 && markers(line).size() == 1));
        // The glucose axis tops out at 15 mmol/L converted to mg/dL.
        assertEquals(Tools.mmolToMgdl(15f), line.getAxisLeft().getAxisMaximum(), 0.01f);
        assertEquals(Tools.mmolToMgdl(6.5f), markers(line).get(0).getY(), 0.01f);
        assertEquals(Tools.mmolToMgdl(11.1f), line.getAxisLeft().getLimitLines().get(0).getLimit(), 0.01f);
        click(home, chart(home).findViewById(R.id.iv_switch));
        // The sensor-current axis uses the same formula as in mmol, so it does not depend on the
        // glucose unit.
        assertTrue(waitFor(() -> Math.abs(line.getAxisLeft().getAxisMaximum() - (10f + maxY(set(line, code)) / 10f)) < 0.05f));
        View card = card(home, "SCGM0801");
        assertEquals(CGMDataRepository.getInstance().getLatestDataByCode(code).getMgdlFormat(),
                (float) field(card.findViewById(R.id.progress), "mValue"), 0.01f);
        assertEquals("mg/dL", field(card.findViewById(R.id.progress), "mUnit"));
        // The sensor is not in SimAir, so its card shows the connecting state.
        assertEquals(home.getString(R.string.device_connecting), text(card, R.id.tv_sync));
    }

    /** With Bluetooth off no sensor controller is made, not even by the calibration sync, and the home shows the add card. */
    @Test
    public void withBluetoothOffNoControllerIsMade() throws Exception {
        String account = "13800008009";
        sign(account);
        sensor(account, "5a01c0ffee000901", false);
        SimAir.setBluetooth(false);
        HomeAct home = launch().get();
        // Waits for a second fetch of the device list, so the later sync has run while Bluetooth
        // was off.
        assertTrue(waitFor(() -> mServer.takeCalls().stream().filter("/api/device/using/list"::equals).count() >= 2));
        AppHost.idle();
        assertTrue(CGMDeviceManager.getInstance().getAllCGMDeviceController().isEmpty());
        assertNotNull(card(home, null));
    }

    /**
     * The analysis tab offers in its calendar only the days with readings, keeps two picks at most and draws a
     * 24 h curve for each picked day at the readings' times of day; full screen shows the same days.
     */
    @Test
    public void analysisPicksDaysWithReadingsAndDrawsOneCurveEach() throws Exception {
        String account = "13800008010";
        sign(account);
        // Local midnight of the sign-in day.
        ZonedDateTime today = Instant.ofEpochMilli(mNow).atZone(ZoneId.systemDefault()).truncatedTo(ChronoUnit.DAYS);
        // The sensor starts at 07:00 four days back.
        mUse = today.minusDays(4).plusHours(7).toInstant().toEpochMilli();
        String code = sensor(account, "5a01c0ffee001001", false).getDeviceCode();
        for (int d : new int[]{4, 2, 1}) {
            // from is the minute count from the start to 08:00 of day d; for d = 4 that is 60, and
            // to is 300. Readings therefore cover 08:00 to 12:00 on days 4, 2 and 1 back.
            int from = (int) ((today.minusDays(d).plusHours(8).toInstant().toEpochMilli() - mUse) / 60_000);
            store(code, from, from + 240, false);
        }
        HomeAct home = launch().get();
        click(home, home.findViewById(R.id.relative_tab_2));
        View tab = home.getSupportFragmentManager().findFragmentByTag("1").getView();
        LineChart line = tab.findViewById(R.id.line);
        assertTrue(waitFor(() -> curves(line).size() == 2));
        assertEquals(List.of(day(today, 2), day(today, 1)), List.of(text(tab, R.id.line_tx_indicator1), text(tab, R.id.line_tx_indicator2)));

        click(home, tab.findViewById(R.id.iv_calendar));
        // The calendar is the first child of the calendar_layout view in the dialog fragment's
        // dialog.
        MaterialCalendarView calendar = (MaterialCalendarView) ((ViewGroup) ((DialogFragment) home.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof DialogFragment).findFirst().get())
                .getDialog().findViewById(R.id.calendar_layout)).getChildAt(0);
        click(home, cell(calendar, today.minusDays(1)));
        click(home, cell(calendar, today.minusDays(2)));
        // Day 3 back has no readings, so its cell is disabled.
        assertFalse(calendar.findViewWithTag(calendarDay(today.minusDays(3))).isEnabled());
        click(home, cell(calendar, today.minusDays(4)));
        // Day 5 back is before the sensor's start, so it has no readings.
        assertFalse(calendar.findViewWithTag(calendarDay(today.minusDays(5))).isEnabled());
        assertEquals(2, calendar.getSelectedDates().size());
        click(home, calendar.getRootView().findViewById(R.id.calendar_save_btn));
        assertTrue(waitFor(() -> curves(line).size() == 2 && text(tab, R.id.line_tx_indicator1).equals(day(today, 4))));
        assertEquals(day(today, 2), text(tab, R.id.line_tx_indicator2));
        // With a zero offset the formatter reads X as minutes of the day, so 480 formats as 08:00.
        CGMTimeValueFormatter labels = new CGMTimeValueFormatter(0); // as the chart's X axis labels them
        labels.setTimeMode(CGMTimeValueFormatter.TIME_MODE.MODE_HHMM);
        for (ILineDataSet curve : curves(line)) {
            // Each curve starts at 8 × 60 = 480 and ends at 12 × 60 = 720, which are the readings'
            // times of day.
            assertEquals(8 * 60f, curve.getValues().get(0).getX(), 0f);
            assertEquals(12 * 60f, curve.getValues().get(curve.getValues().size() - 1).getX(), 0f);
            assertEquals("08:00", labels.getFormattedValue(curve.getValues().get(0).getX()));
        }

        LineChart full = Robolectric.buildActivity(FullScreenAnalysisAct.class, click(home, tab.findViewById(R.id.iv_full)))
                .setup().get().findViewById(R.id.line);
        assertTrue(waitFor(() -> curves(full).size() == 2 && curves(full).get(0).getValues().get(0).getX() == 8 * 60f));
    }

    /** Clearing the data empties the analysis curves of the days still picked. */
    @Test
    public void clearingDataEmptiesTheAnalysisCurves() throws Exception {
        String account = "13800008012";
        sign(account);
        store(sensor(account, "5a01c0ffee001201", false).getDeviceCode(), 60, 297, false);
        HomeAct home = launch().get();
        click(home, home.findViewById(R.id.relative_tab_2));
        LineChart line = home.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.line);
        assertTrue(waitFor(() -> !curves(line).isEmpty()));
        click(home, home.findViewById(R.id.relative_tab_4));
        RecyclerView rows = home.findViewById(R.id.user_settings_ry);
        // Row 7 of the settings list is scrolled into view before it is clicked.
        rows.scrollToPosition(7);
        AppHost.idle();
        click(home, row(rows, 7));
        // Confirming the dialog clears the data.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        click(home, home.findViewById(R.id.relative_tab_2));
        assertTrue(waitFor(() -> curves(line).isEmpty()));
    }

    /** Back on the home moves the app to the background; the home (and its sensor work) stays. */
    @Test
    public void backOnTheHomeKeepsItRunning() throws Exception {
        sign("13800008013");
        HomeAct home = launch().get();
        home.onBackPressed();
        assertFalse(home.isFinishing());
    }

    /**
     * The messages tab shows the latest message of each of the three categories (a glucose warning older than
     * 3 h is not shown) and keeps them for when the server can't be reached; a category opens its list, 15 a
     * page and the rest when pulled at the end, and a category without messages shows the empty view.
     */
    @Test
    public void messagesShowTheLatestPerCategoryAndPageTheList() throws Exception {
        String account = "13800008011";
        sign(account);
        mServer.addMessage(account, "glucose_warning", "High", "Glucose 12.0 mmol/L is high", mNow - 4 * 3600_000L);
        // Twenty calibration messages, one minute apart, make "Calibration 19" the newest.
        for (int i = 0; i < 20; i++) mServer.addMessage(account, "finger_blood", "Calibration", "Calibration " + i, mNow - (20 - i) * 60_000L);
        HomeAct home = launch().get();
        click(home, home.findViewById(R.id.relative_tab_3));
        RecyclerView types = home.findViewById(R.id.message_type_ry);
        // Row 2 is the calibration category, showing its newest message.
        assertTrue(waitFor(() -> "Calibration 19".equals(text(row(types, 2), R.id.item_message_type_desc_tx))));
        assertEquals(home.getString(R.string.message_type_glucose_notify_empty), text(row(types, 0), R.id.item_message_type_desc_tx));
        assertEquals(home.getString(R.string.message_type_device_record_empty), text(row(types, 1), R.id.item_message_type_desc_tx));

        MessageAct list = Robolectric.buildActivity(MessageAct.class, click(home, row(types, 2))).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_message);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 15));
        assertEquals("Calibration 19", text(row(rows, 0), R.id.tv_content));
        // The list is scrolled to its end, so the drag up asks for the next page, which holds the
        // last 5 of the 20 messages.
        rows.scrollBy(0, 100_000);
        dragUp(list.findViewById(R.id.smart_refresh_layout));
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 20));
        MessageAct empty = Robolectric.buildActivity(MessageAct.class, click(home, row(types, 1))).setup().get();
        assertTrue(waitFor(() -> empty.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, empty.findViewById(R.id.rv_message).getVisibility());

        // Pointing the API host elsewhere and releasing the Retrofit instance sends the new home's
        // requests there. The category row must then come from what the app kept.
        Constants.API_HOST = "http://127.0.0.1:9/";
        RetrofitManager.release();
        // This home is built without LoginAct but is still tracked, so stopHomes() stops it.
        HomeAct offline = started(Robolectric.buildActivity(HomeAct.class).setup()).get();
        click(offline, offline.findViewById(R.id.relative_tab_3));
        // Fragment tag "2" is the messages tab.
        RecyclerView cached = offline.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.message_type_ry);
        assertEquals("Calibration 19", text(row(cached, 2), R.id.item_message_type_desc_tx));
    }

    /** A category of exactly one page: the pull at its end finds the next page empty and the 15 rows stay shown. */
    @Test
    public void anEmptyNextPageKeepsTheListShown() throws Exception {
        String account = "13800008014";
        sign(account);
        for (int i = 0; i < 15; i++) mServer.addMessage(account, "finger_blood", "Calibration", "Calibration " + i, mNow - (15 - i) * 60_000L);
        HomeAct home = launch().get();
        click(home, home.findViewById(R.id.relative_tab_3));
        RecyclerView types = home.findViewById(R.id.message_type_ry);
        assertTrue(waitFor(() -> "Calibration 14".equals(text(row(types, 2), R.id.item_message_type_desc_tx))));
        MessageAct list = Robolectric.buildActivity(MessageAct.class, click(home, row(types, 2))).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_message);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 15));
        // Drains the calls so far, so the wait below sees only the call made for the next page.
        mServer.takeCalls();
        rows.scrollBy(0, 100_000);
        dragUp(list.findViewById(R.id.smart_refresh_layout));
        assertTrue(waitFor(() -> mServer.takeCalls().contains("/api/message/list")));
        // Gives the empty answer time to reach the list before the views are checked.
        waitFor(() -> false, 30);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.empty_layout).getVisibility());
    }

    /** Stops the homes a test started, so their timers don't run on into the next test. */
    @After
    public void stopHomes() {
        for (ActivityController<HomeAct> c : mStarted) {
            // Only homes still resumed are stopped; a home the test left stopped is not driven
            // through these calls again.
            if (c.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) c.pause().stop().destroy();
        }
    }

    // ---- helpers ----

    /** Signs in with location and Bluetooth granted and on, the protocol service bindable. */
    private void sign(String account) throws Exception {
        mServer = AppHost.signIn(account);
        AppHost.phone();
        // The app's own clock is used, so times line up with what the app computes.
        mNow = NetWorkUtils.currentTimeMillis();
        mUse = mNow - 5 * 3600_000L;
        // Drains the sign-in calls, so later takeCalls start from here.
        mServer.takeCalls();
    }

    /**
     * A sensor bound since mUse, its record stored as the bind stores it; when inRange it is in reach, holding a
     * reading a minute of the same curve as {@link #reading}.
     */
    private DeviceInfo sensor(String account, String code, boolean inRange) {
        String name = "SCGM" + code.substring(code.length() - 4);
        // The MAC is built from code characters 12 to 15, so "5a01c0ffee000201" gives
        // "C0:4E:00:00:02:01".
        int id = mServer.bindDevice(account, code, "C0:4E:00:00:" + code.substring(12, 14) + ":" + code.substring(14), name, mUse);
        DeviceInfo info = new DeviceInfo();
        info.setDeviceCode(code);
        info.setDeviceId(id);
        info.setName(name);
        info.setBinding(true);
        info.setUseAt(mUse);
        info.setBindTime(mUse);
        // The boot time is stored in seconds, and the expiry is boot time plus the server's sensor
        // life.
        info.setBootAt(mUse / 1000);
        info.setExpireAt(mUse / 1000 + mServer.sensorLifeSeconds);
        info.setConvNum(1f);
        DeviceInfoRepository.getInstance().upSertDeviceInfo(info);
        if (inRange) {
            SimSensor sim = new SimSensor(name, code, mUse);
            while (sim.readings.size() < sim.runMinutes()) sim.record(Math.round(100 * glucose(sim.readings.size() + 1)));
            // Adding the sensor to SimAir puts it in reach; sensors left out show as connecting.
            SimAir.add(sim);
        }
        return info;
    }

    /** Stores readings from..to (inclusive) of the sensor started at mUse as the sensor processors store them. */
    private void store(String code, int from, int to, boolean uploaded) {
        List<CGMData> list = new ArrayList<>();
        // Both ends are included, so from..to stores to − from + 1 readings.
        for (int i = from; i <= to; i++) list.add(reading(code, i, uploaded));
        CGMDataRepository.getInstance().insertCGMData(list);
    }

    /**
     * Reading i (minute i after mUse) of the sensor; its pos counts again from 1 after reading 200, as after a
     * restart of the sensor.
     */
    private CGMData reading(String code, int i, boolean uploaded) {
        long t = mUse + i * 60_000L;
        // The reading's time is minute i after mUse; the last argument is its pos, which restarts
        // at 1 after 200.
        CGMData d = new CGMData(code, "SCGM", i, i, t, 1000, 3000, 250, t, i > 200 ? i - 200 : i);
        // The current is 100 × the glucose value, so the sensor-curve view scales with glucose.
        d.setElectricityNa(100 * glucose(i));
        d.setMmol(glucose(i));
        d.setMmolN(glucose(i));
        d.setUpload(uploaded);
        return d;
    }

    /** 6 ± 3 mmol/L on a slow wave. */
    private static float glucose(int i) {
        // Rounded to two decimals; e.g. i = 0 gives 6.0, and i = 47 (about π/2 × 30) gives 9.0.
        return Math.round(100 * (6f + 3f * (float) Math.sin(i / 30.0))) / 100f;
    }

    /** Starts the app at its launcher: LoginAct forwards to HomeAct and, finished, is destroyed. */
    private ActivityController<HomeAct> launch() throws Exception {
        ActivityController<LoginAct> login = Robolectric.buildActivity(LoginAct.class).setup();
        // HomeAct is built from the intent LoginAct started and is tracked for stopHomes().
        ActivityController<HomeAct> home = started(Robolectric.buildActivity(HomeAct.class, shadowOf(login.get()).getNextStartedActivity()).setup());
        // The login activity is destroyed as the app does once it has finished.
        login.pause().stop().destroy();
        // The condition never holds, so this just lets start-up work run for waitFor's limit.
        waitFor(() -> false, 50);
        return home;
    }

    private ActivityController<HomeAct> started(ActivityController<HomeAct> home) {
        mStarted.add(home);
        return home;
    }

    private static DeviceInfo stored(String code) {
        return DeviceInfoRepository.getInstance().getDeviceInfoByCode(code);
    }

    private static String state(String code) {
        CGMDeviceController c = CGMDeviceManager.getInstance().getCGMDeviceController(code);
        // An empty string when no controller exists for the code.
        return c == null ? "" : c.getCGMState().name();
    }

    /** Clicks as a user does (past the app's 200 ms fast-click guard) and returns the activity the click asks for. */
    private static Intent click(Activity from, View v) throws InterruptedException {
        // 210 ms of wall clock clears the 200 ms guard before the click.
        Thread.sleep(210);
        v.performClick();
        // 300 ms of looper time lets posted work and transitions run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Returns null when the click started no activity.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void doubleTap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        for (int i = 0; i < 2; i++) {
            // Two taps 100 ms apart at the centre, each lifted 50 ms after it goes down, so the
            // chart sees a double tap.
            v.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        AppHost.idle();
    }

    /** A finger dragged up the view. */
    private static void dragUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // Down at 80 % of the height and up at 20 %: a drag upwards of 60 % of the view.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() * 0.8f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, v.getHeight() * 0.2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, v.getHeight() * 0.2f, 0));
        AppHost.idle();
    }

    /** The card page showing the sensor of this name (null: the add-sensor card), brought into view; null if none. */
    private static View card(HomeAct home, String name) {
        ViewPager2 pager = ((Banner<?, ?>) home.findViewById(R.id.home_fragment_carousel)).getViewPager2();
        for (int i = 0; i < pager.getAdapter().getItemCount(); i++) {
            // Each page is selected without animation, and 20 ms of looper time lays it out.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The pager's first child is its internal RecyclerView; a page not laid out gives null
            // and is skipped.
            View page = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(i);
            // The add card is recognised by its visible unlink view; a sensor card by its visible
            // info block whose tv_blue text equals the name.
            if (page != null && (name == null ? page.findViewById(R.id.lin_unlink).getVisibility() == View.VISIBLE
                    : page.findViewById(R.id.lin_info).getVisibility() == View.VISIBLE && name.equals(text(page, R.id.tv_blue)))) {
                return page;
            }
        }
        return null;
    }

    private static View chart(HomeAct home) {
        // Fragment tag "0" is the home tab; the analysis tab is "1" and the messages tab "2".
        return home.getSupportFragmentManager().findFragmentByTag("0").getView();
    }

    /** The curve of the sensor: the data set in the colour the home gives the code. */
    private static ILineDataSet set(LineChart line, String code) {
        // The curve is found by colour, so two codes sharing a colour would match the first set;
        // null when none matches.
        int color = Color.parseColor(FullScreenAct.getDifferentColor(code));
        for (ILineDataSet s : line.getLineData().getDataSets()) if (s.getColor() == color) return s;
        return null;
    }

    private static int points(LineChart line, String code) {
        ILineDataSet s = set(line, code);
        // No curve for the code counts as 0 points.
        return s == null ? 0 : s.getValues().size();
    }

    private static float maxY(ILineDataSet s) {
        // Starts at 0, so an empty set gives 0 and negative values are never returned.
        float max = 0;
        for (int i = 0; i < s.getValues().size(); i++) max = Math.max(max, s.getValues().get(i).getY());
        return max;
    }

    /** The data sets that hold points. */
    private static List<ILineDataSet> curves(LineChart line) {
        List<ILineDataSet> list = new ArrayList<>();
        // Empty data sets are left out.
        for (ILineDataSet s : line.getLineData().getDataSets()) if (s.getValues().size() > 0) list.add(s);
        return list;
    }

    /** The finger-blood points: entries drawn with an icon. */
    private static List<Entry> markers(LineChart line) {
        List<Entry> list = new ArrayList<>();
        for (ILineDataSet s : line.getLineData().getDataSets()) {
            // Points from all data sets are gathered, in set order.
            for (int i = 0; i < s.getValues().size(); i++) if (s.getValues().get(i).getIcon() != null) list.add(s.getValues().get(i));
        }
        return list;
    }

    /** The (enabled) day cell of the calendar, the calendar moved to its month. */
    private static View cell(MaterialCalendarView calendar, ZonedDateTime day) {
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        // First tries the month on screen, then the month after a click on header child 0, then
        // after each of two clicks on child 2. Returns the first enabled cell, or null if none of
        // the four is enabled.
        for (int move : new int[]{-1, 0, 2, 2}) {
            if (move != -1) header.getChildAt(move).performClick();
            View v = calendar.findViewWithTag(calendarDay(day));
            if (v.isEnabled()) return v;
        }
        return null;
    }

    private static CalendarDay calendarDay(ZonedDateTime day) {
        // The calendar works with threetenbp dates, so the java.time day is copied field by field.
        return CalendarDay.from(org.threeten.bp.LocalDate.of(day.getYear(), day.getMonthValue(), day.getDayOfMonth()));
    }

    /** The indicator label of the day d days ago. */
    private String day(ZonedDateTime today, int d) {
        ZonedDateTime day = today.minusDays(d);
        // Labels the day with the same Tools method the tab uses, so the text matches exactly.
        return Tools.getMonthAndDays(org.threeten.bp.LocalDate.of(day.getYear(), day.getMonthValue(), day.getDayOfMonth()),
                RuntimeEnvironment.getApplication());
    }

    private static View row(RecyclerView list, int position) {
        // Unlike the scrolling helper in the event tests, this does not scroll; the row must
        // already be laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }


}
