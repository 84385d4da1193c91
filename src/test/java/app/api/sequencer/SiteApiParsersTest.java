package app.api.sequencer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import app.errors.ErrorDetails;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sitestub.SiteServer;

/**
 * The site API parsers' fallbacks and error paths: a hello without app URL or tabs, an answer to another command, a
 * locate-site answer without a location, the error envelope. (The answers as the started program gets them:
 * SiteApiStartTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SiteApiParsersTest {
    private SiteServer site;
    private String origin;

    @Before
    public void startSite() throws IOException {
        // Robolectric's class loader gives no code source, so the stand-in is told where its data is
        System.setProperty("sitestub.data", "stubs/site/sitestub/site.json");
        site = SiteServer.start(0);
        origin = site.baseUrl();
    }

    @After
    public void stopSite() {
        site.stop();
    }

    @Test
    public void helloWithoutAppUrlOrTabsFallsBack() {
        HelloApiResponse hello = (HelloApiResponse) HelloResponseParser.INSTANCE.invoke(
                "{\"command\":\"hello\",\"response\":{\"rootURL\":\"https://example.edu:8443/site//\"}}");
        assertEquals("https://example.edu:8443/site", hello.baseUrl);
        assertEquals("https://example.edu:8443", hello.appUrl);
        assertSame(EmptyTabbedResponse.INSTANCE, hello.tabConfiguration);
        // stored and read back, it is still the configuration without tabs
        assertSame(EmptyTabbedResponse.INSTANCE,
                HelloResponseDecoder.INSTANCE.invoke(HelloResponseSerializer.INSTANCE.invoke(hello)).tabConfiguration);
        assertTrue(hello.capabilities.isEmpty());
        assertNull(hello.apiEndpoints);
    }

    @Test
    public void answerToAnotherCommandIsRejected() throws IOException {
        String menus = fetch("/rest/menus.json");
        try {
            HelloResponseParser.INSTANCE.invoke(menus);
            fail("parsed a menus answer as hello");
        } catch (Exception e) {
            assertTrue(e.toString(), e instanceof ApiException);
        }
    }

    /** (A nearer site's prompt: SiteApiStartTest.locateSiteRequestIsAnsweredWithThePrompt.) */
    @Test
    public void locateSiteWithoutALocationHasNoPrompt() throws IOException {
        LocateSiteApiResponse unknown = (LocateSiteApiResponse) LocateSiteResponseParser.INSTANCE.invoke(
                fetch("/rest/locatesite.json"));
        assertEquals("Location unknown", unknown.summary);
        assertTrue(unknown.promptData.isEmpty());
    }

    @Test
    public void errorEnvelopeBecomesAnErrorResult() throws IOException {
        GeneralApiResponse answer = ResponseParser.INSTANCE.invoke(fetch("/rest/nosuch.json"));
        assertEquals(new ErrorDetails(404, "Unknown API", "No API named nosuch"),
                ((GeneralApiResponse.Error) answer).kurogoError);
    }

    /** The body of the answer, also for an error status (the error envelope). */
    private String fetch(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(origin + path).openConnection();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
