/*
 * Runs one HTTP request as a coroutine suspension. It builds an OkHttp request from
 * HttpRequestParams, enqueues it on the shared client with a ContinuationCallback, and returns
 * either the suspension marker or a result that is already available. A body is attached only for
 * methods other than GET and HEAD, header names and values are trimmed, the holder's defaults are
 * applied, and isForceNetwork bypasses the cache.
 */
package app.pagerefresh;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import java.nio.charset.Charset;
import java.util.Map;

public final class NetworkRequestKt {

    public static Object executeRequest(HttpRequestParams httpRequestParams, Continuation interceptedContinuation) {
        // Wrapping the intercepted continuation makes the result resume on the caller's
        // dispatcher.
        CancellableContinuationImpl cancellableContinuation = new CancellableContinuationImpl(IntrinsicsKt.intercepted(interceptedContinuation), 1);
        // Links the continuation to the caller's job before the callback can resume it.
        cancellableContinuation.initCancellability();
        ContinuationCallback continuationCallback = new ContinuationCallback(cancellableContinuation);

        String body = httpRequestParams.postBody;
        RequestBody requestBody = null;
        if (body != null) {
            // A body is sent for methods that permit one; GET and HEAD drop it and send none.
            String postBody = !"GET".equals(httpRequestParams.method) && !"HEAD".equals(httpRequestParams.method) ? body : null;
            if(postBody != null) {
                RequestBody.Companion companion = RequestBody.Companion;
                Charset charset = Charsets.UTF_8;
                // The body is encoded as UTF-8, so length counts bytes, not characters: "é" gives
                // 2.
                byte[] bytes = postBody.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                int length = bytes.length;
                long byteCount = length;
                byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
                long arrayLength = (long) bytes.length;
                long offset = 0;
                // bounds check of the body range within the byte array
                if ((0 | byteCount) >= 0 && offset <= arrayLength && arrayLength - offset >= byteCount) {
                    // A null media type leaves the body without its own Content-Type.
                    requestBody = RequestBody.create(bytes, (MediaType) null, 0, length);
                } else {
                    throw new ArrayIndexOutOfBoundsException();
                }
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(httpRequestParams.requestUrl);
        // OkHttp rejects methods such as POST or PUT with a null body, so those calls need a
        // postBody.
        requestBuilder.method(httpRequestParams.method, requestBody);

        Map<String, String> headers = httpRequestParams.headers;
        if (headers != null) {
            // Names and values alternate, so the array is twice the map size: {" A ": " b "}
            // becomes ["A", "b"]. Keys and values must be non-null for trim.
            Object data = new String[headers.size() * 2];
            int idx = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                String name_encoded = StringsKt.trim((CharSequence) name).toString();
                String value_encoded = StringsKt.trim((CharSequence) value).toString();
                ((String[]) data)[idx] = name_encoded;
                ((String[]) data)[idx + 1] = value_encoded;
                idx += 2;
            }
            // headers() replaces any headers set on the builder before this point.
            requestBuilder.headers(Headers.of((String[]) data));
        }

        HttpClientHolder.applyDefaults(requestBuilder);
        Request request = requestBuilder.build();
        if (httpRequestParams.isForceNetwork) {
            OkHttpClient client = HttpClientHolder.getClient();
            Request.Builder forcedBuilder = request.newBuilder();
            // FORCE_NETWORK makes OkHttp skip its response cache for this call.
            forcedBuilder.cacheControl(CacheControl.FORCE_NETWORK);
            client.newCall(forcedBuilder.build()).enqueue(continuationCallback);
        } else {
            HttpClientHolder.getClient().newCall(request).enqueue(continuationCallback);
        }

        // The marker means the callback has not resumed yet; otherwise getResult returns the
        // Response or throws the failure.
        Object result = cancellableContinuation.getResult();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return result;
    }

}
