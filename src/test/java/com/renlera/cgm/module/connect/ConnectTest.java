/*
 * Robolectric tests that drive the sensor-pairing screens end to end against a simulated cloud
 * server and simulated Bluetooth air. Each test signs in its own account, adds a SimSensor,
 * reaches the code or QR entry screen, and then checks the result three ways in assertBound: the
 * server's bound list, the local device repository and the home carousel card. Screen changes are
 * followed by popping started intents in next. Asynchronous work is driven by AppHost.idle inside
 * await, so a step that never finishes fails after about five seconds instead of hanging.
 */
package com.renlera.cgm.module.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renlera.cgm.AppHost;
import com.renlera.cgm.R;
import com.renlera.cgm.module.db.DeviceInfoRepository;
import com.renlera.cgm.module.home.HomeAct;
import com.renlera.stub.sensor.SimAir;
import com.renlera.stub.sensor.SimSensor;
import com.renlera.stub.server.CgmServer;
import com.zxing.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    /**
     * Server handle from the latest signIn; assertBound and the bind-to-another-account steps read
     * and write bindings through it, so signIn must run first in every test.
     */
    private CgmServer mServer;

    /** Signed in, location and Bluetooth allowed and on. The server lives on between tests: each test has its own account and sensor. */
    private void signIn(String account) throws Exception {
        mServer = AppHost.signIn(account);
        AppHost.phone();
    }

    /** The empty home card opens the QR screen. */
    private ConnectByQRCodeAct openQrScreen() throws Exception {
        AppHost.launch();
        // Tapping the unlinked-state view inside the carousel is what starts the QR screen; next
        // then picks that intent up.
        next(HomeAct.class).findViewById(R.id.home_fragment_carousel).findViewById(R.id.lin_unlink).performClick();
        return next(ConnectByQRCodeAct.class);
    }

    /** Starts the latest activity of that class that the app started. */
    private static <T extends Activity> T next(Class<T> cls) {
        Intent intent;
        // Pops started intents in queue order, discarding those for other classes, until one for
        // cls appears; if the queue runs out, getNextStartedActivity returns null and the loop
        // fails with a NullPointerException instead of returning.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        // setup takes the activity through create, start and resume with the captured intent, so
        // its extras reach the screen; idling afterwards lets work posted during startup run
        // before the caller inspects views.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        AppHost.idle();
        return a;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about 5 s of wall time, idling the app each
        // round so posted callbacks get delivered; the final assertTrue turns a timeout into a
        // test failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            AppHost.idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Writes the whole code into the first pin field and presses connect, then idles so the
     * click's immediate result, such as a toast, is visible to the caller.
     */
    private static void type(ConnectByCodeAct act, String code) {
        ((TextView) act.findViewById(R.id.first_pin_view)).setText(code);
        act.findViewById(R.id.code_connect_btn).performClick();
        AppHost.idle();
    }

    /** Bound on the server, stored, and home shows its card. */
    private void assertBound(String account, SimSensor sensor) throws Exception {
        // Waits for the repository row first because it appears only after the bind completes
        // asynchronously; the checks below read state that is complete once that row exists.
        await(() -> DeviceInfoRepository.getInstance().getDeviceInfoByCode(sensor.code()) != null);
        // singletonList means the account must hold exactly this sensor, so a leftover or
        // duplicate binding, including an old sensor meant to be replaced, fails here.
        assertEquals(Collections.singletonList(sensor.code()), mServer.boundCodes(account));
        assertEquals(sensor.mac, DeviceInfoRepository.getInstance().getDeviceInfoByCode(sensor.code()).getMac());
        // next requires the app to have started HomeAct again after binding, and its carousel card
        // must show the sensor's name.
        View card = next(HomeAct.class).findViewById(R.id.home_fragment_carousel);
        assertEquals(sensor.name, ((TextView) card.findViewById(R.id.tv_blue)).getText().toString());
    }

    @Test
    public void typedCodeBindsTheSensorAndHomeShowsIt() throws Exception {
        signIn("13800001001");
        SimSensor sensor = SimAir.add(new SimSensor("SCGM01", "5a01c0ffee100001", 0));
        openQrScreen().findViewById(R.id.code_connect_btn).performClick();
        type(next(ConnectByCodeAct.class), "100001");
        assertBound("13800001001", sensor);
    }

    @Test
    public void shortCodeMissingSensorAndBoundSensorAnswerWithTheirMessages() throws Exception {
        signIn("13800001002");
        SimSensor sensor = SimAir.add(new SimSensor("SCGM02", "5a01c0ffee100002", 0));
        openQrScreen().findViewById(R.id.code_connect_btn).performClick();
        ConnectByCodeAct act = next(ConnectByCodeAct.class);
        // Five digits, one short of the six typed elsewhere, must be rejected with the
        // enter-all-digits toast.
        type(act, "10000");
        assertEquals(act.getString(R.string.connect_toast_input_all_code), ShadowToast.getTextOfLatestToast());

        type(act, "999999");
        // Advances the main looper's clock by 15 s without real waiting, so delayed tasks posted
        // for the search can run and report that no sensor was found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(act.getString(R.string.connect_toast_device_not_fount), ShadowToast.getTextOfLatestToast());

        // Binding the sensor to a different account on the server makes the next attempt hit the
        // already-bound case; the literal message checked below is expected back from that path.
        mServer.bindDevice("13800001003", sensor.code(), sensor.mac, sensor.name, System.currentTimeMillis());
        type(act, "100002");
        await(() -> act.getDialog() != null && act.getDialog().isShowing());
        assertEquals("This sensor is bound to another account", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineBindClosesTheLoadingAndShowsTheNetworkError() throws Exception {
        signIn("13800001006");
        SimAir.add(new SimSensor("SCGM06", "5a01c0ffee100006", 0));
        openQrScreen().findViewById(R.id.code_connect_btn).performClick();
        ConnectByCodeAct act = next(ConnectByCodeAct.class);
        // A null active network makes the connectivity manager report no connection, so the bind
        // request takes the offline path.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(act, "100006");
        await(() -> act.getString(R.string.result_network_error).equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be dismissed on the error path, not left showing over the toast.
        assertFalse(act.getProgressDialog().isShowing());
    }

    @Test
    public void replacingASensorBindsTheNewOneInPlaceOfTheOld() throws Exception {
        signIn("13800001005");
        // bindDevice returns the id of the old binding; passing it as the change-device extra
        // marks the QR screen as a replacement.
        int old = mServer.bindDevice("13800001005", "5a01c0ffee0f0005", "C0:4E:00:00:FF:05", "SCGM0F", System.currentTimeMillis());
        SimSensor sensor = SimAir.add(new SimSensor("SCGM05", "5a01c0ffee100005", 0));
        // As DeviceManagerAct.jumpToAddDevice opens the QR screen for a replacement.
        Intent replace = new Intent().putExtra(ConnectBaseAct.CHANGE_DEVICE_ID_KEY, old);
        // The QR screen is built directly with that intent instead of through home, as the
        // replacement flow starts elsewhere.
        Robolectric.buildActivity(ConnectByQRCodeAct.class, replace).setup().get().findViewById(R.id.code_connect_btn).performClick();
        type(next(ConnectByCodeAct.class), "100005");
        assertBound("13800001005", sensor);
    }

    @Test
    public void scannedQrCodeBindsTheSensorThatComesInReach() throws Exception {
        signIn("13800001004");
        SimSensor sensor = new SimSensor("SCGM04", "5a01c0ffee100004", 0);
        ConnectByQRCodeAct act = openQrScreen();
        // The user allows the camera; the preview surface comes up.
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        // Granting in the shadow application and then calling onRequestPermissionsResult with the
        // recorded request code plays the user's answer to the dialog the screen raised.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        SurfaceView surface = act.findViewById(R.id.scan_camera);
        // Robolectric never creates a real surface, so each registered holder callback is invoked
        // by hand to let the screen start the camera preview.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        AppHost.idle();
        // The camera sees the sensor's QR code in the viewfinder; the sensor is switched on afterwards.
        CameraManager cameraManager = ((ScanUtils) field(act, "mScan")).getCameraManager();
        Camera camera = (Camera) field(cameraManager, "camera");
        // The frame is sized to the camera's preview size, with the code drawn where the framing
        // rectangle lies in preview coordinates.
        shadowOf(camera).invokePreviewCallback(frame(camera.getParameters().getPreviewSize(),
                cameraManager.getFramingRectInPreview(), sensor.code()));
        await(() -> sensor.code().equals(act.getMatchingCode()));
        // The sensor joins the simulated air only after the code is matched, so the bind succeeds
        // only if the app keeps searching for the matched code until the sensor appears.
        SimAir.add(sensor);
        assertBound("13800001004", sensor);
    }

    /** An NV21 preview frame, white, with the QR code of text filling the framing rectangle. */
    private static byte[] frame(Camera.Size size, Rect rect, String text) throws Exception {
        // NV21 holds a full luminance plane followed by half as many bytes of interleaved chroma,
        // so the size is width*height*3/2; for 640x480 that is 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        // QRCodeWriter scales the symbol, quiet zone included, to the rectangle's width and
        // height, so each BitMatrix cell maps to one pixel.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, rect.width(), rect.height());
        for (int y = 0; y < rect.height(); y++) {
            for (int x = 0; x < rect.width(); x++) {
                // Only luminance bytes are written, by row-major index: with width 640, rect left
                // 100 and top 50, cell (0,0) lands at 50*640+100 = 32100.
                if (qr.get(x, y)) frame[(rect.top + y) * size.width + rect.left + x] = 0;
            }
        }
        return frame;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
