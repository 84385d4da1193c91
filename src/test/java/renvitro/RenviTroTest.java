/*
 * Checks how RenviTroCreator.create turns a URL string into a RenviTro2 model: the type it picks,
 * the internal parameters it splits off, and the absolute, display and navigation-parent URLs it
 * builds back. Every test relies on the three static suppliers set before it, because create reads
 * the app URL, base URL and application id from them. Each test then calls create and asserts on
 * the model's getters, or changes the model and reads its parameters again.
 */
package renvitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app URL model: RenviTroCreator.create parses a URL into its type, its parameters and the URLs built back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RenviTroTest {

    /**
     * The suppliers are static and shared by every create call, so they are set again before each
     * test and no test depends on a value left by another.
     */
    @Before
    public void suppliers() {
        // as the Application sets them from the hello answer and the manifest
        RenviTroCreator.getAppUrl = () -> "https://example.edu";
        // Only URLs under this base, such as the news page, come back as "web"; a page on another
        // host is "external", and kgo and _current URLs are mapped onto this base.
        RenviTroCreator.getBaseUrl = () -> "https://example.edu/site";
        // The application id serves as a URL scheme: a URL with it as the scheme takes its type
        // from the host part.
        RenviTroCreator.getApplicationId = () -> "edu.thei.mobile";
    }

    @Test
    public void pageOnTheSiteIsWebAndSplitsInternalFromExternalParameters() {
        // The URL already carries one internal parameter, the native plugin, next to an ordinary
        // one.
        RenviTro2 url = RenviTroCreator.create("https://example.edu/site/news/?a=1&_renvitro_nativeplugin=map");
        assertEquals("web", url.getType());
        assertEquals("map", url.getNativePlugin());
        // The type parameter was not in the input, so create adds it; it is kept after the native
        // plugin, in insertion order.
        assertEquals(Arrays.asList("_renvitro_nativeplugin", "_renvitro_type"),
                new ArrayList<>(url.getInternalParams().keySet()));
        // The rebuilt URL keeps the ordinary and internal parameters in their input order and adds
        // the type parameter at the end.
        assertEquals("https://example.edu/site/news/?a=1&_renvitro_nativeplugin=map&_renvitro_type=web",
                url.getAbsoluteUrlString());
    }

    @Test
    public void otherHostIsExternalAndItsDisplayUrlHidesInternalParameters() {
        RenviTro2 url = RenviTroCreator.create("https://other.org/x?q=1&_renvitro_nativeplugin=map");
        assertEquals("external", url.getType());
        assertTrue(url.isExternalType());
        // The display URL drops every internal parameter and keeps the ordinary query, here only
        // q=1.
        assertEquals("https://other.org/x?q=1", url.getDisplayUrl());
    }

    @Test
    public void kgoWebUrlIsMappedOntoTheBaseUrl() {
        // The path after the kgo host "web" is put under the base URL's path, and "flag" is a
        // parameter with no value.
        RenviTro2 url = RenviTroCreator.create("kgo://web/news?x=1&flag");
        assertEquals("web", url.getType());
        assertTrue(url.hasParameter("flag"));
        // In the rebuilt URL "flag" comes before x=1, so the parameter order after mapping need
        // not match the input.
        assertEquals("https://example.edu/site/news?flag&x=1&_renvitro_type=web", url.getAbsoluteUrlString());
    }

    @Test
    public void currentSegmentIsReplacedByTheBasePath() {
        // The _current segment stands for the base path, so the result is the base URL itself,
        // with no trailing slash and only the type parameter.
        assertEquals("https://example.edu/site?_renvitro_type=web",
                RenviTroCreator.create("https://example.edu/_current").getAbsoluteUrlString());
    }

    @Test
    public void appSchemeHostNamesTheTypeAndSiteSwitchNeedsIt() {
        RenviTro2 url = RenviTroCreator.create("edu.thei.mobile://site?_renvitro_siteswitch=s2");
        assertEquals("site", url.getType());
        assertTrue(url.isSiteSwitch());
        // The same siteswitch parameter on an ordinary site page does not make a site switch; only
        // the app-scheme URL counts.
        assertFalse(RenviTroCreator.create("https://example.edu/site/?_renvitro_siteswitch=s2").isSiteSwitch());
    }

    @Test
    public void contactSchemesGetTheirTypes() {
        // mailto and tel URLs have no host, so create chooses their type from the scheme alone.
        RenviTro2 mail = RenviTroCreator.create("mailto:ann@example.edu");
        assertEquals("email", mail.getType());
        assertTrue(mail.isContactType());
        assertEquals("phone", RenviTroCreator.create("tel:+15551234").getType());
    }

    @Test
    public void relativeUrlIsResolvedAgainstTheAppUrl() {
        // A path-only URL is resolved against the app URL and not the base URL; the base would put
        // its own path in front a second time.
        assertEquals("https://example.edu/site/news?_renvitro_type=web",
                RenviTroCreator.create("/site/news").getAbsoluteUrlString());
    }

    @Test
    public void firstTypeParameterWinsOverLaterOnes() {
        // With two type parameters, the first one in the query sets the type and the later one is
        // ignored.
        assertEquals("app", RenviTroCreator.create("https://example.edu/site/?_renvitro_type=app&_renvitro_type=site").getType());
    }

    @Test
    public void navigationParentIsSpecialOrAbsolute() {
        // "module" is one of the special navigation-parent words and not a URL.
        RenviTro2 special = RenviTroCreator.create("https://example.edu/site/a?_renvitro_navigationparent=module");
        assertEquals("module", special.getNavigationParent());
        assertTrue(special.isNavigationParentSpecial());
        assertFalse(special.hasAbsoluteNavigationParent());
        // The parent here is percent-encoded; create decodes it, and it then counts as an absolute
        // URL.
        RenviTro2 absolute = RenviTroCreator.create(
                "https://example.edu/site/a?_renvitro_navigationparent=https%3A%2F%2Fexample.edu%2Fsite%2Fhome");
        assertTrue(absolute.hasAbsoluteNavigationParent());
        assertFalse(absolute.isNavigationParentSpecial());
    }

    @Test
    public void setNavigationParentLeavesOneEntryAndAddParamAppends() {
        RenviTro2 url = RenviTroCreator.create("https://example.edu/site/a?b=1&_renvitro_navigationparent=current");
        // Setting a new parent replaces the old value and does not add a second one.
        url.setNavigationParent("none");
        assertEquals("none", url.getNavigationParent());
        // The parameter list holds a single entry after the set, so nothing of "current" is left.
        assertEquals(Arrays.asList("none"), url.getAbsoluteParams().get("_renvitro_navigationparent"));
        url.addParam("b", "2");
        // addParam appends to the existing values of the name, so both values of b are kept in
        // order.
        assertEquals(Arrays.asList("1", "2"), url.getAbsoluteParams().get("b"));
    }

    @Test
    public void blankUrlGivesAnEmptyModelAndNullGivesNull() {
        // A blank string still gives a model, with no type and no parameters.
        RenviTro2 url = RenviTroCreator.create(" ");
        assertNull(url.getType());
        assertTrue(url.getAbsoluteParams().isEmpty());
        // A null URL gives null and not an empty model, so callers must check for it.
        assertNull(RenviTroCreator.create(null));
    }
}
