/*
 * Holds one lazily created instance; switchUserData closes the cache helper, then the database
 * helper, then clears the in-memory user settings, in that order.
 */
package com.renlera.cgm.module.login;

import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.module.db.CacheHelper;
import com.renlera.cgm.module.db.DatabaseHelper;

public class LoginHelper {
    private static LoginHelper INSTANCE;

    public static LoginHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LoginHelper();
        }
        return INSTANCE;
    }

    public void switchUserData() {
        CacheHelper.close();
        DatabaseHelper.close();
        UserSettings.getInstance().clean();
    }
}
