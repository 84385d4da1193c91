/*
 * Each test begins once the ProgramOnSite rule's program shows the Home page. From there it works
 * through the activity's EntryPointDependencies, which give the content stack controller, the
 * screen view model, the navigation state and the plugin channels, and through views found under
 * the window's decor view. Actions go through views (tab clicks, navigation-button clicks, back
 * presses) or straight to those dependencies (addRequest, a plugin result, updateToolbar). Every
 * outcome is awaited with runUntil under WAIT, not asserted at once. Pages are matched by a
 * substring of the shown URL, and drawer rows by their label text.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dependencies.EntryPointDependencies;
import app.pagerefresh.HttpRequestParams;
import app.toolbar.LogoutAction;
import app.toolbar.NoAction;
import app.toolbar.ToolbarViewModel;
import content.stack.ContentStack;
import host.ProgramHost;
import host.ProgramOnSite;
import renvitro.RenviTroCreator;
import renvitro.NativeRequest;
import welbemex.kurogo.activity.ModuleActivity;

/**
 * The tabs, the back key, app links, the toolbar and the drawer of the program started as the
 * manifest says, against the site stand-in (tabs Home, News, Events, Map).
 */
@RunWith(RobolectricTestRunner.class)
public class TabsFromStartTest {
    /**
     * Shared by the rule and every wait in this class, so one change moves them all.
     */
    private static final Duration WAIT = Duration.ofSeconds(90);
    /**
     * JUnit applies this rule around each test; its program and site fields are what the tests
     * drive and inspect.
     */
    @Rule
    public final ProgramOnSite onSite = new ProgramOnSite(WAIT);
    /**
     * Taken from the activity in start; it is how tests reach the stack controller, the screen
     * view model, the navigation state and the plugin channels.
     */
    private EntryPointDependencies container;
    /**
     * Item ids equal the tab indexes 0 to 3, as the asserts show: tap(2) is followed by a selected
     * id of 2.
     */
    private BottomNavigationView tabs;

    @Before
    public void start() throws Exception {
        // Both lookups below need a set-up activity, and every test assumes it starts on the first
        // tab's page.
        assertTrue(onSite.program.runUntil(p -> pageIs(p, "/home/"), WAIT));
        container = (EntryPointDependencies) ((ModuleActivity) onSite.program.activity).getAppViewModel();
        tabs = ProgramHost.find(root(), BottomNavigationView.class);
    }

    @Test
    public void tappingATabShowsThatTabsPage() throws Exception {
        // Index 2 is Events in the bar order Home, News, Events, Map.
        tap(2);
        assertTrue(onSite.program.runUntil(p -> pageIs(p, "/events/"), WAIT));
        assertEquals(2, tabs.getSelectedItemId());
    }

    @Test
    public void tappingTheSelectedTabAgainLoadsItsRootPageAgain() throws Exception {
        // Pipeline 0 is the first tab's; its stack is kept so the tests can watch its size as
        // pages are pushed and popped.
        ContentStack stack = container.getContentStackController().getActiveState().getValue().pipelines.get(0).stack;
        NativeRequest about = RenviTroCreator.create("http://127.0.0.1:18080/home/about/");
        // A MENU-type request for the about page, the kind a menu link makes, goes through the
        // same controller the app uses.
        container.getContentStackController().addRequest(new ContentRequest(about,
                new HttpRequestParams(about.getAbsoluteUrlString(), null, null, false, 30), null, null, null,
                ContentRequest.ItemType.MENU));
        // Size 2 shows the about page went on top of the root and did not replace it.
        assertTrue(onSite.program.runUntil(p -> stack.getSizeFlow().getValue() == 2 && pageIs(p, "/home/about/"), WAIT));

        tap(0);
        // "/home/?" needs a query right after the root path, which "/home/about/" cannot contain.
        // Together with size 1, this shows the root page is back.
        assertTrue(onSite.program.runUntil(p -> stack.getSizeFlow().getValue() == 1 && pageIs(p, "/home/?"), WAIT));
        assertEquals(0, tabs.getSelectedItemId());
    }

    @Test
    public void backKeyOnAnotherTabGoesToTheFirstTabThenLeaves() throws Exception {
        tap(1);
        assertTrue(onSite.program.runUntil(p -> pageIs(p, "/news/"), WAIT));
        // The first back press on News switches to Home and does not leave the app.
        onSite.program.activity.onBackPressed();
        assertTrue(onSite.program.runUntil(p -> pageIs(p, "/home/") && tabs.getSelectedItemId() == 0, WAIT));
        assertFalse(onSite.program.activity.isFinishing());
        // On the first tab, with only its root on the stack, a second press finishes the activity.
        onSite.program.activity.onBackPressed();
        assertTrue(onSite.program.activity.isFinishing());
    }

