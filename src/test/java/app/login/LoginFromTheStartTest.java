/*
 * Drives login flows from start to finish against the site that ProgramRun serves. It fakes link
 * taps on the visible WebView, posts the login form over HTTP without following redirects, and
 * replays the returned auth intent into LoginActivity. start waits for the first page and then two
 * more seconds, so the other tabs' loads have settled. Results are read from the container's
 * pageStateMachine, from the global preferences that keep each user's logout token and attributes,
 * and from the secure preferences that hold the biometric token. The biometric tests first run
 * optInAfterARememberedLogin, because the encrypted token only exists once EncryptServiceV23 has
 * handled its intent.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import db.BiometricOptInDialog;
import welbemex.kurogo.login.EncryptServiceV23;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.hardware.biometrics.BiometricManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.widget.TextView;
import android.webkit.WebView;

import app.dependencies.EntryPointDependencies;
import app.preferences.AppPreferences;
import edu.thei.mobile.R;
import host.ProgramHost;
import host.DeviceKeyStore;
import host.ProgramRun;
import login.ContentResult;
import welbemex.kurogo.activity.LoginActivity;
import welbemex.kurogo.activity.ModuleActivity;
import welbemex.kurogo.activity.TabLoginActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;


/**
 * Login from the started program: a login link tapped on a stand-in page goes through the login
 * handler chain of the page's router to the Custom Tab login, and the return through the app's auth
 * intent URI reaches the login-params handlers. (The internal-browser branch: LoginHandlerChainTest.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginFromTheStartTest {
    /**
     * A new program run per test; the activity, container and site are all reached through it.
     */
    private ProgramRun run;
    /**
     * Set in start rather than at declaration, because the base URL is only known once ProgramRun
     * has started.
     */
    private String SITE;
    /**
     * The login link used by most tests: the login action for the campus authority, with no
     * browser-context parameter, which the handler chain takes as an external login.
     */
    private String LOGIN;

    @Before
    public void start() throws Exception {
        run = ProgramRun.start();
        SITE = run.site.baseUrl();
        LOGIN = SITE + "/login/?_kgologin_action=login&_kgologin_authority=campus";
        // The wait is long enough for a cold start; pageUrl stays null until a WebView is attached
        // to the window.
        assertTrue(ProgramRun.runUntil(() -> pageUrl() != null, Duration.ofSeconds(90)));
        // The other tabs' first pages load meanwhile; a request made now would race them.
        ProgramRun.runUntil(() -> false, Duration.ofSeconds(2));
    }

    @After
    public void stop() {
        run.close();
    }

    /** An external-context login link opens TabLoginActivity for result 30, with the return URI and the bar colour. */
    @Test
    public void externalLoginLinkStartsTheTabLoginOnceUntilItComesBackCancelled() throws Exception {
        // The shadow records every activity the screen starts for a result, so later starts can be
        // read one by one.
        ShadowActivity screen = shadowOf(run.activity());
        assertTrue(tap(LOGIN));
        // Skips started intents that have no component, such as a permission request, and returns
        // the first one aimed at a named activity.
        ShadowActivity.IntentForResult started = awaitStartedForResult(screen);
        assertEquals(TabLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(30, started.requestCode);
        // The prepared login URL travels under an extra keyed by LoginActivity's simple name; it
        // is not LOGIN unchanged but carries the added native return URL.
        String url = started.intent.getStringExtra(LoginActivity.class.getSimpleName());
        Uri prepared = Uri.parse(url);
        assertEquals("/login/", prepared.getPath());
        // The return URL is an intent URI with the kurogo scheme, so the browser can hand the
        // login answer back to this app.
        assertTrue(prepared.getQueryParameter("_kgologin_native_return_url")
                .startsWith("intent://auth/#Intent;scheme=kurogo;package=edu.thei.mobile;"));
        // The bar colour is read under a key taken from a string resource, with 0 as the default,
        // so a missing extra fails this check.
        assertEquals(Color.parseColor("#003366"), started.intent.getIntExtra(
                run.activity().getString(R.string.top_navigation_bar_theme_background_color), 0));

        // One external login at a time: a second tap is taken but starts nothing.
        assertTrue(tap(LOGIN));
        // Half a second of running gives any start the second tap might post time to reach the
        // shadow before the queue is read.
        ProgramRun.runUntil(() -> false, Duration.ofMillis(500));
        ShadowActivity.IntentForResult next = screen.getNextStartedActivityForResult();
        // Skips what the program asks besides (a permission), as awaitStartedForResult does.
        while (next != null && next.intent.getComponent() == null) {
            next = screen.getNextStartedActivityForResult();
        }
        // Null here means the second tap was accepted but started no second TabLoginActivity.
        assertNull(next);

        // The login activity comes back cancelled: the container's recovery frees the next login.
        screen.receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent().putExtra("LoginActivity", url));
        // A one-element array lets the lambda keep the intent it found. The condition taps again
        // on every poll, because the recovery after the cancelled result runs asynchronously, and
        // taps made before it are taken without starting anything.
        ShadowActivity.IntentForResult[] again = new ShadowActivity.IntentForResult[1];
        assertTrue(ProgramRun.runUntil(() -> tap(LOGIN) && (again[0] = screen.getNextStartedActivityForResult()) != null
                && again[0].intent.getComponent() != null, Duration.ofSeconds(60)));
        // The renewed login is started for the same request code as the first.
        assertEquals(30, again[0].requestCode);
        // Cancels the second login as well, so no external login is left pending when the run
        // closes.
        screen.receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent().putExtra("LoginActivity", url));
    }

    /** The stand-in's login returns through the auth intent URI; LoginActivity hands the extras on and shows the tabs. */
    @Test
    public void signingInReturnsThroughTheAuthIntentToTheLoginParamsHandlers() throws Exception {
        // The same return URI the handler prepares for external logins; sending it with the form
        // makes the site redirect to it.
        String back = "intent://auth/#Intent;scheme=kurogo;package=edu.thei.mobile;";
        // post returns the Location header of the site's 302 answer, which here is the intent URI
        // carrying the login result.
        String location = post(LOGIN + "&_kgologin_native_return_url=" + URLEncoder.encode(back, StandardCharsets.UTF_8),
                "user=ann&password=secret");
        // The browser follows the intent URI (outside code): the manifest's filter picks LoginActivity.
        Intent auth = Intent.parseUri(location, Intent.URI_INTENT_SCHEME);
        // With the package cleared, resolveActivity has to match the intent by the manifest's
        // intent filters alone.
        auth.setPackage(null);
        assertEquals(LoginActivity.class.getName(), run.activity().getPackageManager()
                .resolveActivity(auth, 0).activityInfo.name);

        // setup takes LoginActivity through create, start and resume, as when the browser hands
        // the intent over.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, auth).setup().get();
        // Runs the work LoginActivity posts before the test checks what it started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ModuleActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // LoginActivity finishes after starting ModuleActivity, so it does not remain on the back
        // stack.
        assertTrue(login.isFinishing());

        // With a return API, the web login handler asks the login API for its answer next.
        EntryPointDependencies container = run.container();
        // The login-params handler puts its next request into pageStateMachine; its loginUrl is
        // the login API, with the form's user in the query.
        ContentResult asked = container.pageStateMachine.getValue();
        assertNotNull(asked);
        Uri api = Uri.parse(asked.loginUrl);
        assertEquals("/rest/login.json", api.getPath());
        assertEquals("ann", api.getQueryParameter("user"));
    }

    /**
     * A login link for the internal browser loads the login page with the app-scheme return URL that
     * the handler prepared (not the link's own URL), so the site's answer comes back to the app's login handlers.
     */
    @Test
    public void anInternalLoginLinkLoadsThePreparedUrlWhoseReturnComesBackToTheApp() throws Exception {
        // The internal browser context keeps the login inside the app's WebView, so the tap should
        // load a page rather than start an activity.
        assertTrue(tap(LOGIN + "&_kgologin_native_browser_context=internal"));
        assertTrue(ProgramRun.runUntil(() -> pageUrl().startsWith(LOGIN), Duration.ofSeconds(30)));
        assertEquals("kgo://login/", Uri.parse(pageUrl()).getQueryParameter("_kgologin_native_return_url"));

        // Posting the form to the loaded page gets a redirect to that app-scheme return URL.
        String back = post(pageUrl(), "user=ann&password=secret");
        assertTrue(back.startsWith("kgo://login/"));
        // Tapping the redirect sends it through the handler chain, whose app-scheme handler turns
        // it into login params.
        assertTrue(tap(back));
        assertTrue(ProgramRun.runUntil(() -> run.container().pageStateMachine.getValue() != null, Duration.ofSeconds(30)));
        // As in the external path, the login params lead to a request to the login API.
        assertEquals("/rest/login.json", Uri.parse(run.container().pageStateMachine.getValue().loginUrl).getPath());
    }

    /** The login answer asked for after LoginActivity's return is kept per user by GlobalConfig. */
    @Test
    public void theLoginAnswerAfterTheReturnIsStoredForTheUser() throws Exception {
        // Returns only once the user's attributes are in the global preferences, so both keys
        // below are already written.
        SharedPreferences global = signInAsAnn("user=ann&password=secret");
        // The logout token is the site's logout API URL for the user, kept under a key built from
        // the user id.
        assertEquals(SITE + "/rest/logout.json?user=ann", global.getString("logout-token-ann01", null));
        // The stored attributes are the login answer's user data, checked here by the user's
        // display name.
        assertTrue(global.getString("user-attributes-ann01", "").contains("Ann Lee"));
    }

    /**
     * Signing out of the stored authorities asks each one's logout API (the kept logout
     * token), whose answer GlobalConfig takes (the token dropped); the site's session ends.
     */
    @Test
    public void signingOutOfTheAuthoritiesCallsTheStoredLogoutApiAndDropsTheToken() throws Exception {
        SharedPreferences global = signInAsAnn("user=ann&password=secret");
        // The site keeps a session per signed-in user; this checks that the sign-in opened one.
        assertTrue(run.site.sessions().containsKey("ann"));
        // signOutAuthorities is a Kotlin suspend function, so it is run to completion with
        // runBlocking. Its argument is a JSON array of user ids; the second id has no stored
        // token, and the first user must still be signed out.
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> login.SignOutAuthoritiesTaskKt.signOutAuthorities("[\"ann01\", \"nobody\"]", cont));
        assertFalse(run.site.sessions().containsKey("ann"));
        assertFalse(global.contains("logout-token-ann01"));
        assertFalse(global.contains("user-attributes-ann01"));
    }

    /**
     * A remember-me login on a device with a secure lock screen offers the biometric opt-in;
     * yes starts EncryptServiceV23 with the authority as the host and the login-token API as the
     * token to encrypt (the AndroidKeyStore cipher itself is the device's).
     */
    @Test
    public void aRememberedLoginOffersTheBiometricOptInWhoseYesStartsTheEncryptService() throws Exception {
        // Returns the service intent that the opt-in's yes started.
        Intent service = optInAfterARememberedLogin();
        // The authority travels under the EncryptServiceV23 key; the login-token API is built from
        // the user's token and the authority.
        assertEquals("campus", service.getStringExtra("EncryptServiceV23"));
        assertEquals(SITE + "/rest/logintoken.json?token=token-ann01&_kgologin_authority=campus",
                service.getStringExtra("loginTokenAPI"));
    }

    /** Once the token is stored: the next remember-me login with the same authority offers no opt-in again. */
    @Test
    public void aStoredTokenIsNotOfferedAgainOnTheNextRememberedLogin() throws Exception {
        Intent optIn = optInAfterARememberedLogin();
        // The device key store is installed before the service runs, so the service has a key to
        // encrypt with.
        DeviceKeyStore.install();
        // Runs the service's work directly on this thread, storing the encrypted token as the
        // opt-in's yes would.
        Robolectric.buildService(EncryptServiceV23.class, optIn).create().get().onHandleIntent(optIn);
        // A second remember-me login on the same authority, this time as another user.
        signIn("user=bob&password=shared&remember=1", "bob02");
        FragmentManager fragments = ((AppCompatActivity) run.activity()).getSupportFragmentManager();
        // The assertion is false: the opt-in fragment tagged "d" must not appear within three
        // seconds.
        assertFalse(ProgramRun.runUntil(() -> fragments.findFragmentByTag("d") != null, Duration.ofSeconds(3)));
    }

    /**
     * With the token the opt-in stored and a secure lock screen, the login link goes to the
     * biometric challenge instead of the browser; passing it logs in with the decrypted login-token
     * API (the stand-in signs the remembered user in again) as the page.
     */
    @Test
    public void aStoredTokenLeadsThroughTheBiometricChallengeToALoginWithTheDecryptedUrl() throws Exception {
        Intent optIn = optInAfterARememberedLogin();
        DeviceKeyStore.install();
        Robolectric.buildService(EncryptServiceV23.class, optIn).create().get().onHandleIntent(optIn);
        // Biometrics are only enabled after the token is stored, so from here on the login link
        // can lead to the challenge.
        biometrics();
        String tokenLogin = "/rest/logintoken.json?token=token-ann01&_kgologin_authority=campus";
        // The remembered login's redirect (its login-token API) shows; the user leaves it, so that the tab's stack no
        // longer holds that page (a request for a page on the stack shows that page again without asking the site).
        assertTrue(ProgramRun.runUntil(() -> pageUrl().startsWith(SITE + tokenLogin), Duration.ofSeconds(30)));
        // Going back removes the token-login page from the tab's stack, so a later request for it
        // reaches the site.
        run.activity().onBackPressed();
        assertTrue(ProgramRun.runUntil(() -> !pageUrl().startsWith(SITE + tokenLogin), Duration.ofSeconds(30)));
        // The number of requests so far; later checks only look at requests made after the tap.
        int asked = run.site.requests().size();

        assertTrue(tap(LOGIN));
        // The cached-token handler shows the biometric prompt instead of opening a browser.
        assertTrue(ProgramRun.runUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null, Duration.ofSeconds(60)));
        // Passing the challenge makes the handler decrypt the stored token URL and load it.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // subList restricts the search to requests made after the tap, so the earlier remembered
        // login's token request does not count.
        assertTrue(ProgramRun.runUntil(() -> run.site.requests().subList(asked, run.site.requests().size()).stream()
                .anyMatch(r -> r.startsWith(tokenLogin)), Duration.ofSeconds(60)));
        assertTrue(ProgramRun.runUntil(() -> pageUrl().startsWith(SITE + tokenLogin), Duration.ofSeconds(30)));
        // Not the Custom Tab login, the chain's next handler.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(run.activity()).getNextStartedActivityForResult()) != null; ) {
            // Goes through every activity started for a result; none of them may be
            // TabLoginActivity.
            assertFalse(next.intent.getComponent() != null
                    && TabLoginActivity.class.getName().equals(next.intent.getComponent().getClassName()));
        }
    }

    /**
     * Declined: the challenge's retry-or-continue dialog; continuing without a logout token
     * for the authority signs out of the authorities, which clears the session cookies.
     */
    @Test
    public void aDeclinedChallengeContinuedSignsOut() throws Exception {
        // The token is stored straight through the service, without a remembered login, so no
        // logout token exists for the authority.
        DeviceKeyStore.install();
        Intent optIn = new Intent(run.activity(), EncryptServiceV23.class).putExtra("EncryptServiceV23", "campus")
                .putExtra("loginTokenAPI", SITE + "/rest/logintoken.json?token=token-ann01&_kgologin_authority=campus");
        Robolectric.buildService(EncryptServiceV23.class, optIn).create().get().onHandleIntent(optIn);
        biometrics();
        CookieManager cookies = CookieManager.getInstance();
        // A session cookie that the sign-out must remove.
        cookies.setCookie(SITE + "/", "session=1");
        // The number of home-page requests before the tap, so a later rise shows the home page was
        // loaded again.
        long homeBefore = homeShown();

        assertTrue(tap(LOGIN));
        assertTrue(ProgramRun.runUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null, Duration.ofSeconds(60)));
        // Ends the challenge with an error instead of a pass, which leads to the retry-or-continue
        // dialog.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "cancelled");
        AlertDialog[] offer = new AlertDialog[1];
        // The alert is found by its message, so another dialog showing at the same time is not
        // mistaken for it.
        assertTrue(ProgramRun.runUntil(() -> (offer[0] = shownAlert(R.string.biometric_failed_message)) != null,
                Duration.ofSeconds(30)));
        // The negative button continues without biometrics, which starts the sign-out.
        offer[0].getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The session cookie is cleared by the sign-out rather than by a call to the site.
        assertTrue(ProgramRun.runUntil(() -> cookies.getCookie(SITE + "/") == null, Duration.ofSeconds(30)));
        // With no logout URL from any authority, the page lands on the site's home page (shown again).
        assertTrue(ProgramRun.runUntil(() -> homeShown() > homeBefore, Duration.ofSeconds(30)));
        // The page shown is the site's home page.
        assertTrue(pageUrl().startsWith(app.site.Site.homeUrl));
    }

    /** How many times the site's home page was asked for. */
    private long homeShown() {
        // Counts site requests for the home path with a query string; requests are logged as path
        // and query.
        return run.site.requests().stream().filter(r -> r.startsWith("/home/?")).count();
    }

    /**
     * After a remembered login, continuing from a declined challenge signs the user out at the site
     * with the user's logout token (the site's session ends, the token and the remembered login are dropped).
     */
    @Test
    public void aDeclinedChallengeContinuedAfterARememberedLoginSignsTheUserOutAtTheSite() throws Exception {
        // Here the remembered login stored a logout token, so the sign-out can reach the site.
        Intent optIn = optInAfterARememberedLogin();
        DeviceKeyStore.install();
        Robolectric.buildService(EncryptServiceV23.class, optIn).create().get().onHandleIntent(optIn);
        biometrics();
        SharedPreferences global = AppPreferences.getGlobalPreferences();
        // A session must exist first, so its removal below shows the site was called.
        assertTrue(run.site.sessions().containsKey("ann"));

        assertTrue(tap(LOGIN));
        assertTrue(ProgramRun.runUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null, Duration.ofSeconds(60)));
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "cancelled");
        AlertDialog[] offer = new AlertDialog[1];
        assertTrue(ProgramRun.runUntil(() -> (offer[0] = shownAlert(R.string.biometric_failed_message)) != null,
                Duration.ofSeconds(30)));
        offer[0].getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The site's session for the user ends when the stored logout API is called.
        assertTrue(ProgramRun.runUntil(() -> !run.site.sessions().containsKey("ann"), Duration.ofSeconds(30)));
        // The logout token is dropped once the logout answer has been taken.
        assertTrue(ProgramRun.runUntil(() -> !global.contains("logout-token-ann01"), Duration.ofSeconds(30)));
        // The remembered login is dropped with it.
        String hostKey = BiometricOptInDialog.buildHostKey("campus");
        // The encrypted remembered login is kept in the secure preferences under the key from
        // buildHostKey; continuing removes it as well.
        assertTrue(ProgramRun.runUntil(() -> !AppPreferences.getSecurePreferences().contains(hostKey), Duration.ofSeconds(30)));
    }

    /** A device with a secure lock screen and enrolled biometrics. */
    private void biometrics() {
        // A secure keyguard is one of the conditions for the cached-token handler to offer the
        // challenge.
        shadowOf(run.activity().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // Marks the device itself as secure, alongside the keyguard.
        shadowOf(run.activity().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        ((ShadowBiometricManager) Shadow.extract(run.activity().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
    }

    private AlertDialog shownAlert(int message) {
        // Only the most recent dialog is checked, so a matching alert covered by a newer dialog
        // gives null.
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest instanceof AlertDialog && latest.isShowing()) {
            TextView text = latest.findViewById(android.R.id.message);
            // The text is compared with the resource string resolved by the activity, so it
            // matches whatever locale the run uses.
            if (text != null && run.activity().getString(message).contentEquals(text.getText())) {
                return (AlertDialog) latest;
            }
        }
        return null;
    }

    /** A remember-me login on a device with a secure lock screen, its biometric opt-in answered yes: the service it starts. */
    private Intent optInAfterARememberedLogin() throws Exception {
        // Only the keyguard is made secure here; tests that need the challenge enable biometrics
        // afterwards.
        shadowOf(run.activity().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // The remember=1 field in the form is what leads to the opt-in after the login answer.
        signInAsAnn("user=ann&password=secret&remember=1");
        FragmentManager fragments = ((AppCompatActivity) run.activity()).getSupportFragmentManager();
        // Waits for both the fragment tagged "d" and its dialog, because the fragment can be added
        // before its dialog exists.
        assertTrue(ProgramRun.runUntil(() -> fragments.findFragmentByTag("d") instanceof BiometricOptInDialog
                && ((BiometricOptInDialog) fragments.findFragmentByTag("d")).getDialog() != null, Duration.ofSeconds(60)));
        AlertDialog dialog = (AlertDialog) ((BiometricOptInDialog) fragments.findFragmentByTag("d")).getDialog();
        // The positive button is the opt-in's yes, which starts EncryptServiceV23.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the click, so the service start is recorded before the queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent service;
        // Skips the services the start itself started (the cookie clean-up).
        do {
            // Started services are read one at a time in order; other services started by the
            // program come earlier in the queue.
            service = shadowOf(run.activity().getApplication()).getNextStartedService();
            // If EncryptServiceV23 was never started, the queue runs dry and this fails instead of
            // looping forever.
            assertNotNull(service);
        } while (!EncryptServiceV23.class.getName().equals(service.getComponent().getClassName()));
        return service;
    }

    /** Signs in as the stand-in's user through LoginActivity's return; the global prefs once the login answer is kept. */
    private SharedPreferences signInAsAnn(String form) throws Exception {
        // Uses the user id that the login answer files this user under.
        return signIn(form, "ann01");
    }

    /** Signs in with the login form through LoginActivity's return; the global prefs once the user's login answer is kept. */
    private SharedPreferences signIn(String form, String userId) throws Exception {
        // The intent return URI that the site redirects to after the form is posted.
        String back = "intent://auth/#Intent;scheme=kurogo;package=edu.thei.mobile;";
        // The Location header is parsed back into the intent the browser would fire.
        Intent auth = Intent.parseUri(post(LOGIN + "&_kgologin_native_return_url=" + URLEncoder.encode(back, StandardCharsets.UTF_8),
                form), Intent.URI_INTENT_SCHEME);
        // Clears the package, as in the full sign-in test, so the intent is taken as the browser
        // would deliver it.
        auth.setPackage(null);
        // Building LoginActivity with this intent passes the login result to the login-params
        // handlers.
        Robolectric.buildActivity(LoginActivity.class, auth).setup();
        SharedPreferences global = AppPreferences.getGlobalPreferences();
        // Done once the user's attributes are stored, which also means the logout token has been
        // written.
        assertTrue(ProgramRun.runUntil(() -> global.contains("user-attributes-" + userId), Duration.ofSeconds(60)));
        return global;
    }

    /** The login screen: TabLoginActivity opens the login URL outside; with no Custom Tabs browser, the plain browser. */
    @Test
    public void tabLoginOpensTheLoginUrlOutsideTheApp() {
        // TabLoginActivity reads the login URL from the extra keyed "LoginActivity".
        Intent intent = new Intent(run.activity(), TabLoginActivity.class).putExtra("LoginActivity", LOGIN);
        TabLoginActivity tab = Robolectric.buildActivity(TabLoginActivity.class, intent).setup().get();
        // The activity opens the URL with ACTION_VIEW, for the plain browser.
        Intent browser = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri opened = browser.getData();
        assertEquals("/login/", opened.getPath());
        // The URL is opened as passed in: the same path and the same authority.
        assertEquals("campus", opened.getQueryParameter("_kgologin_authority"));
    }

    private boolean tap(String url) {
        // ProgramHost.find searches the decor view for a WebView; tests call this after start, so
        // one is attached.
        WebView view = ProgramHost.find(run.activity().getWindow().getDecorView(), WebView.class);
        // Calls the client's override check directly, as a link tap would; true means the program
        // handled the URL itself and the WebView does not load it.
        boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(url));
        // Runs what the handler posted, so its effects can be checked right after the call.
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private ShadowActivity.IntentForResult awaitStartedForResult(ShadowActivity screen) throws InterruptedException {
        // A one-element array lets the lambda hand back the intent it found.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Skips what the start asks besides (the notification permission).
        ProgramRun.runUntil(() -> (started[0] = screen.getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent() != null, Duration.ofSeconds(60));
        // Fails when nothing was started within the wait, instead of returning null.
        assertNotNull(started[0]);
        return started[0];
    }

    /** The URL of the page in the visible web view: the last one loaded, or the base URL of the last data loaded. */
    private String pageUrl() {
        // The WebView in the window is the one that shows the active tab's page.
        WebView view = ProgramHost.find(run.activity().getWindow().getDecorView(), WebView.class);
        if (view == null) {
            return null;
        }
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(view).getLastLoadDataWithBaseURL();
        String url = shadowOf(view).getLastLoadedUrl();
        // The last loadUrl wins; a page loaded as data reports its base URL, and null means the
        // view has loaded nothing yet.
        return url != null ? url : data != null ? data.baseUrl : null;
    }


    private static WebResourceRequest request(String url) {
        // A main-frame GET with a user gesture and no headers, the same shape as a real link tap.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** Posts the login form as a browser would and returns where the stand-in sends the browser. */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the Location header, which may use the intent or app
        // scheme, can be read.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            // The form is sent as the raw request body, already in URL-encoded form.
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any answer other than a 302 redirect fails the test.
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }
}
