/*
 * Checks ChainHandler, which asks its handlers in list order and passes a request to the first one
 * whose canHandle is true. That handler's answer is returned as it is, even a pass-through, and no
 * later handler runs. A chain with no willing handler, or one whose chosen handler answers null,
 * throws IllegalStateException. The page helper builds handlers that accept everything and log the
 * absolute URL of each request into seen, so the tests can see which handlers ran.
 */
package routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.content.ContentRequest;
import app.content.renvitro.ContactRenviTroContentRequestHandler;
import app.content.renvitro.IntentRenviTroContentRequestHandler;
import app.content.response.ContentResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import renvitro.RenviTroCreator;

/** Link routing: the first handler in the chain that can handle a request takes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChainHandlerTest {
    /**
     * The Robolectric application; its shadow records the activities the contact handler starts.
     */
    private Application app;
    /**
     * The absolute URLs given to page handlers, in call order; JUnit makes a new test instance for
     * each test, so the list starts empty.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void suppliers() {
        app = RuntimeEnvironment.getApplication();
        RenviTroCreator.getAppUrl = () -> "https://example.edu";
        RenviTroCreator.getBaseUrl = () -> "https://example.edu/site";
        RenviTroCreator.getApplicationId = () -> "edu.thei.mobile";
    }

    @Test
    public void contactLinkGoesToTheContactHandlerAndNoFurther() {
        // The contact handler comes first, so the tel link reaches it before the intent handler or
        // the page.
        ChainHandler chain = new ChainHandler(Arrays.asList(
                new ContactRenviTroContentRequestHandler(app), new IntentRenviTroContentRequestHandler(app),
                page(ContentResponse.PassThrough.INSTANCE)));
        assertSame(ContentResponse.Handled.INSTANCE, chain.handle(ContentRequest.fromUrl("tel:+15551234")));
        // The contact handler answers by starting an ACTION_VIEW activity with the tel URL as its
        // data.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:+15551234", started.getDataString());
        // No page handler was called, so the chain stopped at the contact handler.
        assertTrue(seen.isEmpty());
    }

    @Test
    public void webLinkPassesTheContactHandlerAndComesBackAsPassThrough() {
        ChainHandler chain = new ChainHandler(Arrays.asList(
                new ContactRenviTroContentRequestHandler(app), page(ContentResponse.PassThrough.INSTANCE),
                page(ContentResponse.Handled.INSTANCE)));
        // The contact handler declines the web link; the first page handler takes it, and its
        // PassThrough is returned even though a later handler would answer Handled.
        assertSame(ContentResponse.PassThrough.INSTANCE,
                chain.handle(ContentRequest.fromUrl("https://example.edu/site/news/")));
        // A single entry shows only the first page handler ran; the URL it saw already has the
        // type parameter that create adds.
        assertEquals(Arrays.asList("https://example.edu/site/news/?_renvitro_type=web"), seen);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noHandlerOrANullAnswerIsAnError() {
        ContentRequest web = ContentRequest.fromUrl("https://example.edu/site/news/");
        ChainHandler contactsOnly = new ChainHandler(Arrays.asList(new ContactRenviTroContentRequestHandler(app)));
        // The contact handler declines a web page, so the chain as a whole cannot handle it
        // either.
        assertFalse(contactsOnly.canHandle(web));
        assertCannotHandle(contactsOnly, web);
        // Both handlers accept; the first answers null, and the chain throws rather than trying
        // the second.
        ChainHandler nullFirst = new ChainHandler(Arrays.asList(page(null), page(ContentResponse.Handled.INSTANCE)));
        assertCannotHandle(nullFirst, web);
        // The one entry comes from the null-answering handler; the contacts-only chain logged
        // nothing, and the second handler never ran.
        assertEquals(1, seen.size());
    }

    /**
     * Passes only when handle throws IllegalStateException; a normal return fails the test, and
     * any other exception escapes it.
     */
    private static void assertCannotHandle(ChainHandler chain, ContentRequest request) {
        try {
            chain.handle(request);
            fail("handled " + request);
        } catch (IllegalStateException expected) {
        }
    }

    /** A stand-in for the web-page handler: takes every request, records it and answers as told. */
    private ContentRequestHandler page(ContentResponse answer) {
        // canHandle is always true, so in a chain this handler takes every request that reaches
        // it.
        return new ContentRequestHandler() {
            @Override
            public boolean canHandle(ContentRequest request) {
                return true;
            }

            @Override
            public ContentResponse handle(ContentRequest request) {
                seen.add(request.renviTro.getAbsoluteUrlString());
                return answer;
            }
        };
    }
}
