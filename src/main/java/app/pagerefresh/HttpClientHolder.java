/*
 * Builds one OkHttp client on first use and keeps it, with its disk cache, in static fields that
 * other classes read directly. The headers and logging interceptors are read only during that
 * first build, so they must be assigned before the first getClient call; assigning them later
 * changes nothing. newRequestBuilder and applyDefaults prepare requests with the site headers for
 * any client. PageRefresh empties the shared cache, and TerminationHandler cancels the client's
 * calls and closes that cache.
 */
package app.pagerefresh;

import app.cookies.WebViewCookieJar;
import app.preferences.AppPreferences;
import app.site.Site;
import java.util.concurrent.TimeUnit;
import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import welbemex.kurogo.application.KurogoApplication;

/**
 * Holds the app's one OkHttp client. It shares the 16 MiB HTTP cache with the image client, syncs
 * cookies with the WebView, answers Basic/Digest challenges, and leaves redirects to
 * NetworkResponseInterceptor, which follows them itself.
 */
public final class HttpClientHolder {

    /**
     * Built on the first getClient call; read directly by code that runs after that.
     */
    public static volatile OkHttpClient client;

    /**
     * The HTTP cache in the app cache directory, shared with NetworkClientProvider's client.
     */
    public static volatile Cache cache;

    /**
     * The one response interceptor of the client; its callbacks are set by the container.
     */
    public static final NetworkResponseInterceptor responseInterceptor = new NetworkResponseInterceptor();

    /**
     * Adds the device headers to each request; set by the container before the first getClient
     * call, so every request of the client carries them.
     */
    public static volatile Interceptor headersInterceptor;

    /**
     * Reports each answer as a diagnostics event (RequestLoggingInterceptor); set by
     * KurogoApplication.onCreate with the event log tree, when Parse is set up, before the first
     * getClient call.
     */
    public static volatile Interceptor loggingInterceptor;

    /**
     * Synchronized, so two first callers cannot build two clients, and every later caller gets the
     * same instance. Interceptors run in the order they are added, so responseInterceptor wraps
     * the other two and sees each response after they do.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            Cache httpClientCache = cache;
            // A closed Cache cannot serve requests, so it is replaced.
            if (httpClientCache == null || httpClientCache.isClosed()) {
                // 16 * 1024 * 1024 is 16,777,216 bytes, the most the cache may hold on disk.
                cache = new Cache(KurogoApplication.instance.getCacheDir(), 16 * 1024 * 1024);
            }

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.cache(cache);
            builder.cookieJar(WebViewCookieJar.INSTANCE);
            // An application interceptor, so it sees cache-only answers and the 504 of an
            // only-if-cached request.
            builder.addInterceptor(responseInterceptor);
            Interceptor deviceHeaders = headersInterceptor;
            if (deviceHeaders != null) {
                builder.addInterceptor(deviceHeaders);
            }
            Interceptor diagnostics = loggingInterceptor;
            if (diagnostics != null) {
                builder.addInterceptor(diagnostics);
            }
            builder.authenticator(new KurogoAuthenticator());
            // With both switched off, a 3xx answer is returned as it is and is not followed.
            builder.followRedirects(false);
            builder.followSslRedirects(false);
            builder.connectTimeout(45L, TimeUnit.SECONDS);
            builder.writeTimeout(15L, TimeUnit.SECONDS);
            builder.readTimeout(30L, TimeUnit.SECONDS);
            client = builder.build();
        }
        return client;
    }

    /**
     * A GET builder for url with the site headers, or null when url is not an http(s) URL.
     */
    public static Request.Builder newRequestBuilder(String url) {
        // HttpUrl.parse gives null for text that is not a well-formed http or https URL, so a null
        // or unparsable url returns null instead of throwing.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }

        Request.Builder builder = new Request.Builder();
        builder.url(httpUrl);
        applyDefaults(builder);
        return builder;
    }

    /**
     * Sets the headers every site request carries, the same ones the image client adds.
     */
    public static void applyDefaults(Request.Builder builder) {
        // header replaces any value already set under the same name, so calling this twice leaves
        // one value for each header. A null Site field just leaves its header out.
        if (Site.baseUrl != null) {
            builder.header("X-Kurogo-BaseURL", Site.baseUrl);
        }

        if (Site.authority != null) {
            builder.header("X-Kurogo-Device", Site.authority);
        }

        builder.header("User-Agent", AppPreferences.getUserAgent());
        builder.header("X-Kurogo-Navigation-Version", String.valueOf(3));
    }
}
