package app.dependencies;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Runs the internet-connection requirement and returns Unit once it finishes.
 */
public final class StartupTask extends FunctionReferenceImpl implements Function1 {
	@Override
	public final Object invoke(Object arg) {
		Continuation continuation = (Continuation)arg;
		EntryPointDependencies app = (EntryPointDependencies) this.receiver;

      	// The default dispatcher is fetched but the coroutine runs on the main dispatcher.
      	kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
		Object result = kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getMain(), new RequireInternetConnectionCoroutine(app), continuation);
		// A suspension marker is passed back so that the caller resumes later; otherwise the
		// connection check's answer.
		return result;
	}

	public StartupTask(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      	super(arity, receiver, owner, name, signature, flags);
	}
}
