/*
 * Completion action given to handleLoginResponse: once the answer has been applied, it resumes the
 * waiting coroutine with the response's returnUrl.
 */
package login;

import app.api.sequencer.LoginApiResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResumeWithResponseAction extends Lambda implements Function0 {
    public final Continuation<String> continuation;
    public final LoginApiResponse response;

    public ResumeWithResponseAction(Continuation<? super String> continuation, LoginApiResponse loginApiResponse) {
        super(0);
        this.continuation = (Continuation<String>) continuation;
        this.response = loginApiResponse;
    }

    @Override
    public final Object invoke() {
        String str = this.response.returnUrl;
        // Passing the plain string resumes the coroutine successfully with it, whereas failures
        // elsewhere are wrapped with ResultKt.createFailure.
        this.continuation.resumeWith(str);
        return Unit.INSTANCE;
    }
}
