/*
 * Checks how the running program routes links. Each test asks the shown page's web view to
 * navigate, then checks two things: whether the app keeps the link (pageNavigatesTo returns true)
 * or leaves it to the web view, and what it starts, such as an activity, a browser view or a
 * download request. One test builds the handler chain as the container does and pins its order.
 * The @Before step empties the queue of activity starts that startup recorded, so each check sees
 * only what its own link caused.
 */
package app.content.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import app.content.renvitro.AppSwitchRenviTroContentRequestHandler;
import app.content.renvitro.ContactRenviTroContentRequestHandler;
import app.content.renvitro.DownloadRenviTroContentRequestHandler;
import app.content.renvitro.ExternalBrowserRenviTroContentRequestHandler;
import app.content.renvitro.IntentRenviTroContentRequestHandler;
import app.content.renvitro.InternalBrowserRenviTroContentRequestHandler;
import app.dependencies.DependenciesHolder;
import app.dependencies.EntryPointDependencies;
import app.login.LazyLoginContentRequestHandler;
import app.content.renvitro.PluginRenviTroContentRequestHandler;
import app.garlelix.PageStateChangeGarleLixContentRequestHandler;
import app.urlscheme.DataUrlSchemeContentRequestHandler;
import app.urlscheme.PluginHttpUrlSchemeContentRequestHandler;
import app.urlscheme.WebCalUrlSchemeContentRequestHandler;
import app.urlscheme.DefaultUrlSchemeContentRequestHandler;
import app.urlscheme.KgoNativeUrlSchemeContentRequestHandler;
import app.urlscheme.WebContentHttpUrlSchemeContentRequestHandler;

import host.ProgramOnSite;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;

import routing.ChainHandler;
import routing.ContentRequestHandler;

