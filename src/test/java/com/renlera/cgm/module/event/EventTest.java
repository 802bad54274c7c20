/*
 * Drives the app's event screens end to end under Robolectric against the in-process CgmServer
 * stub. Each test signs in, opens HomeAct, and clicks a home button or a strip row to start
 * EventAct or EventListAct. It then fills the fields through picker dialogs and edit texts,
 * presses save, and checks the toast and the events the server recorded. Helpers open each
 * activity by replaying the intent the click started, set the NumberPicker wheels of the latest
 * dialog and read event content from the server. mServer is shared state: home() replaces it, and
 * content() reads whichever server was assigned last. Every save sleeps past the app's double-tap
 * guard first, so presses in quick succession are not dropped.
 */
package com.renlera.cgm.module.event;

import static com.renlera.cgm.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renlera.cgm.AppHost;
import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.home.EventItemBean;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.module.db.DeviceInfoRepository;
import com.renlera.cgm.module.event.adapter.EventAdapter;
import com.renlera.cgm.module.home.HomeAct;
import com.renlera.cgm.utils.Settings;
import com.renlera.stub.server.CgmServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EventTest {
    /**
     * Tests assign this from AppHost.server() before calling home(), which then overwrites it with
     * what AppHost.signIn returns; content() reads it.
     */
    private CgmServer mServer;

    /** Adds a meal, a sport (end picked first), an "other" and a finger-stick report from the home buttons; the home strip shows them. */
    @Test
    public void addsEachTypeFromHome() throws Exception {
        String account = "13800001101";
        mServer = AppHost.server();
        // The unit is switched on the server before sign-in, so the app fetches mg/dL and the
        // finger report's strip row later ends in "mg/dL".
        mServer.setSettings(account, mServer.settings(account).replace("mmol/L", "mg/dL"));
        ActivityController<HomeAct> home = home(account);
        // Polls until the settings fetched after sign-in have reached the app's Settings.
        assertTrue(waitFor(() -> !Settings.isMmol()));
        EventAct a = open(home.get(), R.id.iv_food_add);
        a.findViewById(R.id.lin_date).performClick();
        // Only the first wheel of the date picker is set, so the meal's stored time must start
        // with last year's number.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        pick(lastYear);
        a.findViewById(R.id.lin_parameter1).performClick();
        pick(1);
        type(a, R.id.et_remark, "rice");
        // The counter reads typed length over the 30-character limit: "rice" gives 4/30.
        assertEquals("4/30", text(a, R.id.tv_remark_num));
        assertEquals(s(R.string.add_event_success), save(a));
        // A successful save finishes EventAct.
        assertTrue(a.isFinishing());

        a = open(home.get(), R.id.iv_sport_add);
        a.findViewById(R.id.lin_parameter1).performClick();
        // pick() with no values only confirms, so both sport times keep the picker's preset
        // values, and these pass every sport check.
        pick();
        a.findViewById(R.id.lin_date).performClick();
        pick();
        assertEquals(s(R.string.add_event_success), save(a));

        a = open(home.get(), R.id.iv_other_add);
        type(a, R.id.et_remark, "walk");
        assertEquals(s(R.string.add_event_success), save(a));

        a = open(home.get(), R.id.iv_finger_report);
        // 180 is typed in mg/dL, the unit switched above.
        type(a, R.id.tv_parameter3, "180");
        assertEquals(s(R.string.add_event_success), save(a));

        assertEquals(4, mServer.events(account).size());
        // content() gives the first diet event's content: the time first, then the meal and the
        // remark.
        List<String> meal = content(account, "diet");
        assertTrue(meal.get(0).startsWith(lastYear + "-"));
        assertEquals(Arrays.asList(s(R.string.lunch), "rice"), meal.subList(1, 3));
        // The sport content holds four entries even with no remark typed.
        assertEquals(4, content(account, "sports").size());
        assertEquals(Arrays.asList("walk"), content(account, "other").subList(1, 2));
        // The typed 180 mg/dL is stored as 10.0 (180 / 18) in both mmol fields and kept as 180.0
        // in the last, with an empty remark between, in the same layout seed() uses for 6.5 and
        // 117.0.
        assertEquals(Arrays.asList("10.0", "", "10.0", "180.0"), content(account, "finger_report").subList(1, 5));

        // Cycling the home through stop and restart makes it fetch the strip again.
        home.pause().stop().restart().start().resume();
        RecyclerView strip = home.get().findViewById(R.id.ry_event);
        assertTrue(waitFor(() -> strip.getAdapter().getItemCount() == 4));
        // A strip row is the value with its unit, four spaces, then the remark, which here is
        // empty.
        assertTrue(texts(strip).contains("180.0mg/dL    "));
    }

    /** Each check of the save button answers with its message and sends nothing. */
    @Test
    public void savingAnswersEachCheck() throws Exception {
        String account = "13800001102";
        mServer = AppHost.server();
        mServer.addEvent(account, "other", time(24 * 3600_000L), "later");
        mServer.addEvent(account, "insulin", time(-3600_000L), "");
        HomeAct home = home(account).get();
        // Each empty form fails on its first check, and the toast names that check.
        assertEquals(s(R.string.input_remark), save(open(home, R.id.iv_other_add)));
        assertEquals(s(R.string.check_meal), save(open(home, R.id.iv_food_add)));
        assertEquals(s(R.string.input_blood_time), save(open(home, R.id.iv_finger_report)));

        EventAct a = open(home, R.id.iv_sport_add);
        // With no end time the sport form fails first on the end time, and once the end is set it
        // fails on the start.
        assertEquals(s(R.string.check_end_time), save(a));
        a.findViewById(R.id.lin_parameter1).performClick();
        pick();
        assertEquals(s(R.string.check_start_time), save(a));
        a.findViewById(R.id.lin_date).performClick();
        pick();
        a.findViewById(R.id.lin_parameter1).performClick();
        // Moving the end to 2020 while the start keeps its preset puts the end before the start.
        pick(2020);
        assertEquals(s(R.string.end_more_than_start), save(a));
        a.findViewById(R.id.lin_parameter1).performClick();
        pick();
        a.findViewById(R.id.lin_date).performClick();
        // With the end back at its preset and the start in 2020, the span exceeds the sport time
        // limit.
        pick(2020);
        assertEquals(s(R.string.sport_time_limit), save(a));

        RecyclerView strip = home.findViewById(R.id.ry_event);
        // Opening a strip row edits that event; the insulin event's empty field fails the
        // injection-time check.
        a = open(home, row(strip, 1));
        assertEquals(s(R.string.check_inject_time), save(a));
        a.findViewById(R.id.lin_parameter1).performClick();
        // Setting the first wheel to 0 gets past that check to the next one.
        pick(0);
        assertEquals(s(R.string.input_insulin_time), save(a));
        // Editing the event a day ahead fails the record-time limit.
        assertEquals(s(R.string.record_time_limit), save(open(home, row(strip, 0))));
        // Every save was refused, so only the two seeded events exist.
        assertEquals(2, mServer.events(account).size());
    }

    /** "More" opens the list: 15 rows a page, each with its date, icon and text; "+" adds and the list reloads. */
    @Test
    public void listPagesAndAddsFromPlus() throws Exception {
        String account = "13800001103";
        // The 16 events are one hour apart, newest first, cycling through the seven types of
        // seed().
        List<String[]> seeded = seed(account, 16);
        HomeAct home = home(account).get();
        RecyclerView strip = home.findViewById(R.id.ry_event);
        // With 16 events the strip holds 11 rows; row 10 is the one that opens the list.
        assertEquals(11, strip.getAdapter().getItemCount());
        EventListAct list = open(home, row(strip, 10));
        RecyclerView rows = list.findViewById(R.id.rv_event);
        // The list's first page stops at 15 of the 16 events.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 15));
        // The first seven rows cover one of each seeded type, in seeded order.
        for (int i = 0; i < 7; i++) {
            View v = row(rows, i);
            ImageView icon = v.findViewById(R.id.iv_type);
            String[] expect = seeded.get(i);
            // substring(5) drops the "yyyy-" part, since the row shows month, day and time.
            assertEquals(expect[1].substring(5), text(v, R.id.tv_date));
            assertEquals(expect[2], text(v, R.id.tv_content));
            // The "other" type has its icon hidden; every other type must show the drawable of the
            // resource seed() listed.
            assertEquals(expect[3], icon.getVisibility() == View.GONE ? "gone"
                    : String.valueOf(shadowOf(icon.getDrawable()).getCreatedFromResId()));
        }
        // Scrolling to row 14, the last of the first page, makes the list load the next page.
        row(rows, 14);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 16));
        Set<Integer> ids = new HashSet<>();
        for (EventItemBean e : ((EventAdapter) rows.getAdapter()).getDataList()) ids.add(e.getId());
        // The 16 distinct ids show that the second page added the missing event and repeated none.
        assertEquals(16, ids.size());

        // On the list screen the lin_delete view is the one that starts EventAct for a new event.
        EventAct a = open(list, R.id.lin_delete);
        // A new event with no type chosen fails the type check.
        assertEquals(s(R.string.event_type_check), save(a));
        a.findViewById(R.id.tv_type).performClick();
        pick(0);
        assertEquals(s(R.string.add_event_success), save(a));
        // After the add, the list reloads to a first page of 15 with the new sports event at the
        // top.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 15 && "sports".equals(item(rows, 0).getType())));
        // 16 seeded events plus the one added.
        assertEquals(17, mServer.events(account).size());
    }

    /** An insulin event is edited from the home strip and keeps its time; a meal is deleted from the list after the confirm dialog. */
    @Test
    public void editsFromHomeAndDeletesFromList() throws Exception {
        String account = "13800001104";
        List<String[]> seeded = seed(account, 10);
        ActivityController<HomeAct> home = home(account);
        RecyclerView strip = home.get().findViewById(R.id.ry_event);
        // Strip row 3 is seeded event 3, which is insulin with "Breakfast" and 4.5.
        EventAct a = open(home.get(), row(strip, 3));
        assertEquals("Breakfast", text(a, R.id.tv_parameter1));
        a.findViewById(R.id.lin_parameter1).performClick();
        // Wheel value 2 of the meal picker gives the dinner string.
        pick(2);
        type(a, R.id.tv_parameter2, "6");
        assertEquals(s(R.string.update_event_success), save(a));
        // The edited content keeps the seeded time, with the new meal and dose after it.
        assertEquals(Arrays.asList(seeded.get(3)[1], s(R.string.dinner), "6"), content(account, "insulin"));
        // The server stores the record time with seconds, so an unchanged time equals the seeded
        // minute plus ":00".
        assertEquals(seeded.get(3)[1] + ":00", mServer.events(account).stream().filter(e -> "insulin".equals(e.get("type").getAsString()))
                .findFirst().get().get("recordTime").getAsString());
        home.pause().stop().restart().start().resume();
        // The strip row shows the meal, four spaces, and the dose with "U".
        assertTrue(waitFor(() -> texts(strip).contains(s(R.string.dinner) + "    6U")));

        EventListAct list = open(home.get(), row(strip, 10));
        RecyclerView rows = list.findViewById(R.id.rv_event);
        // All 10 seeded events fit on the first page.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 10));
        int meal = 0;
        while (!"diet".equals(item(rows, meal).getType())) meal++;
        a = open(list, row(rows, meal));
        a.findViewById(R.id.lin_delete).performClick();
        // The toast is reset before confirming, so the wait below sees only the delete's toast.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(waitFor(() -> s(R.string.delete_event_success).equals(ShadowToast.getTextOfLatestToast())));
        // Both the list and the server drop from 10 to 9.
        assertEquals(9, rows.getAdapter().getItemCount());
        assertEquals(9, mServer.events(account).size());
    }

    /**
     * A finger-stick value far off the sensor's asks first; cancelled, changed to 10 (67 % off) and confirmed, it gives both bound sensors their new
     * k and b; a second one within the day is refused by the server, reported, and not saved.
     */
    @Test
    public void fingerBloodCalibratesEveryBoundSensor() throws Exception {
        String account = "13800001105";
        seed(account, 10);
        // home() binds both codes on the server and stores 51 readings at 6 mmol/L for each.
        HomeAct home = home(account, "CAL0000001", "CAL0000002").get();
        // Waits until the server's two bound sensors have been mirrored into the database.
        assertTrue(waitFor(() -> DeviceInfoRepository.getInstance().getBindingDeviceInfo().size() == 2));
        EventListAct list = open(home, row(home.findViewById(R.id.ry_event), 10));

        EventAct a = open(list, R.id.lin_delete);
        a.findViewById(R.id.tv_type).performClick();
        // Type 1 of the type picker gives the finger-blood form here.
        pick(1);
        // Against readings at 6, the value 9 is already (9 − 6) / 6 = 50 % off, enough to bring up
        // the confirm dialog.
        type(a, R.id.tv_parameter3, "9");
        Dialog picker = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        // save() can't be used here because it waits for a toast and this press brings a dialog,
        // so the double-tap sleep is repeated by hand.
        Thread.sleep(210);
        a.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != picker));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(s(R.string.msg_finger_blood), shadowOf(ask).getMessage().toString());
        // Cancelling saves nothing and leaves the form open for another value.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        type(a, R.id.tv_parameter3, "10");
        Thread.sleep(210);
        a.findViewById(R.id.btn_save).performClick();
        // The second press shows the same AlertDialog object again.
        assertTrue(waitFor(ask::isShowing));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> s(R.string.add_event_success).equals(ShadowToast.getTextOfLatestToast())));
        for (String code : Arrays.asList("CAL0000001", "CAL0000002")) {
            // After the confirmed 10, each sensor gets b of −4 (equal to 6 − 10) and k of 1, both
            // on the server and in the local device record.
            assertEquals(-4f, mServer.params(code)[1], 0.001f);
            DeviceInfo info = DeviceInfoRepository.getInstance().getDeviceInfoByCode(code);
            assertEquals(-4f, info.getVerifyVal(), 0.001f);
            assertEquals(1f, info.getConvNum(), 0.001f);
        }
        // 10 seeded events plus the confirmed one.
        assertEquals(11, mServer.events(account).size());

        a = open(list, R.id.lin_delete);
        a.findViewById(R.id.tv_type).performClick();
        pick(1);
        // At 6.5 the press answers with a toast straight away, without the confirm step.
        type(a, R.id.tv_parameter3, "6.5");
        // The toast passes on the server's refusal text as it stands.
        assertEquals("同一设备一天内只能修改一次参数", save(a));
        // One fail message per bound sensor, alongside the two success messages from the first
        // calibration.
        assertTrue(waitFor(() -> Collections.frequency(mServer.messageEvents(account), "finger_blood_fail") == 2));
        assertEquals(2, Collections.frequency(mServer.messageEvents(account), "finger_blood_success"));
        assertEquals(11, mServer.events(account).size());
        // The refused form stays open.
        assertFalse(a.isFinishing());
    }

    // ---- helpers ----

    /** Signs in with the given sensors bound (readings of the last 50 min at 6 mmol/L stored), launches the app. */
    private ActivityController<HomeAct> home(String account, String... codes) throws Exception {
        mServer = AppHost.signIn(account);
        AppHost.phone();
        long now = System.currentTimeMillis();
        for (String code : codes) {
            // The MAC ends in the code's last character, so "CAL0000001" gets "...:01"; the sensor
            // is bound 5 h back.
            mServer.bindDevice(account, code, "C0:4E:00:00:00:0" + code.charAt(code.length() - 1), "SCGM" + code, now - 5 * 3600_000L);
            List<CGMData> list = new ArrayList<>();
            // Adds 51 readings, i = 50 down to 0: the second argument runs 250 to 300 and the
            // minute runs from 50 minutes back to the current minute.
            for (int i = 50; i >= 0; i--) list.add(new CGMData(code, 300 - i, 6f, 600f, now / 60_000 - i, false));
            CGMDataRepository.getInstance().insertCGMData(list);
        }
        Activity login = AppHost.launch();
        // The launcher activity asks to start HomeAct; building it with that intent follows the
        // app's own forwarding.
        ActivityController<HomeAct> home = Robolectric.buildActivity(HomeAct.class, shadowOf(login).getNextStartedActivity()).setup();
        AppHost.idle();
        return home;
    }

    /**
     * Stores n events on the server, cycling through the types, one hour apart from an hour ago;
     * returns per event {type, time, row text, icon resource or "gone"}.
     */
    private List<String[]> seed(String account, int n) throws Exception {
        CgmServer server = AppHost.server();
        List<String[]> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Event i is i + 1 hours back, so event 0 is the newest and the list order matches the
            // seeding order.
            String t = time(-(i + 1) * 3600_000L);
            // Each row holds the type, the expected list text, the expected icon, and then the
            // content after the time. The sport runs from t to t + 90 min, which is the "1 h 30
            // min" in its text. The finger values pair mmol with mg/dL at a factor of 18: 6.5 →
            // 117.0 and 7.0 → 126.0.
            String[][] types = {
                    {"diet", "Lunch    rice", "" + R.mipmap.icon_meal, "Lunch", "rice"},
                    {"medication", "Dinner    pill", "" + R.mipmap.icon_medicine, "Dinner", "pill"},
                    {"sports", "1" + s(R.string.hour) + "30" + s(R.string.minute) + "    run", "" + R.mipmap.icon_sport,
                            t, time(-(i + 1) * 3600_000L + 90 * 60_000L), "run"},
                    {"insulin", "Breakfast    4.5U", "" + R.mipmap.icon_injection, "Breakfast", "4.5"},
                    {"finger_blood", "6.5mmol/L    ", "" + R.mipmap.icon_finger, "6.5", "", "6.5", "117.0"},
                    {"finger_report", "7.0mmol/L    lab", "" + R.mipmap.icon_finger_add, "7.0", "lab", "7.0", "126.0"},
                    {"other", "note", "gone", "note"}};
            // i % 7 cycles the types, so with 16 events, events 0, 7 and 14 are diet and event 3
            // is insulin.
            String[] type = types[i % types.length];
            // The content is the table entries from index 3 on, with the time put in front.
            List<String> content = new ArrayList<>(Arrays.asList(type).subList(3, type.length));
            content.add(0, t);
            server.addEvent(account, type[0], content.toArray(new String[0]));
            // Only the type, time, row text and icon are kept for the checks.
            out.add(new String[]{type[0], t, type[1], type[2]});
        }
        return out;
    }

    /** Clicks the view and starts the activity that the click asks for. */
    private static <T extends Activity> T open(Activity from, int id) throws Exception {
        return open(from, from.findViewById(id));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, View clicked) throws Exception {
        clicked.performClick();
        AppHost.idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is loaded from the started intent's component, so the caller's T must match it
        // or the assignment fails at the call site.
        T a = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        AppHost.idle();
        return a;
    }

    /** The row at the position, scrolled into view. */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Advancing the main looper by 50 ms lets the RecyclerView lay out the row; without it the
        // view holder lookup returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of every row. */
    private static List<String> texts(RecyclerView rv) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView t = row(rv, i).findViewById(R.id.tv_content);
            // Rows without a tv_content view are skipped, so the list can be shorter than the item
            // count.
            if (t != null) list.add(t.getText().toString());
        }
        return list;
    }

    private static EventItemBean item(RecyclerView rv, int position) {
        // Reads the adapter's data, not the row views, so it works for rows that are not laid out.
        return ((EventAdapter) rv.getAdapter()).getDataList().get(position);
    }

    /** Sets the wheels of the picker on top, from the first, and presses its submit button. */
    private static void pick(int... values) {
        // The latest dialog must be an AlertDialog, or the cast throws.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(d.getWindow().getDecorView(), wheels);
        // Wheels are set in view-tree order from the first, and any wheel past values.length keeps
        // its value.
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    private static void collect(View v, List<NumberPicker> out) {
        // A NumberPicker's own children are not searched, so each wheel is counted once.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The content of the account's first event of the type on the server. */
    private List<String> content(String account, String type) {
        List<String> list = new ArrayList<>();
        for (JsonObject e : mServer.events(account)) {
            // The isEmpty check keeps only the first matching event. A match with an empty content
            // array would let a later one fill the list.
            if (list.isEmpty() && type.equals(e.get("type").getAsString())) e.getAsJsonArray("content").forEach(x -> list.add(x.getAsString()));
        }
        return list;
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Presses save, past the app's 200 ms double-tap guard (wall clock), and returns the toast it leads to (null for none). */
    private static String save(Activity a) throws Exception {
        // Sleeps 210 ms of wall clock, just over the app's 200 ms guard, before each press.
        Thread.sleep(210);
        // Resetting drops any earlier toast, so the one returned belongs to this press.
        ShadowToast.reset();
        a.findViewById(R.id.btn_save).performClick();
        // The result of waitFor is ignored, so a press that shows no toast returns null.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String time(long offsetMs) {
        // Minute precision in the default zone, with a negative offset for past times.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + offsetMs));
    }

}
