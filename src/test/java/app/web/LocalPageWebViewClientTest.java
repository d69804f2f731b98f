/*
 * Checks that LocalPageWebViewClient lets only the bundled skyspire.html asset load and overrides
 * every other request, including one whose URL is null and a null request itself. Requests are
 * dynamic proxies, so no real request object is needed.
 */
package app.web;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalPageWebViewClientTest {

    private final LocalPageWebViewClient client = new LocalPageWebViewClient();

    @Test
    public void onlyTheBundledPageLoads() {
        assertFalse(client.shouldOverrideUrlLoading(null, request("file:///android_asset/skyspire.html")));
        assertTrue(client.shouldOverrideUrlLoading(null, request("https://example.com/")));
        assertTrue(client.shouldOverrideUrlLoading(null, request(null)));
        assertTrue(client.shouldOverrideUrlLoading(null, (WebResourceRequest) null));
    }

    /** A request whose getUrl answers url, or null. */
    private static WebResourceRequest request(String url) {
        // The handler ignores which method is called, so only getUrl is meaningful; a boolean
        // method such as isForMainFrame would fail on the Uri or null.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> url == null ? null : Uri.parse(url));
    }
}
