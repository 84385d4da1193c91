/*
 * Holds a request to send over the network and a cached response; the nested a_2.a decides whether
 * a response may be stored for a request. That depends on the status code, on explicit freshness
 * for 302 and 307, and on no-store in either the response's or the request's cache control.
 */
package app.ui;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

import kotlin.jvm.internal.Intrinsics;

public final class d_2 {

	public final Request a;


	public final Response b;

	public d_2(Request networkRequest, Response cacheResponse) {
		this.a = networkRequest;
		this.b = cacheResponse;
	}

	public static final class a_2 {
		public static boolean a(Request request, Response response) {
			Intrinsics.checkNotNullParameter(response, "response");
			Intrinsics.checkNotNullParameter(request, "request");
			// The listed statuses are storable by default; 302 and 307 need explicit freshness,
			// and any other code returns false.
			switch (response.code()) {
				case 200:
				case 203:
				case 204:
				case 300:
				case 301:
				case 308:
				case 404:
				case 405:
				case 410:
				case 414:
				case 501:
					break;

				case 302:
				case 307:
					// A 302 with max-age=60 breaks out here; with no Expires, no max-age (reported
					// as -1) and neither public nor private, it falls through to default and
					// returns false.
					if (response.header("Expires", null) != null
						|| response.cacheControl().maxAgeSeconds() != -1
						|| response.cacheControl().isPublic()
						|| response.cacheControl().isPrivate()) {
						break;
					}

				default:
					return false;
			}
			// no-store on either side rejects even an otherwise storable 200.
			if (response.cacheControl().noStore()) {
				return false;
			}
			// the request's parsed cache control is computed once and kept on the request
			CacheControl requestCaching = request.cacheControl();
			return !requestCaching.noStore();
		}
	}
}
