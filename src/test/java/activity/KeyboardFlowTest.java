/*
 * Starts the whole program under Robolectric, waits up to 60 seconds for the entry-point sequence
 * to publish, then fakes the keyboard through the window's insets and watches the app-wide boolean
 * flow and the bottom navigation follow. Each test gets a fresh run, closed in stop().
 */
package activity;

import static org.junit.Assert.assertTrue;

import android.view.InsetsController;
import android.view.InsetsSource;
import android.view.InsetsState;
import android.view.View;
import android.view.WindowInsets;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import host.ProgramHost;
import host.ProgramRun;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The started program follows the soft keyboard (activity/KeyboardUtils.kt): the window's insets
 * report the keyboard, the app-wide keyboard flow follows, and the bottom navigation steps aside while it is up (BottomNavigationViewModel.isActive).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KeyboardFlowTest {
    private ProgramRun run;

    @Before
    public void start() throws Exception {
        run = ProgramRun.start();
        assertTrue(ProgramRun.runUntil(() -> run.container().getEntryPointRepository().sequenceFlow.getValue() != null,
                Duration.ofSeconds(60)));
    }

    @After
    public void stop() {
        run.close();
    }

    @Test
    public void theKeyboardFlowFollowsTheWindowsKeyboardInsets() throws Exception {
        // The four waits run in order: the shown keyboard makes the flow true and then hides the
        // bottom navigation; the hidden keyboard makes the flow false and then brings the
        // navigation back.
        assertTrue(ProgramRun.runUntil(() -> keyboard(true) && run.container().getBooleanFlow().getValue(), Duration.ofSeconds(60)));
        assertTrue(ProgramRun.runUntil(() -> keyboard(true) && !isBottomNavigationShown(), Duration.ofSeconds(60)));
        assertTrue(ProgramRun.runUntil(() -> keyboard(false) && !run.container().getBooleanFlow().getValue(), Duration.ofSeconds(60)));
        assertTrue(ProgramRun.runUntil(() -> keyboard(false) && isBottomNavigationShown(), Duration.ofSeconds(60)));
    }

    private boolean isBottomNavigationShown() {
        // A null from ProgramHost.find counts as the bottom navigation being hidden.
        return ProgramHost.find(run.activity().getWindow().getDecorView(), BottomNavigationView.class) != null;
    }

    /**
     * The window manager reports the input method's window (the host's part: there is no keyboard here), as often as
     * the host runs, since a later window layout may report the insets again.
     */
    private boolean keyboard(boolean shown) {
        View decor = run.activity().getWindow().getDecorView();
        InsetsController controller = decor.getViewRootImpl().getInsetsController();
        // Works on a copy of the controller's state, with its sources copied, and hands it back
        // through onStateChanged, as a window-manager update would arrive.
        InsetsState state = new InsetsState(controller.getState(), true);
        InsetsSource ime = state.getOrCreateSource(InsetsSource.ID_IME, WindowInsets.Type.ime());
        // The keyboard's frame is the lower half of the decor view, e.g. a 1920-pixel-high decor
        // gets a frame from y 960 to 1920.
        ime.setFrame(0, decor.getHeight() / 2, decor.getWidth(), decor.getHeight());
        ime.setVisible(shown);
        controller.onStateChanged(state);
        decor.requestLayout();
        // Always true, so the call can stand before && inside a waiting condition.
        return true;
    }
}
