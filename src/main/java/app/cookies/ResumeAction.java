/*
 * Zero-argument action that resumes the held continuation with Unit when invoked. filterCookies
 * receives it from clearStaleCookies, whose suspended caller continues once it runs.
 */
package app.cookies;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResumeAction extends Lambda<Unit> implements Function0<Unit> {
    public final Continuation<Unit> continuation;

    @SuppressWarnings("unchecked")
    public ResumeAction(Continuation<? super Unit> continuation) {
        super(0);
        this.continuation = (Continuation<Unit>) continuation;
    }

    @Override
    public Unit invoke() {
        Unit unit = Unit.INSTANCE;
        this.continuation.resumeWith(unit);
        return unit;
    }
}
