/*
 * Each test edits the site data through ProgramRun.siteData and starts the server while that edit
 * is in force, inside the try-with-resources. It then launches the program itself, without a rule,
 * waits for the home page and checks the window's toolbar. The server is stopped in a finally
 * block, so the fixed port is free for the next test even when an assert fails.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.ProgramHost;
import host.ProgramRun;
import sitestub.SiteServer;

/**
 * Toolbar visibility: a site whose home has no top navigation bar and that has one tab shows its home
 * without the toolbar (ToolbarVisibilityPredicate over the site config, the tab's stack size and the tab count).
 */
@RunWith(RobolectricTestRunner.class)
public class ToolbarVisibilityFromStartTest {

    @Test
    public void singleTabSiteWithoutNavigationBarHidesTheToolbarAtItsHome() throws Exception {
        // Declared outside both blocks so the finally can stop it.
        SiteServer site;
        try (AutoCloseable oneTab = ProgramRun.siteData(data -> {
            data.put("siteHomeHasNavigationBar", false);
            ArrayNode tabs = (ArrayNode) data.get("tabs");
            // Removes index 1 until one tab remains, keeping the first; four tabs take three
            // removals.
            while (tabs.size() > 1) {
                tabs.remove(1);
            }
        })) {
            // Started inside the try, while the edited data is still in force.
            site = SiteServer.start(18080);
        }
        try {
            // Launched only after the server is running.
            ProgramHost program = ProgramHost.launch();
            assertTrue(program.runUntil(p -> p.visiblePageUrl() != null && p.visiblePageUrl().contains("/home/"),
                    Duration.ofSeconds(90)));
            Toolbar toolbar = find(program.activity.getWindow().getDecorView());
            // The toolbar hides some time after the page shows, so this waits for it and does not
            // assert it at once.
            assertTrue(program.runUntil(p -> !toolbar.isShown(), Duration.ofSeconds(90)));
            // There is one pipeline per tab, so the single remaining tab gives exactly one.
            assertEquals(1, ((app.dependencies.EntryPointDependencies) ((welbemex.kurogo.activity.ModuleActivity)
                    program.activity).getAppViewModel()).getContentStackController().getActiveState().getValue().pipelines.size());
        } finally {
            site.stop();
        }
    }

    /** The shown tab's nav-bar image (the hello's navbarImage of the tab) shows in the toolbar. */
    @Test
    public void theShownTabsNavBarImageShowsInTheToolbar() throws Exception {
        SiteServer site;
        // Only the first tab gets the image, and its path is relative to the site.
        try (AutoCloseable withImage = ProgramRun.siteData(
                data -> ((ObjectNode) data.get("tabs").get(0)).put("navbarImage", "images/about.png"))) {
            site = SiteServer.start(18080);
        }
        try {
            ProgramHost program = ProgramHost.launch();
            assertTrue(program.runUntil(p -> p.visiblePageUrl() != null && p.visiblePageUrl().contains("/home/"),
                    Duration.ofSeconds(90)));
            Toolbar toolbar = find(program.activity.getWindow().getDecorView());
            // The image is read as the second child of the toolbar's parent, beside the toolbar.
            android.widget.ImageView image = (android.widget.ImageView) ((ViewGroup) toolbar.getParent()).getChildAt(1);
            // The drawable appears once the image is loaded, so it is awaited with a shorter
            // bound.
            assertTrue(program.runUntil(p -> image.getDrawable() != null, Duration.ofSeconds(30)));
        } finally {
            site.stop();
        }
    }

    /**
     * Depth first; returns the first Toolbar found, or null if there is none.
     */
    private static Toolbar find(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
