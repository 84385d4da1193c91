/*
 * Intercepts OkHttp calls to handle offline errors, follow redirects by hand and refresh cached
 * pages in the background. On a 504, intercept either throws when the device is offline or retries
 * with a forced network fetch. It follows Location redirects itself, handing login, site and app
 * targets to callbacks and answering with synthetic codes 600, 601 or 603. When a page came only
 * from cache, it enqueues a tagged revalidation request on HttpClientHolder.client. That call's
 * result reaches responseCallback, which extracts url, content, mime type and encoding and tells
 * pageListener to either show a notice or replace the page. The three Function1 callbacks are
 * invoked without null checks, so they must be set before intercept runs.
 */
package app.pagerefresh;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Base64;

import activity.BaseActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.helpers.LoginRedirectHelper;
import java.io.IOException;
import java.net.UnknownServiceException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import renvitro.RenviTro;
import renvitro.NativeRequest;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import logging.Log2;
import timber.log.Timber;
import pagecontent.PageOptions;
import welbemex.kurogo.application.KurogoApplication;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import state.RefreshFlags;

public final class NetworkResponseInterceptor implements Interceptor {

    /**
     * May be null, in which case the response callback drops refreshed content without passing it
     * on.
     */
    public RefreshHeaderCallbacks pageListener;
    /**
     * Receives the response headers as a multimap once the page options are cached. This happens
     * for background successes and for successful network responses whose URL RenviTroCreator
     * accepts.
     */
    public Function1<? super Map<String, List<String>>, Unit> onBackgroundResponse;
    /**
     * Called when a redirect targets a "site" or "app" URL; intercept then returns code 603
     * instead of following the redirect.
     */
    public Function1<? super NativeRequest, Unit> onAppRedirect;
    /**
     * Called for login-required redirects that carry "_kgologin_action". intercept calls it before
     * choosing between returning the redirect and returning a 603 response.
     */
    public Function1<? super NativeRequest, Unit> onLoginRedirect;

    /**
     * Thrown by intercept when a background refresh gets a 401; the message holds the original
     * request URL.
     */
    public static final class KurogoIOException extends IOException {
        public KurogoIOException(String message) {
            super(message);
        }
    }

