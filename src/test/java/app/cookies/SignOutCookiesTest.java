/*
 * Checks that signing out clears cookies selectively. The test starts the program and signs a test
 * user in through the site's login and LoginActivity. It then plants cookies in the app's OkHttp
 * cookie jar and in the web view's CookieManager, runs the sign-out task on another thread, and
 * waits until only the site's lasting cookie is left. Setup waits up to sixty seconds for both the
 * container and the cookie sync URL, and each test closes its run afterwards.
 */
package app.cookies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import app.preferences.AppPreferences;

import host.ProgramRun;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import welbemex.kurogo.activity.LoginActivity;

/**
 * From the started program, a logout answer that asks for the user's session data to go (clearSessionData)
 * clears all cookies but the site's own lasting ones that came through the app's client: session cookies, cookies only
 * the web view holds, and other sites' cookies go.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignOutCookiesTest {
    /**
     * This holds the started program, closed in stop(); site is the base URL of its server.
     */
    private ProgramRun run;
    private String site;

    @Before
    public void start() throws Exception {
        run = ProgramRun.start();
        site = run.site.baseUrl();
        assertTrue(ProgramRun.runUntil(() -> run.container() != null && AppPreferences.getCookieSyncUrl() != null, Duration.ofSeconds(60)));
    }

    @After
    public void stop() {
        run.close();
    }

    @Test
    public void signingOutKeepsOnlyTheSitesLastingCookiesFromTheAppsClient() throws Exception {
        signInAsBob();
        // Answers to the app's client set these (OkHttp hands an answer's cookies to the jar).
        HttpUrl siteUrl = HttpUrl.get(site + "/");
        // The cookie stored for this second host is lasting, yet it must still be gone after
        // sign-out.
        HttpUrl other = HttpUrl.get("http://other.example/");
        WebViewCookieJar.INSTANCE.saveFromResponse(siteUrl, Arrays.asList(
                Cookie.parse(siteUrl, "remember=1; Expires=Thu, 01 Jan 2099 00:00:00 GMT; Path=/"),
                Cookie.parse(siteUrl, "session=2; Path=/")));
        WebViewCookieJar.INSTANCE.saveFromResponse(other, Arrays.asList(
                Cookie.parse(other, "elsewhere=3; Expires=Thu, 01 Jan 2099 00:00:00 GMT; Path=/")));
        // The pages set the lasting ones in the web view too (Robolectric's cookie store reads only "Expires", not the
        // jar's "expires", so the jar's copies would count as session cookies here), and one only in the web view.
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(site, "remember=1; Expires=Thu, 01 Jan 2099 00:00:00 GMT; Path=/");
        cookies.setCookie("http://other.example/", "elsewhere=3; Expires=Thu, 01 Jan 2099 00:00:00 GMT; Path=/");
        cookies.setCookie(site, "pageonly=4; Expires=Thu, 01 Jan 2099 00:00:00 GMT; Path=/");

        // Signing out runs in a coroutine, as the app runs it; the cookie clearing it waits for needs the main thread.
        java.util.concurrent.Future<Object> signOut = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                        (scope, cont) -> login.SignOutAuthoritiesTaskKt.signOutAuthorities("[\"bob02\"]", cont)));
        // The wait succeeds only once the site's cookie string is exactly "remember=1": the
        // session and page-only cookies are both gone. On timeout, the message shows what
        // remained.
        assertTrue(cookies.getCookie(site), ProgramRun.runUntil(() -> "remember=1".equals(cookies.getCookie(site)), Duration.ofSeconds(30)));
        // Null means no cookie at all is left for the other host, including its lasting one.
        assertNull(cookies.getCookie("http://other.example/"));
        signOut.get(10, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The stand-in's login page signs Bob in; the browser returns through the auth intent; the app fetches his login answer. */
    private void signInAsBob() throws Exception {
        String back = "intent://auth/#Intent;scheme=kurogo;package=edu.thei.mobile;";
        // The query selects the "campus" authority and passes the intent URI, URL-encoded, as the
        // native return URL.
        HttpURLConnection c = (HttpURLConnection) new URL(site + "/login/?_kgologin_action=login&_kgologin_authority=campus"
                + "&_kgologin_native_return_url=" + URLEncoder.encode(back, StandardCharsets.UTF_8)).openConnection();
        // Redirects are not followed, so the 302's Location header, which is the return intent
        // URI, can be read.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write("user=bob&password=shared".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, c.getResponseCode());
        // The Location is parsed as an intent URI, and its package is cleared before the intent
        // starts LoginActivity.
        Intent auth = Intent.parseUri(c.getHeaderField("Location"), Intent.URI_INTENT_SCHEME);
        auth.setPackage(null);
        Robolectric.buildActivity(LoginActivity.class, auth).setup();
        SharedPreferences global = AppPreferences.getGlobalPreferences();
        // Sign-in counts as done once the global preferences hold the user's attributes key.
        assertTrue(ProgramRun.runUntil(() -> global.contains("user-attributes-bob02"), Duration.ofSeconds(60)));
    }
}
