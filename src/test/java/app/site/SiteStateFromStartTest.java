/*
 * Starts the whole program against site data with an unread count of three. It then waits for the
 * static Site state to match the general API answer: first the count, then the deploy, site config
 * and navigation menu hashes, the state hash, and last the theme's navbar colour. The site data is
 * set up before each test and closed after it, together with the run if one was started.
 */
package app.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.api.sequencer.GeneralApiResponse;

import host.ProgramRun;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The started program's Site holds the hashes that the site's answers carry and the unread message
 * count of its pages' headers (here a site with three unread messages), and the site config's theme.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SiteStateFromStartTest {
    /**
     * Handle on the site data override; it is closed after each test so the next test starts from
     * the default data.
     */
    private AutoCloseable siteData;
    /**
     * Null until the test starts the program, which is why stop checks it before closing.
     */
    private ProgramRun run;

    @Before
    public void siteWithUnreadMessages() throws Exception {
        siteData = ProgramRun.siteData(data -> data.put("unreadMessageCount", 3));
    }

    @After
    public void stop() throws Exception {
        siteData.close();
        if (run != null) {
            run.close();
        }
    }

    @Test
    public void siteHoldsTheHashesAndTheCountTheAnswersCarry() throws Exception {
        run = ProgramRun.start();
        // The count is compared as the string "3", so Site.unreadMessageCount holds text. Waiting
        // for it first gives the start time to fetch the answers before generalApiResponse is read
        // and cast to Success below.
        assertTrue(ProgramRun.runUntil(() -> "3".equals(Site.unreadMessageCount), Duration.ofSeconds(60)));
        GeneralApiResponse.Success answers =
                (GeneralApiResponse.Success) run.container().getEntryPointRepository().generalApiResponse.getValue();
        assertNotNull(answers.deployHash);
        // Both config hashes go through String.valueOf before the comparison, so a null hash on
        // the answer would be compared as the text "null".
        assertTrue(ProgramRun.runUntil(() -> answers.deployHash.equals(Site.deployHash)
                && String.valueOf(answers.siteConfigApiHash).equals(Site.siteConfigHash)
                && String.valueOf(answers.navigationMenuApiHash).equals(Site.navigationMenuHash), Duration.ofSeconds(20)));
        // Checked once, without waiting, because the loop above has already seen the other hashes
        // arrive.
        assertEquals(answers.stateHash, Site.stateHash);
        // the site config's theme (navbar #003366 in the stand-in's data)
        assertTrue(ProgramRun.runUntil(() -> Site.getTheme() != null
                && Site.getTheme().navbarBackgroundColor == android.graphics.Color.parseColor("#003366"), Duration.ofSeconds(20)));
    }
}
