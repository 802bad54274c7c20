/*
 * Lists the languages the app offers; each one has a display-name string resource, a Locale and a
 * tag string resource. AUTO is mutable. init and getSupportLanguages reset its locale to the
 * system locale and its tag to the closest match found by getLanguageTagResId. Each constant also
 * carries a selection flag written by the view model and the adapter. Enum constants are single
 * shared instances, so that flag and AUTO's fields are shared by every list and caller.
 */
package com.renlera.cgm.module.language;

import android.content.Context;

import com.renlera.cgm.R;
import com.renlera.cgm.utils.LocaleManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public enum LanguageType {
    /**
     * AUTO starts with Simplified Chinese's tag until init or getSupportLanguages replaces it.
     */
    AUTO(R.string.language_auto, LocaleManager.getSystemLocale(), R.string.language_tag_simplified_chinese), //自动识别
    SIMPLIFIED_CHINESE(R.string.language_simplified_chinese, Locale.SIMPLIFIED_CHINESE, R.string.language_tag_simplified_chinese),
    TRADITIONAL_CHINESE(R.string.language_traditional_chinese, Locale.TRADITIONAL_CHINESE, R.string.language_tag_traditional_chinese),
    ENGLISH(R.string.language_english, Locale.ENGLISH, R.string.language_tag_english),
    RUSSIAN(R.string.language_russian, new Locale("ru"), R.string.language_tag_russian),
    ARABIC(R.string.language_arabic, new Locale("ar"), R.string.language_tag_arabic),
    FRENCH(R.string.language_french, Locale.FRENCH, R.string.language_tag_french);

    /**
     * Holds the display-name resource id, which also serves as the identity in the equality checks
     * in this file and in the view model, adapter and activity.
     */
    private int Language;
    private Locale locale;
    private int languageTag;
    /**
     * UI state shared through the singleton constants; the last caller of setSelected wins.
     */
    private transient boolean isSelected;

    LanguageType(int Language, Locale locale, int languageTag) {
        this.Language = Language;
        this.locale = locale;
        this.languageTag = languageTag;
    }

    /**
     * Does the same refresh of AUTO that getSupportLanguages does on each call.
     */
    public static void init(Context context) {
        AUTO.setLocale(LocaleManager.getSystemLocale());
        AUTO.setLanguageTag(getLanguageTagResId(context, LocaleManager.getSystemLocale()));
    }

    public int getLanguage() {
        return Language;
    }

    public void setLanguage(int Language) {
        this.Language = Language;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public int getLanguageTag() {
        return languageTag;
    }

    public void setLanguageTag(int languageTag) {
        this.languageTag = languageTag;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public static List<LanguageType> getSupportLanguages(Context context) {
        List<LanguageType> appLanguages = new ArrayList<>();
        AUTO.setLocale(LocaleManager.getSystemLocale());
        AUTO.setLanguageTag(getLanguageTagResId(context, LocaleManager.getSystemLocale()));
        // The list is new, but its elements are the shared constants, so setting a flag on a list
        // element changes it everywhere.
        appLanguages.addAll(Arrays.asList(values()));
        return appLanguages;
    }

    /**
     * Returns the tag of the constant whose locale matches the locale's language and country (or
     * the Traditional Chinese script); otherwise the tag of the first constant whose tag string
     * starts with the locale's language code. AUTO is checked first with its current tag, and an
     * empty code matches AUTO. With no
     * match, it falls back to Simplified Chinese.
     */
    private static int getLanguageTagResId(Context context, Locale currentLocale) {
        for (LanguageType value : values()) {
            // Only the two Chinese constants have a country here, so the first loop can match only
            // zh locales. For example, zh_HK with script Hant returns Traditional Chinese, while
            // zh_SG without a script falls through to the prefix loop.
            if (value == AUTO || value.locale.getCountry().isEmpty()
                    || !value.locale.getLanguage().equals(currentLocale.getLanguage())) {
                continue;
            }
            if (value.locale.getCountry().equals(currentLocale.getCountry())
                    || (value == TRADITIONAL_CHINESE && "Hant".equals(currentLocale.getScript()))) {
                return value.languageTag;
            }
        }
        for (LanguageType value : values()) {
            String Language = currentLocale.getLanguage();
            // The loop visits AUTO first, with whatever tag it holds at the time of the call.
            if (context.getString(value.languageTag).startsWith(Language)) {
                return value.languageTag;
            }
        }
        return SIMPLIFIED_CHINESE.languageTag;
    }

    /**
     * Matches by display-name resource id and returns that constant's tag string; a match is
     * always found for any non-null constant, so the fallback is reached only if ids collide
     * oddly.
     */
    public static String getLanguageTag(Context context, LanguageType Language) {
        for (LanguageType value : values()) {
            if (value.Language == Language.Language) {
                return context.getString(value.languageTag);
            }
        }
        return context.getString(SIMPLIFIED_CHINESE.languageTag);
    }
}
