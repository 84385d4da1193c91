/*
 * Declares the calls made on a pending select: trySelect, resume, completeResume with a disposable
 * handle, and its coroutine context.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.DisposableHandle;

public interface SelectInstance<R> {
    void completeResume(DisposableHandle handle);

    CoroutineContext getContext();

    void resume(Object obj);

    boolean trySelect(Object obj, Object obj2);
}
