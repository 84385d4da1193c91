/*
 * Tests NetworkResponseInterceptor directly through FakeChain, which hands out canned answers in
 * order and keeps every request sent. Before each test, RenviTroCreator's static suppliers point
 * at the local site, and the interceptor's callbacks record login redirects, app redirects and
 * page updates in lists. The tests cover redirects followed by the interceptor, login and app
 * redirects handed on, the redirect limit, 504s online and offline, background 304 and 401, and
 * what responseCallback makes of a refreshed page.
 */
package app.pagerefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renvitro.NativeRequest;
import renvitro.RenviTroCreator;

/**
 * The app's response rules (HTTP layer): redirects followed by the app with login and app links handed on,
 * a 504 online and offline, the background refresh's own answers, and what a refreshed page turns into.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkResponseInterceptorTest {
    private static final String PAGE = "http://127.0.0.1:18080/news/";

    /**
     * JUnit builds a new instance for each test, so every test gets its own interceptor and empty
     * lists.
     */
    private final NetworkResponseInterceptor interceptor = new NetworkResponseInterceptor();
    private final List<NativeRequest> loginRedirects = new ArrayList<>();
    private final List<NativeRequest> appRedirects = new ArrayList<>();
    private final List<Object> pageUpdates = new ArrayList<>();

    @Before
    public void callbacks() {
        // These suppliers are static, so each test sets them again before it runs.
        RenviTroCreator.getAppUrl = () -> "http://127.0.0.1:18080/";
        RenviTroCreator.getBaseUrl = () -> "http://127.0.0.1:18080/";
        RenviTroCreator.getApplicationId = () -> "edu.thei.mobile";
        interceptor.onLoginRedirect = r -> { loginRedirects.add(r); return kotlin.Unit.INSTANCE; };
        interceptor.onAppRedirect = r -> { appRedirects.add(r); return kotlin.Unit.INSTANCE; };
        // Background responses are accepted and ignored.
        interceptor.onBackgroundResponse = h -> kotlin.Unit.INSTANCE;
        // Both page-update kinds go into one list, so their order and count can be checked by
        // index.
        interceptor.pageListener = new RefreshHeaderCallbacks(
                (kotlin.jvm.functions.Function1<UpdatedContentMessageRequest, kotlin.Unit>) m -> { pageUpdates.add(m); return kotlin.Unit.INSTANCE; },
                (kotlin.jvm.functions.Function1<PageRefreshOptions, kotlin.Unit>) o -> { pageUpdates.add(o); return kotlin.Unit.INSTANCE; });
    }

    @Test
    public void aRedirectIsFollowedFromTheNetworkAndAPostAnsweredWith302IsResentAsAGet() throws IOException {
        Request post = new Request.Builder().url(PAGE + "form/").post(RequestBody.create("a=1", MediaType.get("application/x-www-form-urlencoded"))).build();
        // The relative Location is resolved against the form's address: from /news/form/,
        // "../library-hours/" gives /news/library-hours/.
        FakeChain chain = new FakeChain(post,
                answer(302, "Location", "../library-hours/"),
                answer(200, null, null));
        Response response = interceptor.intercept(chain);
        assertEquals(200, response.code());
        // The final answer keeps the 302 as its prior response.
        assertEquals(302, response.priorResponse().code());
        Request followUp = chain.sent.get(1);
        assertEquals("GET", followUp.method());
        assertEquals(PAGE + "library-hours/", followUp.url().toString());
        // The follow-up bypasses the cache.
        assertTrue(followUp.cacheControl().noCache());
    }

    @Test
    public void loginAndAppRedirectsAreHandedOnAndNotFollowed() throws IOException {
        Request get = new Request.Builder().url(PAGE).build();
        FakeChain login = new FakeChain(get, answer(302, "Location", "/login/?_kgologin_action=login"));
        // The site-relative Location resolves to the site root's /login/ page; the interceptor
        // answers with 603 after sending only the first request.
        assertEquals(603, interceptor.intercept(login).code());
        assertEquals(1, login.sent.size());
        assertEquals("http://127.0.0.1:18080/login/?_kgologin_action=login", loginRedirects.get(0).getOriginalUrl());

        FakeChain app = new FakeChain(get, answer(301, "Location", "/other/?_renvitro_type=app"));
        assertEquals(603, interceptor.intercept(app).code());
        assertEquals(1, app.sent.size());
        // The app redirect goes to its own callback only; the login list still holds just the
        // earlier entry.
        assertEquals(1, appRedirects.size());
        assertEquals(1, loginRedirects.size());
    }

    @Test
    public void aRedirectLoopEndsWithAnError() {
        Request get = new Request.Builder().url(PAGE).build();
        // Twenty identical redirects are more than the interceptor follows, so the chain never
        // runs out.
        Response[] loop = new Response[20];
        for (int i = 0; i < loop.length; i++) {
            loop[i] = answer(302, "Location", PAGE + "again/");
        }
        FakeChain chain = new FakeChain(get, loop);
        try {
            interceptor.intercept(chain);
            fail("followed a loop");
        } catch (IOException expected) {
            assertEquals("Hit max redirects", expected.getMessage());
        }
        // Thirteen requests were sent, the original and twelve follow-ups, before the error; the
        // other seven answers were never used.
        assertEquals(13, chain.sent.size());
    }

    @Test
    public void a504IsRetriedFromTheNetworkOnlineAndIsAnErrorOffline() throws IOException {
        Request get = new Request.Builder().url(PAGE).build();
        FakeChain online = new FakeChain(get, answer(504, null, null), answer(200, null, null));
        assertEquals(200, interceptor.intercept(online).code());
        // The retry bypasses the cache.
        assertTrue(online.sent.get(1).cacheControl().noCache());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FakeChain offline = new FakeChain(get, answer(504, null, null), answer(200, null, null));
        try {
            interceptor.intercept(offline);
            fail("offline 504 answered");
        } catch (IOException expected) {
            // Offline, the 504 ends in an error without a retry: only one request went out.
            assertEquals(1, offline.sent.size());
        }
    }

    @Test
    public void theBackgroundRefreshEndsOnA304AndTellsA401Apart() throws IOException {
        Map<String, Object> tags = new HashMap<>();
        tags.put("backgroundRequest", "true");
        // The tag map with backgroundRequest set to "true" marks the request as the background
        // refresh.
        Request background = new Request.Builder().url(PAGE).tag(Object.class, tags).build();
        try {
            // network() gives the answer a network response, as one from the network would have.
            interceptor.intercept(new FakeChain(background, network(answer(304, null, null))));
            fail("304 answered");
        } catch (NetworkResponseInterceptor.KurogoIOException wrong) {
            fail("304 taken for a 401");
        } catch (IOException expected) {
            assertEquals("Cache is up to date", expected.getMessage());
        }
        try {
            interceptor.intercept(new FakeChain(background, network(answer(401, null, null))));
            fail("401 answered");
        } catch (NetworkResponseInterceptor.KurogoIOException expected) {
            assertTrue(expected.getMessage().endsWith("401 status code"));
        }
    }

    @Test
    public void aRefreshedPageReplacesTheContentUnlessItsHeaderAsksForTheMessageOnly() throws IOException {
        Map<String, Object> tags = new HashMap<>();
        tags.put("backgroundRequest", "true");
        Request background = new Request.Builder().url(PAGE).tag(Object.class, tags).build();
        // The percent-encoded title header comes out decoded as "Fresh news".
        Response fresh = network(answer(200, "X-Kurogo-Page-Title", "Fresh%20news")).newBuilder().request(background).build();
        // The callback is called directly, with no Call.
        interceptor.responseCallback.onResponse(null, fresh);
        PageRefreshOptions update = (PageRefreshOptions) pageUpdates.get(0);
        // The refreshed data is the answer's body, with the page's address as its base URL.
        assertEquals("<p>page</p>", update.pageRefreshData.data);
        assertEquals(PAGE, update.pageRefreshData.baseUrl);
        assertEquals("Fresh news", update.pageOptions.title);

        // With AutoRefreshStale set to "0", the refresh yields only a message request, not new
        // content.
        Response messageOnly = network(answer(200, "X-Kurogo-Page-AutoRefreshStale", "0")).newBuilder().request(background).build();
        interceptor.responseCallback.onResponse(null, messageOnly);
        assertEquals(PAGE, ((UpdatedContentMessageRequest) pageUpdates.get(1)).baseUrl);

        // A response without the background tag yields no update, so the list still holds two
        // entries.
        Response notBackground = network(answer(200, null, null));
        interceptor.responseCallback.onResponse(null, notBackground);
        assertEquals(2, pageUpdates.size());
    }

    /**
     * Builds a response for PAGE with body "<p>page</p>" and, when header is not null, that single
     * header.
     */
    private static Response answer(int code, String header, String value) {
        Response.Builder builder = new Response.Builder()
                .request(new Request.Builder().url(PAGE).build())
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message("status " + code)
                .body(ResponseBody.create("<p>page</p>", MediaType.get("text/html; charset=utf-8")));
        if (header != null) {
            builder.header(header, value);
        }
        return builder.build();
    }

    /** The answer as the network gave it (OkHttp's cache layer sets this). */
    private static Response network(Response response) {
        // OkHttp requires a network response without a body, so the copy stored there has its body
        // removed.
        return response.newBuilder().networkResponse(response.newBuilder().body(null).build()).build();
    }

    /** Answers each request with the next canned response, as the network would, and keeps what was sent. */
    private static final class FakeChain implements Interceptor.Chain {
        /**
         * Left package-visible so tests can read the requests in the order they were sent.
         */
        final List<Request> sent = new ArrayList<>();
        private final Request request;
        private final List<Response> answers = new ArrayList<>();

        FakeChain(Request request, Response... answers) {
            this.request = request;
            Collections.addAll(this.answers, answers);
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) {
            sent.add(request);
            // Answers are used strictly in order; a request after the last one fails with an index
            // error from the list.
            Response next = answers.remove(0);
            // The answer is rebuilt around the request actually sent, so its request() is that one
            // and not PAGE.
            return next.newBuilder().request(request).build();
        }

        @Override
        public Connection connection() {
            // The chain has no connection, and call() is not supported; the timeouts are zero and
            // the with-timeout methods return the same chain.
            return null;
        }

        @Override
        public Call call() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int connectTimeoutMillis() {
            return 0;
        }

        @Override
        public Interceptor.Chain withConnectTimeout(int timeout, TimeUnit unit) {
            return this;
        }

        @Override
        public int readTimeoutMillis() {
            return 0;
        }

        @Override
        public Interceptor.Chain withReadTimeout(int timeout, TimeUnit unit) {
            return this;
        }

        @Override
        public int writeTimeoutMillis() {
            return 0;
        }

        @Override
        public Interceptor.Chain withWriteTimeout(int timeout, TimeUnit unit) {
            return this;
        }
    }
}
