package com.renlera.cgm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlera.cgm.MainApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * The app-wide store (login token, user, language, route, alert times). MCache is the per-user
 * sibling. Values are kept as strings; objects as Gson JSON.
 */
public class ACache {

    private static ACache CACHE;
    private static final Gson GSON = new Gson();
    private final SharedPreferences preferences;

    public static synchronized ACache get() {
        if (CACHE == null) {
            CACHE = new ACache(MainApplication.getContext());
        }
        return CACHE;
    }

    public static ACache getInstance() {
        return get();
    }

    private ACache(Context context) {
        preferences = context.getSharedPreferences("ACache", Context.MODE_PRIVATE);
    }

    /**
     * Drops the shared instance; the next get() opens the store again.
     */
    public void close() {
        synchronized (ACache.class) {
            CACHE = null;
        }
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, boolean value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, Object value) {
        put(key, GSON.toJson(value));
    }

    /**
     * null when nothing is stored.
     */
    public String getAsString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * -1 when nothing is stored.
     */
    public int getAsInt(String key) {
        return getAsInt(key, -1);
    }

    public int getAsInt(String key, int defaultValue) {
        String value = getAsString(key);
        try {
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * -1 when nothing is stored.
     */
    public long getAsLong(String key) {
        String value = getAsString(key);
        try {
            return value == null ? -1 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public boolean getAsBoolean(String key, boolean defaultValue) {
        String value = getAsString(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /**
     * null when nothing, or nothing of that type, is stored.
     */
    public <T> T getAsObject(String key, Type type) {
        String value = getAsString(key);
        if (value == null) {
            return null;
        }
        try {
            return GSON.fromJson(value, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
