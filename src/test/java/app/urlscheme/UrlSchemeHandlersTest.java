/*
 * Exercises three content request handlers directly, each through the same pair of calls:
 * canHandle decides whether a request is claimed, and handle returns a ContentResponse. The data
 * handler passes data URLs through, the native handler counts resets through the callback it is
 * given, and the default handler starts an outside view activity. The RenviTroCreator suppliers
 * are replaced before each test, so the handlers see fixed app URL, base URL and application id
 * values.
 */
package app.urlscheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.content.ContentRequest;
import app.content.response.ContentResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.Unit;
import renvitro.RenviTroCreator;

/** The URL-scheme handlers in the build: data passes, the native scheme resets the server, the rest goes outside. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlSchemeHandlersTest {
    private Application app;
    /**
     * Counts the calls of the reset callback given to the native handler.
     */
    private int resets;

    @Before
    public void suppliers() {
        app = RuntimeEnvironment.getApplication();
        // These are static suppliers, set before every test, so any handler that reads them during
        // a test gets these values.
        RenviTroCreator.getAppUrl = () -> "https://example.edu";
        RenviTroCreator.getBaseUrl = () -> "https://example.edu/site";
        RenviTroCreator.getApplicationId = () -> "edu.thei.mobile";
    }

    @Test
    public void dataUrlIsClaimedAndPassedOn() {
        DataUrlSchemeContentRequestHandler data = new DataUrlSchemeContentRequestHandler();
        ContentRequest request = ContentRequest.fromUrl("data:text/plain;base64,SGk=");
        assertTrue(data.canHandle(request));
        // PassThrough is a singleton, so assertSame checks for that exact instance.
        assertSame(ContentResponse.PassThrough.INSTANCE, data.handle(request));
        // An https URL is not claimed by the data handler.
        assertFalse(data.canHandle(ContentRequest.fromUrl("https://example.edu/site/news/")));
    }

    @Test
    public void nativeSchemeResetsTheServerOnlyForItsResetHost() {
        KgoNativeUrlSchemeContentRequestHandler kgo = new KgoNativeUrlSchemeContentRequestHandler(() -> {
            resets++;
            return Unit.INSTANCE;
        });
        ContentRequest reset = ContentRequest.fromUrl("kgonative://resetserver");
        // The handler claims every kgonative URL, not only the reset host.
        assertTrue(kgo.canHandle(reset));
        assertSame(ContentResponse.Handled.INSTANCE, kgo.handle(reset));
        assertEquals(1, resets);

        ContentRequest other = ContentRequest.fromUrl("kgonative://settings");
        assertTrue(kgo.canHandle(other));
        // Another host is claimed but answered with Failed, and the reset count stays at 1.
        assertTrue(kgo.handle(other) instanceof ContentResponse.Failed);
        assertEquals(1, resets);
        assertFalse(kgo.canHandle(ContentRequest.fromUrl("https://example.edu/site/news/")));
    }

    @Test
    public void anyOtherUrlIsOpenedOutsideTheApp() {
        DefaultUrlSchemeContentRequestHandler outside = new DefaultUrlSchemeContentRequestHandler(app);
        ContentRequest request = ContentRequest.fromUrl("https://elsewhere.org/page");
        assertTrue(outside.canHandle(request));
        assertSame(ContentResponse.Handled.INSTANCE, outside.handle(request));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://elsewhere.org/page", started.getDataString());
        // FLAG_ACTIVITY_NEW_TASK must be set because the handler was built with the Application as
        // its context, not an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
