/*
 * Enables Safe Browsing on the given WebSettings, a call that exists only from API 26.
 */
package app.web;

import android.webkit.WebSettings;

/**
 * The WebSettings option that API 26 added; MainActivity calls it only on SDK 26 and up.
 */
public final class SettingsHelper {

    public static void apply(WebSettings settings) {
        settings.setSafeBrowsingEnabled(true);
    }
}
