/*
 * Pairs a coroutine scope with a suspending loader that yields an AppCompatActivity. The loader is
 * supplied as a MessageRequestRunner.
 */
package app.content;

import androidx.appcompat.app.AppCompatActivity;
import app.dependencies.MessageRequestRunner;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ContentLoader {

    public final CoroutineScope scope;
    public final Function1<Continuation<? super AppCompatActivity>, Object> loader;

    public ContentLoader(CoroutineScope coroutineScope, MessageRequestRunner loader) {
        // A null scope is rejected here. The loader is stored without any check.
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        this.scope = coroutineScope;
        this.loader = loader;

    }

}
