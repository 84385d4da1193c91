/*
 * Tracks whether external login content is on screen through the contentShown flag, and clears
 * that flag when the login flow moves on. The external login handler sets the flag under a lock on
 * this object before it launches the screen. Two collectors started in the constructor reset the
 * flag. One resets it on every login API response, the other on each activity result the filter
 * lets through. Both run in the given coroutine scope, so they stop when that scope is cancelled.
 * After that, only a failed launch clears the flag.
 */
package app.login;

import activity.ActivityLifecycleMonitor;

import app.dependencies.ExternalLoginContentAction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import activity.ActivityResult;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class ExternalLoginContentPresenter {

    /**
     * True from the moment an external login request is accepted until a reset. While it is true,
     * further external login requests get a Failed response.
     */
    public boolean contentShown;

    public final CoroutineScope coroutineScope;
    public final ActivityLifecycleMonitor activityLifecycleMonitor;
    public final Function1<Continuation<? super Unit>, Object> launchBlock;

    public ExternalLoginContentPresenter(CoroutineScope coroutineScope,
                                  ActivityLifecycleMonitor activityLifecycleMonitor,
                                  Flow<?> loginApiResponse,
                                  Flow<ActivityResult> activityResult,
                                  Function1<? super Continuation<? super Unit>, ? extends Object> launchBlock) {
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(activityLifecycleMonitor, "activityLifecycleMonitor");
        Intrinsics.checkNotNullParameter(loginApiResponse, "loginApiResponse");
        Intrinsics.checkNotNullParameter(activityResult, "activityResult");

        this.coroutineScope = coroutineScope;
        this.activityLifecycleMonitor = activityLifecycleMonitor;
        this.launchBlock = (Function1<Continuation<? super Unit>, Object>) launchBlock;

        // A login API response clears the shown flag.
        LoginStateResetJob preservingJob = new LoginStateResetJob(this, null);
        // onEach runs a fresh reset job for each response value, whatever that value holds.
        Flow launchedFlow = FlowKt.onEach(loginApiResponse, preservingJob);
        // launchIn starts collecting right away and keeps collecting for the life of
        // coroutineScope.
        FlowKt.launchIn(launchedFlow, coroutineScope);

        // A matching activity result clears the shown flag as well.
        // Only activity results let through by the filter reset the flag; others leave it set.
        LoginActivityResultFilter resultFilter = new LoginActivityResultFilter(activityResult);

        // Runs a reset job for each filtered activity result, collected in the same scope as the
        // response flow.
        launchedFlow = FlowKt.onEach(resultFilter, new LoginResultResetJob(this, null));
        FlowKt.launchIn(launchedFlow, coroutineScope);
    }
}
