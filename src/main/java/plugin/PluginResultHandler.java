package plugin;

import app.content.ContentRequestResult;

import app.dependencies.ChannelUpdateHandler;
import app.dependencies.ContentHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Passes plugin results on to the page or modal content.
 */
public final class PluginResultHandler {
    public final CoroutineScope coroutineScope;

    /** Called when plugin asks for page content to be updated. */
    public final Function1<ContentRequestResult, Unit> onPageResult;

    /** Called when plugin asks for modal content to be updated. */
    public final Function1<ContentRequestResult, Unit> onModalResult;

    /**
     * Both callbacks are stored as given and invoked from the result coroutine.
     */
    public PluginResultHandler(GlobalScope coroutineScope, ChannelUpdateHandler onPageResult, ContentHandler onModalResult) {
        this.coroutineScope = coroutineScope;
        this.onPageResult = onPageResult;
        this.onModalResult = onModalResult;
    }

    /**
     * Routes every result the plugins publish on the flow, for the life of the scope: a URL result
     * opens on the page (or in the modal when asked), native content updates the page.
     */
    public final void collectResults(Flow<?> results) {
        FlowKt.launchIn(FlowKt.onEach(results, new PluginResultInitContinuation(this, null)), coroutineScope);
    }
}
