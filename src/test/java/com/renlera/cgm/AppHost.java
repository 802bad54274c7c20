package com.renlera.cgm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.renlera.cgm.base.Constants;
import com.renlera.cgm.base.bean.login.UserInfoBean;
import com.renlera.cgm.http.RetrofitManager;
import com.renlera.cgm.module.login.LoginHelper;
import com.renlera.cgm.utils.ACache;
import com.renlera.stub.server.CgmServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part, for the start class and the tests: starts the stand-ins, points the app at them and
 * launches the launcher activity that Robolectric resolves from the manifest.
 */
public final class AppHost {
    private static CgmServer sServer;
    private static String sHost;

    private AppHost() {
    }

    /** Starts the stand-in server once per test class loader and points the app at it. */
    public static CgmServer server() throws Exception {
        if (sServer == null) {
            sServer = new CgmServer();
            sHost = sServer.start();
        }
        Constants.API_HOST = sHost;
        RetrofitManager.release();
        return sServer;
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
