/*
 * Describes one HTTP request as an immutable value: URL, method, optional headers, a flag asking
 * to bypass caches, and an optional body. The bitmask constructor and copy fill in arguments the
 * caller leaves out, and both end in the full constructor, which rejects a null URL or method.
 * Equality and hashing cover all five fields, and the headers and body may be null.
 */
package app.pagerefresh;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class HttpRequestParams {
	public final String requestUrl;
	public final String method;
	public final Map<String, String> headers;
	public final boolean isForceNetwork;
	public final String postBody;

	/**
	 * Each set bit in i swaps an argument for its default: 2 gives GET, 4 gives null headers and 8
	 * gives false, while the body is always null; i = 14 yields a GET with no headers and no
	 * forced network whatever was passed.
	 */
	public HttpRequestParams(String requestUrl, String method, Map headers, boolean isForceNetwork, int i) {
		this(requestUrl, (i & 2) != 0 ? "GET" : method, (i & 4) != 0 ? null : headers, (i & 8) != 0 ? false : isForceNetwork, null);
	}

	/**
	 * Here a set bit keeps the source's field instead of the argument: 1 for URL, 2 for method, 4
	 * for headers and 16 for body. The flag has no argument, so it is kept only when bit 8 is set
	 * and is false otherwise.
	 */
	public static HttpRequestParams copy(HttpRequestParams httpRequestParams, String requestUrl, String method, Map map, String postBody, int i) {
		if ((i & 1) != 0) {
			requestUrl = httpRequestParams.requestUrl;
		}
		if ((i & 2) != 0) {
			method = httpRequestParams.method;
		}
		Map headers = (i & 4) != 0 ? httpRequestParams.headers : map;
		boolean isForceNetwork = (i & 8) != 0 ? httpRequestParams.isForceNetwork : false;
		if ((i & 16) != 0) {
			postBody = httpRequestParams.postBody;
		}

		// Throws a NullPointerException when the source is null, even if every bit was clear.
		httpRequestParams.getClass();

		Intrinsics.checkNotNullParameter(requestUrl, "requestUrl");
		Intrinsics.checkNotNullParameter(method, "method");
		return new HttpRequestParams(requestUrl, method, headers, isForceNetwork, postBody);
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!(other instanceof HttpRequestParams)) {
			return false;
		}

		HttpRequestParams httpRequestParams = (HttpRequestParams) other;
		if (!Intrinsics.areEqual(requestUrl, httpRequestParams.requestUrl)) {
			return false;
		}

		if (!Intrinsics.areEqual(method, httpRequestParams.method)) {
			return false;
		}

		if (!Intrinsics.areEqual(headers, httpRequestParams.headers)) {
			return false;
		}

		if (isForceNetwork != httpRequestParams.isForceNetwork) {
			return false;
		}

		if (!Intrinsics.areEqual(postBody, httpRequestParams.postBody)) {
			return false;
		}

		return true;
	}

	@Override
	public final int hashCode() {
		int e = (requestUrl.hashCode() * 31 + method.hashCode()) * 31;
		Map map = headers;
		// Folds the fields in declaration order, multiplying by 31 at each step and using 0 for a
		// null headers map or body.
		return (postBody == null ? 0 : postBody.hashCode()) + ((Boolean.hashCode(isForceNetwork) + ((e + (map == null ? 0 : map.hashCode())) * 31)) * 31);
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("HttpRequestParams(requestUrl=");
		sb.append(requestUrl);
		sb.append(", method=");
		sb.append(method);
		sb.append(", headers=");
		sb.append(headers);
		sb.append(", isForceNetwork=");
		sb.append(isForceNetwork);
		sb.append(", postBody=");
		sb.append(postBody);
		sb.append(")");
		return sb.toString();
	}

	public HttpRequestParams(String requestUrl, String method, Map<String, String> headers, boolean isForceNetwork, String postBody) {
		Intrinsics.checkNotNullParameter(requestUrl, "requestUrl");
		Intrinsics.checkNotNullParameter(method, "method");
		this.requestUrl = requestUrl;
		this.method = method;
		this.headers = headers;
		this.isForceNetwork = isForceNetwork;
		this.postBody = postBody;
	}
}
