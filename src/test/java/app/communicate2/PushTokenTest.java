/*
 * Starts the program with a push token already stored and checks the token that the sequencer's
 * request runner returns: the value stored before the start is dropped, so none is returned, while
 * a value stored after the start is returned as is.
 */
package app.communicate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.api.sequencer.ApiSequencer;
import app.dependencies.DependenciesHolder;
import app.preferences.AppPreferences;

import host.ProgramHost;

import java.time.Duration;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sitestub.SiteServer;

/**
 * The push token that the started program's sequencer registers with is the stored one; Firebase itself is
 * not set up here (no google-services configuration), so it is not asked.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void theSequencersTokenIsTheStoredOne() throws Exception {
        SiteServer site = SiteServer.start(18080);
        try {
            ProgramHost.newProcess();
            // Stored before launch, where the program's token provider keeps its token.
            AppPreferences.getGlobalPreferences().edit().putString("notifications.gcm.token", "token-of-an-earlier-run").commit();
            ProgramHost program = ProgramHost.launch();
            // A hello request shows the start has reached the sequencer, so the token provider has
            // run its start-up step.
            assertTrue(program.runUntil(p -> hellos(site) > 0, Duration.ofSeconds(30)));
            ApiSequencer sequencer = DependenciesHolder.dependencies.getEntryPointRepository();
            // The provider drops the token stored before the start, so that Firebase is asked again; there is none here.
            assertNull(token(sequencer));

            // Firebase's token, where the provider keeps it (the global preferences).
            AppPreferences.getGlobalPreferences().edit().putString("notifications.gcm.token", "push-token-2").commit();
            // The runner reads the global preferences when it is called, so a value written after
            // the start is returned at once.
            assertEquals("push-token-2", token(sequencer));
        } finally {
            site.stop();
        }
    }

    private static String token(ApiSequencer sequencer) throws InterruptedException {
        // runBlocking waits for the suspending runner to finish; its result is cast to String,
        // with null allowed.
        return (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> sequencer.getRequestRunner().invoke(continuation));
    }

    private static long hellos(SiteServer site) {
        // Counts hello requests by substring, including requests for any other site's hello path.
        return site.requests().stream().filter(r -> r.contains("/hello.json")).count();
    }
}
