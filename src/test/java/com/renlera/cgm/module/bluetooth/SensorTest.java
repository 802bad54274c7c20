package com.renlera.cgm.module.bluetooth;

import static com.renlera.cgm.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.renlera.cgm.AppHost;
import com.renlera.cgm.R;
import com.renlera.cgm.base.Constants;
import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.bioe.BioeCgmProtocolCmd;
import com.renlera.cgm.module.connect.bean.CGMBleDevice;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.module.db.DeviceInfoRepository;
import com.renlera.cgm.module.home.HomeAct;
import com.renlera.cgm.widget.CircleProgress;
import com.renlera.stub.sensor.SimAir;
import com.renlera.stub.sensor.SimSensor;
import com.renlera.stub.server.CgmServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bound sensors on the simulated air, from the start: sign-in, binding on the stand-in server, HomeAct.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorTest {
    private static final long MIN = 60_000L, HOUR = 60 * MIN;
    private static int sCount;
    private final String mAccount = "1380000" + (9000 + ++sCount);
    private CgmServer mServer;

    @After
    public void tearDown() {
        if (mServer == null) return;
        mServer.convNum = 1f;
        mServer.verifyVal = 0f;
        mServer.sensorLifeSeconds = 14 * 24 * 3600;
    }

    @Test
    public void boundSensorsConnectAndTheirReadingsReachDatabaseAndChart() throws Exception {
        long start = System.currentTimeMillis() - 3 * HOUR;
        SimSensor scgm = scgm(start), bioe = bioe(start);
        for (int i = 0; i < 180; i++) scgm.record(2000 + i);
        bioe.fillToNow(2500);
        signIn().convNum = 0.4f;
        mServer.verifyVal = 0.5f;
        bind(scgm, start);
        bind(bioe, start);
        HomeAct home = launch();
        // SCGM: index 180 is current, 1..180 come from history in blocks of 100 (whole frames need the MTU of 220)
        assertTrue(waitFor(() -> readings(scgm).size() > 180 && readings(bioe).size() >= 180));
        Map<Integer, Float> byIndex = new HashMap<>();
        for (CGMData d : readings(scgm)) byIndex.put(d.getPid(), d.getMmol());
        for (int pid = 1; pid <= 180; pid++) assertEquals((2000 + pid - 1) / 100f * 0.4f - 0.5f, byIndex.get(pid), 0.01f);
        // BIOE packages of 100: nA = (adc * 1.8 / 4096 - 0.34) * 1000 / 30 * 100 = 2528.78, glucose = nA / 100 * k - b
        for (CGMData d : readings(bioe)) assertEquals(9.615f, d.getMmol(), 0.01f);
        // a realtime BIOE jump is converted, then smoothed and drift-corrected towards the level before it
        int before = readings(bioe).size();
        bioe.addReading(2600);
        assertTrue(waitFor(() -> readings(bioe).size() > before));
        CGMData live = latest(bioe);
        assertEquals(2675.26f, live.getElectricityNa(), 0.01f);
        assertEquals(9.615f, live.getMmol(), 0.05f);
        // the chart draws a line per sensor, ending at its latest reading
        List<Float> ends = new ArrayList<>();
        for (ILineDataSet set : ((LineChart) home.findViewById(R.id.line)).getLineData().getDataSets()) {
            List<Entry> values = ((LineDataSet) set).getValues();
            if (!values.isEmpty()) ends.add(values.get(values.size() - 1).getY());
        }
        assertEquals(Arrays.asList(8.2f, 9.6f), ends);
    }

    @Test
    public void terminalInfoSetsBootTimeOnTheServerWhichGivesTheExpiry() throws Exception {
        long start = System.currentTimeMillis() - 3 * HOUR;
        SimSensor s = scgm(start);
        s.fillToNow(800);
        signIn().sensorLifeSeconds = 150 * 60;
        bind(s, start + 2 * HOUR); // bound an hour ago, to a sensor running for three
        HomeAct home = launch();
        assertTrue(waitFor(() -> info(s) != null && info(s).getBootAt() < (start + HOUR) / 1000));
        assertTrue(s.activated);
        assertEquals((double) (start / 1000), (double) info(s).getBootAt(), 90); // seconds near 1.8e9: a float would round them to 128
        assertEquals(info(s).getBootAt() + 150 * 60, info(s).getExpireAt());
        // expired: the next reading shows the expiry notice
        s.addReading(800);
        assertTrue(waitFor(() -> dialogs().contains(home.getString(R.string.dialog_hint_device_become_title))));
    }

    @Test
    public void aHighReadingAlertsOncePerIntervalAndIsReported() throws Exception {
        long start = System.currentTimeMillis() - 3 * HOUR;
        SimSensor s = scgm(start);
        for (int i = 0; i < 179; i++) s.record(800);
        s.record(1500); // the current reading, high (15 mmol/L above 11.1)
        signIn();
        bind(s, start);
        HomeAct home = launch();
        String high = home.getString(R.string.dialog_hint_height_glucose_title);
        assertTrue(waitFor(() -> dialogs().contains(high)));
        assertTrue(vibrator().isVibrating());
        assertEquals(Collections.singletonList(15f), cards(home));
        assertTrue(waitFor(() -> mServer.messageEvents(mAccount).contains("glucose_warning_high") && info(s).getPosition() == 180));
        s.addReading(1600); // within the interval of the settings (10 minutes): no new alert
        assertTrue(waitFor(() -> info(s).getPosition() == 181));
        assertEquals(1, Collections.frequency(dialogs(), high));
        Constants.DEVICE_LATEST_ALEART_TIME -= 10 * MIN; // the interval has passed
        s.addReading(1700);
        assertTrue(waitFor(() -> Collections.frequency(dialogs(), high) == 2));
        // a low battery (1900 mV or less) shows its own notice
        s.battery = 1800;
        s.addReading(800);
        assertTrue(waitFor(() -> dialogs().contains(home.getString(R.string.dialog_hint_device_error_title))));
        assertTrue(waitFor(() -> Collections.frequency(mServer.messageEvents(mAccount), "glucose_warning_high") == 2));
    }

    @Test
    public void aLostLinkReconnectsAndReadsTheMissedIndexes() throws Exception {
        long start = System.currentTimeMillis() - 3 * HOUR;
        SimSensor s = scgm(start);
        s.fillToNow(800);
        signIn();
        bind(s, start);
        launch();
        assertTrue(waitFor(() -> info(s) != null && info(s).getPosition() == 180));
        s.dropLink();
        for (int i = 0; i < 20; i++) s.record(900);
        // reconnected, the MTU of 220 is asked for again: 20 values need a frame longer than 20 bytes
        assertTrue(waitFor(() -> s.isLinked() && info(s).getPosition() == 200));
    }

    @Test
    public void bluetoothOffAndOnReconnects() throws Exception {
        long start = System.currentTimeMillis() - 3 * HOUR;
        SimSensor s = scgm(start);
        s.fillToNow(800);
        signIn();
        bind(s, start);
        HomeAct home = launch();
        assertTrue(waitFor(s::isLinked));
        SimAir.setBluetooth(false); // the app drops its links and asks for Bluetooth
        assertTrue(waitFor(() -> !s.isLinked()));
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        SimAir.setBluetooth(true);
        assertTrue(waitFor(s::isLinked));
    }

    @Test
    public void integrityCheckBackFillsGapsFromTheBioeFlash() throws Exception {
        long start = System.currentTimeMillis() - 3 * HOUR;
        SimSensor s = bioe(start);
        for (int i = 0; i < 180; i++) s.record(2000 + i); // one a minute
        s.local.clear(); // read and cleared by another phone: only the flash holds them
        signIn();
        bind(s, start);
        launch();
        assertTrue(waitFor(() -> sent(s, BioeCgmProtocolCmd.INQ_LOCAL_DATA) > 0));
        AppHost.idle();
        s.addReading(2180); // stored, it makes the app note the flash's size
        assertTrue(waitFor(() -> readings(s).size() == 1 && sent(s, BioeCgmProtocolCmd.INQ_FLASH_DATA) == 2));
        AppHost.idle();
        // the integrity check (each minute) finds the gap since the binding, then reads it from the flash
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(waitFor(() -> sent(s, BioeCgmProtocolCmd.GET_FLASH_DATA) == 2)); // 100 minutes each at most
        AppHost.idle();
        s.addReading(2181);
        assertTrue(waitFor(() -> readings(s).size() >= 179));
        Set<Long> line = new HashSet<>(); // each flash reading at its own minute
        for (CGMData d : readings(s)) if (d.getAdc() < 2180) line.add(d.getAdc() - d.getTimeSeries());
        assertEquals(1, line.size());
        s.addReading(2182); // stored in one list with 2181, which was held back while the flash readings were stored
        assertTrue(waitFor(() -> readings(s).stream().anyMatch(d -> d.getAdc() == 2182)));
    }

    @Test
    public void aFreshBioeSensorIsInitialisedAndAFailedInitIsShownAndReported() throws Exception {
        long start = System.currentTimeMillis() - 30_000;
        SimSensor s = bioe(start);
        signIn();
        bind(s, start);
        HomeAct home = launch();
        assertTrue(waitFor(() -> s.initAt > 0 && sent(s, BioeCgmProtocolCmd.INQ_LOCAL_DATA) > 0));
        AppHost.idle();
        s.addReading(700); // below the 1500 nA a started sensor gives
        assertTrue(waitFor(() -> readings(s).size() == 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertTrue(waitFor(() -> dialogs().contains(home.getString(R.string.dialog_hint_device_init_fail_title))));
        assertTrue(waitFor(() -> mServer.messageEvents(mAccount).contains("device_init_fail")));
    }

    /** A command the sensor never answers holds up the next one for the reply timeout only. */
    @Test
    public void anUnansweredCommandDoesNotStopTheNext() throws Exception {
        long start = System.currentTimeMillis() - 3 * HOUR;
        SimSensor s = bioe(start);
        s.unanswered.add((int) BioeCgmProtocolCmd.INQ_FLASH_DATA); // the first command after connecting
        signIn();
        bind(s, start);
        launch();
        assertTrue(waitFor(() -> sent(s, BioeCgmProtocolCmd.INQ_FLASH_DATA) > 0));
        assertTrue(waitFor(() -> sent(s, BioeCgmProtocolCmd.INQ_LOCAL_DATA) > 0, 2000));
    }

    /** An init failure from a sensor with no stored record is still reported. */
    @Test
    public void aFailedInitOfASensorWithoutRecordIsReported() throws Exception {
        signIn();
        launch();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:4E:00:00:99:01");
        EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_TYPE_ALARM_DEVICE_INIT_FAIL, new CGMBleDevice(device)));
        assertTrue(waitFor(() -> mServer.messageEvents(mAccount).contains("device_init_fail")));
    }

    // ---------------- helpers

    private SimSensor scgm(long start) {
        return new SimSensor(String.format("SCGM%04d", ++sCount), String.format("5a01c0ffee09%04x", sCount), start);
    }

    private SimSensor bioe(long start) {
        return new SimSensor(String.format("BECGM00A%03d", ++sCount), null, start);
    }

    /** Signs in with Bluetooth, location and their permissions on. */
    private CgmServer signIn() throws Exception {
        mServer = AppHost.signIn(mAccount);
        AppHost.phone();
        return mServer;
    }

    /** Binds the sensor to the account on the server (in use since useAt) and puts it on the air. */
    private void bind(SimSensor s, long useAt) {
        mServer.bindDevice(mAccount, s.code(), s.mac, s.name, useAt);
        SimAir.add(s);
    }

    /** Launches the app; the system reports HomeAct, which LoginAct opens, as the activity on top. */
    private HomeAct launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity login = AppHost.launch();
        Intent next = shadowOf(login).getNextStartedActivity();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = next.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        HomeAct home = Robolectric.buildActivity(HomeAct.class, next).setup().get();
        AppHost.idle();
        return home;
    }

    /** How many commands cmd the sensor got. */
    private static int sent(SimSensor s, int cmd) {
        int n = 0;
        for (byte[] packet : new ArrayList<>(s.received)) if (packet[2] == cmd) n++;
        return n;
    }

    private static CGMData latest(SimSensor s) {
        return Collections.max(readings(s), (a, b) -> Long.compare(a.getTimeSeriesMillis(), b.getTimeSeriesMillis()));
    }

    private static DeviceInfo info(SimSensor s) {
        return DeviceInfoRepository.getInstance().getDeviceInfoByCode(s.code());
    }

    /** The values the shown glucose cards hold. */
    private static List<Float> cards(Activity activity) {
        List<Float> values = new ArrayList<>();
        collectCards(activity.getWindow().getDecorView(), values);
        return values;
    }

    private static void collectCards(View v, List<Float> values) {
        if (v instanceof CircleProgress && v.isShown()) {
            try {
                Field f = CircleProgress.class.getDeclaredField("mValue");
                f.setAccessible(true);
                values.add(f.getFloat(v));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collectCards(((ViewGroup) v).getChildAt(i), values);
        }
    }

    /** The titles of the notices showing. */
    private static List<String> dialogs() {
        List<String> titles = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.isShowing() ? d.findViewById(R.id.dialog_title) : null;
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private static ShadowVibrator vibrator() {
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
    }

    private static List<CGMData> readings(SimSensor s) {
        long now = System.currentTimeMillis();
        return CGMDataRepository.getInstance().getDataByCodeAndMs(s.code(), now - 20 * HOUR, now + HOUR);
    }

}
