/*
 * Builds LazyLoginContentRequestHandler directly, without starting the program, and checks which
 * handler in its chain takes each login request. Setup points RenviTroCreator and Site.homeUrl at
 * a fixed site, clears the secure preferences and installs DeviceKeyStore. It also wires in
 * recording fakes: a web handler that logs into toWeb, a login-params handler that logs into
 * params, and a challenge that logs decrypted URLs into challenged and then suspends. The scope's
 * executor only adds tasks to launched and never runs them, so the size of launched shows whether
 * the chain started any coroutine.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.net.Uri;

import app.content.ContentRequest;
import app.content.response.ContentResponse;
import app.preferences.AppPreferences;
import app.site.Site;
import db.BiometricOptInDialog;
import host.DeviceKeyStore;
import welbemex.kurogo.login.EncryptServiceV23;
import login2.LoginParams;
import login2.LoginParamsHandler;
import renvitro.RenviTroCreator;
import routing.ContentRequestHandler;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function4;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The login handler chain (app-package scheme, cached token, internal, external): the first handler that accepts a
 * request takes it, by URL and browser context. (A stored token taken by the cached-token handler, and the external
 * login one at a time, from the started program: LoginFromTheStartTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginHandlerChainTest {
    /**
     * A login link for the campus authority with no browser context, which the chain takes as an
     * external login.
     */
    private static final String LOGIN = "https://example.edu/site/login/?_kgologin_action=login&_kgologin_authority=campus";

    /**
     * The URL that storeToken encrypts for the campus authority.
     */
    private static final String TOKEN_API = "https://example.edu/site/rest/logintoken.json?token=t1&_kgologin_authority=campus";

    /**
     * The login params that reached the login-params handler, in arrival order.
     */
    private final List<LoginParams> params = new ArrayList<>();
    /**
     * The decrypted URLs passed to the challenge; it stays empty whenever the cached-token handler
     * declines.
     */
    private final List<String> challenged = new ArrayList<>();
    /**
     * Keeps the global Site.homeUrl so siteBack can restore it for other tests.
     */
    private String homeUrl;
    /**
     * Every request that reached the web handler, the last handler in the chain.
     */
    private final List<ContentRequest> toWeb = new ArrayList<>();
    /**
     * Tasks sent to the scope's executor; they are recorded but never run.
     */
    private final List<Runnable> launched = new ArrayList<>();
    private ExternalLoginContentPresenter presenter;
    /** What the presenter itself launched (its two reset collectors). */
    private int ownJobs;
    private LazyLoginContentRequestHandler chain;

    @Before
    public void chain() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.context = app;
        RenviTroCreator.getAppUrl = () -> "https://example.edu";
        RenviTroCreator.getBaseUrl = () -> "https://example.edu/site";
        RenviTroCreator.getApplicationId = () -> "edu.thei.mobile";
        // The scope's dispatcher only records tasks, so nothing launched in it ever runs during
        // the test.
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(launched::add));
        presenter = new ExternalLoginContentPresenter(scope, new activity.ActivityLifecycleMonitor(),
                FlowKt.emptyFlow(), FlowKt.emptyFlow(), continuation -> Unit.INSTANCE);
        // The presenter's own launches, counted so the internal-context test can check that the
        // chain adds none.
        ownJobs = launched.size();
        ContentRequestHandler web = new ContentRequestHandler() {
            @Override
            public boolean canHandle(ContentRequest request) {
                // Accepts everything, so any request the earlier handlers decline ends up in
                // toWeb.
                return true;
            }

            @Override
            public ContentResponse handle(ContentRequest request) {
                toWeb.add(request);
                // PassThrough, unlike Handled, is how this fake marks a request as left to the web
                // view.
                return ContentResponse.PassThrough.INSTANCE;
            }
        };
        LoginParamsHandler handler = new LoginParamsHandler() {
            @Override
            public boolean canHandle(LoginParams p) {
                return true;
            }

            @Override
            public void handle(LoginParams p) {
                params.add(p);
            }
        };
        // The challenge UI the container would build: here it records the decrypted URL and waits.
        Function4<Object, Object, Object, Object, Object> challenge = (url, onLogin, onLogout, continuation) -> {
            challenged.add((String) url);
            // Returning the suspended marker leaves the challenge waiting forever, as if the user
            // never answered.
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        };
        DeviceKeyStore.install();
        homeUrl = Site.homeUrl;
        // Set after the original is saved; siteBack puts the original back.
        Site.homeUrl = "https://example.edu/site/";
        // Clears any token left by an earlier test, so each test starts with nothing stored.
        AppPreferences.getSecurePreferences().edit().clear().commit();
        // The colour flow gives the bar colour as an ARGB int; the presenter and the login-params
        // handler come last.
        chain = new LazyLoginContentRequestHandler(app, () -> web, challenge, scope,
                FlowKt.flowOf(0xFF003366), presenter, handler);
    }

    @After
    public void siteBack() {
        Site.homeUrl = homeUrl;
    }

    /**
     * Without a stored token, on a device without a secure lock screen, or with a token that no
     * longer decrypts (the device dropped its key), the login goes on to the browser handlers.
     */
    @Test
    public void withoutADecryptableTokenOrASecureLockScreenTheLoginGoesOnToTheBrowser() {
        // First case: a secure lock screen, but no token has been stored yet.
        secureLockScreen(true);
        assertGoesToTheBrowser();

        storeToken();
        // Second case: a token is stored, but the lock screen is not secure.
        secureLockScreen(false);
        assertGoesToTheBrowser();

        secureLockScreen(true);
        // Third case: removing the device key leaves a stored token that can no longer be
        // decrypted.
        DeviceKeyStore.forget(BiometricOptInDialog.buildHostKey("campus"));
        assertGoesToTheBrowser();
        // None of the three cases reached the biometric challenge.
        assertTrue(challenged.isEmpty());
    }

    private void assertGoesToTheBrowser() {
        ContentRequest login = ContentRequest.fromUrl(LOGIN);
        // A login URL is always claimed by the chain; only the handler that takes it differs.
        assertTrue(chain.canHandle(login));
        // Handled, with contentShown set, means the external presenter took the login.
        assertSame(ContentResponse.Handled.INSTANCE, chain.handle(login));
        assertTrue(presenter.contentShown);
        // Reset so that the next case's check depends only on that case.
        presenter.contentShown = false;
    }

    /** What the biometric opt-in's yes does: EncryptServiceV23 keeps the login-token API encrypted for the authority. */
    private void storeToken() {
        Intent optIn = new Intent(RuntimeEnvironment.getApplication(), EncryptServiceV23.class)
                .putExtra("EncryptServiceV23", "campus").putExtra("loginTokenAPI", TOKEN_API);
        // Runs the service's work directly, so the token is encrypted and stored before the next
        // check.
        Robolectric.buildService(EncryptServiceV23.class, optIn).create().get().onHandleIntent(optIn);
    }

    private static void secureLockScreen(boolean secure) {
        // Only the keyguard flag is changed; the chain reads it on each request.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(secure);
    }

    @Test
    public void appSchemeReturnIsTakenAsLoginParamsBeforeTheBrowserHandlers() {
        // An app-scheme return carrying the status, action, authority and URL-encoded success URL,
        // as the site sends it back.
        ContentRequest back = ContentRequest.fromUrl("kgo://login/?_kgologin_status=1&_kgologin_action=login"
                + "&_kgologin_authority=campus&_kgologin_success_url=https%3A%2F%2Fexample.edu%2Fsite%2Fhome%2F");
        assertTrue(chain.canHandle(back));
        // The app-scheme handler comes first in the chain and completes the request itself.
        assertSame(ContentResponse.Handled.INSTANCE, chain.handle(back));
        assertEquals(1, params.size());
        // Status 1 is read as a success.
        assertTrue(params.get(0).isSuccess);
        assertEquals("login", params.get(0).loginAction);
        assertEquals("campus", params.get(0).authority);
        // The success URL arrives decoded.
        assertEquals("https://example.edu/site/home/", params.get(0).loginUrlSuccessOrFailure);
        // Neither browser branch ran: nothing reached the web handler and the presenter showed
        // nothing.
        assertTrue(toWeb.isEmpty());
        assertFalse(presenter.contentShown);
    }

    @Test
    public void internalContextGoesToTheWebViewWithTheAppSchemeReturn() {
        // The internal browser context sends the login to the web view instead of the external
        // presenter.
        ContentRequest login = ContentRequest.fromUrl(LOGIN + "&_kgologin_native_browser_context=internal");
        assertTrue(chain.canHandle(login));
        chain.handle(login);
        assertEquals(1, toWeb.size());
        // The request's URL is the prepared one, not the link as tapped.
        Uri loaded = Uri.parse(toWeb.get(0).httpParams.requestUrl);
        // The return URL is set to the app scheme, so the site's answer comes back through the
        // chain's app-scheme handler.
        assertEquals("kgo://login/", loaded.getQueryParameter("_kgologin_native_return_url"));
        assertFalse(presenter.contentShown);
        // The internal path launches no coroutine beyond the presenter's own.
        assertEquals(ownJobs, launched.size());
    }

    @Test
    public void pagesWithoutALoginActionAreLeftToTheOtherHandlers() {
        // A URL without _kgologin_action is not claimed by any login handler.
        assertFalse(chain.canHandle(ContentRequest.fromUrl("https://example.edu/site/news/")));
        // The same as asserting that contentShown is false: the presenter was not used.
        assertNull(presenter.contentShown ? "shown" : null);
    }
}
