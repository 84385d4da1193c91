package app.pagerefresh;

import coroutines3.InterceptedContinuation;
import coroutines.CancellableContinuationImpl;
import helpers.CoroutineHelpers;
import http.ByteArrayRequestBody;
import http.CachePolicy;
import http.HeaderList;
import http.HttpClient;
import http.HttpRequest;
import http.HttpRequestBody;
import httputil.HttpUtil;
import internal.Intrinsics;
import intrinsics.CoroutineSingletons;
import text.Encodings;
import text.PathUtils;

import java.nio.charset.Charset;
import java.util.Map;

public final class NetworkRequestKt {

    /**
     * Suspends until the HTTP call finishes; returns COROUTINE_SUSPENDED or the already available
     * result.
     */
    public static Object executeRequest(HttpRequestParams httpRequestParams, InterceptedContinuation interceptedContinuation) {
        CancellableContinuationImpl cancellableContinuation = new CancellableContinuationImpl(1, CoroutineHelpers.intercepted(interceptedContinuation));
        cancellableContinuation.initCancellability();
        ContinuationCallback continuationCallback = new ContinuationCallback(cancellableContinuation);

        String body = httpRequestParams.body;
        ByteArrayRequestBody requestBody = null;
        if (body != null) {
            // A body is sent only for POST; other methods drop it and send none.
            String postBody = "POST".equals(httpRequestParams.method) ? body : null;
            if(postBody != null) {
                HttpRequestBody.Companion companion = HttpRequestBody.Companion;
                Charset charset = Encodings.UTF_8;
                byte[] bytes = postBody.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                int length = bytes.length;
                long byteCount = length;
                byte[] emptyBytes = HttpUtil.EMPTY_BYTE_ARRAY;
                long arrayLength = (long) bytes.length;
                long offset = 0;
                // bounds check of the body range within the byte array
                if ((0 | byteCount) >= 0 && offset <= arrayLength && arrayLength - offset >= byteCount) {
                    requestBody = new ByteArrayRequestBody(length, 0, null, bytes);
                } else {
                    throw new ArrayIndexOutOfBoundsException();
                }
            }
        }

        HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        requestBuilder.url(httpRequestParams.url);
        requestBuilder.method(httpRequestParams.method, requestBody);

        Map<String, String> headers = httpRequestParams.headers;
        if (headers != null) {
            // Header names and values are interleaved, so 3 headers fill a 6-element array.
            Object data = new String[headers.size() * 2];
            int idx = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                // Names and values are trimmed before validation, so surrounding whitespace never
                // reaches the checks.
                String name_encoded = PathUtils.trim(name).toString();
                String value_encoded = PathUtils.trim(value).toString();
                HeaderList.Checks.checkName(name_encoded);
                HeaderList.Checks.checkValue(value_encoded, name_encoded);
                ((String[]) data)[idx] = name_encoded;
                ((String[]) data)[idx + 1] = value_encoded;
                idx += 2;
            }
            // This replaces all headers on the builder; defaults are applied afterwards.
            requestBuilder.headers(new HeaderList((String[]) data));
        }

        HttpClients.applyDefaults(requestBuilder);
        HttpRequest request = requestBuilder.build();
        if (httpRequestParams.forceNetwork) {
            HttpClient client = HttpClients.getClient();
            HttpRequest.Builder forcedBuilder = request.newBuilder();
            // Bypasses any cached response for this request only.
            forcedBuilder.cacheControl(CachePolicy.FORCE_NETWORK);
            client.newCall(forcedBuilder.build()).enqueue(continuationCallback);
        } else {
            HttpClients.getClient().newCall(request).enqueue(continuationCallback);
        }

        Object result = cancellableContinuation.getResult();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return result;
    }

}
