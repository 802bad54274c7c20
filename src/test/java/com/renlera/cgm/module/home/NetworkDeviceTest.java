/*
 * Robolectric tests that drive the home screen's network device features against the AppHost
 * server and glucose store. The features are adding a followed phone, toggling its series on the
 * home and full-screen charts, mg/dL display, polling after a restart, removal, and the
 * unknown-phone error. setUp signs in and seeds readings for this test's phone before any activity
 * exists. home() then builds HomeAct, and add() goes through the dialog and blocks until the 8
 * readings are both stored and charted. series() finds a data set by the color FullScreenAct
 * derives from the phone, not by label.
 */
package com.renlera.cgm.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.renlera.cgm.AppHost;
import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.device.NetworkDevice;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.module.db.NetworkDataRepository;
import com.renlera.cgm.module.db.NetworkDeviceRepository;
import com.renlera.cgm.utils.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Network devices: another person's readings, fetched from the third-party glucose server by phone number. */
@RunWith(RobolectricTestRunner.class)
public class NetworkDeviceTest {
    private static final String ACCOUNT = "13800000013";
    /**
     * JUnit builds a new instance per test, so the first test follows 13900000010, the next
     * 13900000011, and so on.
     */
    private static int sNext = 10;
    // The stand-in keeps its readings for the class loader's life: each test follows its own phone.
    private final String mFollowed = "139000000" + sNext++;
    /**
     * Holds only the most recently built activity, and tearDown destroys just that one, so a test
     * that calls home() twice must destroy the first itself.
     */
    private ActivityController<HomeAct> mHome;
    /**
     * Kept in seconds because the glucose store takes seconds; the stored timestamps are
     * milliseconds, hence the ×1000 in the poll test.
     */
    private long mNow = System.currentTimeMillis() / 1000;

    @Before
    public void setUp() throws Exception {
        // The seeded values run 5f to 12f, so the earliest reading is 5 mmol/L, which the mg/dL
        // test converts.
        AppHost.signIn(ACCOUNT);
        AppHost.phone();
        // Every 30 min from 10.5 h to 7 h ago: all before the home chart's 3 h window.
        for (int i = 0; i < 8; i++) AppHost.glucose().add(mFollowed, mNow - 37800 + i * 1800, 5f + i);
    }

    @After
    public void tearDown() {
        // Null when a test failed before home() ran.
        if (mHome != null) mHome.pause().stop().destroy();
    }

    @Test
    public void addedPhoneIsShownOnTheHomeAndFullScreenCharts() throws Exception {
        HomeFragmentV3 home = home();
        LineDataSet series = add(home, mFollowed);
        assertEquals(8, series.getValues().size());
        // A newly added series is loaded hidden; the show button toggles it.
        assertFalse(series.isVisible());
        click(home, R.id.show_network_device);
        assertTrue(series.isVisible());

        click(home, R.id.tv_all_view);
        // Robolectric only records the started intent, so the full-screen activity is built from
        // it by hand.
        FullScreenAct full = Robolectric.buildActivity(FullScreenAct.class,
                shadowOf(home.getActivity()).getNextStartedActivity()).setup().get();
        AppHost.idle();
        ILineDataSet fullSeries = series(full.findViewById(R.id.line_chart), mFollowed);
        assertTrue(fullSeries.isVisible());
        assertEquals(8, ((LineDataSet) fullSeries).getValues().size());

        // The same button toggles the series back off.
        click(home, R.id.show_network_device);
        assertFalse(series.isVisible());
    }

    @Test
    public void mgdlUserSeesTheAddedPhoneInMgdl() throws Exception {
        // Server settings are shared across tests, so the original string is restored in finally.
        String mmol = AppHost.server().settings(ACCOUNT);
        AppHost.server().setSettings(ACCOUNT, mmol.replace("mmol/L", "mg/dL"));
        try {
            UserSettings.getInstance().toggleGlucoseUnit();
            HomeFragmentV3 home = home();
            // The earliest reading, 5 mmol/L, must arrive already converted, within 0.01.
            assertEquals(Tools.mmolToMgdl(5f), add(home, mFollowed).getValues().get(0).getY(), 0.01f);
            click(home, R.id.show_network_device);
            click(home, R.id.tv_all_view);
            FullScreenAct full = Robolectric.buildActivity(FullScreenAct.class,
                    shadowOf(home.getActivity()).getNextStartedActivity()).setup().get();
            AppHost.idle();
            ILineDataSet fullSeries = series(full.findViewById(R.id.line_chart), mFollowed);
            assertEquals(Tools.mmolToMgdl(5f), fullSeries.getValues().get(0).getY(), 0.01f);
        } finally {
            AppHost.server().setSettings(ACCOUNT, mmol);
        }
    }

