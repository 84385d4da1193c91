/*
 * Builds a Multi over two hand-made ContentPipelines, each with its own ContentStack and a router
 * that records every URL it is asked to handle, and feeds them in through the Multi's request
 * channel. show pushes pages onto one tab's stack and then emits a PipelineState that makes that
 * tab active. After the second tab is shown at its root and the Multi reports itself active, the
 * test waits for the first tab to become active again and checks the one URL routed.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.content.response.ContentResponse;
import app.navigation.NavigationResolver;
import app.pipeline.ContentPipeline;
import app.pipeline.ContentRequestPipeline;
import app.pipeline.PipelineFactory;
import app.pipeline.PipelineNavigator;
import app.stack.ContentEventBus;

import content.stack.ContentStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.GlobalScope;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import renvitro.RenviTroCreator;
import routing.ContentRequestHandler;

/**
 * The tabs' manager and the back key: back on another tab at its root goes to the first tab, which goes back to its
 * root. (The other cases, from the started program: TabsFromStartTest's back-key and toolbar tests.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiTest {
    /**
     * The URLs the tabs' router was asked to handle, in order; the test expects exactly one.
     */
    private final List<String> routed = new ArrayList<>();
    private Multi multi;
    private List<ContentPipeline> tabs;

    @Before
    public void twoTabs() throws InterruptedException {
        // RenviTroCreator's static suppliers are fixed, so every created URL resolves against one
        // known site.
        RenviTroCreator.getAppUrl = () -> "https://example.edu";
        RenviTroCreator.getBaseUrl = () -> "https://example.edu/site";
        RenviTroCreator.getApplicationId = () -> "edu.thei.mobile";
        // The factory's callbacks all return null; the pipelines come straight from the test
        // through the request channel.
        multi = new Multi(GlobalScope.INSTANCE, new PipelineFactory(GlobalScope.INSTANCE, isTab -> null, stack -> null,
                new ContentEventBus()));
        tabs = Arrays.asList(tab("home"), tab("news"));
        // Setup waits until something subscribes to the request channel before any state is
        // emitted into it.
        waitFor(() -> multi.getRequestChannel$mobile().getSubscriptionCount().getValue() > 0);
    }

    @Test
    public void backOnAnotherTabAtItsRootSwitchesToTheFirstTab() throws InterruptedException {
        // The first tab holds home and home/a, so it is not at its root; the second holds only its
        // root and is made active.
        show(0, "home", "home/a");
        show(1, "news");
        assertTrue(multi.isActive());
        // The main looper is idled inside the poll so that work posted to it runs between checks.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return multi.getActiveState().getValue().activePipelineIndex == 0;
        });
        // the first tab goes back to its root
        assertEquals(Arrays.asList("https://example.edu/site/home?_renvitro_type=web"), routed);
    }

    /** Puts the pages on the tab's stack and makes that tab the active one. */
    private void show(int index, String... pages) throws InterruptedException {
        ContentStack stack = tabs.get(index).stack;
        for (String page : pages) {
            // Each page is wrapped in a ContentRequestResult with a push manipulation and pushed
            // onto the stack, one blocking call per page.
            ContentRequestResult entry = new ContentRequestResult(RenviTroCreator.create("https://example.edu/site/" + page),
                    new ContentStackManipulation.PushStackManipulation()) {};
            run(continuation -> stack.applyManipulation(new ContentStack.StackManipulation.PushOrReplace(entry), continuation));
        }
        // Expects the stack size to equal the number of pages given, which holds only for a stack
        // that started empty.
        waitFor(() -> stack.getSizeFlow().getValue() == pages.length);
        // The state names the whole tab list and the active index; its third field is left null.
        run(continuation -> multi.getRequestChannel$mobile().emit(new PipelineState(tabs, index, null), continuation));
        waitFor(() -> multi.getActiveState().getValue().activePipelineIndex == index);
    }

    private ContentPipeline tab(String id) {
        // Each tab gets its own stack and a router that accepts every request and records its
        // absolute URL.
        ContentStack stack = new ContentStack(GlobalScope.INSTANCE, new NavigationResolver(true, url -> null, () -> null));
        ContentRequestHandler router = new ContentRequestHandler() {
            @Override
            public boolean canHandle(app.content.ContentRequest request) {
                return true;
            }

            @Override
            public ContentResponse handle(app.content.ContentRequest request) {
                routed.add(request.renviTro.getAbsoluteUrlString());
                return ContentResponse.Handled.INSTANCE;
            }
        };
        renvitro.RenviTro2 root = RenviTroCreator.create("https://example.edu/site/" + id);
        // The same router serves the navigator and the request pipeline, and the tab's root URL is
        // given to both the pipeline and its navigator.
        return new ContentPipeline(root, new PipelineNavigator(router, root),
                stack, new ContentRequestPipeline(stack, router, new RequestUrlInterceptor()), null);
    }

    /**
     * Lets a Java lambda make a suspending call by taking the continuation explicitly.
     */
    private interface Suspending {
        Object call(kotlin.coroutines.Continuation<? super Unit> continuation);
    }

    private static void run(Suspending body) throws InterruptedException {
        // Blocks the calling thread until the suspending body finishes.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> body.call(continuation));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times at 10 ms, about three seconds, then asserts the condition once
        // more so a timeout fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
