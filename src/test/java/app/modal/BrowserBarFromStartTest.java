/*
 * Follows the in-app browser link on the started program and polls until the shown content dialog
 * holds all four labelled image buttons. It then renders each button into its own bitmap and
 * compares pixels. Every pair of buttons must differ. Each button must also differ from itself
 * with its enabled state flipped, and the state is flipped back after each check. The dialog and
 * buttons are looked up anew on every poll, because the dialog may not exist or be showing yet.
 */
package app.modal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import edu.thei.mobile.R;

import host.ProgramOnSite;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The in-app browser's bar, in the dialog that a page link marked for the in-app browser opens on the
 * started program, draws its four buttons (back, forward, open outside, refresh) each its own way, and a button
 * otherwise when it is disabled. Drawn with Robolectric's native graphics, after the bar's own tint.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserBarFromStartTest {
    /**
     * Used both as the rule's wait and as the poll's limit.
     */
    private static final Duration WAIT = Duration.ofSeconds(90);
    private static final String MODAL_LINK =
            "http://127.0.0.1:18080/news/library-hours/?_renvitro_nativebrowser=internal";
    @Rule
    public final ProgramOnSite onSite = new ProgramOnSite(WAIT);

    @Test
    public void theBarsButtonsAreToldApartAndSoAreEnabledAndDisabled() throws Exception {
        assertTrue(onSite.program.pageNavigatesTo(MODAL_LINK));
        int[] labels = {R.string.browser_back, R.string.browser_forward, R.string.browser_open_external, R.string.browser_refresh};
        List<ImageButton> buttons = new ArrayList<>();
        assertTrue(onSite.program.runUntil(p -> {
            ContentDialogFragment shown = ContentDialogFragment.Finder.findFragment((AppCompatActivity) p.activity);
            Dialog dialog = shown != null ? shown.getDialog() : null;
            // Each poll starts from an empty list, so buttons found in an earlier, partial round
            // are not counted twice; success needs exactly four.
            buttons.clear();
            for (int label : labels) {
                // While there is no dialog, or it is not showing, every label yields null and the
                // poll goes on.
                ImageButton button = dialog != null && dialog.isShowing()
                        ? button(dialog.getWindow().getDecorView(), p.activity.getString(label)) : null;
                if (button != null) {
                    buttons.add(button);
                }
            }
            return buttons.size() == 4;
        }, WAIT));

        List<Bitmap> drawn = new ArrayList<>();
        for (ImageButton button : buttons) {
            drawn.add(draw(button));
        }
        // Compares each pair once: with four buttons that is six checks (0-1, 0-2, 0-3, 1-2, 1-3,
        // 2-3).
        for (int i = 0; i < drawn.size(); i++) {
            for (int j = i + 1; j < drawn.size(); j++) {
                assertFalse(i + " and " + j + " are drawn alike", drawn.get(i).sameAs(drawn.get(j)));
            }
        }
        for (ImageButton button : buttons) {
            Bitmap before = draw(button);
            // Flips the state and draws again; the second flip restores it, so the next button and
            // any later drawing see the dialog as it was.
            button.setEnabled(!button.isEnabled());
            assertFalse(button.getContentDescription() + " is drawn alike enabled and disabled", before.sameAs(draw(button)));
            button.setEnabled(!button.isEnabled());
        }
    }

    private static Bitmap draw(View view) {
        // A 48 dp square in pixels, for example 48 at density 1.0, or round(126.0) = 126 at
        // density 2.625.
        int size = Math.round(48 * view.getResources().getDisplayMetrics().density);
        // Exact specs give every button the same size whatever its layout params say, so the
        // bitmaps match in size and sameAs compares their pixels, not their dimensions.
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The image button with the description in the tree under the view, or null. */
    private static ImageButton button(View view, String description) {
        // Depth-first search over the tree; the first image button whose description matches wins.
        if (view instanceof ImageButton && description.contentEquals(view.getContentDescription())) {
            return (ImageButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageButton found = button(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
