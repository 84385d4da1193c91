/*
 * Adapts ContentScreenState.show into a Function1 that shows the given ContentRequest on the bound
 * screen state and returns Unit.
 */
package app.dependencies;

import app.content.ContentRequest;
import app.modal.ContentScreenState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class ContentRequestHandlerRef extends FunctionReferenceImpl implements Function1 {
    public ContentRequestHandlerRef(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ContentRequest contentRequest = (ContentRequest) obj;
        // Null is rejected before show is reached, so the screen state never receives a null
        // request.
        Intrinsics.checkNotNullParameter(contentRequest, "p0");
        ((ContentScreenState) this.receiver).show(contentRequest);
        return Unit.INSTANCE;
    }
}
