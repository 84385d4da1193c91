package app.login;

import activity.ActivityLifecycleMonitor;

import app.coroutines.CoroutineHelpers;
import app.dependencies.ExternalLoginContentAction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.GlobalScope;

import q9.k0_2;
import q9.l0_2;
import q9.v0_2;
import q9.y0_2;

/**
 * Holds the one-at-a-time flag for external login screens and resets it from two event streams.
 */
public final class ExternalLoginContentPresenter {

    /**
     * Written under the presenter's lock in the request handler, but cleared by the reset jobs
     * without that lock.
     */
    public boolean contentShown;

    public final CoroutineScope coroutineScope;
    public final ActivityLifecycleMonitor activityLifecycleMonitor;
    public final Function1<Continuation<? super Unit>, Object> launchBlock;

    /**
     * Both collectors start in the constructor, so they live as long as the given scope, not this
     * object.
     */
    public ExternalLoginContentPresenter(GlobalScope coroutineScope,
                                  ActivityLifecycleMonitor activityLifecycleMonitor,
                                  v0_2 loginApiResponse,
                                  y0_2 activityResult,
                                  ExternalLoginContentAction launchBlock) {
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(activityLifecycleMonitor, "activityLifecycleMonitor");
        Intrinsics.checkNotNullParameter(loginApiResponse, "loginApiResponse");
        Intrinsics.checkNotNullParameter(activityResult, "activityResult");

        this.coroutineScope = coroutineScope;
        this.activityLifecycleMonitor = activityLifecycleMonitor;
        this.launchBlock = launchBlock;

        // A login API response clears the shown flag.
        k0_2 sequence = new k0_2(loginApiResponse);
        LoginStateResetJob preservingJob = new LoginStateResetJob(this, null);
        l0_2 launchedFlow = new l0_2(sequence, preservingJob);
        CoroutineHelpers.launchIn(launchedFlow, coroutineScope);

        // A matching activity result clears the shown flag as well.
        sequence = new k0_2(activityResult);
        // Only activity results let through by the filter reset the flag; others leave it set.
        LoginActivityResultFilter resultFilter = new LoginActivityResultFilter(sequence);

        launchedFlow = new l0_2(resultFilter, new LoginResultResetJob(this, null));
        CoroutineHelpers.launchIn(launchedFlow, coroutineScope);
    }
}
