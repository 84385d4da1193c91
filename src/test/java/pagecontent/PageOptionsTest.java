package pagecontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import renvitro.RenviTroCreator;
import sitestub.SiteServer;

/** Page options from a page's X-Kurogo-Page-* response headers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageOptionsTest {

    @Test
    public void pageHeadersFromTheSiteAreCachedUnderThePageUrl() throws Exception {
        System.setProperty("sitestub.data", "stubs/site/sitestub/site.json");
        SiteServer site = SiteServer.start(0);
        try {
            String origin = site.baseUrl();
            RenviTroCreator.getAppUrl = () -> origin;
            RenviTroCreator.getBaseUrl = () -> origin;
            RenviTroCreator.getApplicationId = () -> "edu.thei.mobile";
            String url = origin + "/news/library-hours/";
            Request request = new Request.Builder().url(url).header("X-Kurogo-Device", "android").build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                // cacheOptions reads the page-option headers from the response and stores them in
                // optionsCache.
                PageOptions.cacheOptions(url, response);
            }
            // The cache key is the absolute URL string that RenviTroCreator.create produces for
            // the page URL, not the raw string.
            PageOptions options = PageOptions.optionsCache.get(RenviTroCreator.create(url).getAbsoluteUrlString());
            assertEquals("Library opens longer", options.pageTitle);
            assertEquals("news", options.module);
            assertEquals("library-hours", options.command);
            assertEquals("news", options.navigationGroup);
            assertEquals("0", options.unreadMessageCount);
        } finally {
            site.stop();
        }
    }

    @Test
    public void onlyOneOrTrueSwitchAFlagOn() {
        // The map compares keys case-insensitively, as HTTP header names do, so lowercase names
        // still match.
        TreeMap<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // A value of "1" turns pullToRefresh on, while "yes" leaves refreshOnReturn off.
        headers.put("x-kurogo-page-pulltorefresh", Arrays.asList("1"));
        headers.put("x-kurogo-page-refreshonreturn", Arrays.asList("yes"));
        PageOptions options = PageOptions.fromHeaders(headers);
        assertTrue(options.pullToRefresh);
        assertFalse(options.refreshOnReturn);
    }
}
