/*
 * Reduces the view model cache: from the current map of request to view model and one CacheAction,
 * it returns the next map without changing the map it received. invoke puts the map and the action
 * on a fresh instance and runs invokeSuspend at once. invokeSuspend has no suspension points, so
 * each call finishes before it returns. A get builds a view model on a miss and completes the
 * action's deferred; a clear cancels the affected scopes before it drops their entries.
 */
package content.stack;

import app.content.ContentRequestResult;
import app.content.ContentRequest;
import app.content.NativeContentRequest;
import content.stack.CacheAction.ClearAction;
import content.stack.CacheAction.ClearAllAction;
import content.stack.CacheAction.GetAction;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "welbemex.kurogo.content.stack.ContentRequestViewModelLookup$viewModelsCache$1", f = "ContentRequestViewModelLookup.kt", l = {}, m = "invokeSuspend")
public final class ViewModelsCacheFunction extends SuspendLambda
        implements Function3<Map<ContentRequestResult, ContentViewModel>, CacheAction, Continuation<? super Map<ContentRequestResult, ContentViewModel>>, Object> {
    // Inputs for one run; invoke sets them just before invokeSuspend reads them.
    public Map viewModels;
    public CacheAction action;
    // Gives the base scope that each new view model scope is built from.
    public final ContentRequestViewModelLookup lookup;

    public ViewModelsCacheFunction(ContentRequestViewModelLookup lookup, Continuation<? super ViewModelsCacheFunction> create) {
        super(3, (Continuation)create);
        this.lookup = lookup;
    }

    @Nullable
    @Override
    public final Object invoke(@NotNull Map<ContentRequestResult, ContentViewModel> viewModels, @NotNull CacheAction action, @Nullable Continuation<? super Map<ContentRequestResult, ContentViewModel>> create) {
        // A new instance per call keeps one call's map and action from overwriting another's.
        ViewModelsCacheFunction cacheFunction = new ViewModelsCacheFunction(this.lookup, (Continuation)create);
        cacheFunction.viewModels = viewModels;
        cacheFunction.action = action;
        return cacheFunction.invokeSuspend(Unit.INSTANCE);
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows only when the incoming result is a failure; invoke passes Unit, so nothing is
        // thrown on that path.
        ResultKt.throwOnFailure($result);
        Map<ContentRequestResult, ContentViewModel> viewModels = this.viewModels;
        CacheAction action = this.action;
        if (action instanceof GetAction) {
            var contentRequest = ((GetAction)action).contentRequest;
            // Keys match through the request's equals and hashCode, so a request equal to a cached
            // one reuses that view model and its scope.
            if (!viewModels.containsKey(contentRequest)) {

                ContentViewModel viewModel;
                // Each view model runs on the main dispatcher under its own supervisor job
                MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
                CoroutineContext context = mainDispatcher.plus(SupervisorKt.SupervisorJob(null));
                // The new supervisor job has no parent and replaces any job of the lookup's scope
                // in the combined context, so cancelling one view model's scope leaves the other
                // scopes running.
                CoroutineScope coroutineScope = CoroutineScopeKt.plus(lookup.scope, context);

                // Coroutines in the scope are named after the mode's value only when both the mode
                // and its value are non-null; otherwise the scope gets no name.
                var mode = contentRequest.getMode();
                var name = mode != null ? mode.getValue() : null;
                if (name != null) {
                    coroutineScope = CoroutineScopeKt.plus(coroutineScope, (CoroutineName)(new CoroutineName(name)));
                }

                // A ContentRequest gets a template view model and a NativeContentRequest a
                // standard one; any other type throws, so no new map is returned and the deferred
                // stays incomplete.
                if (contentRequest instanceof ContentRequest) {
                    viewModel =
                            (ContentViewModel)(new TemplateContentViewModel((ContentRequest)contentRequest,
                                    coroutineScope));
                } else {
                    if (!(contentRequest instanceof NativeContentRequest)) {
                        throw new NoWhenBranchMatchedException();
                    }

                    viewModel =
                            (ContentViewModel)(new StandardContentViewModel((NativeContentRequest)contentRequest,
                                    coroutineScope));
                }

                // plus returns a new map with the entry added; the deferred is then completed from
                // this map, which gives the existing model on a hit and the new one on a miss.
                viewModels = MapsKt.plus(viewModels, new Pair<>(contentRequest, viewModel));
            }
            ((GetAction)action).viewModel.complete(viewModels.get(contentRequest));
        } else {
            Collection<ContentRequestResult> clearKeys;
            if (action instanceof ClearAction) {
                clearKeys = ((ClearAction)action).contentRequests;

                // Each key is cancelled and removed in turn; a key with no entry, or a repeat of a
                // key already removed, just yields an equal map.
                for (ContentRequestResult key : clearKeys) {
                    ContentViewModel model = (ContentViewModel)viewModels.get(key);
                    if (model != null) {
                        CoroutineScope job = (CoroutineScope)model.job;
                        if (job != null) {
                            CoroutineScopeKt.cancel(job, null);
                        }
                    }

                    // minus returns a new map without the key, so the map passed in stays
                    // unchanged.
                    viewModels = MapsKt.minus(viewModels, key);
                }
            } else {
                // With no equals override on ClearAllAction, this check compares identity with
                // INSTANCE.
                if (!Intrinsics.areEqual(action, ClearAllAction.INSTANCE)) {
                    throw new NoWhenBranchMatchedException();
                }

                // Every scope is cancelled first, then the whole map is replaced by an empty one.
                for (Map.Entry<ContentRequestResult, ContentViewModel> model : viewModels.entrySet()) {
                    CoroutineScopeKt.cancel(((ContentViewModel)model.getValue()).job, null);
                }

                viewModels = MapsKt.emptyMap();
            }
        }

        // After a get, this is the input map on a hit or the enlarged map on a miss.
        return viewModels;
    }
}
