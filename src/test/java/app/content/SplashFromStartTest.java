/*
 * Starts the program in a fresh process pointed at a local site server whose hello answer is held,
 * so the splash stays on screen, and draws the window to a bitmap with native graphics. The logo's
 * centre pixel and the loading animation's first frame are compared with a background pixel taken
 * from the window. In finally the hello is released and the process reset before the server stops.
 */
package app.content;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import edu.thei.mobile.R;

import host.ProgramHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sitestub.SiteServer;

/**
 * The splash that the started program shows until the site's first hello answer draws its logo and
 * its loading animation in colours that show on the window's light background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashFromStartTest {

    @Test
    public void theSplashBeforeTheFirstHelloAnswerShowsItsLogoAndLoadingAnimation() throws Exception {
        // A fresh process, so that the splash of a first start appears and not a screen left by an
        // earlier test.
        ProgramHost.newProcess();
        // Port 0 takes any free port; the site URL is then given to the program through its
        // preferences.
        SiteServer site = SiteServer.start(0);
        try {
            site.hold("hello");
            Context context = RuntimeEnvironment.getApplication();
            String manifestUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("KurogoURL");
            // Stores the manifest's KurogoURL as the launch URL and the server's base URL as the
            // KurogoURL, which points this start at the local server.
            context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                    .putString("launch_url", manifestUrl).putString("KurogoURL", site.baseUrl() + "/").commit();
            ProgramHost program = ProgramHost.launch();
            View root = program.activity.getWindow().getDecorView();
            assertTrue(program.runUntil(p -> root.findViewById(R.id.splashLogo) != null
                    && root.findViewById(R.id.splashLogo).isShown(), Duration.ofSeconds(20)));

            // The window as drawn: the logo's centre is not the window's background.
            View logo = root.findViewById(R.id.splashLogo);
            // The whole decor view is drawn into an ARGB bitmap, so the pixels are as the window
            // would show them.
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            int[] at = new int[2];
            logo.getLocationInWindow(at);
            // The background is sampled at x 1 and half the window's height.
            int background = screen.getPixel(1, root.getHeight() / 2);
            assertNotEquals(background, screen.getPixel(at[0] + logo.getWidth() / 2, at[1] + logo.getHeight() / 2));

            // The loading animation's shown frame, drawn over that background.
            View loading = ((android.view.ViewGroup) logo.getParent()).getChildAt(2);
            Drawable frame = ((AnimationDrawable) loading.getBackground()).getFrame(0);
            // A 48 by 48 bitmap filled with the background colour; the frame drawn over it must
            // change the centre pixel at 24, 24.
            Bitmap drawn = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            drawn.eraseColor(background);
            frame.setBounds(0, 0, 48, 48);
            frame.draw(new Canvas(drawn));
            assertNotEquals(background, drawn.getPixel(24, 24));
            // A transparent background would make both comparisons above meaningless.
            assertNotEquals(Color.TRANSPARENT, background);
        } finally {
            site.release();
            // Reset again after the release so that the next test starts without this program.
            ProgramHost.newProcess();
            site.stop();
        }
    }
}
