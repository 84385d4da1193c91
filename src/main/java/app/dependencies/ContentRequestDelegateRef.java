/*
 * Adapts Multi.addRequest into a one-argument function that accepts a ContentRequest and returns
 * Unit.
 */
package app.dependencies;

import app.content.ContentRequest;
import app.content.Multi;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class ContentRequestDelegateRef extends FunctionReferenceImpl implements Function1 {
    public ContentRequestDelegateRef(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ContentRequest contentRequest = (ContentRequest) obj;
        // A null request throws here, before the bound Multi is touched; a receiver of another
        // type fails the cast on the next line.
        Intrinsics.checkNotNullParameter(contentRequest, "p0");
        ((Multi) this.receiver).addRequest(contentRequest);
        return Unit.INSTANCE;
    }
}
