/*
 * Builds the rows of the login settings list by pairing icon resource ids from login_settings_icon
 * with titles from login_settings by index. Each row also gets a message: the current route's
 * title or the current language's name, chosen by matching the row title against the known
 * strings. The rows are built on the first getSettings call and the same list is returned
 * afterwards.
 */
package com.renlera.cgm.module.login.settings.adapter;

import android.content.Context;
import android.content.res.TypedArray;

import com.renlera.cgm.R;
import com.renlera.cgm.module.user.SettingsBean;
import com.renlera.cgm.utils.Settings;

import java.util.ArrayList;
import java.util.List;

public class LoginSettings {

    /**
     * Cache of the built rows; the emptiness check in getSettings makes building happen only once
     * per instance.
     */
    private List<SettingsBean> mSettings = new ArrayList<>();
    private List<Integer> iconList = new ArrayList<>();
    private List<String> settingsTitle = new ArrayList<>();
    private Context mContext;

    public LoginSettings(Context context){
        this.mContext = context;
        TypedArray ta = context.getResources().obtainTypedArray(R.array.login_settings_icon);
        for (int i = 0; i < ta.length(); i++) {
            // An entry that isn't a resource reference gives icon id 0.
            iconList.add(ta.getResourceId(i, 0));
        }
        ta.recycle();
        TypedArray ta1 = context.getResources().obtainTypedArray(R.array.login_settings);
        for (int i = 0; i < ta1.length(); i++) {
            settingsTitle.add(ta1.getString(i));
        }
        ta1.recycle();
    }

    public List<SettingsBean> getSettings(){

        if (mSettings.isEmpty()) {
            // Rows are limited to the shorter array, so extra entries are dropped: three icons
            // with two titles give two rows.
            int size = Math.min(iconList.size(), settingsTitle.size());
            for (int i = 0; i < size; i ++) {
                SettingsBean bean = new SettingsBean();
                bean.setIcon(iconList.get(i));
                bean.setSettingTitle(settingsTitle.get(i));
                setMsg(bean);
                mSettings.add(bean);
            }
        }
        return mSettings;
    }

    private void setMsg(SettingsBean item) {
        String stringRoute = mContext.getString(R.string.login_settings_route);
        String stringLanguage = mContext.getString(R.string.login_settings_language);
        String title = item.getSettingTitle();
        String msg1 = null;

        // Rows are recognised by title text. A row matching neither string keeps a null msg1. The
        // route row looks up the stored route index in RouteData's list.
        if (title.equals(stringRoute)) {
            msg1 = RouteData.getRouteList(mContext).get(Settings.getRouteIndex()).getTitle();
        } else if (title.equals(stringLanguage)) {
            msg1 = mContext.getString(Settings.getLanguage().getLanguage());
        }

        item.setMsg1(msg1);
    }
}
