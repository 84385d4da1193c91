/*
 * Function reference, bound to a Multi, that takes an index and starts a coroutine in that Multi's
 * scope to run updateActiveIndex with the flag false. invoke returns Unit as soon as the coroutine
 * is launched, without waiting for the update.
 */
package app.dependencies;

import app.content.Multi;
import app.content.UpdateActiveIndexCoroutineKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.AdaptedFunctionReference;

public final class DataRefreshAction extends AdaptedFunctionReference implements Function1 {
	@Override
	public final Object invoke(Object arg) {
		int index = ((Number)arg).intValue();
		Multi manager = (Multi)this.receiver;
        // getClass dereferences the receiver, so a null Multi fails here before the launch.
        manager.getClass();
        kotlinx.coroutines.BuildersKt.launch(manager.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, continuation) -> UpdateActiveIndexCoroutineKt.updateActiveIndex(manager, index, false, continuation));
		return Unit.INSTANCE;
	}

	public DataRefreshAction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      	super(arity, receiver, owner, name, signature, flags);
	}
}
