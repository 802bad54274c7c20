/*
 * Drives the login module on Robolectric from the first launch: the first-run agreement dialog,
 * the agreement and privacy pages, the SMS code countdown, phone and email login, the input checks
 * and the country code picker. Most tests start through open(). It stores is_first_install as
 * false before launching, so no agreement dialog comes up, and it keeps the CgmServer that
 * AppHost.server() returns so a test can read which API paths the app called. click() and
 * started() run the main looper after each step, and started() also sleeps between checks, because
 * some results only show up after waiting. logIn() chains these steps: type the account, tick the
 * agreement, clear the recorded calls, tap log in and wait for the next activity.
 */
package com.renlera.cgm.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.AppHost;
import com.renlera.cgm.R;
import com.renlera.cgm.base.Constants;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.module.home.HomeAct;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.Settings;
import com.renlera.stub.server.CgmServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Set only by open(); the first-run and document tests launch through AppHost.launch()
     * directly and do not use it.
     */
    private CgmServer mServer;

    /** The login screen, past the first-run agreement. */
    private LoginAct open() throws Exception {
        mServer = AppHost.server();
        // Without this flag the launch shows the first-run agreement dialog, as
        // firstRunAgreementDisagreeClosesAndAgreeIsKept relies on.
        ACache.get().put("is_first_install", false);
        return (LoginAct) AppHost.launch();
    }

    private static void click(Activity a, int id) {
        // Idling after the tap lets the work the click posted to the main looper run before the
        // test asserts.
        a.findViewById(id).performClick();
        AppHost.idle();
    }

    /** Waits (bounded) until the activity starts another one; returns its intent. */
    private static Intent started(Activity a) throws InterruptedException {
        // Checks at most 500 times with a 10 ms sleep each, so about five seconds plus idling.
        // peekNextStartedActivity does not consume the intent, so the loop can look as often as it
        // needs.
        for (int i = 0; i < 500 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            AppHost.idle();
            Thread.sleep(10);
        }
        // getNextStartedActivity consumes the intent, so a later call sees the following one. It
        // returns null when nothing was started, which getCodeAloneDoesNotLogIn and
        // aTypedCodeIsSentAsTyped assert.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Types the account, ticks the agreement and taps log in; returns what LoginAct starts. */
    private Intent logIn(LoginAct act, String account) throws InterruptedException {
        ((EditText) act.findViewById(R.id.et_phone)).setText(account);
        // Ticks the agreement box; without it the login tap only shows agree_error, as
        // checksAnswerWithTheirMessages shows.
        click(act, R.id.lin_agree);
        // Drops the calls recorded so far, so the list read after the login holds only what the
        // login tap caused.
        mServer.takeCalls();
        click(act, R.id.btn_login);
        return started(act);
    }

    @Test
    public void firstRunAgreementDisagreeClosesAndAgreeIsKept() throws Exception {
        // No open() here: is_first_install is unset, so this launch shows the agreement dialog.
        LoginAct act = (LoginAct) AppHost.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.disagree_button).performClick();
        // Disagreeing first shows a tip inside the dialog instead of closing at once.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_tips).getVisibility());
        // After 1.5 s of main-looper time the activity finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(act.isFinishing());

        // Disagreeing stored nothing, so a second launch shows the dialog again.
        act = (LoginAct) AppHost.launch();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.agree_button).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing stores false under is_first_install, which is read here with true as the
        // default, so the third launch shows no dialog.
        assertFalse(ACache.get().getAsBoolean("is_first_install", true));
        AppHost.launch();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agreementAndPrivacyPagesLoadFromTheServerOrTheAssets() throws Exception {
        LoginAct login = (LoginAct) AppHost.launch();
        // the agreement link in the first-run dialog
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        // The dialog text carries clickable spans, and the first one opens the user agreement.
        Spanned text = (Spanned) content.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        Intent intent = started(login);
        // intent_type 1 selects the user agreement, which online is loaded from API_HOST.
        assertEquals(1, intent.getIntExtra("intent_type", 0));
        DocumentAct doc = Robolectric.buildActivity(DocumentAct.class, intent).setup().get();
        WebView web = doc.findViewById(R.id.web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(Constants.API_HOST + "/document/service", url);
        // The shadow WebView only records URLs, so the page body is fetched by calling the
        // client's shouldInterceptRequest directly with a plain main-frame GET for that URL.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        String page = new String(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request)
                .getData().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("<h2>User Agreement</h2>"));

        // offline, the privacy link of the login screen opens the bundled page
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With the network gone, agreeing closes the first-run dialog, which is still open, so the
        // login screen's privacy link can be tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_button).performClick();
        click(login, R.id.tv_private);
        doc = Robolectric.buildActivity(DocumentAct.class, started(login)).setup().get();
        // Offline, the privacy page comes from the app's assets, and the screen title still names
        // the privacy policy.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf((WebView) doc.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals(doc.getString(R.string.privacy_policy_title), ((TextView) doc.findViewById(R.id.page_title)).getText().toString());
    }

    @Test
    public void getCodeCountsDownSixtySeconds() throws Exception {
        LoginAct act = open();
        TextView getCode = act.findViewById(R.id.tv_get_code);
        CharSequence label = getCode.getText();
        ((EditText) act.findViewById(R.id.et_phone)).setText("13800000009");
        // Clears earlier calls so the poll below only sees the request caused by this tap.
        mServer.takeCalls();
        click(act, R.id.tv_get_code);
        // Right after the tap the button is disabled and reads 60s, even before the request
        // reaches the server.
        assertFalse(getCode.isEnabled());
        assertEquals("60s", getCode.getText().toString());
        boolean asked = false;
        // Waits up to 300 × 10 ms of wall-clock time for the sms-code request to show up among the
        // server's calls.
        for (int i = 0; i < 300 && !asked; i++) {
            Thread.sleep(10);
            asked = mServer.takeCalls().contains("/api/common/sms-code");
        }
        assertTrue(asked);
        // 30 s of looper time steps the countdown from 60s to 30s. Another 30 s ends it, enables
        // the button again and restores the label it had before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(getCode.isEnabled());
        assertEquals(label, getCode.getText());
    }

    @Test
    public void phoneLoginFetchesSettingsAndDevicesThenShowsHomeOnce() throws Exception {
        LoginAct act = open();
        // Gives the account one bound device before it logs in.
        mServer.bindDevice("13800000001", "C0FFEE01", "C0:FF:EE:00:00:01", "SCGM-01", System.currentTimeMillis());
        Intent intent = logIn(act, "13800000001");
        assertEquals(HomeAct.class.getName(), intent.getComponent().getClassName());
        // LinkedHashSet drops repeated paths but keeps the order of first calls: the code request,
        // the login, then settings and the device list.
        assertEquals(List.of("/api/common/sms-code", "/api/login/phone-login", "/api/user/settings",
                "/api/device/using/list"), new ArrayList<>(new LinkedHashSet<>(mServer.takeCalls())));
        // The settings reply ends up in UserSettings and the user in Settings.
        assertNotNull(UserSettings.getInstance().getOtherConfig());
        assertEquals("13800000001", Settings.getUser().getMobile());
        // LoginAct finishes, and idling again starts no second HomeAct, so home is shown only
        // once.
        assertTrue(act.isFinishing());
        AppHost.idle();
        assertNull(shadowOf(act).getNextStartedActivity());
        AppHost.phone();
        // Building HomeAct from the started intent checks that it stays open with the stored
        // login.
        Activity home = Robolectric.buildActivity(HomeAct.class, intent).setup().get();
        assertFalse(home.isFinishing());
    }

    @Test
    public void emailLoginHidesTheCountryCodeAndLogsIn() throws Exception {
        LoginAct act = open();
        Intent intent = logIn(act, "user@example.com");
        // An account containing @ is treated as an email, so the country code row is gone.
        assertEquals(View.GONE, act.findViewById(R.id.layout_country_code).getVisibility());
        assertEquals(HomeAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("user@example.com", Settings.getUser().getEmail());
    }

    @Test
    public void checksAnswerWithTheirMessages() throws Exception {
        LoginAct act = open();
        // With an empty account, the phone check fails before anything else.
        click(act, R.id.btn_login);
        assertEquals(act.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        EditText phone = act.findViewById(R.id.et_phone);
        // With 86 typed in front of the number, the warning tip appears as soon as the text
        // changes, without a tap.
        phone.setText("8613800000002");
        assertEquals(View.VISIBLE, act.findViewById(R.id.phone_enter_warning_tips).getVisibility());
        phone.setText("13800000002");
        // A valid number without the agreement ticked gives agree_error and starts nothing.
        click(act, R.id.btn_login);
        assertEquals(act.getString(R.string.agree_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void countryPickerShowsThePickedCode() throws Exception {
        LoginAct act = open();
        click(act, R.id.layout_country_code);
        // The picker is started with the current area code, which is 86 on a fresh login screen.
        Intent request = shadowOf(act).getNextStartedActivity();
        assertEquals("86", request.getStringExtra("select_area_code"));
        CountryActivity picker = Robolectric.buildActivity(CountryActivity.class, request).setup().get();
        ExpandableListView list = picker.findViewById(R.id.expandable_list_view);
        // rows: "A", Argentina, Australia, "B", …
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // receiveResult hands the picker's result back to LoginAct as the system would, and the
        // screen then shows +54.
        shadowOf(act).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("+54", ((TextView) act.findViewById(R.id.tx_country_code)).getText().toString());
    }

    /** In landscape the letter column can't show every letter; scrolled to its end, the list marks its top row's letter. */
    @Test
    @Config(qualifiers = "land")
    public void countryIndexFollowsTheListToALetterNotShownYet() throws Exception {
        LoginAct act = open();
        click(act, R.id.layout_country_code);
        CountryActivity picker = Robolectric.buildActivity(CountryActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        ExpandableListView list = picker.findViewById(R.id.expandable_list_view);
        RecyclerView letters = picker.findViewById(R.id.recycler_view);
        // Jumps to the last letter group, so that group's row in the letter column is off screen.
        list.setSelectedGroup(list.getExpandableListAdapter().getGroupCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Maps the first visible flat row to its group, which is the letter that should be marked.
        int group = ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(list.getFirstVisiblePosition()));
        assertNull(letters.getLayoutManager().findViewByPosition(group)); // its letter's row is not bound yet
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The idle scroll state is delivered above through the list's private mOnScrollListener,
        // because setSelectedGroup reports none. The letter row is then scrolled into view so its
        // colour can be read.
        letters.scrollToPosition(group);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The marked letter is drawn in opaque white, while row 0, no longer the current letter,
        // keeps country_letter_font.
        assertEquals(0xffffffff, ((TextView) letters.getLayoutManager().findViewByPosition(group)).getCurrentTextColor());
        letters.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(picker.getColor(R.color.country_letter_font), ((TextView) letters.getLayoutManager().findViewByPosition(0)).getCurrentTextColor());
    }

    @Test
    public void getCodeAloneDoesNotLogIn() throws Exception {
        LoginAct act = open();
        ((EditText) act.findViewById(R.id.et_phone)).setText("13800000010");
        ((EditText) act.findViewById(R.id.et_pwd)).setText(CgmServer.CODE);
        // Even with CgmServer.CODE already in the code field, tapping get code starts nothing;
        // only the login button logs in.
        click(act, R.id.tv_get_code);
        assertNull(started(act));
    }

    @Test
    public void aTypedCodeIsSentAsTyped() throws Exception {
        LoginAct act = open();
        ((EditText) act.findViewById(R.id.et_pwd)).setText("654321");
        // A code other than CgmServer.CODE is sent as typed, and the login then starts nothing.
        assertNull(logIn(act, "13800000011"));
    }

    @Test
    public void offlineAssetPageIsLeftToTheWebView() throws Exception {
        open();
        // With no active network, DocumentAct loads the bundled page for intent_type 1.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebView web = Robolectric.buildActivity(DocumentAct.class, new Intent().putExtra("intent_type", 1))
                .setup().get().findViewById(R.id.web);
        Uri asset = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // A null from shouldInterceptRequest leaves the WebView to load the asset URL itself, so
        // the offline asset does not go through the server.
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, new WebResourceRequest() {
            public Uri getUrl() { return asset; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        }));
    }
}
