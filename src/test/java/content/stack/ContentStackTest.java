/*
 * Drives a tab's ContentStack through applyManipulation with hand-built entries and reads back the
 * state snapshot: the ordered stack, what the last change removed, and its type. Every test starts
 * from a, b, c pushed in tabStack. Tests that need another NavigationResolver build a new stack
 * and push again. Entries differ only by their path under SITE and their manipulation mode, and
 * the navigationparent query parameter chooses where a push lands.
 */
package content.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.api.sequencer.SiteConfigApiResponse;
import app.content.ContentRequestResult;
import app.content.ContentStackManipulation;
import app.data.JsonValue;
import app.navigation.NavigationResolver;

import com.fasterxml.jackson.databind.node.TextNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.GlobalScope;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import renvitro.RenviTroCreator;

/** A tab's content stack: push, replace, pop to the navigation parent by app/navigation's rules, pop, back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentStackTest {
    private static final String SITE = "https://example.edu/site/";
    private static final ContentStackManipulation PUSH = new ContentStackManipulation.PushStackManipulation();

    private ContentStack stack;
    private final ContentRequestResult a = entry("a", PUSH);
    private final ContentRequestResult b = entry("b", PUSH);
    private final ContentRequestResult c = entry("c", PUSH);

    /**
     * The resolver gets true as its first argument and lambdas that give no group for any URL and
     * no site config. The false variant in currentParentOnTheRootOfAStackWithoutRootKeepsTheRoot
     * behaves differently on a one-entry stack.
     */
    @Before
    public void tabStack() {
        // a tab's stack as the container builds it (ContentRequestFlowRef), without page-option groups or site config
        stack = new ContentStack(GlobalScope.INSTANCE, new NavigationResolver(true, url -> null, () -> null));
        push(a);
        push(b);
        push(c);
    }

    @Test
    public void pushGoesOnTopAndPopRemovesTheTop() {
        assertEquals(Arrays.asList(a, b, c), entries());
        apply(ContentStack.StackManipulation.Pop.INSTANCE);
        assertEquals(Arrays.asList(a, b), entries());
        // getRemoved holds only what the last manipulation took off: here just c.
        assertEquals(Arrays.asList(c), stack.getState().getValue().getRemoved());
        assertEquals(LocationProvider.Type.POP, stack.getState().getValue().getType());
    }

    @Test
    public void popAtTheRootKeepsTheRoot() {
        // From a, b, c the first two pops leave a, and the third finds a alone and leaves it in
        // place.
        apply(ContentStack.StackManipulation.Pop.INSTANCE);
        apply(ContentStack.StackManipulation.Pop.INSTANCE);
        apply(ContentStack.StackManipulation.Pop.INSTANCE);
        assertEquals(Arrays.asList(a), entries());
    }

    @Test
    public void sameUrlAsTheTopReplacesIt() {
        // A new object with the same path as the top: it takes c's place instead of stacking above
        // it, and c is reported removed.
        ContentRequestResult again = entry("c", PUSH);
        push(again);
        assertEquals(Arrays.asList(a, b, again), entries());
        assertEquals(Arrays.asList(c), stack.getState().getValue().getRemoved());
    }

    @Test
    public void popRemovesOnlyTheTopWhenAnEqualPageIsBelow() {
        // The stack becomes a, b, c, a, and a pop removes only the top a. The equal page further
        // down stays.
        push(a);
        apply(ContentStack.StackManipulation.Pop.INSTANCE);
        assertEquals(Arrays.asList(a, b, c), entries());
    }

    @Test
    public void popStackRequestClearsTheStack() {
        // A PopStackManipulation mode empties the stack before the entry goes on, so all three
        // earlier entries are reported removed.
        ContentRequestResult root = entry("home", ContentStackManipulation.PopStackManipulation.INSTANCE);
        push(root);
        assertEquals(Arrays.asList(root), entries());
        assertEquals(Arrays.asList(a, b, c), stack.getState().getValue().getRemoved());
    }

    @Test
    public void currentParentReplacesTheTop() {
        // A parent of current pops the top first, so d takes c's place: a, b, d.
        ContentRequestResult d = entry("d?_renvitro_navigationparent=current", PUSH);
        push(d);
        assertEquals(Arrays.asList(a, b, d), entries());
    }

    @Test
    public void urlParentPopsBackToThatEntry() {
        // The parent URL is percent-encoded into the query. The stack pops back to the entry for
        // SITE + "a" and pushes d over it, which drops b and c.
        ContentRequestResult d = entry("d?_renvitro_navigationparent=" + android.net.Uri.encode(SITE + "a"), PUSH);
        push(d);
        assertEquals(Arrays.asList(a, d), entries());
    }

    @Test
    public void siteParentKeepsOnlyTheRoot() {
        // A parent of site pops back to the root a before pushing d.
        ContentRequestResult d = entry("d?_renvitro_navigationparent=site", PUSH);
        push(d);
        assertEquals(Arrays.asList(a, d), entries());
    }

    @Test
    public void moduleParentPopsBackToTheNavigationGroupsPage() {
        // the page-options cache puts the new page in group "b"; the site config links group "b" to page b
        stack = new ContentStack(GlobalScope.INSTANCE, new NavigationResolver(true, url -> "b",
                () -> new SiteConfigApiResponse(null, null,
                        Collections.singletonMap("b", JsonValue.of(new TextNode(SITE + "b?from=menu"))), true)));
        // The new stack is filled again, because the one from tabStack used the other resolver.
        push(a);
        push(b);
        push(c);
        ContentRequestResult d = entry("d?_renvitro_navigationparent=module", PUSH);
        push(d);
        // The expected a, b, d shows the pop stops at b, although the configured URL for group b
        // has a query that b's own URL lacks.
        assertEquals(Arrays.asList(a, b, d), entries());
    }

    @Test
    public void currentParentOnTheRootOfAStackWithoutRootKeepsTheRoot() {
        // With false as the first argument and only a on the stack, a current-parent push keeps a
        // and puts d above it.
        stack = new ContentStack(GlobalScope.INSTANCE, new NavigationResolver(false, url -> null, () -> null));
        push(a);
        ContentRequestResult d = entry("d?_renvitro_navigationparent=current", PUSH);
        push(d);
        assertEquals(Arrays.asList(a, d), entries());
    }

    @Test
    public void backPopsWhileDeeperThanTheRoot() throws InterruptedException {
        // The stack's flows are polled rather than read once, so the test waits for them to show
        // the new size.
        waitFor(() -> stack.getSizeFlow().getValue() == 3);
        assertTrue(stack.isActive());
        waitFor(() -> entries().size() == 2);
        apply(ContentStack.StackManipulation.Pop.INSTANCE);
        waitFor(() -> stack.getSizeFlow().getValue() == 1);
        // At a single entry the stack is at its root and no longer active, and only a remains.
        assertTrue(stack.isAtRoot());
        assertFalse(stack.isActive());
        assertEquals(Arrays.asList(a), entries());
    }

    /**
     * The anonymous subclass only overrides toString with the path, so assertion failures list
     * entries as their paths.
     */
    private static ContentRequestResult entry(String path, ContentStackManipulation mode) {
        RenviTroCreator.getAppUrl = () -> "https://example.edu";
        RenviTroCreator.getBaseUrl = () -> "https://example.edu/site";
        RenviTroCreator.getApplicationId = () -> "edu.thei.mobile";
        return new ContentRequestResult(RenviTroCreator.create(SITE + path), mode) {
            @Override
            public String toString() {
                return path;
            }
        };
    }

    private List<ContentRequestResult> entries() {
        return stack.getState().getValue().getStack();
    }

    private void push(ContentRequestResult request) {
        apply(new ContentStack.StackManipulation.PushOrReplace(request));
    }

    /**
     * applyManipulation is a suspend function called from Java with a continuation that ignores
     * its result. Most tests read the state straight after the call returns, without waiting.
     */
    private void apply(ContentStack.StackManipulation manipulation) {
        stack.applyManipulation(manipulation, new Continuation<Unit>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        });
    }

    /**
     * Polls up to 200 times with a 10 ms sleep, about 2 seconds, then asserts once more so that a
     * timeout fails the test.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
