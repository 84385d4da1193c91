/*
 * Checks that a view-model lookup still completes when its request's key is cleared while the
 * lookup waits. The first lookup starts undispatched on the main thread and suspends there. A
 * background thread then emits a clear of that request and resolves a second request, and that
 * second answer shows the cache has taken the clear emitted before it. Only afterwards is the main
 * thread run again, and the first lookup must then finish.
 */
package content.stack;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.content.ContentRequest;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.ProgramRun;
import renvitro.RenviTroCreator;

/** The view-model cache that a tab's page runs look their view models up in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentRequestViewModelLookupTest {

    /**
     * A tab's first page run looked its view model up on the main thread, and the entry was cleared (the
     * sign-out's redirect replaced it on the stack) before that thread ran again. The lookup waited for the key in
     * the latest map for ever, and the tab showed nothing.
     */
    @Test
    public void aLookupGetsItsViewModelThoughAClearOfItsKeyIsTakenBeforeItResumes() throws Exception {
        // The creator's static hooks are set first, before either request below is built from a
        // URL.
        RenviTroCreator.getAppUrl = () -> "https://example.edu";
        RenviTroCreator.getBaseUrl = () -> "https://example.edu/site";
        RenviTroCreator.getApplicationId = () -> "edu.thei.mobile";
        // GlobalScope gives the lookup's collection a scope that no step of this test cancels.
        ContentRequestViewModelLookup lookup = new ContentRequestViewModelLookup(GlobalScope.INSTANCE);
        ContentRequest root = ContentRequest.Companion.fromUrl("https://example.edu/site/home/");
        ContentRequest other = ContentRequest.Companion.fromUrl("https://example.edu/site/news/");

        // The cache collects from the lookup's start on (as the program's, made long before its first lookup)
        assertTrue(ProgramRun.runUntil(() -> lookup.getRequests().getSubscriptionCount().getValue() > 0, Duration.ofSeconds(2)));
        // The run's lookup starts on the main thread, which does not run again until the clear is taken.
        Deferred<ContentViewModel> found = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(),
                CoroutineStart.UNDISPATCHED, (scope, c) -> lookup.resolve(root, c));
        // The clear and the second lookup run on their own thread with runBlocking, so they go
        // ahead while the main thread stays unrun and the first lookup stays suspended. get waits
        // up to 60 seconds and rethrows anything that thread threw.
        Executors.newSingleThreadExecutor().submit(() -> {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> lookup.getRequests().emit(new CacheAction.ClearAction(List.of(root)), c));
            // answered once the cache has taken the clear before it
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> lookup.resolve(other, c));
        }).get(60, java.util.concurrent.TimeUnit.SECONDS);

        // The main thread runs again only here, inside runUntil, so the suspended first lookup
        // resumes after its key was cleared and must complete within 5 seconds.
        assertTrue(ProgramRun.runUntil(found::isCompleted, Duration.ofSeconds(5)));
    }
}
