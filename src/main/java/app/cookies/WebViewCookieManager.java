package app.cookies;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * java.net cookie handler backed by the WebView cookie manager.
 * Cookies are only read from the WebView; cookies passed to put are ignored.
 */
public final class WebViewCookieManager extends CookieManager {

    public final android.webkit.CookieManager webViewManager;

    /**
     * Keeps the given WebView manager for the life of this handler; every get reads through it, so
     * cookies set in the WebView show up on the next request.
     */
    public WebViewCookieManager(android.webkit.CookieManager webViewManager) {
        this.webViewManager = webViewManager;
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> stringListMap) {
        // A null uri or url string yields the shared MapsKt.emptyMap() rather than an empty map built
        // here.
        if (uri == null) return MapsKt.emptyMap();

        String url = uri.toString();
        if (url == null) return MapsKt.emptyMap();

        Map<String, List<String>> cookies = new LinkedHashMap<>();
        // The WebView returns all cookies for the url as one header-style string, or null when
        // none exist.
        String cookieJsonEncoded = webViewManager.getCookie(url);

        // The Cookie key is added only when the WebView has cookies, so a url with none gives an
        // empty map.
        if (cookieJsonEncoded != null)
            cookies.put("Cookie", CollectionsKt.listOf(cookieJsonEncoded));

        return cookies;
    }

    @Override
    public void put(URI uri, Map<String, List<String>> stringListMap) { }

    @Override
    public CookieStore getCookieStore() { throw new UnsupportedOperationException(); }
}
