/*
 * Initializer for PluginHttpUrlSchemeContentRequestHandler.contentHandler. Each invoke builds a
 * new PluginRenviTroContentRequestHandler from the owner's scope, urlProvider and
 * requestNativeContentFromPlugin, read at that moment.
 */
package app.urlscheme;

import app.content.renvitro.PluginRenviTroContentRequestHandler;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PluginUrlCreatorInitializer extends Lambda implements Function0 {
    public final PluginHttpUrlSchemeContentRequestHandler handler;

    public PluginUrlCreatorInitializer(PluginHttpUrlSchemeContentRequestHandler handler) {
        // Arity zero, matching Function0.
        super(0);
        this.handler = handler;
    }

    @Override
    public final Object invoke() {
        PluginHttpUrlSchemeContentRequestHandler handler = this.handler;
        return new PluginRenviTroContentRequestHandler(handler.coroutineScope, handler.urlProvider, handler.requestNativeContentFromPlugin);
    }
}
