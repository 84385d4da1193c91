package app.content;

import activity.Activity2;
import app.dependencies.MessageRequestRunner;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import scopes.CoroutineScopeProvider;

/**
 * Holds the scope and the suspend loader used to produce an activity; only the scope is
 * null-checked.
 */
public final class ContentLoader {

    public final CoroutineScope scope;
    public final Function1<Continuation<? super Activity2>, Object> loader;

    public ContentLoader(CoroutineScopeProvider coroutineScope, MessageRequestRunner loader) {
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        this.scope = coroutineScope;
        this.loader = loader;

    }

}
