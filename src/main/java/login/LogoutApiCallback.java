/*
 * Bridges an OkHttp call to a suspended coroutine that waits for a return URL. A transport failure
 * resumes the coroutine with that IOException. On a successful response the body is read, the
 * response is closed, and the body is parsed into a LoginApiResponse; handleLoginResponse applies
 * it before ResumeWithResponseAction resumes the coroutine with its returnUrl. An unsuccessful
 * status, a missing body or a parse error resumes the coroutine with a failure instead.
 */
package login;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.api.sequencer.LoginApiResponse;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class LogoutApiCallback implements Callback {
    public final LogoutApi command;
    public final Continuation<String> continuation;

    public LogoutApiCallback(Continuation<String> continuation, LogoutApi command) {
        this.continuation = continuation;
        this.command = command;
    }

    @Override // okhttp3.Callback
    public final void onFailure(Call call, IOException e) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        continuation.resumeWith(ResultKt.createFailure(e));
    }

    @Override // okhttp3.Callback
    public final void onResponse(Call call, Response response) throws IOException {
        LogoutApi logoutCommand = this.command;
        String loginBody;
        try {
            // A null command fails here inside the try, so the response is still closed and the
            // coroutine is resumed with that failure.
            logoutCommand.getClass();
            // A non-2xx status skips the body, which leads to the "No response body" failure
            // below.
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    loginBody = responseBody.string();
                } else {
                    loginBody = null;
                }
            } else {
                loginBody = null;
            }
        } catch (Throwable t) {
            // A read failure closes the response and resumes the coroutine with it as its failure.
            kotlin.io.CloseableKt.closeFinally(response, t);
            continuation.resumeWith(ResultKt.createFailure(t));
            return;
        }
        // The response is closed before parsing, so the connection is released whether or not the
        // body parses.
        kotlin.io.CloseableKt.closeFinally(response, null);
        Continuation<String> cont = this.continuation;
        if (loginBody != null) {
            LoginApiResponse loginApiResponse;
            try {
                loginApiResponse = LoginApiResponse.Parser.parse(loginBody);
            } catch (Exception e) {
                cont.resumeWith(ResultKt.createFailure(e));
                return;
            }
            // The coroutine is resumed only when handleLoginResponse invokes this action.
            GlobalConfig.INSTANCE.handleLoginResponse(loginApiResponse, new ResumeWithResponseAction(cont, loginApiResponse));
        } else {
            cont.resumeWith(ResultKt.createFailure(new Exception("No response body")));
        }
    }
}
