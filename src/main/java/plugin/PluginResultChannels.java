package plugin;

import coroutines.CoroutineHelpers;

import n9.e0_2;
import n9.e1_2;

import q9.a1_2;
import q9.u0_2;
import q9.y0_2;

public final class PluginResultChannels {
    public final e0_2 coroutineScope;
    public final y0_2 channel;

    /** Flow of {@link PluginResult} returned from plugin. */
    public final u0_2 resultFlow;

    public PluginResultChannels(e1_2 coroutineScope) {
        this.coroutineScope = coroutineScope;
        // Created before the flow so resultFlow always wraps this channel.
        channel = a1_2.b(0, 0, 7);
        resultFlow = CoroutineHelpers.asFlow(channel);
    }
}