/**
 * Link routing from the started program: a link the shown page's web view is asked to open goes through
 * the web view client into the tab's handler chain, as the container builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLinksTest {
    /**
     * This repeats ProgramPages.SITE, and every site link below is built on it.
     */
    private static final String SITE = "http://127.0.0.1:18080";

    /**
     * The rule supplies the started program as onSite.program; every test drives links through it.
     */
    @Rule
    public final ProgramOnSite onSite = new ProgramOnSite();

    @Before
    public void start() throws Exception {
        // What the start itself opened (the permission prompt) is not the links' doing.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void theChainHoldsEachHandlerInTheOrderTheCodeImplies() {
        EntryPointDependencies dependencies = DependenciesHolder.dependencies;
        // The router is built from the live dependencies with a fresh content stack and a callback
        // that only returns Unit, so only its handler list is read.
        ContentRequestHandler chain = EntryPointDependencies.createContentRouter(
                dependencies, dependencies.createContentStack(true), request -> kotlin.Unit.INSTANCE).contentRequestHandler;
        List<Class<?>> order = new ArrayList<>();
        // The cast requires the router's handler to be a ChainHandler; any other type fails here
        // with a ClassCastException.
        for (ContentRequestHandler handler : ((ChainHandler) chain).handlers) {
            order.add(handler.getClass());
        }
        // Classes are compared by position, so reordering, adding or removing a handler fails the
        // test; the default URL scheme handler must come last.
        assertEquals(Arrays.asList(
                // The login URLs first: the internal login's return (kgo://login/) is a kgo URL.
                LazyLoginContentRequestHandler.class,
                PageStateChangeGarleLixContentRequestHandler.class,
                app.garlelix.JavaScriptGarleLixContentRequestHandler.class,
                DataUrlSchemeContentRequestHandler.class,
                AppSwitchRenviTroContentRequestHandler.class,
                KgoNativeUrlSchemeContentRequestHandler.class,
                WebCalUrlSchemeContentRequestHandler.class,
                ContactRenviTroContentRequestHandler.class,
                IntentRenviTroContentRequestHandler.class,
                app.content.renvitro.NativeRenviTroContentRequestHandler.class,
                PluginHttpUrlSchemeContentRequestHandler.class,
                DownloadRenviTroContentRequestHandler.class,
                ExternalBrowserRenviTroContentRequestHandler.class,
                InternalBrowserRenviTroContentRequestHandler.class,
                PluginRenviTroContentRequestHandler.class,
                WebContentHttpUrlSchemeContentRequestHandler.class,
                DefaultUrlSchemeContentRequestHandler.class), order);
    }

    @Test
    public void aPageLinkIsLeftToTheWebView() {
        // A plain site path with no routing query must return false, so the web view loads it
        // itself, and no activity may start.
        assertFalse(onSite.program.pageNavigatesTo(SITE + "/home/about/"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aNativeAppLinkOpensTheAppItNamesAndOneNamingNoAppOpensNothing() throws Exception {
        ComponentName timetable = new ComponentName("org.example.timetable", "org.example.timetable.Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The timetable activity is registered in Robolectric's package manager with a
        // MAIN/LAUNCHER filter, so a launch intent for its package can resolve.
        packages.addActivityIfNotPresent(timetable);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(timetable, launcher);

        // The routing query names the package; the started intent's component must be exactly the
        // registered activity.
        assertTrue(onSite.program.pageNavigatesTo(SITE + "/home/?_renvitro_type=native_app&_renvitro_nativeappreference=org.example.timetable"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(timetable, started.getComponent());

        // Nothing on the device opens it: the app keeps the link (the web view does not load it) and starts nothing.
        assertTrue(onSite.program.pageNavigatesTo(SITE + "/home/?_renvitro_type=native_app&_renvitro_nativeappreference=org.example.absent"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anIntentLinkToAnAppTheDeviceLacksOpensItsStorePageAndOneNamingNoAppAChooser() {
        // With checkActivities on, startActivity throws for any intent that does not resolve. Only
        // intents registered with addResolveInfoForIntent can start, and the store intent is the
        // one registered here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=org.example.timetable"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, new android.content.pm.ResolveInfo());

        // The intent URI names a package the device lacks, so the expected start carries the store
        // intent's data URI instead.
        assertTrue(onSite.program.pageNavigatesTo("intent://open/#Intent;scheme=timetable;package=org.example.timetable;end"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(store.getData(), started.getData());

        // One that names no app: a chooser for the link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), new android.content.pm.ResolveInfo());
        // The chooser intent was registered just above because checkActivities is still on;
        // without that, starting the chooser would throw.
        assertTrue(onSite.program.pageNavigatesTo("intent://open/#Intent;scheme=timetable;end"));
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
    }

    @Test
    public void anExternalBrowserLinkOpensTheBrowser() throws Exception {
        // The start is polled for up to ten seconds, since it need not have happened by the time
        // pageNavigatesTo returns.
        assertTrue(onSite.program.pageNavigatesTo(SITE + "/news/library-hours/?_renvitro_externalbrowser=1"));
        // A one-element array lets the lambda hand back the intent it found, because a captured
        // local must be effectively final.
        Intent[] started = new Intent[1];
        assertTrue(onSite.program.runUntil(p -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                Duration.ofSeconds(10)));
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        // Only the prefix is checked, so whatever query the app passes on or drops is accepted.
        assertTrue(started[0].getDataString(), started[0].getDataString().startsWith(SITE + "/news/library-hours/"));
    }

    @Test
    public void aDownloadLinkGoesToTheSystemDownloaderWithTheSiteHeaders() throws Exception {
        String file = SITE + "/files/timetable.txt?_renvitro_download=1";
        assertTrue(onSite.program.pageNavigatesTo(file));
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloads);
        // The wait succeeds only when exactly one download request has been recorded.
        assertTrue(onSite.program.runUntil(p -> shadow.getRequestCount() == 1, Duration.ofSeconds(10)));
        // The loop does not assume ids start at zero; it probes upward from 0 to the first id with
        // a request. It ends because the count above is one.
        long id = 0;
        while (shadow.getRequest(id) == null) {
            id++;
        }
        DownloadManager.Request request = shadow.getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        assertTrue(shadowRequest.getUri().toString().startsWith(SITE + "/files/timetable.txt"));
        Map<String, String> headers = new HashMap<>();
        // Headers go into a map keyed by name; a repeated name keeps its last value.
        for (android.util.Pair<String, String> header : shadowRequest.getRequestHeaders()) {
            headers.put(header.first, header.second);
        }
        // The site headers of the app's requests go with it (as OkHttp names them).
        assertEquals("3", headers.get("x-kurogo-navigation-version"));
        assertNotNull(headers.get("user-agent"));

        // The job waits for the system downloader's completion broadcast. (Robolectric's download cursor has no
        // isNull, so the rest of the hand-on, reading the finished row, cannot run on this host.)
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // Exactly one receiver must be registered for the completion broadcast carrying this
        // download's id.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(complete).size());
    }

}
