/*
 * Robolectric tests that drive MainActivity through its toolbar, floating button, drawer and back
 * key, with every WebView shadowed by RecordingWebView so each loadUrl call is recorded. start()
 * builds the activity, finds its WebView and keeps a reference to the shadow's URL list. Page
 * loads are checked through the shadow's last loaded URL. finishPage() clears that list and fires
 * the WebView client's page-finished hook, so each test can compare exactly the injected
 * javascript: snippets against MAIN_SET or SEARCH_SET. Other tests check the launch intent, the
 * share chooser and the declared messaging permission.
 */
package com.ralrovik.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shadow is registered for WebView, so the activity's own WebView gets a RecordingWebView and
 * its loadUrl calls land in the list below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.RecordingWebView.class)
public class MainActivityTest {
    /**
     * Base address every expected page path is appended to, e.g. SITE + "/app-search" after the
     * floating button.
     */
    private static final String SITE = "http://www.jobsportal.example";

    /** Keeps every URL the WebView is handed, javascript: snippets included. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Filled in call order and never cleared by the shadow itself; finishPage clears it
         * through the test's shared reference.
         */
        final List<String> urls = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            urls.add(url);
            // Calling super keeps ShadowWebView's own last-loaded-URL tracking, which every
            // getLastLoadedUrl assertion depends on.
            super.loadUrl(url);
        }
    }

    private MainActivity activity;
    private WebView webView;
    private List<String> urls;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the initial page load
        // has already happened when each test begins.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webView);
        // This is the shadow's own list, not a copy, so clearing urls clears what the shadow
        // records.
        urls = ((RecordingWebView) Shadow.extract(webView)).urls;
    }

    /**
     * Builds one hiding snippet, e.g. hide("TagName", "nav", 0) gives javascript:(function() {
     * document.getElementsByTagName('nav')[0].style.display="none"; })().
     */
    private static String hide(String lookup, String name, int index) {
        return "javascript:(function() { document.getElementsBy" + lookup + "('" + name + "')[" + index
                + "].style.display=\"none\"; })()";
    }

    /**
     * List equality is checked element by element, so both the nine snippets and their order must
     * match what the hook loads.
     */
    private static final List<String> MAIN_SET = Arrays.asList(
            hide("TagName", "div", 2), hide("TagName", "nav", 0), hide("TagName", "div", 3),
            hide("TagName", "footer", 10), hide("TagName", "aside", 0), hide("TagName", "aside", 1),
            hide("ClassName", "code-block", 0), hide("ClassName", "code-block", 1),
            hide("ClassName", "code-block", 2));

    private static final List<String> SEARCH_SET = Arrays.asList(
            hide("TagName", "header", 0), hide("TagName", "div", 1), hide("TagName", "aside", 0),
            hide("ClassName", "code-block", 0), hide("ClassName", "code-block", 1),
            hide("ClassName", "code-block", 2));

    /** Finishes a page load as the WebView would, and returns what the hook ran. */
    private List<String> finishPage() {
        // Clearing first drops the initial page URL and earlier snippets, so the returned list
        // holds only what onPageFinished loaded.
        urls.clear();
        // Passes the last requested URL, matching what a real page finish would report to the
        // client.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        return urls;
    }

    @Test
    public void startsOnHomePage() {
        assertEquals(MainActivity.class.getName(), activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        // A navigation icon on the toolbar is what a drawer toggle puts there.
        assertNotNull("drawer toggle", toolbar.getNavigationIcon());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(SITE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void finishedPageRunsMainHideSet() {
        assertEquals(MAIN_SET, finishPage());
    }

    @Test
    public void floatingButtonOpensSearchWithSearchHideSet() {
        activity.findViewById(R.id.fab).performClick();
        assertEquals(SITE + "/app-search", shadowOf(webView).getLastLoadedUrl());
        // The WebView hands focus requests to its engine, which no ancestor may block.
        for (ViewParent parent = webView.getParent(); parent instanceof ViewGroup; parent = parent.getParent()) {
            assertNotEquals("search field can take focus", ViewGroup.FOCUS_BLOCK_DESCENDANTS,
                    ((ViewGroup) parent).getDescendantFocusability());
        }
        assertEquals(SEARCH_SET, finishPage());
    }

    @Test
    public void optionsMenuLoadsPagesWithMainHideSetAgain() {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        int[] ids = {R.id.privacy, R.id.about, R.id.home, R.id.contact};
        String[] pages = {"/privacy-policy/", "/about-us/", "/", "/contact-us/"};
        // Pressing the button before each item starts every pass from the search page, so each
        // MAIN_SET check shows the menu load brings the main hide set back.
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(R.id.fab).performClick();
            menu.performIdentifierAction(ids[i], 0);
            assertEquals(SITE + pages[i], shadowOf(webView).getLastLoadedUrl());
            assertEquals(MAIN_SET, finishPage());
        }
    }

    @Test
    public void drawerItemsLoadPages() {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // ids and pages are parallel arrays: ids[i] must load SITE + pages[i], e.g. R.id.sub_wb
        // loads SITE + "/by-state/west-bengal-recruitment/".
        int[] ids = {R.id.sub_gk, R.id.sub_current_affairs, R.id.sub_govt, R.id.sub_qualification, R.id.sub_wb};
        String[] pages = {"/gk/", "/current-affairs/", "/govt-jobs/", "/by-qualification/",
                "/by-state/west-bengal-recruitment/"};
        for (int i = 0; i < ids.length; i++) {
            // A true result means the drawer's listener handled the item.
            assertTrue(menu.performIdentifierAction(ids[i], 0));
            assertEquals(SITE + pages[i], shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void shareStartsChooser() {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.performIdentifierAction(R.id.nav_share, 0));
        // Takes the most recently started intent off Robolectric's queue; the share item is
        // expected to start a chooser rather than the send intent directly.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("APP NAME (Open it in Google Play Store to Download the Application)",
                send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.ralrovik.apps",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backGoesBackInWebViewOrFinishes() {
        // The same key-down event is reused for both presses; only the WebView's back history
        // changes between them.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(webView).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // With history available, back goes back once in the WebView and leaves the activity
        // running.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        // Without history, the key is still reported as handled, but the activity finishes.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appDeclaresC2dMessagePermission() throws PackageManager.NameNotFoundException {
        PackageManager pm = activity.getPackageManager();
        // The permission must be both defined by this app's own package and requested by it.
        assertEquals(activity.getPackageName(),
                pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0).packageName);
        assertTrue(Arrays.asList(pm.getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.C2D_MESSAGE));
    }
}
