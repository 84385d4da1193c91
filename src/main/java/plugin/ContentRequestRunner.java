/*
 * A suspend block of two arguments written out as a state machine: invoke builds a fresh copy
 * bound to the caller's continuation and runs it, and invokeSuspend uses label to know whether the
 * emit has already started.
 */
package plugin;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine block that a plugin launches to hand its result back: it emits the result on the
 * plugin result channel, whose resultFlow the PluginResultHandler collects.
 */
public final class ContentRequestRunner extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PluginResultChannels channels;
    public final PluginResult result;
    public int label;

    public ContentRequestRunner(PluginResultChannels channels, PluginResult result, Continuation<? super ContentRequestRunner> continuation) {
        // Arity 2 matches Function2; create ignores the scope argument it receives.
        super(2, (Continuation) continuation);
        this.channels = channels;
        this.result = result;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ContentRequestRunner(channels, result, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ContentRequestRunner) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (label == 0) {
            ResultKt.throwOnFailure(value);
            // label is set before emitting, so when a suspended emit later resumes this method it
            // takes the else branch instead of emitting the result twice.
            label = 1;
            // The channel has no buffer, so this waits until a collector takes the result.
            if (channels.channel.emit(result, this) == coroutineSingletons) {
                return coroutineSingletons;
            }
        } else {
            // On resumption the emit's outcome arrives as value; a failure is rethrown here,
            // otherwise the block finishes with Unit.
            ResultKt.throwOnFailure(value);
        }
        return Unit.INSTANCE;
    }
}
