/*
 * Holds the shared flow that plugins publish PluginResult values on, and exposes a read-only view
 * of it as resultFlow.
 */
package plugin;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.channels.BufferOverflow;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class PluginResultChannels {
    public final CoroutineScope coroutineScope;
    public final MutableSharedFlow channel;

    /** Flow of {@link PluginResult} returned from plugin. */
    public final SharedFlow resultFlow;

    public PluginResultChannels(GlobalScope coroutineScope) {
        this.coroutineScope = coroutineScope;
        // No replay and no buffer: emit suspends until each current subscriber takes the value,
        // and a value emitted with no subscribers is dropped.
        channel = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        resultFlow = FlowKt.asSharedFlow(channel);
    }
}
