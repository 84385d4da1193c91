package app.ui;

import cc.b0_2;
import cc.y_2;

import kotlin.jvm.internal.Intrinsics;

public final class d_2 {

	public final y_2 a;


	public final b0_2 b;

	public d_2(y_2 networkRequest, b0_2 cacheResponse) {
		this.a = networkRequest;
		this.b = cacheResponse;
	}

	public static final class a_2 {
		public static boolean a(y_2 request, b0_2 response) {
			Intrinsics.checkNotNullParameter(response, "response");
			Intrinsics.checkNotNullParameter(request, "request");
			// Statuses in the first group pass this check with no further conditions.
			switch (response.h) {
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
					// 302 and 307 pass only with an Expires header or one of the other three
					// conditions. Otherwise they fall through to default and give false.
					if (response.i("Expires", null) != null
						|| response.b().c != -1
						|| response.b().f
						|| response.b().e) {
						break;
					}

				default:
					return false;
			}
			// When set, this refuses storage whatever the status.
			if (response.b().b) {
				return false;
			}
			// the request's parsed cache control is computed once and kept on the request
			cc.d_2 requestCaching = request.f;
			if (requestCaching == null) {
				requestCaching = cc.d_2.b_2.a(request.c);
				request.f = requestCaching;
			}
			// The request-side flag can also refuse storage.
			return !requestCaching.b;
		}
	}
}
