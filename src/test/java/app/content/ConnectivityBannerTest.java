/*
 * Drives ConnectivityBanner with a connection state flow the test controls and records every value
 * its connectivity LiveData emits. The banner stays null while the network starts disconnected,
 * then reports true and false as the flow turns connected and lost.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.resources.ResourceProvider;

import host.ProgramRun;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import network.ConnectionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The offline banner: silent until the first connection, then shows whether the network is connected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectivityBannerTest {

    @Test
    public void startsOnTheFirstConnectionThenFollowsTheNetwork() throws InterruptedException {
        // Starting disconnected is the case under test: no banner value may appear before the
        // first connection.
        MutableStateFlow<ConnectionState> network =
                StateFlowKt.MutableStateFlow(new ConnectionState.Disconnected(ConnectionState.Disconnected.Reason.UNAVAILABLE));
        ConnectivityBanner banner = new ConnectivityBanner(network,
                new ResourceProvider(RuntimeEnvironment.getApplication().getResources()), GlobalScope.INSTANCE);
        List<Object> shown = new ArrayList<>();
        banner.connectivityFlow.observeForever(shown::add);
        // A condition that never holds only keeps the program loop running for 200 ms, which gives
        // the banner time to emit if it wrongly would.
        ProgramRun.runUntil(() -> false, Duration.ofMillis(200));
        assertNull(banner.connectivityFlow.getValue());
        network.setValue(new ConnectionState.Connected(ConnectionState.Connected.Source.OTHER));
        assertTrue(ProgramRun.runUntil(() -> shown.size() == 1, Duration.ofSeconds(10)));
        network.setValue(new ConnectionState.Disconnected(ConnectionState.Disconnected.Reason.LOST));
        assertTrue(ProgramRun.runUntil(() -> shown.size() == 2, Duration.ofSeconds(10)));
        // Exactly two values in order: the first connection gives true, and the later loss gives
        // false.
        assertEquals(Arrays.asList(true, false), shown);
    }
}
