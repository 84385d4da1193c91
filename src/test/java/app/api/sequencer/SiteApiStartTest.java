/*
 * Starts the whole program under Robolectric against a local site server fed from one JSON data
 * file, then checks what the API sequencer makes of each answer: published flows, stored
 * preferences, the launch URL, theme colours on the views, and push registration after a site
 * switch. Each test calls start() to launch a fresh program and waits on conditions with until(),
 * which keeps driving the program host for up to ten seconds. The server's request log, read
 * through count() and lastRequest(), shows which requests went out and how often. settled() marks
 * quiet periods, so that the request de-duplication and hash-restart tests can compare counts
 * taken before and after.
 */
package app.api.sequencer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.dependencies.DependenciesHolder;
import app.pagerefresh.LaunchConfig;
import app.pagerefresh.LocationSwitch;
import app.preferences.AppPreferences;
import app.site.Site;
import app.sites.KurogoSite;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import edu.thei.mobile.R;

import host.ProgramHost;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import site.theme.BottomTabBarTheme;

import sitestub.SiteServer;

/**
 * The site API as the started program runs it against the site stand-in: hello, site theme, menus, sites,
 * locate-site, push registration, the launch switch, and the rules they rest on (request de-duplication, hash
 * restarts).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SiteApiStartTest {
    /**
     * The path is relative to the working directory, and the same path is handed to the server
     * through the system property in start() and stop(), so expected values and served answers
     * come from one file.
     */
    private static final String DATA = "stubs/site/sitestub/site.json";
    private final JsonNode data;
    private SiteServer site;
    private ProgramHost program;
    private ApiSequencer sequencer;

    public SiteApiStartTest() throws Exception {
        // JUnit makes a new instance for each test, so the file is read again for every test; a
        // missing or malformed file fails the test before @Before runs.
        data = new ObjectMapper().readTree(new File(DATA));
    }

    /**
     * Each test starts the program as a new process would: Robolectric keeps static fields between tests, so the
     * container, the HTTP client (its cache was in the last test's files), the cached preferences and the site's
     * base URL are dropped, before and after (later tests expect a process that has not met a site).
     */
    @Before
    public void newProcess() {
        ProgramHost.newProcess();
    }

    @After
    public void stop() {
        // site is null when a test failed before start() had started the server.
        if (site != null) {
            site.stop();
        }
        // Sets the property back to this class's data file, so a test that runs next in the same
        // JVM and reads it without calling start() sees the same data.
        System.setProperty("sitestub.data", DATA);
        newProcess();
    }

    @Test
    public void helloIsPublishedStoredAndItsRootBecomesTheLaunchUrl() throws Exception {
        start();
        // start() has already waited until tab titles were shown, and those come from hello, so
        // the value is expected to be set without another wait.
        HelloApiResponse hello = sequencer.sequenceFlow.getValue();
        assertEquals(site.baseUrl(), hello.baseUrl);
        // The last hello request in the log must announce the tab bar capability; a null here
        // fails inside assertTrue's message argument.
        String helloRequest = lastRequest("/hello.json?");
        assertTrue(helloRequest, helloRequest.contains("_renvitro_capabilities=tab_bar"));
        // The stored copy must decode to a response equal to the published one, which is what a
        // later start can read back.
        assertEquals(hello, sequencer.getSettings().load("helloResponseJson", HelloResponseDecoder.INSTANCE));
        assertEquals(hello.baseUrl, launchConfig().prefs.getString("KurogoURL", null));
        // its parts: tabs, authentication, capabilities, endpoints
        assertEquals(site.baseUrl(), hello.appUrl);
        List<String> tabs = new ArrayList<>();
        for (TabInfo tab : ((TabbedResponse) hello.tabConfiguration).tabInfos) {
            tabs.add(tab.id + " " + tab.rootUrl);
        }
        List<String> siteTabs = new ArrayList<>();
        for (JsonNode tab : data.path("tabs")) {
            // Each expected tab root is the base URL, the tab id and a trailing slash: a tab with
            // id "news" on base B is expected as "news B/news/". The order of the file's tabs
            // array must match the order of the parsed tabs.
            siteTabs.add(tab.path("id").asText() + " " + site.baseUrl() + "/" + tab.path("id").asText() + "/");
        }
        assertEquals(siteTabs, tabs);
        assertFalse(hello.authentication.isRequired);
        assertEquals(data.path("authentication").path("authority").asText(), hello.authentication.authority);
        assertTrue(hello.capabilities.contains(new Capability("tab_bar", true)));
        assertEquals(site.baseUrl() + "/kurogo/menus.json", hello.apiEndpoints.menus);
        // the device id the site gave in its device header
        assertTrue(String.valueOf(Site.authority), Site.authority != null && Site.authority.startsWith("android-"));
    }

    @Test
    public void siteThemeColoursTheToolbarAndTheTabBar() throws Exception {
        start();
        JsonNode theme = data.path("theme");
        int navbar = color(theme, "navbar_background_color");
        // background() gives 0 until the toolbar exists and has a colour drawable, so the wait
        // goes on until both the site config and the applied colour have arrived.
        assertTrue(until(() -> sequencer.siteConfig.getValue() != null && background(Toolbar.class) == navbar));
        BottomNavigationView tabs = view(BottomNavigationView.class);
        assertTrue(until(() -> background(BottomNavigationView.class) == color(theme, "tab_bar_background_color")));
        // The selected colour is read from the state list entry for the checked state; 0 is
        // returned only when no entry matches, which fails the comparison.
        assertEquals(color(theme, "tab_bar_item_selected_color"),
                tabs.getItemTextColor().getColorForState(new int[] {android.R.attr.state_checked}, 0));
        assertEquals(color(theme, "tab_bar_item_color"), tabs.getItemTextColor().getDefaultColor());
    }

    @Test
    public void siteConfigWithoutThemeWithLegacyKeysOrOfAnotherCommand() throws Exception {
        start();
        SiteConfigParser parser = new SiteConfigParser(sequencer);
        // An empty response object must still produce a full theme: both bar colours fall back to
        // app resource colours, the base font size falls back to 16, and the navigation links and
        // the home top-bar flag are empty and false.
        SiteConfigApiResponse plain = parser.invoke("{\"command\":\"siteconfig\",\"response\":{}}");
        assertEquals(sequencer.resources.getColor(R.color.defaultNavbarBackgroundColor),
                plain.siteTheme.topNavigationBarTheme.backgroundColor);
        assertEquals(sequencer.resources.getColor(R.color.defaultTabBarBackgroundColor),
                plain.siteTheme.bottomTabBarTheme.backgroundColor);
        assertEquals(16, plain.siteTheme.baseFontSize);
        assertTrue(plain.navigationGroupLinks.isEmpty());
        assertFalse(plain.siteHomeHasTopNavBar);
        // the tab bar's legacy keys stand in for absent new ones; a new key wins over its legacy one
        BottomTabBarTheme tabs = parser.invoke("{\"command\":\"siteconfig\",\"response\":{\"theme\":{"
                + "\"nonfocal_background_color\":\"#111111\",\"tab_bar_item_color\":\"#222222\","
                + "\"nonfocal_secondary_text_color\":\"#333333\"}}}").siteTheme.bottomTabBarTheme;
        // nonfocal_background_color is given and no new background key is, so the legacy key sets
        // the background.
        assertEquals(Color.parseColor("#111111"), tabs.backgroundColor);
        // tab_bar_item_color and the legacy nonfocal_secondary_text_color are both given, and the
        // new key's value is the one kept.
        assertEquals(Color.parseColor("#222222"), tabs.unselectedItemColor);
        // No selected-colour key is given, new or legacy, so the resource default applies.
        assertEquals(sequencer.resources.getColor(R.color.defaultTabBarSelectedItemColor), tabs.selectedItemColor);
        try {
            // The JSON here is well formed; only the command name differs, so any failure must
            // come from the command check.
            parser.invoke("{\"command\":\"menus\",\"response\":{}}");
            fail("parsed a menus answer as siteconfig");
        } catch (Exception e) {
            // the command is checked first
            assertTrue(e.toString(), e instanceof ApiException);
        }
    }

    @Test
    public void menusArePublishedAndCached() throws Exception {
        start();
        assertTrue(until(() -> sequencer.menuState.getValue() != null));
        MenusApiResponse menus = sequencer.menuState.getValue();
        assertEquals(data.path("navigation").path("sections").get(0).path("heading").asText(),
                menus.navigationMenuApiResponse.menuSections.get(0).heading);
        assertEquals(data.path("user").path("title").asText(), menus.userMenuApiResponse.title);
        assertEquals(data.path("sites").path("main").path("title").asText(), menus.navigationMenuApiResponse.title);
        assertEquals(data.path("navigation").path("sections").get(0).path("id").asText(),
                menus.navigationMenuApiResponse.menuSections.get(0).id);
        JsonNode search = data.path("navigation").path("search");
        assertEquals(site.baseUrl() + "/" + search.path("path").asText(), menus.navigationMenuApiResponse.searchInput.actionUrl);
        assertEquals(search.path("textInputName").asText(), menus.navigationMenuApiResponse.searchInput.name);
        assertFalse(menus.userMenuApiResponse.menuSections.isEmpty());
        // Storing runs after publishing, so the check waits until the stored copy decodes equal to
        // the published menus.
        assertTrue(until(() -> menus.equals(sequencer.getSettings().load("menusResponseJson", SiteApiResponseParser.INSTANCE))));
    }

    @Test
    public void sitesAreCachedInTheFormTheirReaderReads() throws Exception {
        start();
        assertTrue(until(() -> sequencer.sites.getValue() != null));
        SitesApiResponse sites = sequencer.sites.getValue();
        List<String> ids = new ArrayList<>();
        // Field names keep the file's order, and the parsed list is compared by index, so the data
        // needs at least two sites in the same order as the parsed list.
        data.path("sites").fieldNames().forEachRemaining(ids::add);
        assertEquals(ids.size(), sites.sites.size());
        assertEquals(ids.get(1), sites.sites.get(1).siteId);
        // each site with its group and the group's location
        assertEquals(data.path("sitegroups").size(), sites.siteGroups.size());
        KurogoSite second = sites.sites.get(1);
        JsonNode secondSite = data.path("sites").path(ids.get(1));
        assertEquals(secondSite.path("sitegroup").asText(), second.siteGroup.groupId);
        // The group's latitude is looked up through the site's sitegroup id, with a tolerance of
        // 1e-9 for double parsing.
        assertEquals(data.path("sitegroups").path(secondSite.path("sitegroup").asText()).path("location").path("lat").asDouble(),
                second.siteGroup.location.latitude, 1e-9);
        // The root is base URL, then the site's path as written in the file, then "/", so the path
        // is expected to begin with a slash.
        assertEquals(site.baseUrl() + secondSite.path("path").asText() + "/", second.rootUrl);
        assertTrue(until(() -> sites.equals(sequencer.getSettings().load("sitesResponseJson", SitesResponseParser2.INSTANCE))));
    }

    @Test
    public void locateSiteRequestIsAnsweredWithThePrompt() throws Exception {
        start();
        // newRequests is cast to its mutable type only so that the test can emit a request into
        // it.
        @SuppressWarnings("unchecked")
        MutableSharedFlow<ApiRequest> requests = (MutableSharedFlow<ApiRequest>) sequencer.newRequests;
        // the locate-site answers are collected (the prompt's controller does so too); then the hello and the
        // locate-site sources both listen for requests
        FlowKt.launchIn(sequencer.locateSite, GlobalScope.INSTANCE);
        // Emitting before both collectors subscribe could let the request go past them; waiting
        // for at least two subscribers makes the emit reach both.
        assertTrue(until(() -> requests.getSubscriptionCount().getValue() >= 2));
        JsonNode north = data.path("sitegroups").path("north").path("location");
        // Query parameters map names to lists of values; lat and lon are passed as text, just as
        // they are read from the file.
        run((scope, c) -> requests.emit(new LocateSiteApiRequest(Map.of(
                "_renvitro_lat", List.of(north.path("lat").asText()), "_renvitro_lon", List.of(north.path("lon").asText()))), c));
        assertTrue(until(() -> sequencer.locateSite.getValue() != null));
        LocateSiteApiResponse prompt = sequencer.locateSite.getValue();
        assertEquals(data.path("locatePrompt").path("confirmButtonTitle").asText(), prompt.promptData.get("confirmButtonTitle"));
        // The confirm URL is expected to restart hello on the same site with site=north, whatever
        // the prompt data in the file holds.
        assertEquals(site.baseUrl() + "/kurogo/hello.json?site=north", prompt.promptData.get("confirmButtonWebURL"));
        assertTrue(lastRequest("locatesite.json").contains("_renvitro_lat=" + north.path("lat").asText()));
    }

    @Test
    public void switchToAnotherSiteRerunsHelloThereAndRegistersThePushToken() throws Exception {
        start();
        // Before any token exists, no registration has been published.
        assertEquals(null, sequencer.messagingRegistration.getValue());
        // Firebase's token, stored where the container's token provider keeps it once Firebase has answered
        AppPreferences.getGlobalPreferences().edit().putString("notifications.gcm.token", "T1").commit();
        String north = site.baseUrl() + "/north";
        // tryEmit does not suspend; the switch sets both of its URLs to the north site's base.
        launchConfig().launchChannel.tryEmit(new LocationSwitch(north, north));
        // The switch counts as done only once a new hello answer carries the north base URL.
        assertTrue(until(() -> sequencer.sequenceFlow.getValue() != null && north.equals(sequencer.sequenceFlow.getValue().baseUrl)));
        assertTrue(until(() -> sequencer.messagingRegistration.getValue() != null));
        MessagingRegistrationApiResponse registration = sequencer.messagingRegistration.getValue();
        assertEquals("T1", registration.token);
        assertEquals(north + "/messaging/", registration.messagingUrl);
        assertTrue(site.registrations().containsKey(registration.deviceId));
        String register = lastRequest("register.json");
        // The trailing "&" makes sure the token value is exactly T1 and not a longer value that
        // begins with T1.
        assertTrue(register, register.startsWith("/north/messaging/register.json?") && register.contains("device_token=T1&"));
        assertEquals(north, launchConfig().prefs.getString("KurogoURL", null));
        assertTrue(until(() -> registration.equals(
                sequencer.getSettings().load("messagingRegistrationResponseJson", DeviceRegistrationParser.INSTANCE))));
    }

    @Test
    public void callsForOneUrlShareOneRequestAndAnotherUrlCancelsIt() throws Exception {
        start();
        // The start's menus request answered and taken, not only arrived: while its answer is on its way the call
        // below for the same URL joins it and makes no request of its own
        assertTrue(until(() -> count("/menus.json") == 1 && count("/sites.json") == 1 && sequencer.menuState.getValue() != null));
        ApiRequests api = sequencer.getApiClient();
        String origin = site.baseUrl();
        // While held, the server receives requests but keeps their answers back, which keeps the
        // first call in flight.
        site.hold();
        Deferred<String> first = async((scope, c) -> api.doMenusRequest(origin, null, c));
        // The count rising to 2 shows that the first call's request has reached the server.
        assertTrue(until(() -> count("/menus.json") == 2));
        // started at once, so it has joined the request in flight when this returns
        Deferred<String> joined = BuildersKt.async(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE,
                CoroutineStart.UNDISPATCHED, (scope, c) -> api.doMenusRequest(origin, null, c));
        site.release();
        String json = run((scope, c) -> first.await(c));
        // The joined call returns the same body even though, as the count below shows, it sent
        // nothing of its own.
        assertEquals(json, run((scope, c) -> joined.await(c)));
        assertTrue(json.contains("\"menus\""));
        // Still 2: the joined call made no request.
        assertEquals(2, count("/menus.json"));

        site.hold();
        // A third request for the default menus URL, held like the one before.
        Deferred<String> older = async((scope, c) -> api.doMenusRequest(origin, null, c));
        assertTrue(until(() -> count("/menus.json") == 3));
        // The second argument names another menus URL, and a call for a different URL cancels the
        // call still in flight.
        Deferred<String> other = async((scope, c) -> api.doMenusRequest(origin, origin + "/north/kurogo/menus.json", c));
        try {
            run((scope, c) -> older.await(c));
            fail("the older request was not cancelled");
        } catch (CancellationException expected) {
            // the call for the other URL cancelled it
        } finally {
            // Released in finally so that the other call's request is answered even when the
            // cancellation check fails.
            site.release();
        }
        String north = run((scope, c) -> other.await(c));
        assertTrue(north.contains("\"menus\""));
    }

    @Test
    public void eachHashRestartsItsOwnRequest() throws Exception {
        start();
        // At least one of each start request must have gone out before the first snapshot, so that
        // the first settled() does not measure the start itself.
        assertTrue(until(() -> count("/menus.json") >= 1 && count("/sites.json") >= 1 && count("/siteconfig.json") >= 1));
        // The array follows the families' index order: 0 hello, 1 siteconfig, 2 menus, 3 sites.
        String[] families = {"/hello.json", "/siteconfig.json", "/menus.json", "/sites.json"};
        // stateHash: hello; siteConfigApiHash: siteconfig; navigation and user menu hashes: menus; deployHash: sites
        for (int changed = 0; changed < 5; changed++) {
            assertTrue(until(this::settled));
            int[] before = new int[families.length];
            for (int i = 0; i < families.length; i++) {
                before[i] = count(families[i]);
            }
            // Only a Success carries hashes; any other kind of response would throw a
            // ClassCastException here.
            GeneralApiResponse.Success now = (GeneralApiResponse.Success) sequencer.generalApiResponse.getValue();
            // Indices 0 to 4: state, siteconfig, navigation menu, user menu and deploy hash, in
            // the order of the comment above.
            String[] hashes = {now.stateHash, now.siteConfigApiHash, now.navigationMenuApiHash, now.userMenuApiHash, now.deployHash};
            hashes[changed] = "changed";
            // Only the one entry at index changed differs from the current response; the arguments
            // take the hashes in the order 0, 4, 2, 3, 1.
            sequencer.generalApiResponse.setValue(new GeneralApiResponse.Success(hashes[0], hashes[4], hashes[2], hashes[3], hashes[1]));
            // Maps a hash index to the family it restarts: 0 gives hello, 1 siteconfig, 2 and 3
            // both give menus, and 4 gives sites (3).
            int family = changed == 4 ? 3 : Math.min(changed, 2);
            assertTrue(families[family], until(() -> count(families[family]) > before[family]));
            assertTrue(until(this::settled));
            for (int i = 0; i < families.length; i++) {
                if (i != family) {
                    // Every other family must keep its count, so one hash change sends exactly one
                    // kind of request.
                    assertEquals(families[i] + " after a change of hash " + changed, before[i], count(families[i]));
                }
            }
        }
    }

    /**
     * A hello answered as the one before it (the same site and login) drops the hello session that
     * another call left pending (ApiSequencer.helloChanges, ClearLoginStateCoroutine), which sendHello itself drops
     * only when it is its own.
     */
    @Test
    public void aHelloThatRepeatsTheLastOneDropsTheSessionLeftPending() throws Exception {
        start();
        // A visible page is needed so that the page can navigate to the state-change URL below.
        assertTrue(program.runUntil(p -> p.visiblePageUrl() != null, Duration.ofSeconds(20)));
        assertTrue(until(this::settled));
        int hellos = count("/hello.json");
        // The argument limits the hold to hello answers, so the new hello stays pending while
        // other requests are answered.
        site.hold("hello");
        assertTrue(program.pageNavigatesTo("kgo://page/statechange?state=changed"));
        assertTrue(until(() -> count("/hello.json") > hellos));
        // A session for another URL with an already completed deferred, set as the pending session
        // as another call would leave it.
        HelloRequest left = new HelloRequest(site.baseUrl() + "/north/", kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred(null));
        sequencer.sessionState = left;
        site.release();
        // The session is dropped once the held hello, answered the same as the last one, comes
        // back.
        assertTrue(until(() -> sequencer.sessionState == null));
    }

    private void start() throws Exception {
        System.setProperty("sitestub.data", DATA);
        // A port of its own, as ProgramRun's: on the manifest's port the stand-in also served (and counted) the
        // requests of other programs on this machine, such as another build's, which ask that port for hello
        site = SiteServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's meta-data KurogoURL is kept as the launch URL, while the program's
        // KurogoURL preference is pointed at this server with a trailing slash; a manifest without
        // meta-data makes this throw a NullPointerException.
        String manifestUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("KurogoURL");
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("launch_url", manifestUrl).putString("KurogoURL", site.baseUrl() + "/").commit();
        program = ProgramHost.launch();
        // Tab titles show that hello has been answered and applied before the sequencer is fetched
        // from the container.
        assertTrue(program.runUntil(p -> !p.tabTitles().isEmpty(), Duration.ofSeconds(20)));
        sequencer = DependenciesHolder.dependencies.getEntryPointRepository();
    }

    private LaunchConfig launchConfig() {
        return DependenciesHolder.dependencies.appConfig.getValue();
    }

    private boolean until(BooleanSupplier condition) throws InterruptedException {
        // Returns false rather than throwing when the condition has not held after ten seconds;
        // callers assert on the result.
        return program.runUntil(p -> condition.getAsBoolean(), Duration.ofSeconds(10));
    }

    /** No request for a while. */
    private boolean settled() {
        // Counts every request, of any path.
        int before = site.requests().size();
        try {
            // The condition never holds, so this simply runs the program for 700 ms, letting any
            // due requests go out.
            program.runUntil(p -> false, Duration.ofMillis(700));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // True when no request arrived in the 700 ms; until(this::settled) repeats this within its
        // ten seconds.
        return site.requests().size() == before;
    }

    private int count(String path) {
        int n = 0;
        for (String request : site.requests()) {
            // A substring match, so "/menus.json" also counts requests for another site's menus
            // URL such as the north one.
            if (request.contains(path)) {
                n++;
            }
        }
        return n;
    }

    private String lastRequest(String path) {
        // Stays null when no logged request contains the path.
        String last = null;
        for (String request : site.requests()) {
            if (request.contains(path)) {
                last = request;
            }
        }
        return last;
    }

    private static int color(JsonNode theme, String key) {
        return Color.parseColor(theme.path(key).asText());
    }

    private <V extends View> V view(Class<V> type) {
        // Searches the activity's decor view, so a view that is not attached yet is not found.
        return ProgramHost.find(program.activity.getWindow().getDecorView(), type);
    }

    private int background(Class<? extends View> type) {
        View view = view(type);
        // 0 stands for no colour yet, which keeps the until() waits going.
        if (view == null) {
            return 0;
        }
        if (view.getBackground() instanceof ColorDrawable) {
            return ((ColorDrawable) view.getBackground()).getColor();
        }
        // Material views can paint their background with a shape drawable; its fill colour's
        // default is the one compared.
        if (view.getBackground() instanceof com.google.android.material.shape.MaterialShapeDrawable) {
            return ((com.google.android.material.shape.MaterialShapeDrawable) view.getBackground()).getFillColor().getDefaultColor();
        }
        return 0;
    }

    private static <T> T run(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws InterruptedException {
        // Blocks the test thread until the coroutine ends and rethrows its failure, including a
        // CancellationException.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    private static <T> Deferred<T> async(Function2<CoroutineScope, Continuation<? super T>, Object> block) {
        // GlobalScope with DEFAULT start and an empty context runs the block on the default
        // dispatcher, so it may still be starting when this returns; tests wait on the request
        // count to know it has arrived.
        return BuildersKt.async(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }
}
