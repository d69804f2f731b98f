/*
 * WebViewClient that allows navigation only to the exact URL of the bundled page. Returning true
 * cancels a load, so every other URL, a null request and a null URL are all blocked.
 */
package app.web;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LocalPageWebViewClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String urlString;
        // A null request or Uri leaves urlString null, which the check below treats as blocked.
        if(request != null) {
            Uri uri = request.getUrl();
            if(uri != null) {
                urlString = uri.toString();
            } else {
                urlString = null;
            }
        } else {
            urlString = null;
        }

        // only the bundled page may load; every other navigation is blocked
        return !(urlString != null && urlString.equals("file:///android_asset/skyspire.html"));
    }
}
