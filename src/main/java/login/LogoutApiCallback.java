package login;

import cc.b0_2;
import cc.d0_2;

import app.api.sequencer.LoginApiResponse;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class LogoutApiCallback implements cc.f_2 {
    public final ExplicitLogoutCommand command;
    public final Continuation<String> continuation;

    public LogoutApiCallback(x8.h_2 continuation, ExplicitLogoutCommand command) {
        this.continuation = continuation;
        this.command = command;
    }

    @Override // cc.f_2
    public final void a(gc.e_2 call, IOException e) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        // A network failure resumes the coroutine with the IOException as its failure.
        continuation.resumeWith(ResultKt.createFailure(e));
    }

    @Override // cc.f_2
    public final void b(gc.e_2 call, b0_2 response) throws IOException {
        ExplicitLogoutCommand logoutCommand = this.command;
        String loginBody;
        try {
            logoutCommand.getClass();
            // The body is read only for a successful response that has one. Otherwise loginBody
            // stays null and the coroutine fails with "No response body".
            if (response.k()) {
                d0_2 responseBody = response.k;
                if (responseBody != null) {
                    loginBody = responseBody.o();
                } else {
                    loginBody = null;
                }
            } else {
                loginBody = null;
            }
        } catch (Throwable t) {
            try {
                // A read failure is rethrown unchanged, after the finally block has run with it.
                throw t;
            } finally {
                cb.l_2.g(response, t);
            }
        }
        cb.l_2.g(response, null);
        Continuation<String> cont = this.continuation;
        if (loginBody != null) {
            LoginApiResponse loginApiResponse = LoginApiResponse.Parser.parse(loginBody);
            // If handleLoginResponse throws, the exception leaves this method and the continuation
            // is not resumed here.
            GlobalConfig.INSTANCE.handleLoginResponse(loginApiResponse, new ResumeWithResponseAction(cont, loginApiResponse));
        } else {
            cont.resumeWith(ResultKt.createFailure(new Exception("No response body")));
        }
    }
}
