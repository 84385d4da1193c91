package network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.dependencies.DependenciesHolder;

import host.ProgramHost;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import sitestub.SiteServer;

/** The connectivity monitor of the started program feeds the connection banner from the system's network callbacks. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NetworkMonitorStartTest {

    /** A new process: Robolectric keeps static fields between tests (see app.api.sequencer.SiteApiStartTest). */
    @Before
    @After
    public void newProcess() {
        // Running before and after each test keeps one test's launched program out of the next.
        ProgramHost.newProcess();
    }

    @Test
    public void networkCallbacksReachTheConnectionBanner() throws Exception {
        SiteServer site = SiteServer.start(18080);
        try {
            ProgramHost program = ProgramHost.launch();
            ConnectivityManager connectivity = (ConnectivityManager)
                    RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Callbacks exist only once the program has registered them, so the reports below wait
            // for that.
            assertTrue(program.runUntil(p -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty(), Duration.ofSeconds(20)));
            LiveData<?> banner = DependenciesHolder.dependencies.getConnectivityBanner().connectivityFlow;
            // the system tells each callback of the network once, as Android does when a callback registers
            Set<ConnectivityManager.NetworkCallback> told = new HashSet<>();
            // report runs on every round and always returns true, so the wait depends on the
            // LiveData value alone. Callbacks registered later also get told once.
            assertTrue(program.runUntil(p -> report(connectivity, true, told) && Boolean.TRUE.equals(banner.getValue()),
                    Duration.ofSeconds(10)));
            // After clearing, every callback hears the loss exactly once, just as it heard the
            // availability once.
            told.clear();
            assertTrue(program.runUntil(p -> report(connectivity, false, told) && Boolean.FALSE.equals(banner.getValue()),
                    Duration.ofSeconds(10)));
        } finally {
            site.stop();
        }
    }

    /**
     * The offline banner, tapped once the network is back (the site can be reached), asks for the
     * shown page again.
     */
    @Test
    public void aTapOnTheBannerOnceTheNetworkIsBackLoadsTheShownPageAgain() throws Exception {
        SiteServer site = SiteServer.start(18080);
        try {
            ProgramHost program = ProgramHost.launch();
            assertTrue(program.runUntil(p -> p.visiblePageUrl() != null, Duration.ofSeconds(20)));
            ConnectivityManager connectivity = (ConnectivityManager)
                    RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            assertTrue(program.runUntil(p -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty(), Duration.ofSeconds(20)));
            LiveData<?> connected = DependenciesHolder.dependencies.getConnectivityBanner().connectivityFlow;
            Set<ConnectivityManager.NetworkCallback> told = new HashSet<>();
            assertTrue(program.runUntil(p -> report(connectivity, true, told) && Boolean.TRUE.equals(connected.getValue()),
                    Duration.ofSeconds(10)));
            told.clear();
            // The one-element array lets the lambda hand the found view back out.
            View[] banner = new View[1];
            // The action view is present only while the snackbar is on screen, which shows the
            // loss reached the banner.
            assertTrue(program.runUntil(p -> report(connectivity, false, told)
                    && (banner[0] = p.activity.findViewById(edu.thei.mobile.R.id.snackbar_action)) != null, Duration.ofSeconds(10)));
            told.clear();
            assertTrue(program.runUntil(p -> report(connectivity, true, told) && Boolean.TRUE.equals(connected.getValue()),
                    Duration.ofSeconds(10)));
            // The count is taken after reconnecting, so only requests caused by the tap can raise
            // it.
            long before = homeRequests(site);
            ((View) banner[0].getParent()).performClick();
            assertTrue(program.runUntil(p -> homeRequests(site) > before, Duration.ofSeconds(20)));
        } finally {
            site.stop();
        }
    }

    private static long homeRequests(SiteServer site) {
        return site.requests().stream().filter(r -> r.startsWith("/home/")).count();
    }

    /**
     * The told set makes each callback hear at most one report per round trip. Both kinds of
     * report use the same shadow network, with id 1.
     */
    private static boolean report(ConnectivityManager connectivity, boolean available, Set<ConnectivityManager.NetworkCallback> told) {
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            if (!told.add(callback)) {
                continue;
            }
            if (available) {
                callback.onAvailable(ShadowNetwork.newInstance(1));
            } else {
                callback.onLost(ShadowNetwork.newInstance(1));
            }
        }
        return true;
    }
}
