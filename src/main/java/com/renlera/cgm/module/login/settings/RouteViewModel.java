/*
 * Backs RouteAct: it marks the stored route in the route list and does the reset that a route
 * switch needs. cleanAppData deletes the databases, empties every SharedPreferences file, and
 * removes the cache, files and external app directories. getLanguageType and setLanguageType share
 * mLanguageType, so the language can be saved before the wipe and restored after it. cleanAppCache
 * re-initialises the API host and releases the Retrofit, log and CGM data holders.
 */
package com.renlera.cgm.module.login.settings;

import android.app.Application;
import android.content.Context;

import com.renlera.cgm.MainApplication;
import com.renlera.cgm.base.container.RepositoryImpl;
import com.renlera.cgm.http.RetrofitManager;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.db.CacheHelper;
import com.renlera.cgm.module.db.DatabaseHelper;
import com.renlera.cgm.module.language.LanguageType;
import com.renlera.cgm.module.login.settings.adapter.RouteBean;
import com.renlera.cgm.module.login.settings.adapter.RouteData;
import com.renlera.cgm.module.user.ACacheViewModel;
import com.renlera.cgm.utils.LogRecorder;
import com.renlera.cgm.utils.Settings;

import java.io.File;
import java.util.List;

public class RouteViewModel extends ACacheViewModel<RepositoryImpl> {

    public RouteViewModel(Application application) {
        super(application);
    }

    /**
     * Flags exactly the row whose position equals the stored route index. If the index is past the
     * end of the list, no row is flagged. Example: stored index 0 with one route marks that route
     * selected.
     */
    public List<RouteBean> getRouteList(Context context) {
        List<RouteBean> routes = RouteData.getRouteList(context);
        int index = Settings.getRouteIndex();
        for (int i = 0; i < routes.size(); i++) {
            routes.get(i).setSelected(i == index);
        }
        return routes;
    }

    /**
     * Holds the language between getLanguageType and setLanguageType; calling setLanguageType
     * without a prior getLanguageType passes null.
     */
    private LanguageType mLanguageType;

    public void getLanguageType() {
        mLanguageType = Settings.getLanguage();
    }

    public void setLanguageType() {
        Settings.setLanguage(mLanguageType);
    }

    public void cleanAppCache() {
        MainApplication.initApiHost();
        RetrofitManager.release();
        LogRecorder.release();
        CGMData.clean();
    }

    public void cleanAppData(Context context) {

        // getDatabasePath returns a path inside the app's databases directory, so its parent is
        // that directory. Only regular files ending in ".db" are removed, through deleteDatabase.
        File[] files = context.getDatabasePath("databases").getParentFile().listFiles();
        if (null != files) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".db")) {
                    context.deleteDatabase(file.getName());
                }
            }
        }
        DatabaseHelper.close();

        //清除sp
        File[] sps = new File(context.getApplicationInfo().dataDir + "/shared_prefs").listFiles();
        if (null != sps) {
            for (File file : sps) {
                // The name is the part before the ".xml" suffix, e.g. "user.xml" becomes "user". Prefs
                // are emptied with apply, and the files stay.
                String fileName = file.getName();
                int xmlIndex = fileName.lastIndexOf(".xml");
                // A name without the suffix, or one that is only ".xml", is used whole.
                String spName = xmlIndex > 0 ? fileName.substring(0, xmlIndex) : fileName;
                context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().clear().apply();
            }
        }
        CacheHelper.close();

        //清除缓存文件
        deleteRecursive(context.getCacheDir());
        // The files directory is deleted along with its contents, not just emptied.
        deleteRecursive(context.getFilesDir());
        File externalCacheDir = context.getExternalCacheDir();
        // getExternalCacheDir is null when external storage is unavailable; otherwise its parent
        // is the app's own external directory, which is removed whole.
        deleteRecursive(externalCacheDir != null ? externalCacheDir.getParentFile() : null);
    }

    /**
     * Depth-first deletion: the children go before their directory, because File.delete does not
     * remove a directory that still has entries. A null argument is a no-op.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (null == fileOrDirectory) {
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }
}
