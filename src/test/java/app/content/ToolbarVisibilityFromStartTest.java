package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.ProgramHost;
import sitestub.SiteServer;

/**
 * Issue 6, toolbar visibility: a site whose home has no top navigation bar and that has one tab shows its home
 * without the toolbar (ToolbarVisibilityPredicate over the site config, the tab's stack size and the tab count).
 */
@RunWith(RobolectricTestRunner.class)
public class ToolbarVisibilityFromStartTest {

    @Test
    public void singleTabSiteWithoutNavigationBarHidesTheToolbarAtItsHome() throws Exception {
        ObjectMapper json = new ObjectMapper();
        String siteData = System.getProperty("sitestub.data", "stubs/site/sitestub/site.json");
        ObjectNode data = (ObjectNode) json.readTree(new File(siteData));
        data.put("siteHomeHasNavigationBar", false);
        ArrayNode tabs = (ArrayNode) data.get("tabs");
        while (tabs.size() > 1) {
            tabs.remove(1);
        }
        Path oneTab = Files.createTempFile("site", ".json");
        json.writeValue(oneTab.toFile(), data);
        System.setProperty("sitestub.data", oneTab.toString());
        SiteServer site;
        try {
            site = SiteServer.start(18080);
        } finally {
            System.setProperty("sitestub.data", siteData);
        }
        try {
            ProgramHost program = ProgramHost.launch();
            assertTrue(program.runUntil(p -> p.visiblePageUrl() != null && p.visiblePageUrl().contains("/home/"),
                    Duration.ofSeconds(90)));
            Toolbar toolbar = find(program.activity.getWindow().getDecorView());
            assertTrue(program.runUntil(p -> !toolbar.isShown(), Duration.ofSeconds(90)));
            assertEquals(1, ((app.dependencies.EntryPointDependencies) ((welbemex.kurogo.activity.ModuleActivity)
                    program.activity).getAppViewModel()).getContentStackController().getActiveState().getValue().pipelines.size());
        } finally {
            site.stop();
            Files.deleteIfExists(oneTab);
        }
    }

    /** Issue 23, job 6: the shown tab's nav-bar image (the hello's navbarImage of the tab) shows in the toolbar. */
    @Test
    public void theShownTabsNavBarImageShowsInTheToolbar() throws Exception {
        ObjectMapper json = new ObjectMapper();
        String siteData = System.getProperty("sitestub.data", "stubs/site/sitestub/site.json");
        ObjectNode data = (ObjectNode) json.readTree(new File(siteData));
        ((ObjectNode) data.get("tabs").get(0)).put("navbarImage", "images/about.png");
        Path withImage = Files.createTempFile("site", ".json");
        json.writeValue(withImage.toFile(), data);
        System.setProperty("sitestub.data", withImage.toString());
        SiteServer site;
        try {
            site = SiteServer.start(18080);
        } finally {
            System.setProperty("sitestub.data", siteData);
        }
        try {
            ProgramHost program = ProgramHost.launch();
            assertTrue(program.runUntil(p -> p.visiblePageUrl() != null && p.visiblePageUrl().contains("/home/"),
                    Duration.ofSeconds(90)));
            Toolbar toolbar = find(program.activity.getWindow().getDecorView());
            android.widget.ImageView image = (android.widget.ImageView) ((ViewGroup) toolbar.getParent()).getChildAt(1);
            assertTrue(program.runUntil(p -> image.getDrawable() != null, Duration.ofSeconds(30)));
        } finally {
            site.stop();
            Files.deleteIfExists(withImage);
        }
    }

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