    @Test
    public void appLinkOpensItsPageInTheTabItGoesTo() throws Exception {
        // Starting on Map means a link that simply stayed on the current tab would leave index 3
        // selected.
        tap(3);
        assertTrue(onSite.program.runUntil(p -> pageIs(p, "/map/"), WAIT));
        Intent link = new Intent(Intent.ACTION_VIEW);
        // The target goes in a "url" extra, and the intent is passed straight to handleIntent, so
        // no new activity is started.
        link.putExtra("url", "http://127.0.0.1:18080/news/library-hours/");
        ((ModuleActivity) onSite.program.activity).handleIntent(link);
        // Not a messaging link: it opens in the first tab.
        assertTrue(onSite.program.runUntil(p -> pageIs(p, "/news/library-hours/") && tabs.getSelectedItemId() == 0, WAIT));
    }

    @Test
    public void aPluginsUrlResultOpensOnThePage() throws Exception {
        // What a plugin hands back (the QR scanner's in-app link, say) reaches the page that asked.
        plugin.PluginResultChannels channels = container.getPluginResultChannels();
        plugin.RenviTroResult result = new plugin.RenviTroResult(RenviTroCreator.create("http://127.0.0.1:18080/home/about/"));
        // emit suspends, so runBlocking drives it from Java until the channel takes the result;
        // the page change is then awaited on the program's loop.
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> channels.channel.emit(result, continuation));
        assertTrue(onSite.program.runUntil(p -> pageIs(p, "/home/about/"), WAIT));
    }

    @Test
    public void toolbarTakesThePageTitleAndABackActionAboveTheStacksRoot() throws Exception {
        Toolbar toolbar = ProgramHost.find(root(), Toolbar.class);
        // The screen model's messages hold the toolbar model, whose action the test reads below.
        ToolbarViewModel toolbarModel = (ToolbarViewModel) container.getScreenViewModel().messages.getValue();
        ContentStack stack = container.getContentStackController().getActiveState().getValue().pipelines.get(0).stack;
        // A menu link goes onto the tab's stack (the web page handler forwards it) and its page loads.
        NativeRequest about = RenviTroCreator.create("http://127.0.0.1:18080/home/about/");
        container.getContentStackController().addRequest(new ContentRequest(about,
                new HttpRequestParams(about.getAbsoluteUrlString(), null, null, false, 30), null, null, null,
                ContentRequest.ItemType.MENU));
        assertTrue(onSite.program.runUntil(p -> stack.getSizeFlow().getValue() == 2 && pageIs(p, "/home/about/"), WAIT));
        // updateToolbar is launched and not awaited, so the title is checked through runUntil on
        // the toolbar.
        pageTitle("About");
        assertTrue(onSite.program.runUntil(p -> "About".equals(p.toolbarTitle()), WAIT));
        // With a page above the stack root, the toolbar model's action is a LogoutAction.
        assertTrue(toolbarModel.action.getValue() instanceof LogoutAction);
        assertTrue(toolbar.isShown());

        // The back key steps the stack back to its root, where the page sets no action.
        onSite.program.activity.onBackPressed();
        assertTrue(onSite.program.runUntil(p -> stack.getSizeFlow().getValue() == 1 && pageIs(p, "/home/?"), WAIT));
        pageTitle("Welcome");
        assertTrue(onSite.program.runUntil(p -> "Welcome".equals(p.toolbarTitle()), WAIT));
        assertEquals(NoAction.EMPTY, toolbarModel.action.getValue());
        // The back press only popped the stack; the activity stays open.
        assertFalse(onSite.program.activity.isFinishing());
    }

    @Test
    public void menuButtonOpensTheDrawerAndThenClosesIt() throws Exception {
        Toolbar toolbar = ProgramHost.find(root(), Toolbar.class);
        DrawerLayout drawer = ProgramHost.find(root(), DrawerLayout.class);
        // The button's description tells the drawer state: "Open menu" while closed and "Close
        // menu" while open. Waiting on it also waits until the button is set up.
        assertTrue(onSite.program.runUntil(p -> "Open menu".contentEquals(toolbar.getNavigationContentDescription()), WAIT));
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        ProgramHost.navigationButton(toolbar).performClick();
        // computeScroll: the frames that move the drawer in.
        assertTrue(onSite.program.runUntil(p -> {
            drawer.computeScroll();
            return drawer.isDrawerVisible(GravityCompat.START);
        }, WAIT));
        // The screen model's menuOpen flag follows the drawer, so it is true once the drawer
        // shows.
        assertEquals(Boolean.TRUE, container.getScreenViewModel().menu.getValue().menuOpen.getValue());

        // With the drawer open the button closes it (the close-drawer action).
        assertTrue(onSite.program.runUntil(p -> "Close menu".contentEquals(toolbar.getNavigationContentDescription()), WAIT));
        ProgramHost.navigationButton(toolbar).performClick();
        assertTrue(onSite.program.runUntil(p -> {
            drawer.computeScroll();
            return !drawer.isDrawerVisible(GravityCompat.START);
        }, WAIT));
        assertEquals(Boolean.FALSE, container.getScreenViewModel().menu.getValue().menuOpen.getValue());
        // After closing, the button goes back to its opening description.
        assertTrue(onSite.program.runUntil(p -> "Open menu".contentEquals(toolbar.getNavigationContentDescription()), WAIT));
    }

    @Test
    public void drawersSearchFormOpensTheSitesSearchPageForTheQuery() throws Exception {
        Toolbar toolbar = ProgramHost.find(root(), Toolbar.class);
        // The navigation button can be clicked only once the toolbar has its icon.
        assertTrue(onSite.program.runUntil(p -> toolbar.getNavigationIcon() != null, WAIT));
        ProgramHost.navigationButton(toolbar).performClick();
        DrawerLayout drawer = ProgramHost.find(root(), DrawerLayout.class);
        // The search form is the drawer menu's last row.
        assertTrue(onSite.program.runUntil(p -> {
            drawer.computeScroll();
            // Child 1 of the DrawerLayout is searched as the drawer panel.
            RecyclerView menu = ProgramHost.find(drawer.getChildAt(1), RecyclerView.class);
            if (menu != null && menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0) {
                // A RecyclerView lays out only the rows near its position, so scrolling to the
                // last item makes that row exist as a view. This is retried until the adapter has
                // items.
                menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
            }
            // Searching only the panel keeps any other SearchView out of the match.
            return ProgramHost.find(drawer.getChildAt(1), SearchView.class) != null;
        }, WAIT));
        SearchView search = ProgramHost.find(root(), SearchView.class);
        assertEquals("Search the site", String.valueOf(search.getQueryHint()));
        // Passing true submits the query, which should open the search page with filter=library.
        search.setQuery("library", true);
        assertTrue(onSite.program.runUntil(p -> pageIs(p, "/search/?filter=library"), WAIT));
    }

    @Test
    public void aDrawerLinksImageIsLoadedFromTheSiteIntoItsRow() throws Exception {
        Toolbar toolbar = ProgramHost.find(root(), Toolbar.class);
        assertTrue(onSite.program.runUntil(p -> toolbar.getNavigationIcon() != null, WAIT));
        ProgramHost.navigationButton(toolbar).performClick();
        DrawerLayout drawer = ProgramHost.find(root(), DrawerLayout.class);
        // A one-element array lets the lambda hand the found view out, since captured locals must
        // be effectively final.
        ImageView[] icon = new ImageView[1];
        assertTrue(onSite.program.runUntil(p -> {
            drawer.computeScroll();
            // The link is near the menu's end.
            RecyclerView menu = ProgramHost.find(drawer.getChildAt(1), RecyclerView.class);
            if (menu != null && menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0) {
                menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
            }
            // Rows are matched by their label, here "About", through rowIcon.
            icon[0] = rowIcon(drawer.getChildAt(1), "About");
            // A drawable shows that the image has arrived, not only that the row exists.
            return icon[0] != null && icon[0].getDrawable() != null;
        }, WAIT));
        assertEquals(View.VISIBLE, icon[0].getVisibility());
        // The server's request log proves the image was fetched from the site; the log is also the
        // failure message.
        assertTrue(onSite.site.requests().toString(), onSite.site.requests().stream().anyMatch(r -> r.startsWith("/images/about.png")));

        // A tap on the link opens its page and closes the drawer.
        View row = icon[0];
        // The ImageView has no click listener of its own; walking up the parents reaches the
        // clickable row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(onSite.program.runUntil(p -> {
            drawer.computeScroll();
            return pageIs(p, "/home/about/") && !drawer.isDrawerVisible(GravityCompat.START);
        }, WAIT));
        // Closing through a link clears menuOpen, as the button did.
        assertEquals(Boolean.FALSE, container.getScreenViewModel().menu.getValue().menuOpen.getValue());
    }

    /** The image of the row that has the text, or null. */
    private static ImageView rowIcon(View view, String text) {
        // Children are searched before this group, so the deepest group holding both the image and
        // the text wins. For example, a row with an ImageView and a TextView "About" is returned
        // before the RecyclerView above it is checked.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The innermost group: the row itself rather than a screen that holds it.
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = rowIcon(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
            // Only a direct ImageView child counts, while the text may sit anywhere beneath the
            // group; the first such child is returned.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof ImageView && hasText(group, text)) {
                    return (ImageView) group.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * True when any TextView at or under the view shows exactly the text; contentEquals compares
     * styled text by its characters.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Sets the page title as the tab controller receives it from the shown page. */
    private void pageTitle(String title) {
        // Runs on the main dispatcher without waiting, because updateToolbar suspends; callers
        // wait for the title through runUntil.
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE,
                kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, continuation) -> container.getNavigationState().updateToolbar(title, continuation));
    }

    /**
     * Clicks the bar's item view for that index, as a user tap would, and does not set the
     * selection directly.
     */
    private void tap(int index) {
        tabs.findViewById(tabs.getMenu().getItem(index).getItemId()).performClick();
    }

    /**
     * False while no page is shown. "/home/" also matches "/home/about/", which is why the stack
     * tests add the size or the "?" form.
     */
    private static boolean pageIs(ProgramHost p, String path) {
        return p.visiblePageUrl() != null && p.visiblePageUrl().contains(path);
    }

    /**
     * The decor view is the whole window, so searches from it reach the toolbar, the bar and the
     * drawer.
     */
    private View root() {
        return onSite.program.activity.getWindow().getDecorView();
    }
}
