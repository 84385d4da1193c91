/*
 * Holds the URL and bearer token for a GET call and runs that call with a client supplied by the
 * caller. It also gives value equality, hashing and a toString over both fields. execute is the
 * blocking counterpart of CommunicateGetRequestBlock.invokeSuspend: it sends the same three
 * headers and applies the same empty-body rule.
 */
package app.communicate;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class CommunicateRequest {
    public final String requestUrl;
    public final String token;

    public CommunicateRequest(String requestUrl, String token) {
        // Both values must be non-null; nothing else about them is checked.
        Intrinsics.checkNotNullParameter(requestUrl, "requestUrl");
        Intrinsics.checkNotNullParameter(token, "token");
        this.requestUrl = requestUrl;
        this.token = token;
    }

    /**
     * Runs the GET on client, blocking the current thread, and returns the body text. A missing or
     * empty body throws IllegalArgumentException; the response is closed in every case.
     */
    public final String execute(OkHttpClient client) throws IOException {
        Headers.Builder headersBuilder = new Headers.Builder();
        // The token follows the Bearer prefix, so token abc gives the header Authorization: Bearer
        // abc.
        headersBuilder.add("Authorization", "Bearer " + this.token);
        headersBuilder.add("accept", "application/vnd.modo.communicate.v3");
        headersBuilder.add("Content-Type", "application/json");
        // GET is given a null body, because OkHttp rejects a request body for GET.
        Request request = new Request.Builder().url(this.requestUrl).method("GET", null).headers(headersBuilder.build()).build();
        // try-with-resources closes the response on both the return and the throw below, which
        // releases the connection.
        try (Response response = client.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            String text = responseBody != null ? responseBody.string() : null;
            // A null body and an empty string both count as empty. A body made only of whitespace
            // passes.
            if (text == null || text.length() == 0) {
                throw new IllegalArgumentException("Body of response was empty");
            }
            return text;
        }
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CommunicateRequest)) {
            return false;
        } else {
            CommunicateRequest that = (CommunicateRequest)other;

            if (!Intrinsics.areEqual(this.requestUrl, that.requestUrl)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.token, that.token);
            }
        }
    }

    public int hashCode() {
        // Combines requestUrl and token with multiplier 31, the same two fields equals compares.
        return this.requestUrl.hashCode() * 31 + this.token.hashCode();
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder("CommunicateRequest(requestUrl=")).append(this.requestUrl).append(", token=");
        builder.append(this.token);
        builder.append(')');
        return builder.toString();
    }
}
