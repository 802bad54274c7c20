/*
 * Keeps the application object and its base context in static fields so any code can reach them,
 * and starts the app's shared services. attachBaseContext runs before onCreate; it stores the
 * context and applies the saved app language, and initApiHost and recordAppLog both depend on that
 * stored context. onCreate first picks the API host, then sets up libraries, crash handling,
 * lifecycle callbacks and preferences, and starts tag-filtered log capture last. onTerminate shuts
 * down the shared thread pools.
 */
package com.renlera.cgm;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.renlera.cgm.base.Constants;
import com.renlera.cgm.module.login.settings.adapter.RouteBean;
import com.renlera.cgm.module.login.settings.adapter.RouteData;
import com.renlera.cgm.utils.AppForegroundManager;
import com.renlera.cgm.utils.CrashHandler;
import com.renlera.cgm.utils.LocaleManager;
import com.renlera.cgm.utils.LogManager;
import com.renlera.cgm.utils.LogRecorder;
import com.renlera.cgm.utils.PrefManager;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.ThreadPoolManager;
import com.renlera.cgm.utils.Tools;
import com.renlera.cgm.wxapi.CGMActivityLifecycleCallbacks;
import com.clj.fastble.BleManager;
import com.jakewharton.threetenabp.AndroidThreeTen;

import java.util.List;
import java.util.TimeZone;

public class MainApplication extends Application {
    private String TAG = "MainApplication";
    /**
     * Set in onCreate, so getInstance returns null before the framework creates the application.
     */
    private static MainApplication app;

    public static MainApplication getInstance() {
        return app;
    }

    /**
     * The base context as received, before the language wrapping that attachBaseContext passes to
     * super.
     */
    private static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        // Stored before the super call so getContext already works during attachment.
        context = base;
        //语言
        super.attachBaseContext(LocaleManager.setAppLanguage(base));
    }

    public MainApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before every other startup step so the code called below can use getInstance.
        app = this;
        initApiHost();
        
        // 记录应用启动日志
        recordAppLog();

        //Threetenbp
        AndroidThreeTen.init(this);

        MultiDex.install(this);

        BleManager.getInstance().init(this);

        CrashHandler.getInstance().init(this);

        //注册全局生命周期回调
        registerActivityLifecycleCallbacks();

        // 初始化应用前后台管理器
        AppForegroundManager.getInstance().init(this);

        // 记录应用启动线程池状态
        Log.d(TAG, "Application onCreate, thread pool status: " + ThreadPoolManager.getInstance().getStatus());

        // 初始化偏好设置管理器
        PrefManager.init();
        Log.d(TAG, "PrefManager initialized successfully");
        
        // Runs after PrefManager.init, so log capture starts only once every earlier service in
        // onCreate is set up.
        initAndStartLogManager();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // 应用结束时清理线程池
        Log.d(TAG, "Application onTerminate, shutting down thread pools");
        ThreadPoolManager.getInstance().shutdown();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //系统语言改变
        LocaleManager.setAppLanguage(this);
    }

    public static Context getContext() {
        return context;
    }

    public static void initApiHost() {
        // The saved route index selects one entry from the route list built from the stored
        // context.
        int routeIndex = Settings.getRouteIndex();
        List<RouteBean> routeData = RouteData.getRouteList(context);
        RouteBean routeBean = routeData.get(routeIndex);
        // A null entry falls back to the built-in default host; otherwise the route's own address
        // becomes the global API host.
        Constants.API_HOST = (routeBean == null ? "https://api.vendor.example/" : routeBean.getRoute());
    }

    private void registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new CGMActivityLifecycleCallbacks());
    }
    
    /**
     * 记录应用启动日志
     */
    private void recordAppLog() {
        String timeZone = TimeZone.getDefault().getID();
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        String androidVersion = android.os.Build.VERSION.RELEASE;
        // Needs the static context set in attachBaseContext.
        String versionName = Tools.getVersionName(getContext());
        
        // 拼接成一行（无换行）
        String log = "TimeZone:" + timeZone + "  " +
                "Model:" + manufacturer + " " + model + "  " +
                "AndroidVersion:" + androidVersion + "  " +
                "AppVersion:" + versionName;
        
        // Produces one line such as "TimeZone:<id>  Model:<maker> <model>
        // AndroidVersion:<release>  AppVersion:<name>", with two spaces between fields.
        LogRecorder.record(log);
    }
    
    /**
     * 初始化并启动日志管理器
     */
    private void initAndStartLogManager() {
        // 获取LogManager实例并配置
        LogManager logManager = LogManager.getInstance(this);
        
        // 设置配置参数
        logManager.setMaxLogDays(1);                  // 最多保留1天日志
        // The limits are set before startLogcatCapture, so capture runs with these values from its
        // first entry.
        logManager.setMaxLogFileSizeMB(10);           // 单个文件最大10MB
        logManager.setBatchWriteThreshold(50);        // 每50条日志写入一次文件
        
        // 启动日志捕获，只捕获特定Tag
        logManager.startLogcatCapture(
            "MainApplication",
            "HomeAct",
            "HomeFragmentV3",
            "CGMBaseViewModel",
                "CGMBluetoothController",
                "CGMProtocol",
                "CGMProtocolV2",
            "HttpLogInterceptor",
            "网络请求",
            "请求异常 -->>",
            "LogManager",
            "LogShareManager",
            "LogUtils",
            "LogRecorder"
        );

        Log.d(TAG, "LogManager initialized and started");
    }
}
