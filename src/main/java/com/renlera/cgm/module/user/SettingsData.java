/*
 * Builds the user settings rows from two resource arrays read in the constructor: one of icon
 * resource IDs and one of titles. The arrays are paired by index into SettingsBean items the first
 * time getSettings() is called. After that the same cached list is returned.
 */
package com.renlera.cgm.module.user;

import android.content.Context;
import android.content.res.TypedArray;

import com.renlera.cgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置
 */
public class SettingsData {

    private List<SettingsBean> mSettings = new ArrayList<>();
    private List<Integer> iconList = new ArrayList<>();
    private List<String> settingsTitle = new ArrayList<>();

    public SettingsData(Context context) {
        TypedArray iconArray = context.getResources().obtainTypedArray(R.array.user_settings_icon);
        for (int i = 0; i < iconArray.length(); i++) {
            // An entry that is not a resource gives 0 as its icon ID.
            iconList.add(iconArray.getResourceId(i, 0));
        }
        // Each TypedArray is recycled once its values are copied into plain lists, so it is never
        // read afterwards.
        iconArray.recycle();
        TypedArray titles = context.getResources().obtainTypedArray(R.array.user_settings);
        for (int i = 0; i < titles.length(); i++) {
            settingsTitle.add(titles.getString(i));
        }
        titles.recycle();
    }

    public List<SettingsBean> getSettings() {
        // Built only while the cache is empty, so later calls return the same list instance, and
        // changes a caller makes to it persist.
        if (mSettings.isEmpty()) {
            // Pairs only up to the shorter array: for example, 6 icons and 5 titles give 5 rows,
            // and the sixth icon is dropped.
            int minCount = Math.min(iconList.size(), settingsTitle.size());

            for (int i = 0; i < minCount; i++) {
                SettingsBean bean = new SettingsBean();
                bean.setIcon(iconList.get(i));
                bean.setSettingTitle(settingsTitle.get(i));

                mSettings.add(bean);
            }
        }
        return this.mSettings;
    }

    public String getCacheSize() {
        return "8MB";
    }
}
