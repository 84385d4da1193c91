package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.net.HttpURLConnection;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import app.tabs.BottomNavigationViewModel;
import app.ui.list.ListItem;
import host.ProgramHost;
import host.ProgramRun;
import sitestub.SiteServer;
import welbemex.kurogo.activity.LoginActivity;
import welbemex.kurogo.activity.TabLoginActivity;

/**
 * From the started program, the tabs refuse taps while a login is under way, and a login
 * that comes back cancelled on a site that requires one falls back to the site's auth-failure page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginTabsFromStartTest {
    private static final Duration WAIT = Duration.ofSeconds(90);
    private ProgramRun run;
    private String siteData;

    @After
    public void stop() {
        if (run != null) {
            run.close();
        }
        if (siteData != null) {
            System.setProperty("sitestub.data", siteData);
        }
    }

    @Test
    public void tabsRefuseTapsWhileTheLoginAnswerIsAwaited() throws Exception {
        run = ProgramRun.start();
        assertTrue(ProgramRun.runUntil(() -> pageShows("/home/"), WAIT));
        BottomNavigationView tabs = ProgramHost.find(root(), BottomNavigationView.class);
        BottomNavigationViewModel items = (BottomNavigationViewModel) run.container().getScreenViewModel().notices.getValue();

        // The login returns through LoginActivity; the site holds the login API's answer.
        run.site.hold();
        Robolectric.buildActivity(LoginActivity.class, signedInReturn(run.site.baseUrl(), "user=ann&password=secret")).setup();
        assertTrue(ProgramRun.runUntil(() -> items.tabState.getValue().stream().allMatch(ListItem::isDisabled), WAIT));
        tap(tabs, 2);
        assertEquals(0, tabs.getSelectedItemId());

        // The answer comes: the tabs take taps again. Tapped once its redirect shows, as the tabs take taps
        // before the login's event opens the redirect in the shown tab.
        run.site.release();
        assertTrue(ProgramRun.runUntil(() -> items.tabState.getValue().stream().noneMatch(ListItem::isDisabled)
                && pageShows("/home/about/"), WAIT));
        tap(tabs, 2);
        assertTrue(ProgramRun.runUntil(() -> tabs.getSelectedItemId() == 2 && pageShows("/events/"), WAIT));
    }

    @Test
    public void aCancelledLoginOnASiteThatRequiresOneFallsBackToTheAuthFailurePage() throws Exception {
        siteData = System.getProperty("sitestub.data");
        ObjectMapper json = new ObjectMapper();
        ObjectNode data = (ObjectNode) json.readTree(Files.readAllBytes(Path.of(siteData)));
        ((ObjectNode) data.get("authentication")).put("required", true)
                .put("authPath", "/login/?_kgologin_action=login&_kgologin_authority=campus")
                .put("authFailurePath", "/news/");
        Path file = Files.createTempFile("site", ".json");
        Files.write(file, json.writeValueAsBytes(data));
        System.setProperty("sitestub.data", file.toString());
        run = ProgramRun.start();

        // The one tab the site allows is its sign-in, which the app opens for a result.
        ShadowActivity screen = shadowOf(run.activity());
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(ProgramRun.runUntil(() -> (started[0] = screen.getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent() != null, WAIT));
        assertEquals(TabLoginActivity.class.getName(), started[0].intent.getComponent().getClassName());
        assertEquals(30, started[0].requestCode);

        screen.receiveResult(started[0].intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("LoginActivity", started[0].intent.getStringExtra("LoginActivity")));
        assertTrue(ProgramRun.runUntil(() -> pageShows("/news/"), WAIT));
    }

    @Test
    public void aCancelledLoginOnASiteThatDoesNotRequireOneLeavesTheTabsAsTheyAre() throws Exception {
        SiteServer site = SiteServer.start(18080);
        try {
            ProgramHost program = ProgramHost.launch();
            assertTrue(program.runUntil(p -> p.visiblePageUrl() != null && p.visiblePageUrl().contains("/home/"), WAIT));
            program.runUntil(p -> false, Duration.ofSeconds(2));
            program.pageNavigatesTo(site.baseUrl() + "/login/?_kgologin_action=login&_kgologin_authority=campus");
            ShadowActivity screen = shadowOf(program.activity);
            ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
            assertTrue(program.runUntil(p -> (started[0] = screen.getNextStartedActivityForResult()) != null
                    && started[0].intent.getComponent() != null, WAIT));

            screen.receiveResult(started[0].intent, Activity.RESULT_CANCELED,
                    new Intent().putExtra("LoginActivity", started[0].intent.getStringExtra("LoginActivity")));
            program.runUntil(p -> false, Duration.ofSeconds(3));
            assertTrue(program.visiblePageUrl().contains("/home/"));
            assertEquals(List.of("Home", "News", "Events", "Map"), program.tabTitles());
        } finally {
            site.stop();
        }
    }

    /**
     * A login answer changes the site's state (its hash headers), so the app asks hello again and builds the
     * tabs anew, the first one opening the answer's redirect; a sign-out's answer builds them again at their roots.
     */
    @Test
    public void aLoginAnswerRebuildsTheTabsWithItsRedirectFirstAndASignOutRebuildsThemAtTheirRoots() throws Exception {
        siteData = System.getProperty("sitestub.data");
        ObjectMapper json = new ObjectMapper();
        ObjectNode data = (ObjectNode) json.readTree(Files.readAllBytes(Path.of(siteData)));
        ((ObjectNode) data.get("authentication")).put("authority", "campus"); // the hello's state follows the sign-in
        Path file = Files.createTempFile("site", ".json");
        Files.write(file, json.writeValueAsBytes(data));
        System.setProperty("sitestub.data", file.toString());
        run = ProgramRun.start();
        assertTrue(ProgramRun.runUntil(() -> pageShows("/home/"), WAIT));
        Multi tabs = run.container().getContentInitializer().pipelineFactory;
        Object first = tabs.getActiveState().getValue().pipelines;
        Object signedOutHello = run.container().getEntryPointRepository().sequenceFlow.getValue();

        // The hello the answer's new state asks for is held until the answer is handled: the program does not order
        // the two, and on loopback the hello can come first (a network answer is slower). Held from before the
        // sign-in, as a page answered after it (with the new state) asks for hello too.
        run.site.hold("hello");
        Robolectric.buildActivity(LoginActivity.class, signedInReturn(run.site.baseUrl(), "user=ann&password=secret")).setup();
        ContentInitializer content = run.container().getContentInitializer();
        assertTrue(ProgramRun.runUntil(() -> content.pendingRootUrl != null, WAIT));
        run.site.release();
        assertTrue(ProgramRun.runUntil(() -> tabs.getActiveState().getValue().pipelines != first && pageShows("/home/about/"), WAIT));
        // The signing out comes after the signed-in hello is answered: one asked after it is answered signed out, as
        // the hello before the login was, and a hello that equals the shown one builds nothing.
        assertTrue(ProgramRun.runUntil(() -> !signedOutHello.equals(run.container().getEntryPointRepository().sequenceFlow.getValue()), WAIT));

        signOutToRoots(tabs, "ann01");

        // Now the hello comes first. The page's state change, while the login's answer is held,
        // brings the signed-in state and the tabs are built for it; the login's event then opens the redirect in the
        // shown tab, and a sign-out's tabs do not open it again. (Another user: the same login again is no new login.)
        Intent auth = signedInReturn(run.site.baseUrl(), "user=bob&password=shared");
        run.site.hold("login");
        Object signedOut = tabs.getActiveState().getValue().pipelines;
        Robolectric.buildActivity(LoginActivity.class, auth).setup();
        assertTrue(ProgramRun.runUntil(() -> ProgramHost.find(root(), WebView.class) != null, WAIT));
        assertTrue(new ProgramHost(run.activity()).pageNavigatesTo("kgo://page/statechange"));
        // Built for the signed-in hello (a late signed-out one would leave the sign-out's hello nothing to change).
        assertTrue(ProgramRun.runUntil(() -> tabs.getActiveState().getValue().pipelines != signedOut
                && !signedOutHello.equals(run.container().getEntryPointRepository().sequenceFlow.getValue()), WAIT));
        run.site.release();
        assertTrue(ProgramRun.runUntil(() -> pageShows("/home/about/"), WAIT));
        signOutToRoots(tabs, "bob02");
    }

    /** Signs out as a page's sign-out does: the tabs are built anew, the first one at its root. */
    private void signOutToRoots(Multi tabs, String userId) throws Exception {
        Object signedIn = tabs.getActiveState().getValue().pipelines;
        // Off the main thread, as the app runs it: Bob's sign-out clears cookies, which needs the main thread.
        java.util.concurrent.Future<Object> signOut = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                        (scope, cont) -> login.SignOutAuthoritiesTaskKt.signOutAuthorities("[\"" + userId + "\"]", cont)));
        assertTrue(ProgramRun.runUntil(signOut::isDone, WAIT));
        assertTrue(ProgramRun.runUntil(() -> tabs.getActiveState().getValue().pipelines != signedIn, WAIT));
        assertEquals(null, tabs.getActiveState().getValue().pipelines.get(0).additionalRenviTro);
        assertTrue(ProgramRun.runUntil(() -> pageShows("/home/"), WAIT));
    }

    /**
     * A login answer is a login event and a sign-out answer a logout event; with logging on, both go
     * to the diagnostics store (Login, Logout, with their authority). The login's event opens its
     * redirect in the shown tab, which was built before the answer was handled (this site's hello does not change with
     * the login, as a hello answered first leaves no later rebuild to read the pending root URL).
     */
    @Test
    public void aLoginAndASignOutAreUploadedAsLoginAndLogoutEvents() throws Exception {
        SiteServer site = SiteServer.start(18080); // the manifest's Parse server is the stand-in on its port
        try {
            ProgramHost program = ProgramHost.launch();
            assertTrue(program.runUntil(p -> p.visiblePageUrl() != null && p.visiblePageUrl().contains("/home/"), WAIT));
            android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                    .edit().putBoolean("enable_logging", true).commit();
            Robolectric.buildActivity(LoginActivity.class, signedInReturn(site.baseUrl(), "user=ann&password=secret")).setup();
            assertTrue(program.runUntil(p -> uploaded(site, "Login") != null
                    && p.visiblePageUrl() != null && p.visiblePageUrl().contains("/home/about/"), WAIT));
            assertEquals("campus", uploaded(site, "Login").path("authority").asText());
            assertEquals("internal", uploaded(site, "Login").path("context").asText());

            Intent signOut = Intent.parseUri(BACK + "S._kgologin_status=1;S._kgologin_action=logout;S._kgologin_authority=campus;"
                    + "S._kgologin_success_url=" + URLEncoder.encode(site.baseUrl() + "/home/", StandardCharsets.UTF_8) + ";"
                    + "S._kgologin_return_api=" + URLEncoder.encode(site.baseUrl() + "/rest/logout.json?user=ann", StandardCharsets.UTF_8)
                    + ";end", Intent.URI_INTENT_SCHEME);
            signOut.setPackage(null);
            Robolectric.buildActivity(LoginActivity.class, signOut).setup();
            assertTrue(program.runUntil(p -> uploaded(site, "Logout") != null, WAIT));
            assertEquals("campus", uploaded(site, "Logout").path("authority").asText());
        } finally {
            android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                    .edit().putBoolean("enable_logging", false).commit();
            timber.log.Timber.uprootAll();
            site.stop();
        }
    }

    /**
     * A sign-out asks the site for every tab at its root, the first tab's too, from
     * the third tab (the first shows the login's redirect) and from the first tab back at its root.
     */
    @Test
    public void aSignOutAsksTheSiteForEveryTabAtItsRoot() throws Exception {
        run = ProgramRun.start();
        assertTrue(ProgramRun.runUntil(() -> pageShows("/home/"), WAIT));
        BottomNavigationView tabs = ProgramHost.find(root(), BottomNavigationView.class);
        signInToAbout();
        tap(tabs, 2);
        assertTrue(ProgramRun.runUntil(() -> pageShows("/events/"), WAIT));
        signOutAsksEveryRoot(tabs);

        signInToAbout();
        run.activity().onBackPressed();
        assertTrue(ProgramRun.runUntil(() -> pageShows("/home/"), WAIT));
        signOutAsksEveryRoot(tabs);
    }

    private void signInToAbout() throws Exception {
        Robolectric.buildActivity(LoginActivity.class, signedInReturn(run.site.baseUrl(), "user=ann&password=secret")).setup();
        assertTrue(ProgramRun.runUntil(() -> pageShows("/home/about/"), WAIT));
    }

    private void signOutAsksEveryRoot(BottomNavigationView tabs) throws Exception {
        int before = run.site.requests().size();
        Intent signOut = Intent.parseUri(BACK + "S._kgologin_status=1;S._kgologin_action=logout;S._kgologin_authority=campus;"
                + "S._kgologin_return_api=" + URLEncoder.encode(run.site.baseUrl() + "/rest/logout.json?user=ann", StandardCharsets.UTF_8)
                + ";end", Intent.URI_INTENT_SCHEME);
        signOut.setPackage(null);
        Robolectric.buildActivity(LoginActivity.class, signOut).setup();
        assertTrue(ProgramRun.runUntil(() -> tabs.getSelectedItemId() == 0 && pageShows("/home/") && List.of("/home/", "/news/",
                "/events/", "/map/").stream().allMatch(r -> run.site.requests().stream().skip(before).anyMatch(q -> q.startsWith(r))), WAIT));
    }

    /** This run's object of the class in the stand-in's diagnostics store (its launch id), or null. */
    private static com.fasterxml.jackson.databind.JsonNode uploaded(SiteServer site, String className) {
        String launchId = app.dependencies.DependenciesHolder.dependencies.getDeviceMetadataRepository().launchId;
        return site.parseObjects().stream().filter(o -> o.path("className").asText().equals(className)
                && o.path("launchId").asText().equals(launchId)).findFirst().orElse(null);
    }

    private static final String BACK = "intent://auth/#Intent;scheme=kurogo;package=edu.thei.mobile;";

    /** A user signed in on the site (the form posted), and the intent with which the browser returns to the app. */
    private static Intent signedInReturn(String siteUrl, String form) throws Exception {
        Intent auth = Intent.parseUri(signIn(siteUrl + "/login/?_kgologin_action=login&_kgologin_authority=campus"
                + "&_kgologin_native_return_url=" + URLEncoder.encode(BACK, StandardCharsets.UTF_8), form), Intent.URI_INTENT_SCHEME);
        auth.setPackage(null);
        return auth;
    }

    /** Posts the stand-in's sign-in form as the browser would; where the stand-in sends the browser. */
    private static String signIn(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    private static void tap(BottomNavigationView tabs, int index) {
        tabs.findViewById(tabs.getMenu().getItem(index).getItemId()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean pageShows(String path) {
        WebView page = ProgramHost.find(root(), WebView.class);
        if (page == null) {
            return false;
        }
        String url = shadowOf(page).getLastLoadedUrl();
        if (url == null && shadowOf(page).getLastLoadDataWithBaseURL() != null) {
            url = shadowOf(page).getLastLoadDataWithBaseURL().baseUrl;
        }
        return url != null && Uri.parse(url).getPath().equals(path);
    }

    private View root() {
        return run.activity().getWindow().getDecorView();
    }
}
