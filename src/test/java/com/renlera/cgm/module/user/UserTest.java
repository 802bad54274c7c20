/*
 * Drives the Me tab of HomeAct and the screens it opens: profile editing, account closing, glucose
 * settings, software info, device management, data export, data clearing, logout, head image
 * picking and cropping, and log sharing. Most tests start with userTab(). It signs in this test's
 * own account, binds and links any simulated sensors and opens the tab, and afterwards the server
 * is read back to check what the app saved. row(), next(), pick() and dialogClick() step through
 * the UI the way a user taps it, idling the main looper after each step, and waitFor() polls
 * wherever a result only shows up after waiting. The head image tests run with native graphics so
 * bitmaps can be decoded and drawn, and the log tests work on LogManager's files directly.
 */
package com.renlera.cgm.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlera.cgm.AppHost;
import com.renlera.cgm.R;
import com.renlera.cgm.module.connect.ConnectByQRCodeAct;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.module.home.HomeAct;
import com.renlera.cgm.module.login.LoginAct;
import com.renlera.cgm.module.user.account.AccountAct;
import com.renlera.cgm.module.user.account.AccountCloseAct;
import com.renlera.cgm.module.user.cgm.CGMSettingsAct;
import com.renlera.cgm.module.user.devicemanager.DeviceHistoryAct;
import com.renlera.cgm.module.user.devicemanager.DeviceHistoryDataAct;
import com.renlera.cgm.module.user.devicemanager.DeviceManagerAct;
import com.renlera.cgm.module.user.pdf.TXTViewAct;
import com.renlera.cgm.module.user.software.SoftwareInfoAct;
import com.renlera.cgm.module.user.userinfo.UserInfoEditorAct;
import com.renlera.cgm.module.user.userinfo.head.HeadImageCropAct;
import com.renlera.cgm.module.user.userinfo.head.HeadImageSelecetorAct;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.LogManager;
import com.renlera.cgm.utils.MCache;
import com.renlera.stub.sensor.SimAir;
import com.renlera.stub.sensor.SimSensor;
import com.renlera.stub.server.CgmServer;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

