/*
 * Carries the saved state of a suspended PluginRenviTroContentRequestHandler.startActivityPlugin
 * call, so it can continue after resuming.
 */
package app.content.renvitro;

import app.content.ContentRequest;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import plugin.PluginActivityInfo;

@DebugMetadata(c = "com.example.app.content.requesthandler.renvitro.PluginRenviTroContentRequestHandler", f = "PluginRenviTroContentRequestHandler.kt", l = 52, m = "startActivityPlugin")
public final class StartActivityPluginContinuation extends ContinuationImpl {
    /**
     * The plugin's activity info and the request, saved for the resumed call, which receives nulls
     * in their place.
     */
    public PluginActivityInfo activityInfo;
    public ContentRequest contentRequest;
    public Object result;
    public int label;
    public final PluginRenviTroContentRequestHandler owner;

    public StartActivityPluginContinuation(PluginRenviTroContentRequestHandler owner, Continuation<? super StartActivityPluginContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks label's sign bit, Kotlin's flag for a resumed continuation, then re-enters
        // startActivityPlugin with this object as its continuation.
        this.label |= Integer.MIN_VALUE;
        return PluginRenviTroContentRequestHandler.startActivityPlugin(owner, null, null, this);
    }
}
