/*
 * Each test first visits events so the cache holds it. It then changes the site's events page,
 * moves to another page, and holds the site's answers. The revisit must then show the cached
 * "first Saturday" copy. Releasing the held answers lets the background refresh land. One test
 * expects the new text in place; the other expects the updated-content message while the old text
 * stays. show() opens a page from the menu and waits up to 20 seconds for its text.
 */
package app.pagerefresh;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.content.web.ProgramPages;

import host.ProgramOnSite;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * From the started program, a page the app has cached is shown from the cache at once and refreshed in
 * the background; a page that changed meanwhile is shown anew in place, or, when its header asks for it, announced by
 * the "updated content" message.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedPageRefreshTest {
    private static final String EVENTS = ProgramPages.SITE + "/events/";

    @Rule
    public final ProgramOnSite onSite = new ProgramOnSite();

    @Before
    public void start() throws Exception {
        // Events may be cached for five minutes (its Cache-Control): the first visit fills the cache.
        show(EVENTS, "first Saturday");
    }

    @Test
    public void aChangedCachedPageIsShownAnewInPlace() throws Exception {
        // The last argument chooses whether the changed page asks for the message instead; the two
        // tests differ only there.
        onSite.site.changePage("events", "<h1>Events</h1><p>Open day: moved to Sunday.</p>", false);
        // Leaving events first makes the next visit a fresh load that can be served from the
        // cache.
        show(ProgramPages.SITE + "/home/about/", "About");
        // The copy from the cache is shown while the site's answer to the background refresh is on its way.
        onSite.site.holdPages();
        // With the site held, finding the old text here proves the copy came from the cache.
        show(EVENTS, "first Saturday");
        onSite.site.releasePages();
        assertTrue(onSite.program.runUntil(p -> ProgramPages.shownPage(p).contains("moved to Sunday"), Duration.ofSeconds(20)));
    }

    @Test
    public void aChangedCachedPageThatAsksForTheMessageKeepsItsCopyAndAnnouncesTheUpdate() throws Exception {
        onSite.site.changePage("events", "<h1>Events</h1><p>Open day: moved to Sunday.</p>", true);
        show(ProgramPages.SITE + "/home/about/", "About");
        onSite.site.holdPages();
        show(EVENTS, "first Saturday");
        onSite.site.releasePages();
        // The expected message is read from the app's resources, so the check follows its wording.
        String message = onSite.program.activity.getString(edu.thei.mobile.R.string.updateScreen);
        assertTrue(onSite.program.runUntil(p -> shows(p.activity.getWindow().getDecorView(), message), Duration.ofSeconds(20)));
        // Even after the message appears, the page keeps its cached copy.
        assertTrue(ProgramPages.shownPage(onSite.program).contains("first Saturday"));
    }

    private void show(String url, String text) throws InterruptedException {
        ProgramPages.openFromMenu(url);
        assertTrue(url, onSite.program.runUntil(p -> ProgramPages.shownPage(p).contains(text), Duration.ofSeconds(20)));
    }

    private static boolean shows(View view, String text) {
        // A view that holds the text but is not shown does not count.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
