/*
 * Exercises MainActivity through a controller that is set up anew for each test: the bundled page
 * and settings, the back-press round trip through the page's pauseFromAndroid answer, how
 * JsResultCallback parses that answer, restore on recreation, and lifecycle forwarding to the
 * WebView. The controller and the activity field share one instance.
 */
package com.soldeza.olympus.quest;

import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.web.JsResultCallback;
import app.web.LocalPageWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String PAGE = "file:///android_asset/skyspire.html";

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    @Test
    public void loadsBundledPageWithItsSettings() throws Exception {
        WebView webView = activity.findViewById(R.id.webView);
        assertSame(activity.webView, webView);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof LocalPageWebViewClient);
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        // Network loads are blocked, so the page must be fully self-contained in assets.
        assertTrue(settings.getBlockNetworkLoads());
        try (InputStream page = activity.getAssets().open("skyspire.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            // The back-press script calls window.Skyspire.pauseFromAndroid, so the asset must
            // define both.
            assertTrue(html.contains("window.Skyspire = {"));
            assertTrue(html.contains("pauseFromAndroid: function ()"));
        }
    }

    @Test
    public void backPressAsksPageToPauseAndFollowsItsAnswer() {
        ShadowWebView webView = shadowOf(activity.webView);
        activity.onBackPressed();
        assertTrue(webView.getLastEvaluatedJavascript().contains("window.Skyspire.pauseFromAndroid()"));
        ValueCallback<String> pending = webView.getLastEvaluatedJavascriptCallback();
        // A second press while an answer is pending evaluates nothing new, so the same callback is
        // still the last one.
        activity.onBackPressed();
        assertSame(pending, webView.getLastEvaluatedJavascriptCallback());
        // An answer of true keeps the activity open, and the next press evaluates again with a new
        // callback.
        pending.onReceiveValue("true");
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ValueCallback<String> next = webView.getLastEvaluatedJavascriptCallback();
        assertNotSame(pending, next);
        // An answer of false lets the back press close the activity.
        next.onReceiveValue("false");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageAnswerIsTrimmedOfWhitespaceAndQuotes() {
        // Surrounding whitespace and repeated double quotes are stripped and case is ignored, so
        // this counts as true; any other word, a blank string or null finishes the activity.
        assertTrue(keepsOpen(" \n\"\"TRUE\"\" "));
        assertFalse(keepsOpen("\"yes\""));
        assertFalse(keepsOpen("  "));
        assertFalse(keepsOpen(""));
        assertFalse(keepsOpen(null));
    }

    private static boolean keepsOpen(String answer) {
        // Each answer gets its own created activity, so one case's finish cannot leak into the
        // next.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        new JsResultCallback(activity).onReceiveValue(answer);
        return !activity.isFinishing();
    }

    @Test
    public void recreatedActivityRestoresStateWithoutReloading() {
        // The pushed history entry makes the saved state differ from a fresh load of PAGE, so the
        // assertion proves a restore rather than a reload.
        shadowOf(activity.webView).pushEntryToHistory(PAGE + "#saved");
        MainActivity recreated = controller.recreate().get();
        assertEquals(PAGE + "#saved", shadowOf(recreated.webView).getLastLoadedUrl());

        // A null bundle must fail with a message naming this method and its parameter.
        NullPointerException thrown = assertThrows(NullPointerException.class, () -> recreated.onSaveInstanceState(null));
        assertEquals("Parameter specified as non-null is null: method "
                + "com.soldeza.olympus.quest.MainActivity.onSaveInstanceState, parameter outState", thrown.getMessage());
    }

    @Test
    public void lifecyclePassesOnToWebView() {
        WebView webView = activity.webView;
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        // Destroy must also detach the WebView from its parent.
        assertNull(webView.getParent());
    }
}
