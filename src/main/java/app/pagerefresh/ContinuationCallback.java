package app.pagerefresh;

import connection.HttpCall;
import core.ResultKt;
import coroutines.CancellableContinuation;
import coroutines.CancellableContinuationImpl;
import http.HttpCallback;
import http.HttpResponse;
import internal.Intrinsics;

import java.io.IOException;

/**
 * Bridges an HTTP callback to a coroutine continuation, resuming it exactly once with either the
 * response or the failure.
 */
public final class ContinuationCallback implements HttpCallback {

    public final CancellableContinuation<HttpResponse> continuation;

    public ContinuationCallback(CancellableContinuationImpl cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void onFailure(HttpCall call, IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        // Wrapping the exception as a Result failure makes the suspended caller throw it on
        // resume.
        Object invalid = ResultKt.createFailure(e);
        continuation.resumeWith(invalid);
    }

    @Override
    public final void onResponse(HttpCall call, HttpResponse response) {
        continuation.resumeWith(response);
    }

}
