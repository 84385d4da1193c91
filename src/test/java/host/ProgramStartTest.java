package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sitestub.SiteServer;

/** The program, started as the manifest says, reaches the hello request and shows the site's tabs. */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void startShowsTheTabsOfTheSitesHelloAnswer() throws Exception {
        List<String> siteTabs = new ArrayList<>();
        for (JsonNode tab : new ObjectMapper().readTree(new File("stubs/site/sitestub/site.json")).get("tabs")) {
            siteTabs.add(tab.get("title").asText());
        }
        SiteServer site = SiteServer.start(18080);
        try {
            ProgramHost program = ProgramHost.launch();
            assertTrue(program.runUntil(p -> !p.tabTitles().isEmpty(), Duration.ofSeconds(20)));
            // The comparison is order-sensitive, so the tabs must appear in the site data's order.
            assertEquals(siteTabs, program.tabTitles());
        } finally {
            site.stop();
        }
    }
}