    @Test
    public void pollAddsNewReadingsAfterARestart() throws Exception {
        add(home(), mFollowed);
        // Destroying the activity and building a new one checks that the device and its readings
        // survive from the database.
        mHome.pause().stop().destroy();
        HomeFragmentV3 home = home();
        // Two minutes ago, so it is newer than the stored seven-hour-old readings and the poll
        // must fetch it.
        AppHost.glucose().add(mFollowed, mNow - 120, 9.5f);
        // Showing loads the series from the database and starts the poll (first run after 1 s, then every 5 min).
        click(home, R.id.show_network_device);
        LineDataSet series = (LineDataSet) series(home.getView().findViewById(R.id.line), mFollowed);
        assertEquals(8, series.getValues().size());
        waitFor(() -> stored() == 9 && series.getValues().size() == 9);
        assertEquals(9, series.getValues().size());
        // Seconds to milliseconds: a reading at (mNow − 120) s is stored as (mNow − 120) × 1000
        // ms.
        assertEquals((mNow - 120) * 1000, NetworkDataRepository.getInstance().getLast(device().getId()).getTimestamp().longValue());
    }

    @Test
    public void listedDeviceIsRemovedWithItsReadings() throws Exception {
        HomeFragmentV3 home = home();
        LineDataSet series = add(home, mFollowed);
        click(home, R.id.show_network_device);
        click(home, R.id.list_network_info);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_network_device_list);
        // The shadow ListView creates no rows until populated, so getChildAt(0) would be null
        // without this.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        // The row title joins a prefix, the phone and the name typed in the add dialog.
        assertEquals("TANGDONG_" + mFollowed + "_Mum", ((TextView) row.findViewById(R.id.network_device_item_title)).getText().toString());
        Long id = device().getId();
        // Tapping the row's image removes the device; the test then checks the list, both
        // repositories and the home chart.
        row.findViewById(R.id.network_device_item_image).performClick();
        AppHost.idle();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(NetworkDeviceRepository.getInstance().listAll(ACCOUNT).isEmpty());
        assertTrue(NetworkDataRepository.getInstance().listRange(id).isEmpty());
        assertFalse(((LineChart) home.getView().findViewById(R.id.line)).getLineData().contains(series));
    }

    @Test
    public void unknownPhoneGivesThePhoneErrorAndStoresNothing() throws Exception {
        HomeFragmentV3 home = home();
        // No readings are seeded for this number.
        typeInAddDialog(home, "13900000099");
        waitFor(() -> home.getString(R.string.phone_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(NetworkDeviceRepository.getInstance().listAll(ACCOUNT).isEmpty());
    }

    private HomeFragmentV3 home() {
        mHome = Robolectric.buildActivity(HomeAct.class).setup();
        AppHost.idle();
        // get() throws if HomeAct has no HomeFragmentV3, failing the test at once.
        return (HomeFragmentV3) mHome.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragmentV3).findFirst().get();
    }

    /** Follows the phone through the add dialog and waits until its readings are stored; returns its home series. */
    private LineDataSet add(HomeFragmentV3 home, String mobile) throws Exception {
        // Every added device is named "Mum", which the list title test relies on.
        typeInAddDialog(home, mobile);
        LineChart line = home.getView().findViewById(R.id.line);
        // the chart takes the stored readings on the main thread
        waitFor(() -> stored() == 8 && line.getLineData().getDataSets().stream().anyMatch(s -> s.getValues().size() == 8));
        return (LineDataSet) series(line, mobile);
    }

    private void typeInAddDialog(HomeFragmentV3 home, String mobile) {
        click(home, R.id.add_network_device);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's fields are found by position: child 0 takes the phone and child 1 the name.
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(mobile);
        ((EditText) fields.getChildAt(1)).setText("Mum");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private int stored() {
        NetworkDevice d = device();
        // Returns −1 before the device row exists, so waits for a count of 8 or 9 stay false until
        // then.
        return d == null ? -1 : NetworkDataRepository.getInstance().listRange(d.getId()).size();
    }

    private NetworkDevice device() {
        List<NetworkDevice> all = NetworkDeviceRepository.getInstance().listAll(ACCOUNT);
        // Tests add at most one device per account, so the first entry is it.
        return all.isEmpty() ? null : all.get(0);
    }

    private static ILineDataSet series(View chart, String mobile) {
        // Each phone maps to one color, which is how the same series is found on both the home and
        // full-screen charts; findFirst().get() throws if none matches.
        int color = Color.parseColor(FullScreenAct.getDifferentColor(mobile));
        return ((LineChart) chart).getLineData().getDataSets().stream().filter(s -> s.getColor() == color).findFirst().get();
    }

    private static void click(HomeFragmentV3 home, int id) {
        home.getView().findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper before the test reads any view.
        AppHost.idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // AppHost.waitFor reports whether the condition became true; a false result fails the test
        // here.
        assertTrue(AppHost.waitFor(done));
    }
}
