/*
 * Exposes the static EntryPointDependencies.submitRequest as a two-argument function, with the
 * bound dependencies as its first argument, then the ContentRequest and the caller's Continuation.
 */
package app.dependencies;

import app.content.ContentRequest;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ContentRequestPersistRef extends FunctionReferenceImpl implements Function2 {
    public ContentRequestPersistRef(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The result of submitRequest is returned unchanged.
        return EntryPointDependencies.submitRequest((EntryPointDependencies) this.receiver, (ContentRequest) obj, (Continuation) obj2);
    }
}
