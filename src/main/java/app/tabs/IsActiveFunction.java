/*
 * Suspend lambda given to combine that turns the two latest input values into one Boolean, true
 * when the first is true and the second false. invoke copies both arguments into a fresh instance
 * bound to the given continuation and runs its body at once; the body never suspends. For example,
 * active true with keyboardVisible false gives true, and keyboardVisible true gives false whatever
 * active is.
 */
package app.tabs;

import kotlin.jvm.functions.Function3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "welbemex.kurogo.bottomnavigation.BottomNavigationViewModel$isActive$2",
               f = "BottomNavigationViewModel.kt", l = {}, m = "invokeSuspend")
public final class IsActiveFunction extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public boolean active;
    public boolean keyboardVisible;

    @Override
	public final Object invoke(Object active1, Object keyboardVisible1, Object continuation) {

        // A new instance per call keeps each combination's values apart from the template instance
        // the view model creates.
        final IsActiveFunction function = new IsActiveFunction(3, (Continuation) continuation);
        // These casts unbox the arguments, so a null or non-Boolean value throws here.
        function.active = (Boolean) active1;
        function.keyboardVisible = (Boolean) keyboardVisible1;
        return function.invokeSuspend(Unit.INSTANCE);
    }

    @SuppressWarnings("boxing")
    @Override
	public final Object invokeSuspend(Object o) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        // throwOnFailure rethrows when the resumed value is a failed Result; invoke passes Unit,
        // which passes through.
        ResultKt.throwOnFailure(o);
        final boolean active1 = active;
        final boolean keyboardVisible1 = keyboardVisible;
        return active1 && !keyboardVisible1;
    }

    public IsActiveFunction(int i, Continuation continuation) {
        super(i, continuation);
    }
}
