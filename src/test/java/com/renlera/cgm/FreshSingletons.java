package com.renlera.cgm;

import com.renlera.stub.sensor.SimAir;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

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
            "org.greenrobot.eventbus.EventBus"};

    @Override
    public void onSetupApplicationState() {
        try {
            SimAir.clear();
            for (String name : SINGLETONS) {
                Class<?> cls = Class.forName(name);
                for (Field f : cls.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == cls) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