/** HomeAct's fourth tab and the screens it opens, each job run from the start as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    /** The stand-in server lives as long as the class loader: each test signs in with an account of its own. */
    private static int sAccounts;
    /**
     * Pre-incremented for each new test instance, so the first test run gets 1381200001, the next
     * 1381200002, and no two tests in one run share server state.
     */
    private final String mAccount = "138120000" + ++sAccounts;
    /**
     * Just over the 200 ms fast-click guard, so every row tap counts as a new click.
     */
    private static final long TAP = 210;
    private CgmServer mServer;
    /**
     * Kept so a test can pause and restart HomeAct, which makes it show the saved profile again.
     */
    private ActivityController<HomeAct> mHome;

    /** Signs in, launches and opens HomeAct's fourth tab. */
    private HomeAct userTab(SimSensor... sensors) throws Exception {
        mServer = AppHost.signIn(mAccount);
        AppHost.phone();
        for (SimSensor s : sensors) {
            // Each sensor is bound to this account on the server and added to SimAir before
            // launch, so both are in place when HomeAct starts.
            mServer.bindDevice(mAccount, s.code(), s.mac, s.name, s.startMs);
            SimAir.add(s);
        }
        // With a signed-in user, the launched first screen starts HomeAct, and that intent is used
        // to build it.
        mHome = Robolectric.buildActivity(HomeAct.class, shadowOf(AppHost.launch()).getNextStartedActivity()).setup();
        HomeAct home = mHome.get();
        AppHost.idle();
        click(home, R.id.relative_tab_4);
        // Returns only after every given sensor reports itself linked.
        for (SimSensor s : sensors) waitFor(s::isLinked);
        return home;
    }

    /** Taps the row of the settings list, past the fast-click guard (200 ms of wall-clock time). */
    private static void row(HomeAct home, int position) throws InterruptedException {
        Thread.sleep(TAP);
        RecyclerView list = home.findViewById(R.id.user_settings_ry);
        // Rows further down may not be bound yet; scrolling and idling first keeps
        // findViewHolderForAdapterPosition from returning null.
        list.scrollToPosition(position);
        AppHost.idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.idle();
    }

    /** Builds the activity that {@code from} started, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T act = Robolectric.buildActivity(cls, intent).setup().get();
        AppHost.idle();
        return act;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue(AppHost.waitFor(done));
    }

    private static List<NumberPicker> wheels(View v, List<NumberPicker> out) {
        // Walks depth-first with parents before children, so the wheels come in layout order;
        // pick() relies on that order, for example year, month, day.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Sets the latest picker dialog's wheels to the values and submits. */
    private static void pick(int... values) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = wheels(dialog.getWindow().getDecorView(), new ArrayList<>());
        // Values go to wheels by index; wheels beyond the given values keep what they show.
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    private static void click(Activity act, int id) {
        act.findViewById(id).performClick();
        AppHost.idle();
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppHost.idle();
    }

    private static String text(Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(Activity act, int id, String text) {
        ((TextView) act.findViewById(id)).setText(text);
    }

    @Test
    public void profileIsShownAndEdited() throws Exception {
        HomeAct home = userTab();
        assertEquals(mAccount, text(home, R.id.user_name_tx));
        click(home, R.id.user_info_edit_img);
        UserInfoEditorAct editor = next(home, UserInfoEditorAct.class);
        int[][] checks = {{R.id.user_settings_nickname_edit, R.string.user_info_toast_nickname},
                {R.id.user_settings_name_edit, R.string.user_info_toast_name},
                {R.id.user_settings_height_edit, R.string.user_info_toast_height},
                {R.id.user_settings_widget_edit, R.string.user_info_toast_weight}};
        String[] values = {"Ann", "AnnLee", "160", "64"};
        // With the nickname emptied, each save shows the toast for the first empty field, in the
        // order nickname, name, height, weight. Filling that field moves the check on to the next
        // one.
        type(editor, R.id.user_settings_nickname_edit, "");
        for (int i = 0; i < checks.length; i++) {
            click(editor, R.id.user_settings_save_btn);
            assertEquals(editor.getString(checks[i][1]), ShadowToast.getTextOfLatestToast());
            type(editor, checks[i][0], values[i]);
        }
        click(editor, R.id.user_settings_birthday_tx);
        // Month wheel value 4 is saved as 05, so the server receives 1990-05-17.
        pick(1990, 4, 17);
        click(editor, R.id.user_settings_gender_tx);
        // Gender wheel value 1 is saved as woman.
        pick(1);
        click(editor, R.id.user_settings_save_btn);
        waitFor(editor::isFinishing);
        JsonObject info = JsonParser.parseString(mServer.userInfo(mAccount)).getAsJsonObject();
        assertEquals("AnnLee", info.get("name").getAsString());
        assertEquals("1990-05-17", info.get("birthday").getAsString());
        assertEquals("woman", info.get("gender").getAsString());
        assertEquals(160f, info.get("height").getAsFloat(), 0);
        // Restarting HomeAct makes it show the new profile: the nickname replaces the account as
        // the name, and the BMI is 64 / 1.6² = 25.0.
        mHome.pause().stop().restart().resume();
        AppHost.idle();
        assertEquals("Ann", text(home, R.id.user_name_tx));
        assertEquals("25.0", text(home, R.id.user_bmi_value_tx));
    }

    @Test
    public void closingTheAccountUnbindsDisconnectsAndSignsOut() throws Exception {
        SimSensor sensor = new SimSensor("BECGM00A012", null, System.currentTimeMillis() - 3600_000L);
        HomeAct home = userTab(sensor);
        row(home, 0);
        AccountAct account = next(home, AccountAct.class);
        assertEquals(mAccount, text(account, R.id.account_phone_tx));
        click(account, R.id.account_close_btn);
        AccountCloseAct close = next(account, AccountCloseAct.class);
        // Closing needs a second confirmation in a dialog. The closed dialog appears only once the
        // closing work is done, which the wait below checks for.
        click(close, R.id.account_close_confirm_btn);
        dialogClick(R.id.dialog_account_closing_confirm_btn);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_account_closed_btn) != null);
        // By then the sensor is unbound on the server, disconnected, and the login token is
        // removed.
        assertTrue(mServer.boundCodes(mAccount).isEmpty());
        assertTrue(!sensor.isLinked() && ACache.get().getAsString("token_x") == null);
        // Dismissing the closed dialog finishes the close screen and starts LoginAct.
        dialogClick(R.id.dialog_account_closed_btn);
        assertTrue(close.isFinishing());
        next(close, LoginAct.class);
    }

    /** Waits until the server's settings hold the value at the path (e.g. "userCenterConfig.unit"). */
    private void saved(String path, String value) throws InterruptedException {
        waitFor(() -> {
            JsonObject o = JsonParser.parseString(mServer.settings(mAccount)).getAsJsonObject();
            // Splits the dotted path. Each key but the last steps into a nested object, and the
            // last is read as a string; userCenterConfig.unit reads unit inside userCenterConfig.
            String[] keys = path.split("\\.");
            for (int i = 0; i < keys.length - 1; i++) o = o.getAsJsonObject(keys[i]);
            return value.equals(o.get(keys[keys.length - 1]).getAsString());
        });
    }

    @Test
    public void glucoseSettingsAreSavedAndTheAppRedrawsInTheUnit() throws Exception {
        HomeAct home = userTab();
        row(home, 1);
        CGMSettingsAct settings = next(home, CGMSettingsAct.class);
        click(settings, R.id.cgm_glucose_unit);
        // Unit wheel value 1 is mg/dL. Once it is saved, HomeAct's axis label and this screen's
        // limits are redrawn in that unit.
        pick(1);
        saved("userCenterConfig.unit", "mg/dL");
        assertEquals("mg/dL", text(home, R.id.tv_max_un));
        assertEquals("199.8mg/dL", text(settings, R.id.cgm_notify_upper_limit_tx));
        // The switch turns the blood sugar notification off on the server.
        click(settings, R.id.cgm_notify_switch);
        saved("userCenterConfig.bloodSugarSwitch", "off");
        click(settings, R.id.cgm_notify_upper_limit_tx);
        // Each limit and the interval picker save to their own key under bloodSugarConfig.
        pick(2);
        saved("userCenterConfig.bloodSugarConfig.superiorLimit", "8.0");
        click(settings, R.id.cgm_notify_lower_limit_tx);
        pick(0);
        saved("userCenterConfig.bloodSugarConfig.lowerLimit", "2.2");
        click(settings, R.id.cgm_notify_interval_tx);
        pick(2);
        saved("userCenterConfig.bloodSugarConfig.notifyInterval", "15");
    }

    @Test
    public void softwareInfoShowsItsRowsAndOpensTheDocuments() throws Exception {
        HomeAct home = userTab();
        row(home, 2);
        SoftwareInfoAct info = next(home, SoftwareInfoAct.class);
        RecyclerView rows = info.findViewById(R.id.rv_info);
        // Six rows; row 1 shows the app version.
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals("1.4.31(158)", text(rows.getChildAt(1), R.id.item_software_msg_tx));
        // i = 2 and 3 tap rows, and i = 4 taps the record code view. Each opens a document page
        // with intent_type i - 1, that is 1, 2 and 3, and the TAP wait keeps the guard from
        // swallowing a tap.
        for (int i = 2; i <= 4; i++) {
            Thread.sleep(TAP);
            (i < 4 ? rows.getChildAt(i) : info.findViewById(R.id.softwore_record_code)).performClick();
            assertEquals(i - 1, shadowOf(info).getNextStartedActivity().getIntExtra("intent_type", 0));
        }
    }

    @Test
    public void deviceManagerRenamesUnbindsAndShowsTheHistoryWithItsData() throws Exception {
        long start = System.currentTimeMillis() - 3600_000L;
        SimSensor sensor = new SimSensor("BECGM00A112", null, start);
        HomeAct home = userTab(sensor);
        // Three readings, at one, two and three minutes after the sensor's start, go to the server
        // for the history screen.
        for (int m = 1; m <= 3; m++) mServer.addReading(sensor.code(), start + m * 60_000L, 5f + m, 500f);
        row(home, 3);
        DeviceManagerAct manager = next(home, DeviceManagerAct.class);
        RecyclerView list = manager.findViewById(R.id.device_ry);
        View item = list.getChildAt(0);
        assertEquals("BIOE_00A112", text(item, R.id.device_index_tx));
        assertTrue(text(item, R.id.device_ble_state_tx).endsWith(manager.getString(R.string.device_state_connected)));
        // Renaming goes through a dialog, and the row shows the new alias at once.
        item.findViewById(R.id.device_edit_img).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_device_alias_edit)).setText("Mine");
        dialogClick(R.id.dialog_confirm);
        assertEquals("Mine", text(list.getChildAt(0), R.id.device_index_tx));
        // Disconnect asks for confirmation, then unbinds on the server, drops the link and empties
        // the list.
        list.getChildAt(0).findViewById(R.id.device_ble_disconnect_btn).performClick();
        dialogClick(R.id.dialog_confirm);
        waitFor(() -> mServer.boundCodes(mAccount).isEmpty() && !sensor.isLinked() && list.getAdapter().getItemCount() == 0);
        click(manager, R.id.device_ble_add_btn);
        assertEquals(ConnectByQRCodeAct.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
        click(manager, R.id.device_history_btn);
        // The history still lists the unbound sensor, and its data screen shows the three readings
        // added above.
        DeviceHistoryAct history = next(manager, DeviceHistoryAct.class);
        RecyclerView rows = history.findViewById(R.id.device_ry);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        DeviceHistoryDataAct data = next(history, DeviceHistoryDataAct.class);
        ListView readings = data.findViewById(R.id.cgm_data);
        waitFor(() -> readings.getAdapter() != null);
        assertEquals(3, readings.getAdapter().getCount());
        click(data, R.id.share);
        // Share starts a chooser whose EXTRA_INTENT is the ACTION_SEND to be handed on.
        Intent send = shadowOf(data).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void exportWithOneDeviceShowsItsReadingsAndSharesTheFile() throws Exception {
        SimSensor sensor = new SimSensor("BECGM00A212", null, System.currentTimeMillis() - 3 * 3600_000L);
        sensor.fillToNow(1000);
        HomeAct home = userTab(sensor);
        // Waits until the local database holds more than 170 of the sensor's readings before
        // exporting.
        waitFor(() -> CGMDataRepository.getInstance().count(sensor.code()) > 170);
        row(home, 4);
        TXTViewAct txt = next(home, TXTViewAct.class);
        // The export screen fills its text only after a wait; more than 100 lines shows that the
        // data has arrived.
        waitFor(() -> text(txt, R.id.text_view_data).split("\n").length > 100);
        click(txt, R.id.share);
        Intent send = shadowOf(txt).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared file is written to filesDir under the device's display name, and its end
        // matches the text on screen.
        String file = new String(Files.readAllBytes(new File(txt.getFilesDir(), "BIOE_00A212.txt").toPath()));
        assertTrue(file.endsWith(text(txt, R.id.text_view_data)));
    }

    @Test
    public void exportWithSeveralDevicesAsksForTheDevice() throws Exception {
        long start = System.currentTimeMillis() - 3600_000L;
        HomeAct home = userTab(new SimSensor("BECGM00A312", null, start), new SimSensor("BECGM00A412", null, start));
        row(home, 4);
        // With two linked sensors, the export row asks for the device in a bottom sheet instead of
        // opening TXTViewAct directly.
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_list);
        assertEquals(2, sheet.getAdapter().getItemCount());
        // Picking the second entry opens the export and closes the sheet.
        sheet.getChildAt(1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TXTViewAct.class.getName(), intent.getComponent().getClassName());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clearingDataUnbindsClearsTheDatabaseAndDisconnects() throws Exception {
        SimSensor sensor = new SimSensor("BECGM00A512", null, System.currentTimeMillis() - 3 * 3600_000L);
        sensor.fillToNow(1000);
        HomeAct home = userTab(sensor);
        // Waits until all simulated readings are in the local database, so the clear has data to
        // remove.
        waitFor(() -> CGMDataRepository.getInstance().count(sensor.code()) == sensor.readings.size());
        // Row 7 clears data; after confirming, the sensor is unbound, disconnected and its local
        // readings deleted.
        row(home, 7);
        dialogClick(R.id.dialog_confirm);
        waitFor(() -> mServer.boundCodes(mAccount).isEmpty() && !sensor.isLinked());
        assertEquals(0, CGMDataRepository.getInstance().count(sensor.code()));
    }

    @Test
    public void loggingOutClearsTheLoginAndOpensLogin() throws Exception {
        HomeAct home = userTab();
        click(home, R.id.user_logout_tx);
        dialogClick(R.id.dialog_confirm);
        // Confirming logout removes the token and finishes HomeAct at once, and LoginAct is then
        // started.
        assertTrue(ACache.get().getAsString("token_x") == null && home.isFinishing());
        next(home, LoginAct.class);
    }

    /** A 300 x 200 picture as the album or the camera gives it. */
    private static void picture(OutputStream out) throws Exception {
        // Solid blue, so the head image shown later can be recognised by the colour of one pixel.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        out.write(png.toByteArray());
        // Closes the stream it is given, which in the camera test is the content resolver's stream
        // for EXTRA_OUTPUT.
        out.close();
    }

    /** Opens the head-image selector from the editor and picks the file as the album would hand it back. */
    private static HeadImageSelecetorAct pickFromAlbum(UserInfoEditorAct editor, File file) throws Exception {
        click(editor, R.id.user_settings_head_img);
        HeadImageSelecetorAct selector = next(editor, HeadImageSelecetorAct.class);
        // The selector starts a picker for a result when it opens; answering with the file's URI
        // as data returns the picture as an album app would.
        Intent picker = shadowOf(selector).getNextStartedActivityForResult().intent;
        shadowOf(selector).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppHost.idle();
        return selector;
    }

    /** Crops in HeadImageCropAct as the selector starts it and hands the result back: a 200 x 200 picture. */
    private static void crop(HeadImageSelecetorAct selector) throws Exception {
        // After a picture arrives, the selector starts HeadImageCropAct for a result.
        Intent request = shadowOf(selector).getNextStartedActivityForResult().intent;
        HeadImageCropAct crop = Robolectric.buildActivity(HeadImageCropAct.class, request).setup().get();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // Waits until the crop view holds the picture before confirming.
        waitFor(() -> view.getDrawable() != null);
        click(crop, R.id.affirm);
        waitFor(crop::isFinishing);
        // Hands the crop's result code and intent back to the selector as the system would.
        shadowOf(selector).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        AppHost.idle();
        File file = new File(shadowOf(crop).getResultIntent().getStringExtra(HeadImageCropAct.OUTPUT_IMAGE));
        byte[] bytes = Files.readAllBytes(file.toPath());
        Bitmap cropped = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The 300 x 200 source comes back as a 200 x 200 crop, and the selector finishes once it
        // receives it.
        assertTrue(cropped.getWidth() == 200 && cropped.getHeight() == 200 && selector.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headImageFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        HomeAct home = userTab();
        click(home, R.id.user_info_edit_img);
        UserInfoEditorAct editor = next(home, UserInfoEditorAct.class);
        File album = new File(editor.getCacheDir(), "album.png");
        picture(new FileOutputStream(album));
        HeadImageSelecetorAct selector = pickFromAlbum(editor, album);
        crop(selector);
        String key = "user_info_head_url_prefix_" + mAccount;
        // Waits after the crop until MCache holds a non-empty value under the per-account key.
        waitFor(() -> !MCache.getInstance().getAsString(key).isEmpty());
        // Name, height and weight are required before save goes through, as
        // profileIsShownAndEdited shows, so they are filled first.
        type(editor, R.id.user_settings_name_edit, "Ann");
        type(editor, R.id.user_settings_height_edit, "160");
        type(editor, R.id.user_settings_widget_edit, "64");
        click(editor, R.id.user_settings_save_btn);
        // The profile saved on the server then carries a headUrl.
        waitFor(() -> JsonParser.parseString(mServer.userInfo(mAccount)).getAsJsonObject().has("headUrl"));
        ImageView head = home.findViewById(R.id.user_head_img);
        // Restarting HomeAct makes it load the new head image.
        mHome.pause().stop().restart().resume();
        Bitmap shown = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        waitFor(() -> {
            if (head.getDrawable() == null) return false;
            // Draws the drawable into an 8 x 8 bitmap; its centre pixel must be non-transparent
            // with a blue channel above 200, matching the blue picture.
            head.getDrawable().setBounds(0, 0, 8, 8);
            head.getDrawable().draw(new Canvas(shown));
            return shown.getPixel(4, 4) != 0 && Color.blue(shown.getPixel(4, 4)) > 200;
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headImageCropOfAFileThatIsNoPictureStaysOpen() throws Exception {
        HomeAct home = userTab();
        click(home, R.id.user_info_edit_img);
        UserInfoEditorAct editor = next(home, UserInfoEditorAct.class);
        File notes = new File(editor.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "no picture".getBytes());
        HeadImageSelecetorAct selector = pickFromAlbum(editor, notes);
        Intent request = shadowOf(selector).getNextStartedActivityForResult().intent;
        HeadImageCropAct crop = Robolectric.buildActivity(HeadImageCropAct.class, request).setup().get();
        click(crop, R.id.affirm);
        // Confirming a crop of a text file leaves both the crop screen and the selector open,
        // checked by 100 ms passing without the crop finishing.
        assertTrue(!AppHost.waitFor(crop::isFinishing, 100) && !selector.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headImageFromTheCameraAsksForThePermission() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeAct home = userTab();
        click(home, R.id.user_info_edit_img);
        UserInfoEditorAct editor = next(home, UserInfoEditorAct.class);
        click(editor, R.id.user_settings_head_img);
        HeadImageSelecetorAct selector = next(editor, HeadImageSelecetorAct.class);
        // Cancels the picker the selector starts when it opens, leaving the selector on its grid.
        shadowOf(selector).receiveResult(shadowOf(selector).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        RecyclerView grid = selector.findViewById(R.id.rv_imgs);
        // The first grid cell's icon leads to the camera, which first asks for the CAMERA
        // permission.
        grid.getChildAt(0).findViewById(R.id.ivIcon).performClick();
        AppHost.idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(selector).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(selector.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered by calling onRequestPermissionsResult directly after granting the
        // permission to the application.
        selector.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppHost.idle();
        Intent camera = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the picture to the URI that the camera intent names in EXTRA_OUTPUT; the result
        // then carries no data intent, as a camera's does.
        picture(selector.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(selector).receiveResult(camera, Activity.RESULT_OK, null);
        AppHost.idle();
        crop(selector);
    }

    @Test
    public void sharingLogsSendsTodaysLogAsAZip() throws Exception {
        ZipInputStream in = sharedLogs(userTab());
        // The first entry is a log_ file that holds the line written at startup.
        assertTrue(in.getNextEntry().getName().startsWith("log_"));
        assertTrue(new String(in.readAllBytes()).contains("MainApplication: LogManager initialized and started"));
    }

    /** A log past its size limit keeps its lines under a time-stamped name, today's log starts anew, and both are shared. */
    @Test
    public void aFullLogIsKeptAndTodaysLogStartsAnew() throws Exception {
        HomeAct home = userTab();
        LogManager logs = LogManager.getInstance(RuntimeEnvironment.getApplication());
        File today = logs.getTodayLogFile();
        try (RandomAccessFile f = new RandomAccessFile(today, "rw")) {
            f.setLength(10 * 1024 * 1024 + 1); // MainApplication's limit is 10 MB
        }
        for (int i = 0; i < 50; i++) Log.d("UserTest", "line " + i); // one batch
        // Waits for the split: two files, with today's file started anew holding only the new
        // lines, so it is under 1 MB.
        waitFor(() -> logs.getAllLogFiles().size() == 2 && today.length() > 0 && today.length() < 1024 * 1024);
        ZipInputStream in = sharedLogs(home);
        // The zip lists today's file first. The kept one follows, its name starting with today's
        // name with .txt replaced by an underscore.
        assertEquals(today.getName(), in.getNextEntry().getName());
        assertTrue(in.getNextEntry().getName().startsWith(today.getName().replace(".txt", "_")));
    }

    /** Shares the logs from the Me tab to a mail app; the zip it hands on. */
    private static ZipInputStream sharedLogs(HomeAct home) throws Exception {
        // Registers an activity for ACTION_SEND of any type, so the share has a target to resolve.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("*/*");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(mail, send);
        row(home, 6);
        // A one-slot array lets the lambda hand out the intent it consumed.
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = shadowOf(home).getNextStartedActivity()) != null);
        // The chooser wraps the ACTION_SEND intent, whose EXTRA_STREAM is the zip's URI.
        Uri zip = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(zip.toString().endsWith(".zip"));
        return new ZipInputStream(home.getContentResolver().openInputStream(zip));
    }

    /** Logging on past midnight, the lines go to the new day's log, not to the day before's, which the cleanup deletes. */
    @Test
    public void afterMidnightLinesGoToTheNewDaysLog() throws Exception {
        LogManager logs = LogManager.getInstance(RuntimeEnvironment.getApplication());
        File today = logs.getTodayLogFile();
        // Yesterday's name follows the same log_yyyyMMdd.txt pattern as today's file.
        File yesterday = new File(today.getParentFile(), "log_" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 24 * 3600_000L)) + ".txt");
        assertTrue(today.renameTo(yesterday)); // the file the capture opened the day before
        // Points LogManager's open file at the renamed one, as if it had been opened before
        // midnight.
        ReflectionHelpers.setField(logs, "currentLogFile", yesterday);
        for (int i = 0; i < 50; i++) Log.d("UserTest", "after midnight " + i); // one batch
        // The new lines have to create today's file again rather than grow yesterday's.
        waitFor(() -> today.exists() && today.length() > 0);
    }
}
