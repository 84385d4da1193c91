/*
 * Creates a new WebContentHttpUrlSchemeContentRequestHandler on each call from a ContentStack and
 * RequestUrlInterceptor captured when the provider is built.
 */
package app.dependencies;

import app.content.RequestUrlInterceptor;
import content.stack.ContentStack;
import app.urlscheme.WebContentHttpUrlSchemeContentRequestHandler;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NativeViewModelProvider extends Lambda implements Function0 {
    public final ContentStack contentStack;
    /**
     * Holds the RequestUrlInterceptor passed in; it and the stack are shared by every handler this
     * provider creates.
     */
    public final RequestUrlInterceptor contentRepository;

    public NativeViewModelProvider(ContentStack contentStack, RequestUrlInterceptor requestUrlInterceptor) {
        super(0);
        this.contentStack = contentStack;
        this.contentRepository = requestUrlInterceptor;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return new WebContentHttpUrlSchemeContentRequestHandler(this.contentStack, this.contentRepository);
    }
}
