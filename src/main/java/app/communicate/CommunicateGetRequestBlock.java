/*
 * Performs a GET on the request's URL with its bearer token and returns the response body text,
 * packaged as a two-argument suspend lambda. create copies the captured request and client into a
 * fresh instance, and invoke builds one and runs invokeSuspend on it at once. invokeSuspend makes
 * the whole call synchronously through OkHttp, so it returns the body or throws and never hands
 * back the suspended marker. The response is closed whether reading succeeds or fails, and checked
 * exceptions escape unwrapped through rethrow.
 */
package app.communicate;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import coroutines3.LambdaContinuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@DebugMetadata(c = "welbemex.kurogo.api.updated.communicate.CommunicateCallKt$communicateGetRequest$2$1", f = "CommunicateCall.kt", l = {}, m = "invokeSuspend")
public final class CommunicateGetRequestBlock extends SuspendLambda implements Function2<Object, Object, Object> {

    // The client that runs the call; it is shared, not copied, by every instance create makes.
    public final OkHttpClient client;

    // Supplies the URL and the token for each call.
    public final CommunicateRequest request;

    public CommunicateGetRequestBlock(Continuation completion, CommunicateRequest request, OkHttpClient client) {
        // Arity 2 matches Function2: a scope and a completion.
        super(2, completion);
        this.request = request;
        this.client = client;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each invocation gets a new instance bound to the given completion, so no state carries
        // over between runs.
        return (Continuation<Unit>) (Continuation) new CommunicateGetRequestBlock(completion, this.request, this.client);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The scope argument is cast but not otherwise used; the Unit passed on is the initial
        // resume value.
        return ((CommunicateGetRequestBlock) (Object) this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        try {
            Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // If the coroutine was resumed with a failure, that failure is rethrown before any
            // request is built.
            ResultKt.throwOnFailure($result);
            String requestUrl = this.request.requestUrl;
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder = requestBuilder.url(requestUrl);
            requestBuilder = requestBuilder.method("GET", null);
            Headers.Builder headersBuilder = new Headers.Builder();
            // Same headers as CommunicateRequest.execute; for example, token abc gives the header
            // Authorization: Bearer abc.
            headersBuilder.add("Authorization", "Bearer " + this.request.token);
            headersBuilder.add("accept", "application/vnd.modo.communicate.v3");
            headersBuilder.add("Content-Type", "application/json");
            Request request = (requestBuilder.headers(headersBuilder.build())).build();
            // Blocks the calling thread until the response headers arrive; network failures throw
            // an IOException from here.
            Response response = this.client.newCall(request).execute();

            String body;
            try {
                bodyRead: {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String text = responseBody.string();
                        if (text != null) {
                            // An empty string is turned into null so that it falls through to the
                            // same error as a missing body.
                            if (!(text.length() != 0)) {
                                text = null;
                            }

                            body = text;
                            if (text != null) {
                                // Leaves the labelled block only with non-empty text in body;
                                // every other path reaches the throw below.
                                break bodyRead;
                            }
                        }
                    }

                    throw new IllegalArgumentException(("Body of response was empty").toString());
                }
            } catch (Throwable error) {
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    // Closes the response with the original error as the cause, so a failure while
                    // closing is attached to that error instead of replacing it.
                    CloseableKt.closeFinally(response, error);
                    throw rethrown;
                }
            }

            // Success path: the response is closed with no pending error before the body is
            // returned.
            CloseableKt.closeFinally(response, (Throwable)null);
            return body;
        } catch (Throwable thrown) {
            // Passes any Throwable on unchanged, including checked exceptions that invokeSuspend
            // does not declare.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
