/*
 * Process-wide wrapper over a SharedPreferences file named after the logged-in user's id, read
 * from ACache under "user_info", or "CGMData" when no user is stored. get and getInstance lazily
 * build the same shared instance from MainApplication's context, and every write commits at once.
 * close drops the shared instance, so the next get builds a new one and reads the user tag again.
 */
package com.renlera.cgm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlera.cgm.MainApplication;
import com.renlera.cgm.base.bean.login.UserInfoBean;
import com.google.gson.reflect.TypeToken;

public class MCache {

    private static MCache CACHE;

    public static MCache get() {

        if (CACHE == null) {
            CACHE = new MCache(MainApplication.getContext());
        }
        return CACHE;
    }
    public static MCache getInstance() {

        if (CACHE == null) {
            CACHE = new MCache(MainApplication.getContext());
        }
        return CACHE;
    }
    public String getUserTag(){
        // Example: a stored user with id 42 selects the preferences file "42".
        UserInfoBean userInfoBean = (UserInfoBean) ACache.get().getAsObject("user_info", new TypeToken<UserInfoBean>(){}.getType());
        if(userInfoBean == null){
            return "CGMData";
        }
        return String.valueOf(userInfoBean.getId());
    }
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public MCache(Context context) {
        // The file is chosen once per instance; a later login does not switch files until close
        // and get create a new instance.
        preferences = context.getSharedPreferences(getUserTag(), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void close() {
        CACHE = null;
    }

    /*****************************************  save <String></String>  *******************************************/
    public void put(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously, blocking the caller until the write finishes.
        editor.commit();
    }

    public String getAsString(String key, String defalutValue) {
        return preferences.getString(key, defalutValue);
    }
    public String getAsString(String key) {
        // A missing key reads as the empty string.
        return getAsString(key, "");
    }
    /*****************************************  save <boolean></boolean>  *******************************************/
    public void put(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getAsBoolean(String key, boolean defalutValue) {
        return preferences.getBoolean(key, defalutValue);
    }

    public void put(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public float getAsFloat(String key){
        // A missing key reads as 0.0f, the same as a stored zero.
        return preferences.getFloat(key, 0.0f);
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

}
