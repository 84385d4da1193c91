package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.resources.ResourceProvider;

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
    public void startsOnTheFirstConnectionThenFollowsTheNetwork() {
        MutableStateFlow<ConnectionState> network =
                StateFlowKt.MutableStateFlow(new ConnectionState.Disconnected(ConnectionState.Disconnected.Reason.UNAVAILABLE));
        ConnectivityBanner banner = new ConnectivityBanner(network,
                new ResourceProvider(RuntimeEnvironment.getApplication().getResources()), GlobalScope.INSTANCE);
        List<Object> shown = new ArrayList<>();
        banner.connectivityFlow.observeForever(shown::add);
        idle();
        assertNull(banner.connectivityFlow.getValue());
        network.setValue(new ConnectionState.Connected(ConnectionState.Connected.Source.OTHER));
        idle();
        network.setValue(new ConnectionState.Disconnected(ConnectionState.Disconnected.Reason.LOST));
        idle();
        assertEquals(Arrays.asList(true, false), shown);
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
