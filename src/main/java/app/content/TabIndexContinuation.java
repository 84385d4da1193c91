/*
 * Holds the saved state of the suspending call AppLinkHandler.getTabIndex, keeping the handler and
 * the resumed result. On resume it sets the sign bit of labelIndex and calls getTabIndex again
 * with itself, so the call continues from where it stopped.
 */
package app.content;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "welbemex.kurogo.content.AppLinkHandler", f = "AppLinkHandler.kt", l = {52}, m = "getTabIndex")
public final class TabIndexContinuation extends ContinuationImpl {
    public int labelIndex;
    public final AppLinkHandler outer;
    public Object result;

    public TabIndexContinuation(AppLinkHandler appLinkHandler, Continuation<? super TabIndexContinuation> continuation) {
        super((Continuation) continuation);
        this.outer = appLinkHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelIndex |= Integer.MIN_VALUE;
        return AppLinkHandler.getTabIndex(this.outer, null, this);
    }
}
