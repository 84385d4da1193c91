/*
 * Builds the image loader the app uses and the OkHttpClient behind it. createService sets up an
 * OkHttpClient with the shared disk cache, the WebView cookie jar and fixed timeouts. It stores
 * that client in the static httpClient and gives Picasso a HeaderInterceptor as its downloader.
 * Each image request then gets the site headers added and runs synchronously on that client, so
 * createService must run before any load.
 */
package app.pagerefresh;

import android.content.Context;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import app.cookies.WebViewCookieJar;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import welbemex.kurogo.application.KurogoApplication;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.preferences.AppPreferences;
import app.site.Site;

public final class NetworkClientProvider {

    /**
     * This field is static and is replaced by each createService call. load reads it at call time,
     * so images always use the most recently built client.
     */
    public static OkHttpClient httpClient;

    public final class HeaderInterceptor implements Downloader {

        @Override
        public Response load(Request request) throws IOException {
            Request.Builder builder = request.newBuilder();

            // Each header is added only when its Site value is non-null. header() replaces any
            // earlier value, so the block below sets the same headers again without duplicating
            // them.
            if (Site.baseUrl != null) {
                builder.header("X-Kurogo-BaseURL", Site.baseUrl);
            }

            if (Site.authority != null) {
                builder.header("X-Kurogo-Device", Site.authority);
            }

            if (Site.baseUrl != null) {
                builder.header("X-Kurogo-BaseURL", Site.baseUrl);
                if (Site.authority != null) {
                    builder.header("X-Kurogo-Device", Site.authority);
                }
            }

            builder.header("User-Agent", AppPreferences.getUserAgent());
            builder.header("X-Kurogo-Navigation-Version", String.valueOf(3));
            builder.header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");

            // execute() blocks the calling thread until the response arrives, and the returned
            // Response must be closed by whoever receives it.
            return httpClient.newCall(builder.build()).execute();
        }

        @Override
        public void shutdown() {
        }
    }

    public final Picasso createService() {
        Picasso.Builder picassoBuilder = new Picasso.Builder(KurogoApplication.instance);

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        Context context = KurogoApplication.instance;
        Cache httpClientCache = HttpClientHolder.cache;

        // The shared cache is reused unless it is missing or closed. A new cache holds 16 * 1024 *
        // 1024 = 16,777,216 bytes in the app cache directory.
        if ((httpClientCache == null) || httpClientCache.isClosed()) {
            File cacheDir = context.getCacheDir();
            HttpClientHolder.cache = new Cache(cacheDir, 16 * 1024 * 1024);
        }

        httpClientBuilder.cache(HttpClientHolder.cache);
        httpClientBuilder.cookieJar(WebViewCookieJar.INSTANCE);

        // The timeouts are 45 s to connect, 15 s per write and 30 s per read.
        TimeUnit timeUnit = TimeUnit.SECONDS;
        long checkDuration = 45L;

        httpClientBuilder.connectTimeout(checkDuration, timeUnit);

        checkDuration = 15L;
        httpClientBuilder.writeTimeout(checkDuration, timeUnit);

        checkDuration = 30L;
        httpClientBuilder.readTimeout(checkDuration, timeUnit);
        httpClientBuilder.followRedirects(true);

        httpClient = httpClientBuilder.build();

        NetworkClientProvider.HeaderInterceptor headerInterceptor = new NetworkClientProvider.HeaderInterceptor();
        picassoBuilder.downloader(headerInterceptor);

        return picassoBuilder.build();
    }
}
