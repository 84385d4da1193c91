/*
 * Adapts the web-content handler factory into a Function0 that a Kotlin lazy can call, so the
 * internal login handler builds its web handler on first use.
 */
package app.login;

import routing.ContentRequestHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WebContentHandlerSupplier extends Lambda implements Function0 {

    public final Function0<ContentRequestHandler> createWebContentHttpUrlSchemeContentRequestHandler;

    public WebContentHandlerSupplier(Function0<? extends ContentRequestHandler> createWebContentHttpUrlSchemeContentRequestHandler) {
        super(0);
        this.createWebContentHttpUrlSchemeContentRequestHandler = (Function0<ContentRequestHandler>) createWebContentHttpUrlSchemeContentRequestHandler;
    }

    @Override
    public final Object invoke() {
        // Calls the factory every time it is invoked. The lazy wrapper is what makes that happen
        // only once.
        return (ContentRequestHandler)this.createWebContentHttpUrlSchemeContentRequestHandler.invoke();
    }
}
