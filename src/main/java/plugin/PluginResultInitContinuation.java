/*
 * Acts as the per-element action that PluginResultHandler.collectResults attaches with onEach:
 * each PluginResult from the flow gets its own copy of this lambda, which routes the result to the
 * handler's page or modal callback. The body never suspends.
 */
package plugin;

import app.content.ContentRequest;

import app.pagerefresh.HttpRequestParams;

import renvitro.NativeRequest;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.example.app.plugin.PluginResultHandler$init$1", f = "PluginResultHandler.kt", l = {}, m = "invokeSuspend")
public final class PluginResultInitContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object currentResult;
    public final PluginResultHandler owner;

    public PluginResultInitContinuation(PluginResultHandler owner, Continuation<? super PluginResultInitContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // A fresh copy for each element keeps currentResult from being shared between results.
        PluginResultInitContinuation copy = new PluginResultInitContinuation(owner, (Continuation) continuation);
        copy.currentResult = value;
        return (Continuation<Unit>) (Continuation) copy;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return ((PluginResultInitContinuation) (Object) create((PluginResult) o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the lambda was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(result);
        PluginResult pluginResult = (PluginResult) currentResult;
        PluginResultHandler pluginResultHandler = this.owner;
        if (pluginResult instanceof RenviTroResult) {
            RenviTroResult renviTroResult = (RenviTroResult) pluginResult;
            NativeRequest resultUrl = renviTroResult.resultUrl;
            String url = resultUrl.getAbsoluteUrlString();
            // Wraps the result URL in a request whose params carry its absolute form, or an empty
            // string when there is none. A RenviTroResult built with its one-argument constructor
            // has isShowModally false, and so goes to the page callback.
            ContentRequest contentRequest = new ContentRequest(resultUrl,
                    new HttpRequestParams(url == null ? "" : url, null, null, false, 30));
            if (renviTroResult.isShowModally) {
                pluginResultHandler.onModalResult.invoke(contentRequest);
            } else {
                pluginResultHandler.onPageResult.invoke(contentRequest);
            }
        } else if (pluginResult instanceof NativeContentResult) {
            // Native content asks the page to update with no request; any other result type is
            // ignored.
            pluginResultHandler.onPageResult.invoke(null);
        }
        return Unit.INSTANCE;
    }
}
