/*
 * Resumes a coroutine continuation from an OkHttp callback. A failed call resumes it with a
 * failure result that wraps the IOException, so the suspended caller sees that exception thrown;
 * any received response resumes it with the Response itself.
 */
package app.pagerefresh;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public final class ContinuationCallback implements Callback {

    public final CancellableContinuation<Response> continuation;

    public ContinuationCallback(CancellableContinuationImpl cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        Object invalid = ResultKt.createFailure(e);
        continuation.resumeWith(invalid);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Non-2xx responses also arrive here as a normal result, so the resumed caller must check
        // the status itself.
        continuation.resumeWith(response);
    }

}
