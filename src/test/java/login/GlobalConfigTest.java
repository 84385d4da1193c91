/*
 * Checks what GlobalConfig.handleLoginResponse stores for parsed login and logout answers. Each
 * test wires GlobalConfig to a private preferences file, a fresh AppLockPreferences and a
 * coroutine scope whose executor only queues work. handle() parses a body and counts completion
 * callbacks. Queued work runs only when a test drains the list, so a test can see whether
 * completion waits for scope work.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.api.sequencer.LoginApiResponse;
import app.preferences.AppPreferences;
import applock.AppLockPreferences;

import host.ProgramHost;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What a login or logout answer leaves behind per user: logout token, attributes, refresh URL, app-lock timeout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalConfigTest {
    private SharedPreferences prefs;
    private AppLockPreferences appLock;
    /**
     * The executor behind the coroutine scope only appends here, so scope work runs only when a
     * test drains the list.
     */
    private final List<Runnable> queued = new ArrayList<>();
    /**
     * This counts how many times the completion callback passed by handle() has run.
     */
    private int completed;

    @Before
    public void dependencies() {
        Application app = RuntimeEnvironment.getApplication();
        // No site yet: a started program earlier in this process leaves its base URL (the cookie-sync URL)
        // and its cached preferences.
        ProgramHost.newProcess();
        AppPreferences.context = app;
        prefs = app.getSharedPreferences("global", Context.MODE_PRIVATE);
        appLock = new AppLockPreferences();
        // Setting initialized stands in for the app's own initialisation.
        // uninitialisedConfigRefuses turns it off to expect an exception.
        GlobalConfig.initialized = true;
        GlobalConfig.getGlobalPreferences = () -> prefs;
        GlobalConfig.getAppLockRepository = () -> appLock;
        // Scope work dispatched through this scope lands in queued and does not run on its own.
        GlobalConfig.coroutineScope = CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(queued::add));
    }

    @Test
    public void loginKeepsTheUsersDataAndLogoutDropsIt() {
        // This body wraps the answer in a response object, while the other tests pass it bare.
        // Both forms parse.
        handle("{\"response\":{\"action\":\"login\",\"userID\":\"u1\",\"logoutToken\":\"LT\","
                + "\"refreshAPIURL\":\"https://example.edu/rest/refresh\",\"timeout\":300,"
                + "\"attributes\":{\"name\":\"Ann\"}}}");
        assertEquals("LT", prefs.getString("logout-token-u1", null));
        assertEquals("{\"name\":\"Ann\"}", prefs.getString("user-attributes-u1", null));
        assertEquals("https://example.edu/rest/refresh", prefs.getString("refresh-user-api-url-u1", null));
        // The answer's timeout of 300 is kept in milliseconds, as 300 × 1000 = 300000.
        assertEquals(Long.valueOf(300_000), appLock.getTimeoutMillis());
        assertEquals(1, completed);

        // After logout every per-user key for u1 is gone and the lock timeout is null, yet the
        // callback still runs.
        handle("{\"response\":{\"action\":\"logout\",\"userID\":\"u1\"}}");
        assertFalse(prefs.contains("logout-token-u1"));
        assertFalse(prefs.contains("user-attributes-u1"));
        assertFalse(prefs.contains("refresh-user-api-url-u1"));
        assertNull(appLock.getTimeoutMillis());
        assertEquals(2, completed);
    }

    @Test
    public void loginWithoutTimeoutOrRefreshUrlClearsEarlierOnes() {
        handle("{\"action\":\"login\",\"userID\":\"u2\",\"timeout\":60,\"refreshAPIURL\":\"https://example.edu/r\"}");
        // The second login has timeout 0 and no refresh URL. Both earlier values are cleared, and
        // missing attributes are stored as an empty JSON object.
        handle("{\"action\":\"login\",\"userID\":\"u2\",\"timeout\":0}");
        assertNull(appLock.getTimeoutMillis());
        assertFalse(prefs.contains("refresh-user-api-url-u2"));
        assertEquals("{}", prefs.getString("user-attributes-u2", null));
    }

    @Test
    public void answerWithoutUserKeepsNothing() {
        // Without a userID no preference is written and no lock timeout is set, but completion
        // still runs once.
        handle("{\"action\":\"login\",\"logoutToken\":\"LT\",\"timeout\":60}");
        assertTrue(prefs.getAll().isEmpty());
        assertNull(appLock.getTimeoutMillis());
        assertEquals(1, completed);
    }

    @Test
    public void clearSessionDataCompletesOnTheScopeAfterTheCookies() {
        handle("{\"action\":\"logout\",\"userID\":\"u3\",\"flags\":[\"clearSessionData\"]}");
        // With clearSessionData, completion waits for work on the scope and has not happened yet.
        assertEquals(0, completed);
        // The loop drains until the list is empty, so tasks queued while earlier ones run also get
        // to run.
        while (!queued.isEmpty()) {
            queued.remove(0).run();
        }
        assertEquals(1, completed);
    }

    @Test(expected = Exception.class)
    public void uninitialisedConfigRefuses() {
        GlobalConfig.initialized = false;
        handle("{\"action\":\"login\",\"userID\":\"u4\"}");
    }

    private void handle(String body) {
        // The callback returns Unit.INSTANCE because it implements a Kotlin function type from
        // Java.
        GlobalConfig.INSTANCE.handleLoginResponse(LoginApiResponse.Parser.parse(body), () -> {
            completed++;
            return Unit.INSTANCE;
        });
    }
}
