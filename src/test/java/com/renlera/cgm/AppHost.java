package com.renlera.cgm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.renlera.cgm.base.Constants;
import com.renlera.cgm.base.bean.login.UserInfoBean;
import com.renlera.cgm.http.RetrofitManager;
import com.renlera.cgm.module.bluetooth.cgm.CGMProtocolService;
import com.renlera.cgm.module.login.LoginHelper;
import com.renlera.cgm.utils.ACache;
import com.renlera.stub.glucose.GlucoseServer;
import com.renlera.stub.sensor.SimAir;
import com.renlera.stub.server.CgmServer;
import com.renlera.stub.wechat.WeChat;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The host's part, for the start class and the tests: starts the stand-ins, points the app at them and
 * launches the launcher activity that Robolectric resolves from the manifest.
 */
public final class AppHost {
    private static CgmServer sServer;
    private static GlucoseServer sGlucose;
    private static WeChat sWeChat;
    private static String sHost, sGlucoseHost, sWeChatHost;

    private AppHost() {
    }

    /** Starts the stand-in servers once per test class loader and points the app at them. */
    public static CgmServer server() throws Exception {
        if (sServer == null) {
            sServer = new CgmServer();
            sHost = sServer.start();
            sGlucose = new GlucoseServer();
            sGlucoseHost = sGlucose.start();
            sWeChat = new WeChat();
            sWeChatHost = sWeChat.start();
        }
        Constants.API_HOST = sHost;
        Constants.GLUCOSE_DATA_HOST = sGlucoseHost;
        Constants.WECHAT_API_HOST = sWeChatHost;
        RetrofitManager.release();
        return sServer;
    }

    /** The third-party glucose server's stand-in (network devices), started by server(). */
    public static GlucoseServer glucose() {
        return sGlucose;
    }

    /** WeChat's stand-in (the WeChat app and its web API), started by server(). */
    public static WeChat weChat() {
        return sWeChat;
    }

    /** Logs the account in as a successful login does, past the first-run agreement. */
    public static CgmServer signIn(String account) throws Exception {
        CgmServer server = server();
        ACache.get().put("is_first_install", false);
        ACache.get().put("token_x", server.login(account));
        ACache.get().put("user_info", new Gson().fromJson(server.userInfo(account), UserInfoBean.class));
        LoginHelper.getInstance().switchUserData();
        return server;
    }

    /**
     * The phone's part: Bluetooth and location allowed and on, and the app's protocol service bindable
     * (Robolectric binds no service by itself).
     */
    public static void phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CGMProtocolService.class),
                Robolectric.buildService(CGMProtocolService.class).create().get().onBind(null));
        SimAir.setBluetooth(true);
    }

    /** Starts the launcher activity and lets the main looper run; returns the activity on top. */
    public static Activity launch() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, at most n rounds of 10 ms (background threads run for real). */
    public static boolean waitFor(BooleanSupplier condition, int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 1000);
    }

    /** Draws the activity's window, and a dialog shown over it, into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dv = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(96, 0, 0, 0));
            canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
