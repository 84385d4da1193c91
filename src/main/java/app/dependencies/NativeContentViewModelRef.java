/*
 * Shared function reference that takes a content view model and a Continuation and picks a result
 * by the model's kind. A TemplateContentViewModel yields null straight away without suspending,
 * and any model that is neither standard nor template ends in NoWhenBranchMatchedException.
 */
package app.dependencies;

import nativecontent.NativeContentViewModel;
import content.stack.ContentViewModel;
import content.stack.StandardContentViewModel;
import content.stack.TemplateContentViewModel;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.AdaptedFunctionReference;
import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.Intrinsics;

/* compiled from: EntryPointDependenciesImpl.kt */
public final class NativeContentViewModelRef extends AdaptedFunctionReference implements Function2 {
    /**
     * The singleton has no bound receiver; its arity of 2 counts the view model and the
     * continuation.
     */
    public static final NativeContentViewModelRef INSTANCE = new NativeContentViewModelRef(2, CallableReference.NO_RECEIVER, NativeContentViewModel.class, "createViewModelFromNativeContentRequest", "createViewModelFromNativeContentRequest(Lmodolabs/kurogo/content/stack/ContentRequestViewModel;)Lmodolabs/kurogo/content/nativeviewmodels/NativeContentViewModel;", 5);

    public NativeContentViewModelRef(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ContentViewModel contentRequestViewModel = (ContentViewModel) obj;
        Continuation continuation = (Continuation) obj2;
        // A null view model is rejected before any type test.
        Intrinsics.checkNotNullParameter(contentRequestViewModel, "contentRequestViewModel");
        if (contentRequestViewModel instanceof StandardContentViewModel) {
            ((StandardContentViewModel) contentRequestViewModel).request.getClass();
            throw null;
        }
        // Only non-standard models reach this test, so it separates templates from unknown kinds.
        if (!(contentRequestViewModel instanceof TemplateContentViewModel)) {
            throw new kotlin.NoWhenBranchMatchedException();
        }
        return null;
    }
}
