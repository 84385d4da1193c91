/*
 * Registers a device with the site server directly, stores that registration where the sequencer
 * looks for it, starts the program, and checks that the messages from the registration's messaging
 * URL reach the message list and the badge. It then builds a second message repository by hand
 * from the published registration and checks that a fetch started on the IO dispatcher still
 * yields the whole list.
 */
package app.communicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.dependencies.DependenciesHolder;
import app.dependencies.EntryPointDependencies;
import app.dependencies.LoadContentRequestRef;
import app.pagerefresh.HttpClientHolder;
import app.preferences.AppPreferences;
import app.tabs.StatusResult;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import host.ProgramHost;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sitestub.SiteServer;

/**
 * At the start, the program fetches this device's messages from the messaging URL that its push
 * registration returned, and publishes them to the message list and the messaging badge.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Test
    public void messagesFromTheRegistrationsMessagingUrlReachTheListAndBadge() throws Exception {
        // This test uses the fixed port 18080, and stop() in finally frees it for the other tests.
        SiteServer site = SiteServer.start(18080);
        try {
            // Clears the statics from earlier tests before anything is stored, so the preferences
            // written below belong to this process.
            ProgramHost.newProcess();
            // The registration an earlier run made with its push token, kept where the sequencer stores it.
            JsonNode registration;
            try (InputStream in = new URL(site.baseUrl() + "/messaging/register.json?device_token=push-token-1&platform=android").openStream()) {
                // Only the "response" member is kept, which is the form stored under the key
                // below.
                registration = new ObjectMapper().readTree(in).get("response");
            }
            // Written before launch so that the starting sequencer finds a registration and goes
            // straight to fetching messages.
            AppPreferences.getAppPreferences().edit().putString("messagingRegistrationResponseJson", registration.toString()).commit();

            ProgramHost program = ProgramHost.launch();
            EntryPointDependencies dependencies = DependenciesHolder.dependencies;
            // Thirty seconds covers the start, the hello and the message fetch together.
            assertTrue(program.runUntil(p -> dependencies.messageList.getValue().size() == 2, Duration.ofSeconds(30)));
            assertEquals("Longer opening hours", dependencies.messageList.getValue().get(0).getContent().title);
            // The second entry is the opt-in message; the data serves one public message and one
            // opt-in message.
            assertTrue(dependencies.messageList.getValue().get(1) instanceof OptInMessage);
            // The badge shows the index 2, matching the two listed messages.
            assertEquals(2, ((StatusResult.Indexed) dependencies.badgeStatus.getValue()).index);

            // A fetch that answers before its call suspends (started on the IO dispatcher that it switches to)
            // comes back unboxed from the container's bound fetcher: the list comes all the same.
            CommunicateRepository repository = new CommunicateRepository(FlowKt.flowOf(dependencies.getEntryPointRepository().messagingRegistration.getValue()),
                    new LoadContentRequestRef(1, HttpClientHolder.getClient(), OkHttpClient.class, "communicateGetRequest", "", 0));
            // first() collects only the first list emitted and then cancels the flow.
            List<?> fetched = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> FlowKt.first(repository.getMessageListFlow(), c));
            assertEquals(2, fetched.size());
        } finally {
            site.stop();
        }
    }
}
