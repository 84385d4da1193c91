package app.api.sequencer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import app.errors.ErrorDetails;
import app.sites.KurogoSite;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sitestub.SiteServer;

/** The site API answers (hello, menus, sites, locatesite, errors), as the site stand-in gives them, parsed by the app. */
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
    public void helloGivesSiteUrlsTabsAuthenticationCapabilitiesAndEndpoints() throws IOException {
        HelloApiResponse hello = (HelloApiResponse) HelloResponseParser.INSTANCE.invoke(
                fetch("/rest/hello.json?_renvitro_capabilities=tab_bar"));
        assertEquals(origin, hello.baseUrl);
        assertEquals(origin, hello.appUrl);
        List<String> tabs = new ArrayList<>();
        for (TabInfo tab : ((TabbedResponse) hello.tabConfiguration).tabInfos) {
            tabs.add(tab.id + " " + tab.rootUrl);
        }
        assertEquals(Arrays.asList("home " + origin + "/home/", "news " + origin + "/news/",
                "events " + origin + "/events/", "map " + origin + "/map/"), tabs);
        assertFalse(hello.authentication.isRequired);
        assertEquals("guest", hello.authentication.authority);
        assertTrue(hello.capabilities.contains(new Capability("tab_bar", true)));
        assertEquals(origin + "/rest/menus.json", hello.apiEndpoints.menus);
    }

    @Test
    public void helloWithoutAppUrlOrTabsFallsBack() {
        HelloApiResponse hello = (HelloApiResponse) HelloResponseParser.INSTANCE.invoke(
                "{\"command\":\"hello\",\"response\":{\"rootURL\":\"https://example.edu:8443/site//\"}}");
        assertEquals("https://example.edu:8443/site", hello.baseUrl);
        assertEquals("https://example.edu:8443", hello.appUrl);
        assertSame(EmptyTabbedResponse.INSTANCE, hello.tabConfiguration);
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

    @Test
    public void menusGiveNavigationSectionsSearchAndUserMenu() throws IOException {
        MenusApiResponse menus = MenusResponseParser.INSTANCE.invoke(fetch("/rest/menus.json"));
        NavigationMenuApiResponse navigation = menus.navigationMenuApiResponse;
        assertEquals("Example University", navigation.title);
        assertEquals("main", navigation.menuSections.get(0).id);
        assertEquals(origin + "/search/", navigation.searchInput.actionUrl);
        assertEquals("filter", navigation.searchInput.name);
        assertFalse(menus.userMenuApiResponse.menuSections.isEmpty());
    }

    @Test
    public void sitesCarryTheirGroups() throws IOException {
        SitesApiResponse sites = (SitesApiResponse) SitesResponseParser.INSTANCE.invoke(fetch("/rest/sites.json"));
        assertEquals(2, sites.siteGroups.size());
        KurogoSite north = sites.sites.get(1);
        assertEquals("north", north.siteId);
        assertEquals("north", north.siteGroup.groupId);
        assertEquals(22.4960, north.siteGroup.location.latitude, 1e-9);
        assertEquals(origin + "/north/", north.rootUrl);
    }

    @Test
    public void locateSitePromptsToSwitchOnlyWhenAnotherSiteIsNearer() throws IOException {
        LocateSiteApiResponse near = (LocateSiteApiResponse) LocateSiteResponseParser.INSTANCE.invoke(
                fetch("/rest/locatesite.json?_renvitro_lat=22.49&_renvitro_lon=114.13"));
        assertEquals("Switch", near.promptData.get("confirmButtonTitle"));
        assertEquals(origin + "/rest/hello.json?site=north", near.promptData.get("confirmButtonWebURL"));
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
