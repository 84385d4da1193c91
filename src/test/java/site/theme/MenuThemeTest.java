/*
 * Checks that CommonMenuThemeFactory.fromJson builds the menu colours and padding from a
 * siteconfig theme node, and falls back to the app's resource colours and default padding when a
 * value is missing, null or not a colour. The first test serves site data from a local SiteServer
 * and reads the theme from the siteconfig JSON it returns. The second builds a small theme node by
 * hand and expects the same theme that createDefault gives.
 */
package site.theme;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;

import app.resources.ResourceProvider;

import com.fasterxml.jackson.databind.JsonNode;

import edu.thei.mobile.R;

import extensions.JsonParser2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sitestub.SiteServer;

/** The menu part of the site theme: the siteconfig's colours and padding, the resource colours where the theme has none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuThemeTest {
    /**
     * Resource colours are read from the Robolectric application, so the expected defaults match
     * what fromJson falls back to.
     */
    private final ResourceProvider resources = new ResourceProvider(RuntimeEnvironment.getApplication().getResources());

    @Test
    public void siteconfigThemeColoursTheMenu() throws IOException {
        // Set before the server starts, so it applies to the siteconfig served below.
        System.setProperty("sitestub.data", "stubs/site/sitestub/site.json");
        // Port 0 lets the system choose a free port; baseUrl then reports it.
        SiteServer site = SiteServer.start(0);
        JsonNode theme;
        // The whole body is read as UTF-8; Jackson's path gives a missing node, not null, when
        // response or theme is absent.
        try (InputStream in = new URL(site.baseUrl() + "/rest/siteconfig.json").openStream()) {
            theme = JsonParser2.parseJsonTree(new String(in.readAllBytes(), StandardCharsets.UTF_8)).path("response").path("theme");
        } finally {
            // The server is stopped in finally, so a failed read does not leave it running.
            site.stop();
        }
        CommonMenuTheme menu = CommonMenuTheme.CommonMenuThemeFactory.fromJson(resources, theme, 16);
        assertEquals(Color.parseColor("#222222"), menu.headingTextColor);
        assertEquals(Color.parseColor("#F2F2F2"), menu.headingBackgroundColor);
        assertEquals(Color.parseColor("#FFFFFF"), menu.linkBackgroundColor);
        assertEquals(Color.parseColor("#003366"), menu.linkColor);
        assertEquals(Color.parseColor("#0066CC"), menu.linkSelectedColor);
        assertEquals(Color.parseColor("#666666"), menu.linkSecondaryColor);
        assertEquals(Color.parseColor("#999999"), menu.footerTextColor);
        // The siteconfig sets the heading's top padding to 8, which replaces the default 36 from
        // the fallback test.
        assertEquals(8, menu.headingPadding.top);
    }

    @Test
    public void missingOrUnreadableColoursFallBackToTheResourceColours() {
        // One colour is text that does not parse and one is a JSON null; both must fall back.
        JsonNode theme = JsonParser2.parseJsonTree("{\"navmenu_link_color\":\"no colour\",\"navmenu_text_color\":null}");
        CommonMenuTheme menu = CommonMenuTheme.CommonMenuThemeFactory.fromJson(resources, theme, 16);
        assertEquals(resources.getColor(R.color.defaultNavmenuLinkColor), menu.linkColor);
        assertEquals(resources.getColor(R.color.defaultNavmenuTextColor), menu.headingTextColor);
        // The link background key is absent from the node altogether and still falls back.
        assertEquals(resources.getColor(R.color.defaultNavmenuBackgroundColor), menu.linkBackgroundColor);
        assertEquals(36, menu.headingPadding.top);
        // The whole theme equals the default theme, so nothing in the node changed any field; this
        // relies on CommonMenuTheme's equals.
        assertEquals(CommonMenuTheme.CommonMenuThemeFactory.createDefault(resources, 16), menu);
    }
}
