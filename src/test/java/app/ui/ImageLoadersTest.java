/*
 * Fetches the same protected image through Picasso and through the app's ImageLoader while the
 * program runs on a site, first without a cookie and then after one is set in the WebView's
 * CookieManager. Picasso's blocking get runs on a single background thread with a twenty-second
 * limit. The first fetch must fail and the second must give a bitmap four pixels wide. Finally
 * ImageLoader must fill an ImageView attached to the program's activity.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ImageView;

import app.content.web.ProgramPages;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import host.ProgramOnSite;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * From the started program, the image loaders fetch with the cookies the site set in the web view
 * (Picasso, which the Application sets up, through its OkHttp client on the app's cookie jar and cache; Glide, through
 * the app's ImageLoader, with the process-wide cookie handler on the same cookie store). The stand-in gives the image
 * only to a visitor with its cookie.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadersTest {
    private static final String BADGE = ProgramPages.SITE + "/files/badge.png";

    @Rule
    public final ProgramOnSite onSite = new ProgramOnSite();
    /**
     * Picasso's get blocks, so it runs here off the test thread; the executor is shut down after
     * each test.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @After
    public void stop() {
        background.shutdownNow();
    }

    @Test
    public void picassoAndGlideSendTheCookiesTheSiteSetInTheWebView() throws Exception {
        // NO_CACHE and NO_STORE keep both attempts from being answered out of Picasso's memory
        // cache, so each one really goes to the site.
        Callable<Bitmap> picasso = () -> Picasso.get().load(BADGE).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).get();
        try {
            background.submit(picasso).get(20, TimeUnit.SECONDS);
            fail("the site gave the image without its cookie");
        } catch (java.util.concurrent.ExecutionException refused) {
            // A refusal reaches the caller wrapped in an ExecutionException, with an IOException
            // as its cause.
            assertTrue(refused.getCause() instanceof IOException);
        }

        // A page of the site set its visitor cookie in the web view.
        CookieManager.getInstance().setCookie(ProgramPages.SITE, "visitor=ann; Path=/");

        Bitmap badge = background.submit(picasso).get(20, TimeUnit.SECONDS);
        assertNotNull(badge);
        // A width of 4 confirms the decoded body is the badge image itself.
        assertEquals(4, badge.getWidth());

        // The view is added to the activity's content with a fixed 48 by 48 layout, so the loader
        // has a view attached to a live activity.
        ImageView logo = new ImageView(onSite.program.activity);
        ((ViewGroup) onSite.program.activity.findViewById(android.R.id.content)).addView(logo, new ViewGroup.LayoutParams(48, 48));
        ImageLoader.loadImageUri(logo, BADGE, null);
        // The load finishes asynchronously, so the program is run until a drawable appears rather
        // than checked at once.
        assertTrue(onSite.program.runUntil(p -> logo.getDrawable() != null, Duration.ofSeconds(20)));
    }
}