    /**
     * Completes the background revalidation calls that intercept enqueues. OkHttp runs these
     * callbacks on its own worker thread, not the UI thread.
     */
    public final Callback responseCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            // No network, broadcast
            if (!KurogoApplication.isNetworkConnected(KurogoApplication.instance)) {
                AppCompatActivity topActivity = KurogoApplication.instance.currentActivity;
                if (topActivity instanceof BaseActivity) {
                    LocalBroadcastManager bcm = LocalBroadcastManager.getInstance(topActivity);
                    Intent networkIntent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
                    bcm.sendBroadcast(networkIntent);
                    Log2.info("No network, broadcast sent");
                }
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            // 504 responses are closed and ignored before any other check.
            if (handleEmptyResponse(response)) return;

            // Non-2xx responses are closed and return early, so RefreshFlags.pending is left as it
            // was for them.
            if (!response.isSuccessful()) {
                Log2.debug("Force network response: " + response.request().url() + " | "
                        + response.message() + " code: " + response.code());
                response.close();
                return;
            }

            // Only requests tagged "backgroundRequest" can update the page; all others are only
            // logged.
            if (!getRequestFlag(response.request(), "backgroundRequest")) {
                Log2.info("Not a background request: " + response.request().url());
            } else {
                Log2.info("onResponse | Background request: " + true);

                // Redirect follow-ups are skipped. So are responses validated against the cache,
                // which have both networkResponse and cacheResponse set, so only freshly
                // downloaded content goes on.
                if (!getRequestFlag(response.request(), "redirectRequest")) {
                    if (response.networkResponse() != null && response.cacheResponse() == null) {
                        Map<String, List<String>> headers = response.headers().toMultimap();
                        // The cast relies on toMultimap returning a TreeMap; any other Map type
                        // throws ClassCastException here.
                        PageOptions pageOptions = PageOptions.fromHeaders((TreeMap<String, List<String>>) headers);
                        // Null when the header is absent, and the update step below then treats
                        // the response as a full content replacement.
                        String requestPageRefreshHeader = response.header("X-Kurogo-Page-AutoRefreshStale", null);
                        String[] pageDetails = null;
                        ResponseBody body = response.body();

                        if (body != null) {
                            // [0] url, [1] content, [2] mime type, [3] encoding
                            String[] details = new String[4];
                            MediaType mediaType = body.contentType();

                            // With no content type, the slots become text/html and utf-8.
                            // "image/png" alone gets ISO-8859-1. "text/html; charset=UTF-8" splits
                            // at the first ';' into "text/html" and "charset=UTF-8", which keeps
                            // the "charset=" prefix in the encoding slot.
                            if (mediaType == null) {
                                details[2] = "text/html";
                                details[3] = "utf-8";
                            } else {
                                String contentType = mediaType.toString();
                                if (!TextUtils.isEmpty(contentType)) {
                                    String[] contentTypeParts = contentType.split(";", 2);
                                    if (contentTypeParts.length == 0) {
                                        details[2] = "text/html";
                                        details[3] = "utf-8";
                                    } else {
                                        if (TextUtils.isEmpty(contentTypeParts[0])) {
                                            details[2] = "text/html";
                                        } else {
                                            details[2] = contentTypeParts[0].trim();
                                        }
                                        if (contentTypeParts.length > 1) {
                                            if (TextUtils.isEmpty(contentTypeParts[1])) {
                                                details[3] = "utf-8";
                                            } else {
                                                details[3] = contentTypeParts[1].trim();
                                            }
                                        } else {
                                            String mimeStr = details[2];
                                            // Images without parameters get ISO-8859-1 because
                                            // that charset maps each byte to exactly one char, so
                                            // the bytes can be rebuilt unchanged later.
                                            if (mimeStr != null && StringsKt.startsWith(mimeStr, "image", false)) {
                                                details[3] = StandardCharsets.ISO_8859_1.name();
                                            } else {
                                                details[3] = "utf-8";
                                            }
                                        }
                                    }
                                } else {
                                    details[2] = "text/html";
                                    details[3] = "utf-8";
                                }
                            }

                            details[0] = response.request().url().toString();

                            try {
                                String mimeStr = details[2];
                                if (mimeStr != null && StringsKt.startsWith(mimeStr, "image", false)) {
                                    // Image bytes become a Latin-1 string for that same round
                                    // trip. PDF and audio bodies are never read, so their content
                                    // slot stays null.
                                    details[1] = new String(body.bytes(), StandardCharsets.ISO_8859_1);
                                } else if (!StringsKt.equals(mimeStr, "application/pdf", false) && !StringsKt.equals(mimeStr, "image/*", false) && !StringsKt.contains(mimeStr, "audio/", false)) {
                                    details[1] = body.string();
                                }
                            } catch (IOException iOException) {
                                iOException.printStackTrace();
                                Log2.error("i/o exception in fragment: " + iOException.getMessage());
                                Log2.warn("have a Kurogo Error");
                                // On a read failure responseData becomes empty. The page update
                                // below is then skipped.
                                details = null;
                            }

                            pageDetails = details;
                        }

                        // clone() keeps the list independent of the array. No body, or a failed
                        // read, gives an empty list.
                        List<String> responseData = pageDetails == null ? Collections.emptyList() : Arrays.asList(pageDetails.clone());

                        RefreshHeaderOptions info = new RefreshHeaderOptions(pageOptions, requestPageRefreshHeader, responseData);

                        RefreshHeaderCallbacks listener = pageListener;
                        // Nothing is sent when no listener is set or the list is empty.
                        if (listener != null && !info.responseData.isEmpty()) {
                            String shouldRefreshPageData = info.refreshHeader;
                            List<String> detailList = info.responseData;
                            PageOptions pageOptions2 = info.pageOptions;

                            String strippedUrl = detailList.get(0);
                            // getOrNull guards the index. Entries of the four-slot list can still
                            // be null, so null slots fall back to "".
                            String mimeTypeFirst = CollectionsKt.getOrNull(detailList, 2);

                            if (mimeTypeFirst == null) {
                                mimeTypeFirst = "";
                            }

                            boolean isMimeTypeFirst = StringsKt.startsWith(mimeTypeFirst, "image", false);
                            String encodingString = CollectionsKt.getOrNull(detailList, 3);

                            if (encodingString == null) {
                                encodingString = "";
                            }

                            String dataToDisplay = "";

                            // For images, the string is turned back into bytes with the stored
                            // encoding, Base64 encoded and wrapped in an img tag labelled
                            // image/jpeg whatever the real subtype is. An encoding name Charset
                            // cannot resolve, such as "charset=ISO-8859-1", leaves the data empty.
                            if (isMimeTypeFirst) {
                                Charset charset = null;

                                try {
                                    charset = Charset.forName(encodingString);
                                } catch (Exception e) {
                                    // Ignore exception, null will be assigned
                                }

                                if (charset != null) {
                                    byte[] bytes = detailList.get(1).getBytes(charset);
                                    String base64String = Base64.encodeToString(bytes, Base64.DEFAULT);
                                    dataToDisplay = base64String;
                                }

                                dataToDisplay = "<img src=\"data:image/jpeg;base64," + dataToDisplay + "\" />";
                            } else {
                                // Non-image content is passed as it is; a null slot, as for PDF or
                                // audio, gives an empty string.
                                String originalData = CollectionsKt.getOrNull(detailList, 1);
                                if (originalData != null) {
                                    dataToDisplay = originalData;
                                }
                            }

                            // Image pages report ISO-8859-1 regardless of the parsed encoding.
                            if (isMimeTypeFirst) {
                                encodingString = Charsets.ISO_8859_1.name();
                            }

                            PageRefreshData data = new PageRefreshData(strippedUrl, dataToDisplay, mimeTypeFirst, encodingString);

                            // A refresh header of exactly "0" (stale pages are not refreshed in
                            // place) only shows a notice. Any other value replaces the page
                            // content. The page options carry no separate message-only flag.
                            if (shouldRefreshPageData != null && shouldRefreshPageData.equals("0")) {
                                UpdatedContentMessageRequest request = new UpdatedContentMessageRequest(strippedUrl);
                                listener.showUpdatedContentMessage.invoke(request);
                            } else {
                                // The title from the header-based pagecontent.PageOptions is
                                // copied into this package's own PageOptions type for the
                                // listener.
                                String title = pageOptions2.pageTitle;
                                app.pagerefresh.PageOptions pageTitle = new app.pagerefresh.PageOptions(title);

                                PageRefreshOptions refreshOptions = new PageRefreshOptions(pageTitle, data);
                                listener.updateContent.invoke(refreshOptions);
                            }
                        }
                    }
                }
            }
            // Every response that reaches this point clears the pending flag, whether or not it
            // updated the page.
            if (RefreshFlags.pending) {
                RefreshFlags.pending = false;
            }
            // The response is closed here even when its body was already read above.
            response.close();
        }
    };

    /**
     * A 504 counts as empty; OkHttp also returns 504 when a cache-only request finds nothing
     * cached. The response is closed before true is returned, so callers must not use it
     * afterwards.
     */
    public static boolean handleEmptyResponse(Response response) {
        if (response.code() == 504) {
            Log2.info("skip empty response");
            response.close();
            return true;
        }
        return false;
    }

    /**
     * Reads the request's Object tag and inspects it only if it is a HashMap. The value is parsed
     * with Boolean.parseBoolean, so "true" in any case gives true. Any other value, a missing key
     * or a non-map tag gives false.
     */
    public static boolean getRequestFlag(Request request, String key) {
        if (request.tag(Object.class) instanceof HashMap) {
            HashMap<?, ?> tagMap = (HashMap<?, ?>) request.tag(Object.class);

            if (tagMap != null) {
                Object value = tagMap.get(key);

                if (value != null) {
                    return Boolean.parseBoolean(value.toString());
                }
            }
        }
        return false;
    }

    /**
     * A 201 counts as a redirect with or without a Location header. Codes 300–399 count only with
     * a non-empty Location, so a 302 without one is not followed.
     */
    public static boolean isRedirect(Response response) {
        String s = response.header("Location", null);

        if ((response.code() == 201) || (((response.code() >= 300) && (response.code() < 400)) && ((s != null) && !s.isEmpty()))) {
            return true;
        }

        return false;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Map<String, Object> tags = new HashMap<>();
        String location;
        boolean isRedirect;

        Request request;
        String requestUrl;
        Response response;

        request = chain.request();
        request = request.newBuilder().build();
        requestUrl = request.url().toString();

        response = chain.proceed(request);

        // When offline, a BaseActivity on top gets a CONNECTIVITY_ACTION broadcast, then the
        // response is closed and an exception thrown. When online, the request is retried once
        // with FORCE_NETWORK, bypassing the cache.
        if (response.code() == 504) {
            // No network, broadcast
            if (!KurogoApplication.isNetworkConnected(KurogoApplication.instance)) {
                Log2.error("network problem, show error loading page");
                AppCompatActivity topActivity = KurogoApplication.instance.currentActivity;
                if (topActivity instanceof BaseActivity) {
                    LocalBroadcastManager bcm = LocalBroadcastManager.getInstance(topActivity);
                    Intent networkIntent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
                    bcm.sendBroadcast(networkIntent);
                }
                response.close();
                throw new IOException("Network problem, show error loading page");
            }

            response.close();
            Request.Builder builder = request.newBuilder();
            builder.cacheControl(CacheControl.FORCE_NETWORK);
            response = chain.proceed(builder.build());
        }

        location = null;

        // Redirects are followed by hand so that login, site and app targets are diverted before
        // any request is made to them.
        if (isRedirect(response)) {
            int redirectCount = 0;

            do {
                String locationHeaderValue = response.header("Location", null);

                if (locationHeaderValue != null && !locationHeaderValue.isEmpty()) {
                    HttpUrl httpUrl = response.request().url();
                    HttpUrl followupRequestUrl = httpUrl.resolve(locationHeaderValue);
                    if (followupRequestUrl != null) {
                        locationHeaderValue = followupRequestUrl.toString();
                    }
                    location = locationHeaderValue;
                    Log2.info("Location: " + location);
                } else {
                    location = null;
                }

                // With no usable Location, as for a 201 without one, the loop stops and the
                // current response is handled below.
                if (location == null || location.isEmpty()) {
                    Log2.info("Empty location or invalid url");
                    break;
                }

                // A login-required URL with "_kgologin_action" fires onLoginRedirect. It then
                // returns the redirect unchanged for a native browser context, or a synthetic 603
                // otherwise. Login-required URLs without that parameter fall through to the type
                // check.
                RenviTro2 loginCheckUrl = RenviTroCreator.create(location);
                if (loginCheckUrl.isLoginRequired()) {
                    RenviTro2 loginAction = RenviTroCreator.create(location);

                    if (loginAction.hasParameter("_kgologin_action")) {

                        this.onLoginRedirect.invoke(loginCheckUrl);
                        Log2.info("Login api, interceptor redirect to login " + location);
                        if (LoginRedirectHelper.isNativeBrowserContext(loginCheckUrl)) {
                            return response;
                        }
                        Response.Builder code = response.newBuilder();
                        return code.code(603).build();
                    }
                }

                String urlType = loginCheckUrl.getType();
                // Site and app targets are never requested here; the callback gets the URL and the
                // caller sees code 603.
                if ("site".equals(urlType) || "app".equals(urlType)) {
                    this.onAppRedirect.invoke(loginCheckUrl);
                    Response.Builder code = response.newBuilder();
                    return code.code(603).build();
                }

                try {
                    // The flag goes into the tags map, which is attached only to the background
                    // request built further down; the follow-up request itself is sent untagged.
                    tags.put("redirectRequest", "true");
                    try {
                        response.close();
                    } catch (IllegalStateException ise) {
                        Timber.e(ise, "Error closing previous Response before following redirect", new Object[0]);
                    }

                    // The follow-up copies the original request's method, headers and body, with a
                    // new URL and no cache. Only a POST answered with 301 or 302 becomes a
                    // bodiless GET, so 303, 307 and 308 keep POST.
                    Request.Builder followUpBuilder = request.newBuilder();
                    followUpBuilder.url(location);
                    followUpBuilder.cacheControl(CacheControl.FORCE_NETWORK);

                    if ("POST".equals(response.request().method())) {
                        switch (response.code()) {
                            case 301:
                            case 302:
                                followUpBuilder.method("GET", null);
                                break;
                            default:
                                // Do nothing
                        }
                    }

                    Response followUpResponse = chain.proceed(followUpBuilder.build());
                    Response.Builder followUpResponseBuilder = followUpResponse.newBuilder();
                    Response.Builder strippedPriorResponseBuilder = response.newBuilder();

                    // The previous response is already closed, so it is attached as priorResponse
                    // without a body.
                    followUpResponseBuilder.priorResponse(strippedPriorResponseBuilder.body(null).build());
                    response = followUpResponseBuilder.build();
                } catch (UnknownServiceException e) {
                    Log2.error(e, "Error trying to redirect to " + location);
                    throw e;
                } catch (IllegalArgumentException e) {
                    Log2.error(e, "Error trying to redirect to " + location);
                    Response.Builder code = response.newBuilder();
                    return code.code(600).build();
                } catch (IOException e) {
                    Log2.error(e, "Error trying to redirect to " + location);
                    Response.Builder code = response.newBuilder();
                    return code.code(601).build();
                } catch (Exception e) {
                    Log2.info("Unable to follow HTTP Location redirect: " + location + " | Error: " + e.toString());
                    break;
                }

                isRedirect = isRedirect(response);
                Log2.info(redirectCount + " response code after redirect " + response.code() + " | URL: " + response.request().url());

                // The counter starts at 0 and is checked after each follow-up. Eleven follow-ups
                // pass; the twelfth closes its response and throws, even when it is not itself a
                // redirect.
                if (redirectCount <= 10) {
                    redirectCount++;
                } else {
                    response.close();
                    throw new IOException("Hit max redirects");
                }
            } while(isRedirect);

        }

        // Background revalidation calls carry the tag set by the cache branch below. The tag is
        // read from the chain's original request.
        if ((response.networkResponse() != null) && getRequestFlag(request, "backgroundRequest")) {
            if (!response.isSuccessful()) {
                // A 304 is reported as an exception so no page update follows. A 401 becomes
                // KurogoIOException, and other failures are returned unchanged.
                if (response.code() == 304) {
                    response.close();
                    throw new IOException("Cache is up to date");
                }
                Log2.warn("Force network call is not successful for URL: " + response.request().url() + " | Code: " + response.code() + ": " + response.message());

                if (response.code() == 401) {
                    response.close();
                    String format = requestUrl + " responded with a 401 status code";
                    throw new KurogoIOException(format);
                }

                return response;

            } else {
                Log2.info("Performing background request: " + requestUrl);
                // Successful background responses cache their page options under the request URL
                // and report their headers through onBackgroundResponse.
                PageOptions.cacheOptions(requestUrl, response);
                this.onBackgroundResponse.invoke(response.headers().toMultimap());

                return response;
            }
        } else if (response.isSuccessful()) {

            // For a response served purely from cache, the cached copy is returned at once and a
            // network revalidation is started. That request sends the ETag as If-None-Match when
            // one is present.
            if (response.cacheResponse() != null && response.networkResponse() == null) {

                OkHttpClient client = HttpClientHolder.client;
                String header = response.header("ETag", null);
                tags.put("backgroundRequest", "true");

                Request.Builder builder = request.newBuilder();
                builder.cacheControl(CacheControl.FORCE_NETWORK);
                builder.tag(Object.class, tags);

                if (!TextUtils.isEmpty(header)) {
                    String networkResponseValue = response.header("ETag", null);
                    if (networkResponseValue != null) {
                        builder.header("If-None-Match", networkResponseValue);
                    }
                }

                // Example: an api URL is never refreshed, an external URL only when it has an
                // ETag, any other type always, and a URL RenviTroCreator returns null for never.
                RenviTro2 renviTro2 = RenviTroCreator.create(requestUrl);

                // Refresh in the background unless the URL is an api call, or an external one without an ETag
                if (renviTro2 != null) {
                    if (!renviTro2.isType("api")) {
                        if (!TextUtils.isEmpty(header)) {
                            client.newCall(builder.build()).enqueue(this.responseCallback);
                            return response;
                        }
                        if (!renviTro2.isType("external")) {
                            client.newCall(builder.build()).enqueue(this.responseCallback);
                            return response;
                        }
                    }
                }
                client.newCall(builder.build());
                return response;
            }

            Log2.info("Successful network response from URL: " + response.request().url());

            RenviTro2 renviTro2 = RenviTroCreator.create(requestUrl);
            if (renviTro2 != null) {
                // A successful network response is cached under the URL's cache key. The call is
                // skipped if RenviTroCreator returns null.
                PageOptions.cacheOptions(renviTro2.getAbsoluteUrlString(), response);
                this.onBackgroundResponse.invoke(response.headers().toMultimap());
            }

            return response;

        }  else {
            // Unsuccessful foreground responses are only logged and passed back to the caller.
            Log2.warn("Unsuccessful response from URL: " + response.request().url() + " | Code: " + response.code() + ": " + response.message());
        }

        return response;
    }
}
