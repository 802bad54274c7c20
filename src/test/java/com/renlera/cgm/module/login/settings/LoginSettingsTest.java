/*
 * Opens LoginSettingsAct from the login screen's settings icon and tests its first two rows, the
 * language screen and the route screen. openRow() launches past the first-run agreement, taps the
 * row at the given position and returns the intent that row started, and build() turns that intent
 * into the next activity. On both screens, saving the entry already in use does nothing. A real
 * change restarts the app with FLAG_ACTIVITY_CLEAR_TASK: at LoginAct, or at HomeAct for a language
 * change made while signed in.
 */
package com.renlera.cgm.module.login.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.AppHost;
import com.renlera.cgm.R;
import com.renlera.cgm.module.home.HomeAct;
import com.renlera.cgm.module.language.LanguageAct;
import com.renlera.cgm.module.language.LanguageType;
import com.renlera.cgm.module.login.LoginAct;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginSettingsTest {

    /** Login screen (past the agreement) → settings icon → the settings row at the position. */
    private static Intent openRow(int position) throws Exception {
        AppHost.server();
        ACache.get().put("is_first_install", false);
        Activity login = AppHost.launch();
        login.findViewById(R.id.layout_settings).performClick();
        Activity settings = build(LoginSettingsAct.class, shadowOf(login).getNextStartedActivity());
        // Taps by child index, so the row has to be laid out on screen already.
        tap(settings, R.id.rv_settings, position);
        return shadowOf(settings).getNextStartedActivity();
    }

    private static <T extends Activity> T build(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void tap(Activity a, int list, int row) {
        ((RecyclerView) a.findViewById(list)).getChildAt(row).performClick();
        AppHost.idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void languageSwitchesTheUiAndRestartsAtLoginOrHome() throws Exception {
        // Row 0 of the settings list opens the language screen.
        LanguageAct lang = build(LanguageAct.class, openRow(0));
        assertEquals("Language", text(lang, R.id.page_title));
        tap(lang, R.id.ry_lauguage, 0); // the language in use: nothing to save
        lang.findViewById(R.id.language_save_btn).performClick();
        assertNull(shadowOf(lang).getNextStartedActivity());
        // Row 1 is Simplified Chinese. Saving stores it and restarts the task at LoginAct, whose
        // button then shows the Chinese label.
        tap(lang, R.id.ry_lauguage, 1);
        lang.findViewById(R.id.language_save_btn).performClick();
        Intent restart = shadowOf(lang).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(LanguageType.SIMPLIFIED_CHINESE, Settings.getLanguage());
        assertEquals("登录", text(build(LoginAct.class, restart), R.id.btn_login));

        // signed in, back to English: the app restarts at home
        AppHost.signIn("13800000003");
        // After AppHost.signIn the screen is built directly, and its title is already in Chinese
        // from the saved language.
        lang = build(LanguageAct.class, new Intent());
        assertEquals("多语言", text(lang, R.id.page_title));
        // Row 3 switches back to English. Because a user is signed in, the restart goes to
        // HomeAct, and resources resolve in English again.
        tap(lang, R.id.ry_lauguage, 3);
        lang.findViewById(R.id.language_save_btn).performClick();
        assertEquals(HomeAct.class.getName(), shadowOf(lang).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Language", lang.getString(R.string.language_title));
    }

    @Test
    public void routeRowOpensTheRouteScreenWhoseChangeWipesDataAndRestartsLogin() throws Exception {
        RouteAct route = build(RouteAct.class, openRow(1));
        RecyclerView rows = route.findViewById(R.id.ry_lauguage);
        // This build lists one route, and it is marked as in use.
        assertEquals(1, rows.getChildCount());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.item_route_indicator_img).getVisibility());
        tap(route, R.id.ry_lauguage, 0); // the route in use: nothing to save
        route.findViewById(R.id.language_save_btn).performClick();
        // Picking the current route and saving opens no confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // a stored route this build no longer lists: picking line 1 changes the route
        Settings.setLanguage(LanguageType.ENGLISH);
        Settings.setRouteIndex(1);
        tap(route, R.id.ry_lauguage, 0);
        route.findViewById(R.id.language_save_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm).performClick();
        AppHost.idle();
        // Confirming wipes stored data, is_first_install included, but keeps the language, saves
        // route 0 and restarts at LoginAct with a cleared task.
        assertNull(ACache.get().getAsString("is_first_install"));
        assertEquals(LanguageType.ENGLISH, Settings.getLanguage());
        assertEquals(0, Settings.getRouteIndex());
        Intent restart = shadowOf(route).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(confirm.isShowing());
    }
}
