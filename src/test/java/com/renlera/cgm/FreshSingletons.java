package com.renlera.cgm;

import android.app.Activity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.renlera.stub.sensor.SimAir;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps one class loader for many tests, so the app's singletons would carry the former
 * test's Application, preferences and database into the next one. Before each test's Application is
 * created, this drops them (registered in META-INF/services).
 */
public class FreshSingletons implements TestEnvironmentLifecyclePlugin {
    private static final String[] SINGLETONS = {"com.renlera.cgm.utils.ACache", "com.renlera.cgm.utils.MCache",
            "com.renlera.cgm.utils.PrefManager", "com.renlera.cgm.utils.AppForegroundManager",
            "com.renlera.cgm.base.bean.settings.UserSettings", "com.renlera.cgm.module.login.LoginHelper",
            "com.renlera.cgm.module.db.CGMDataRepository", "com.renlera.cgm.module.db.DeviceInfoRepository",
            "com.renlera.cgm.module.db.NetworkDataRepository", "com.renlera.cgm.module.db.NetworkDeviceRepository",
            "com.renlera.cgm.module.bluetooth.cgm.CGMDeviceManager", "com.renlera.cgm.module.bluetooth.cgm.CGMBluetoothScanner",
            "com.renlera.cgm.module.bluetooth.cgm.BluetoothManager", "com.clj.fastble.BleManager",
            "org.greenrobot.eventbus.EventBus", "com.renlera.cgm.utils.LogManager"};

    @Override
    public void onSetupApplicationState() {
        try {
            SimAir.clear();
            // The former test's started screens stop with it, as its process would end them: left
            // running, their timers (the home's calibration sync) call the server during the next test.
            try {
                ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
                for (Stage stage : new Stage[]{Stage.RESUMED, Stage.PAUSED, Stage.STARTED}) {
                    for (Activity activity : monitor.getActivitiesInStage(stage)) {
                        // the controller that started it (an activity can't be attached to a second one)
                        ActivityController<?> controller = ReflectionHelpers.getField(Shadow.extract(activity), "controller");
                        if (stage == Stage.RESUMED) controller.pause();
                        controller.stop();
                    }
                }
            } catch (IllegalStateException noMonitorYet) {
                // the first test of this sandbox: nothing ran before it
            }
            // The former app's log capture ends with it, as its logcat would.
            Class<?> logs = Class.forName("com.renlera.cgm.utils.LogManager");
            Field logManager = logs.getDeclaredField("instance");
            logManager.setAccessible(true);
            Object former = logManager.get(null);
            if (former != null) logs.getMethod("stopLogcatCapture").invoke(former);
            for (String name : SINGLETONS) {
                Class<?> cls = Class.forName(name);
                for (Field f : cls.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == cls) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            // Static fields holding the radio's singletons take the fresh ones, as in a new process.
            String bt = "com.renlera.cgm.module.bluetooth.cgm.";
            for (String[] f : new String[][]{{bt + "BluetoothManager", "bleManager"},
                    {bt + "CGMBluetoothScanner", "bluetoothManager"}, {bt + "CGMBluetoothController", "bluetoothManager"}}) {
                Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                field.set(null, field.getType().getMethod("getInstance").invoke(null));
            }
            // The time of the last glucose alert, which holds back the next one.
            Class.forName("com.renlera.cgm.base.Constants").getField("DEVICE_LATEST_ALEART_TIME").setLong(null, 0L);
            // The open database (of the former test's files) and the readings' device cache.
            Field db = Class.forName("com.renlera.cgm.module.db.DatabaseHelper").getDeclaredField("db");
            db.setAccessible(true);
            db.set(null, null);
            Class.forName("com.renlera.cgm.module.bluetooth.bean.CGMData").getMethod("clean").invoke(null);
            // The fast-click guard's last tap: a former test's clock may have run ahead of this one's.
            Field lastClick = Class.forName("com.renlera.cgm.utils.Tools").getDeclaredField("lastClick");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0L);
            // FileProvider's roots per authority, which name the former test's directories.
            Field roots = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
