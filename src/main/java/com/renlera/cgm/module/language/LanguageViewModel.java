/*
 * Builds the language screen's list: every constant with AUTO refreshed, and a selection flag that
 * is true only on the constant whose display-name id matches the saved language.
 */
package com.renlera.cgm.module.language;

import android.app.Application;
import android.content.Context;

import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;
import com.renlera.cgm.utils.Settings;

import java.util.List;

public class LanguageViewModel extends BaseViewModel<RepositoryImpl> {

    public LanguageViewModel(Application application) {
        super(application);
    }

    public List<LanguageType> getLanguageList(Context context) {
        List<LanguageType> supportLanguages = LanguageType.getSupportLanguages(context);
        LanguageType languageType = Settings.getLanguage();
        for (LanguageType languages : supportLanguages) {
            languages.setSelected(languages.getLanguage() == languageType.getLanguage());
        }
        return supportLanguages;
    }
}
