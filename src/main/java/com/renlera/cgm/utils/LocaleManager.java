package com.renlera.cgm.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.renlera.cgm.MainApplication;
import com.renlera.cgm.module.language.LanguageType;

import java.util.Locale;

/**
 * Applies the language chosen in settings (Settings.getLanguage) to contexts.
 */
public class LocaleManager {

    /**
     * Sets the chosen language on the context's own resources, and returns a context made for it.
     */
    public static Context setAppLanguage(Context context) {
        return setLocale(context, Settings.getLanguage().getLocale());
    }

    public static Context setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }

    public static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public static boolean isChinese(Context context) {
        return "zh".equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /**
     * The tag of the chosen language, e.g. "zh-CN" or "en".
     */
    public static String getLanguage() {
        return LanguageType.getLanguageTag(MainApplication.getContext(), Settings.getLanguage());
    }
}
