/*
 * Builds a new ApiRequests from the sequencer's apiRunner, using the sequencer's scope moved onto
 * the IO dispatcher so work launched through it runs on the IO pool.
 */
package app.api.sequencer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApiRequestsProvider extends Lambda<ApiRequests> implements Function0<ApiRequests> {
    public final ApiSequencer this$0;

    public ApiRequestsProvider(ApiSequencer apiSequencer) {
        super(0);
        this.this$0 = apiSequencer;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ApiRequests invoke() {
        ApiSequencer apiSequencer = this.this$0;
        // Every invoke creates a fresh ApiRequests. plus returns a derived scope and leaves the
        // sequencer's own scope unchanged.
        return new ApiRequests(apiSequencer.apiRunner, kotlinx.coroutines.CoroutineScopeKt.plus(apiSequencer.scope, kotlinx.coroutines.Dispatchers.getIO()));
    }
}
