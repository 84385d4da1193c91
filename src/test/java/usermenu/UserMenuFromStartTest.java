/*
 * Drives the started program's toolbar user-menu button in Robolectric and checks the user menu
 * popup it opens. The JUnit rule hands each test a program already running on the site, and
 * runUntil advances it until a condition holds or WAIT runs out. Toolbar and popup are looked up
 * afresh each time, since the screen may rebuild them while the site's answers arrive. The helpers
 * walk the view tree depth-first to find rows by their shown text and tap them.
 */
package usermenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import host.ProgramHost;
import host.ProgramOnSite;

/**
 * The toolbar's user-menu button of the started program (the menus answer's user menu "Guest" from
 * the site stand-in, section "Account" with the link "Settings") opens the user menu popup, whose close row closes it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserMenuFromStartTest {
    /**
     * The limit for each runUntil wait; the program's start and its site requests must finish
     * within it.
     */
    private static final Duration WAIT = Duration.ofSeconds(90);
    /**
     * The rule provides the started program as onSite.program for each test.
     */
    @Rule
    public final ProgramOnSite onSite = new ProgramOnSite(WAIT);

    @Test
    public void userMenuButtonOpensTheUserMenuAndItsCloseRowClosesIt() throws Exception {
        // A screen reader is on: the menu then has a close row (an outside tap cannot be made).
        AccessibilityManager accessibility =
                (AccessibilityManager) onSite.program.activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Set before the menu opens, so the popup is built with its close row.
        shadowOf(accessibility).setTouchExplorationEnabled(true);
        // The screen may bind its toolbar again while the site's answers arrive: the shown one is read each time.
        assertTrue(onSite.program.runUntil(p -> toolbar() != null && toolbar().getMenu().size() == 1, WAIT));
        Toolbar toolbar = toolbar();
        // The only toolbar item is the user menu, titled with the user menu's name.
        assertEquals("Guest", String.valueOf(toolbar.getMenu().getItem(0).getTitle()));

        // performIdentifierAction runs the item's action as a tap would.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        // The wait ends only once the newest popup is showing and its rows include the menu link,
        // so the popup is filled and not just opened.
        assertTrue(onSite.program.runUntil(p -> popup() != null && popup().isShowing()
                && texts(popup().getContentView()).contains("Settings"), WAIT));
        PopupWindow popup = popup();
        assertTrue(popup.getContentView() instanceof RecyclerView);
        List<String> rows = texts(popup.getContentView());
        // Rows before "Account" are ignored; from that section on, the rows must be exactly its
        // link followed by the close row at the end.
        assertEquals(List.of("Account", "Settings", "Close"), rows.subList(rows.indexOf("Account"), rows.size()));

        TextView close = null;
        // If several views show "Close", the last one in tree order is the one clicked.
        for (TextView text : findAll(popup.getContentView(), TextView.class)) {
            if ("Close".contentEquals(text.getText())) {
                close = text;
            }
        }
        close.performClick();
        // Runs the main looper's queued work, so the click's effects are complete before isShowing
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void aUserMenuLinkOpensItsPage() throws Exception {
        assertTrue(onSite.program.runUntil(p -> toolbar() != null && toolbar().getMenu().size() == 1, WAIT));
        Toolbar toolbar = toolbar();
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        assertTrue(onSite.program.runUntil(p -> popup() != null && popup().isShowing()
                && texts(popup().getContentView()).contains("Settings"), WAIT));
        // The link's text view has no click listener of its own, so the tap goes to its row.
        for (TextView text : findAll(popup().getContentView(), TextView.class)) {
            if ("Settings".contentEquals(text.getText())) {
                // The row takes the tap.
                View row = text;
                // Climbs from the text view through its parents to the nearest view with a click
                // listener, the row that holds the link.
                while (!row.hasOnClickListeners()) {
                    row = (View) row.getParent();
                }
                row.performClick();
            }
        }
        // The link opens its page, seen as a visible page URL containing the about path.
        assertTrue(onSite.program.runUntil(p -> p.visiblePageUrl() != null && p.visiblePageUrl().contains("/home/about/"), WAIT));
        // popup() still returns the same popup, since opening the page made no new one, and that
        // popup must now be closed.
        assertFalse(popup().isShowing());
    }

    private Toolbar toolbar() {
        // Searched from the decor view each time, so a rebound toolbar is found and not a stale
        // one.
        return ProgramHost.find(onSite.program.activity.getWindow().getDecorView(), Toolbar.class);
    }

    private static PopupWindow popup() {
        // The popup Robolectric saw shown last, or null before any popup exists.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The shown texts, in order. */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView text : findAll(root, TextView.class)) {
            // Hidden and empty text views are left out, so the list holds only what the user sees.
            if (text.getVisibility() == View.VISIBLE && text.getText().length() > 0) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Collects the view itself before its children, children in index order, so the result is in
     * depth-first tree order.
     */
    private static <T extends View> List<T> findAll(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
