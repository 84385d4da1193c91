package app.pagerefresh;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import activity.BaseActivity;

import cc.b0_2;
import cc.e0_2;
import cc.w_2;
import cc.y_2;

import edu.thei.mobile.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import welbemex.kurogo.application.KurogoApplication;

/**
 * Answers authentication challenges from stored credentials, looked up by URL first and realm
 * second, and otherwise asks the user through a dialog.
 */
public final class KurogoAuthenticator implements cc.b_2 {

	public static final class AuthAttempt {
		public b0_2 response;
		public e0_2 route;
	}

	public static p3.c_2 digestAuthenticator;

	/**
	 * Single shared credential object the basic and digest authenticators read; callers overwrite
	 * its fields before each authenticate call.
	 */
	public static final p3.b_2 sharedCredentials = new p3.b_2("user", "password");

	public static final ConcurrentHashMap authenticators = new ConcurrentHashMap();

	public static final HashMap<String, p3.b_2> credentialsByUrl = new HashMap<>();
	public static final HashMap<String, p3.b_2> credentialsByRealm = new HashMap<>();

	public static o3.a_2 basicAuthenticator = null;

	/**
	 * Each construction replaces the static basic and digest authenticators and their map entries.
	 */
	public KurogoAuthenticator() {
		o3.a_2 authenticator = new o3.a_2();
		basicAuthenticator = authenticator;

		authenticators.put("basic", authenticator);
		p3.c_2 digest = new p3.c_2();
		digestAuthenticator = digest;

		authenticators.put("digest", digest);
	}

	public static cc.i_2 getChallenge(b0_2 response) {
		// Only the first challenge in the response is used.
		List<cc.i_2> challenges = response.e();
		return challenges.isEmpty() ? null : challenges.get(0);
	}

	public static void loginFromDialog(f.f_2 activity, String username, String password, final AuthAttempt authAttempt) {
		// With no live activity the pending response is closed so its body is not leaked.
		if (activity == null || activity.isFinishing()) {
			b0_2 pendingResponse = authAttempt.response;
			if (pendingResponse != null) {
				pendingResponse.close();
			}
			return;
		}
		p3.b_2 credentials = new p3.b_2(username, password);
		rc.a_2.a("Setting credentials");
		p3.b_2 shared = sharedCredentials;
		shared.a = credentials.a;
		shared.b = credentials.b;

		b0_2 response = authAttempt.response;
		cc.i_2 challenge = getChallenge(response);
		String realm = "";
		if (!(challenge == null || challenge.b.get("realm") == null)) {
			realm = challenge.b.get("realm");
		}

		// challenge is dereferenced here without a null check, so a response with no challenge
		// throws.
		String currentUrl = response.e.a.i;
		String challengeRealm = challenge.b.get("realm");
		rc.a_2.a("save creds");
		if (!TextUtils.isEmpty(currentUrl)) {
			credentialsByUrl.put(currentUrl, credentials);
		}

		if (!TextUtils.isEmpty(challengeRealm)) {
			credentialsByRealm.put(challengeRealm, credentials);
		}

		rc.a_2.a("auth request from Dialog");
		y_2 authRequest = null;
		// A challenge without a scheme produces no request and falls through to the failure branch
		// below.
		if (challenge.a == null) {
			rc.a_2.b("no scheme, need to know type");
		} else {
			// drop the previous Authorization header so the authenticator builds a fresh one
			if (authAttempt.response.e.c.a("Authorization") != null) {
				y_2.a_2 requestBuilder = authAttempt.response.e.a();
				requestBuilder.c("Authorization", "");
				y_2 tempRequest = requestBuilder.a();

				b0_2.a_2 responseBuilder = authAttempt.response.o();
				responseBuilder.a = tempRequest;
				authAttempt.response = responseBuilder.a();
			}

			try {
				// Any scheme other than basic is handed to the digest authenticator.
				if ("basic".equals(challenge.a.toLowerCase(Locale.ENGLISH))) {
					rc.a_2.a("Basic request");
					authRequest = basicAuthenticator.b(authAttempt.response, authAttempt.route);
				} else {
					authRequest = digestAuthenticator.b(authAttempt.response, authAttempt.route);
				}
			} catch (IOException e) {
				rc.a_2.b(e.getMessage());
				e.printStackTrace();
			}
		}

		final String dialogRealm = realm;
		if (authRequest != null) {
			cc.f_2 callback = new cc.f_2() {
				@Override
				public final void a(gc.e_2 call, IOException e) {
					rc.a_2.b("http authentication failure " + e.getMessage());
					BaseActivity.showToastErrorFromCallback(R.string.auth_failed);
					b0_2 lastResponse = authAttempt.response;
					if (lastResponse != null) {
						lastResponse.close();
					}
				}

				@Override
				public final void b(gc.e_2 call, b0_2 response) {
					boolean isEmptyResponse = NetworkResponseInterceptor.handleEmptyResponse(response);
					AuthAttempt attempt = authAttempt;
					if (isEmptyResponse) {
						b0_2 lastResponse = attempt.response;
						if (lastResponse != null) {
							lastResponse.close();
							return;
						}
						return;
					}

					if (response.k()) {
						rc.a_2.d("authentication success");
						String kurogoUrl = KurogoApplication.kurogoUrl;
					} else {
						// A rejected login drops the saved credentials for this URL and realm so
						// the next challenge prompts again.
						rc.a_2.b("http auth dialog response failed " + response.h + ": " + response.g);
						BaseActivity.showToastErrorFromCallback(R.string.auth_failed);
						String url = response.e.a.i;
						if (!TextUtils.isEmpty(url)) {
							credentialsByUrl.remove(url);
						}

						String failedRealm = dialogRealm;
						if (!TextUtils.isEmpty(failedRealm)) {
							credentialsByRealm.remove(failedRealm);
						}
					}

					// The original challenged response is closed in every outcome of the retry.
					b0_2 lastResponse = attempt.response;
					if (lastResponse != null) {
						lastResponse.close();
					}
				}
			};

			w_2 client = HttpClientHolder.client;
			rc.a_2.a("auth request");
			HttpClientHolder.getClient().a(authRequest).e(callback);
		} else {
			// A missing Authorization header means no attempt could be built, so an error is
			// shown; otherwise the original request is expected to retry.
			if (authAttempt.response.e.c.a("Authorization") == null) {
				BaseActivity.showToastErrorFromCallback(R.string.generic_error_description);
				rc.a_2.b("loginFromDialog failed");
			} else {
				rc.a_2.f("loginFromDialog will retry with a call to the original request");
			}


			b0_2 response2 = authAttempt.response;
			if (response2 != null) {
				response2.close();
			}
		}
	}

	public static void showAuthDialog(final b0_2 response, e0_2 route) {
		final AuthAttempt authAttempt = new AuthAttempt();
		authAttempt.response = response;
		authAttempt.route = route;

		final cc.i_2 challenge = getChallenge(response);
		// Posted to the main looper because the dialog must be shown on the UI thread.
		new Handler(Looper.getMainLooper()).post(new androidx.emoji2.text.g_2(2, response, challenge, authAttempt));
	}

	@Override
	public final y_2 b(b0_2 response, e0_2 route) throws IOException {
		rc.a_2.a("authenticate");

		// count this response and all prior ones in the chain
		int responseCount = 1;
		// Walks the prior-response chain; three or more responses means two auth retries already
		// failed.
		b0_2 response2 = response;
		while (true) {
			response2 = response2.n;
			if (response2 == null) {
				break;
			}

			responseCount++;
		}

		if (responseCount >= 3) {
			rc.a_2.f("max retries");
			BaseActivity.showToastErrorFromCallback(R.string.generic_error_description);
			return null;
		}

		cc.i_2 challenge = getChallenge(response);
		if (challenge == null) {
			BaseActivity.showToastErrorFromCallback(R.string.generic_error_description);
			return null;
		}

		cc.t_2 currentUrl = response.e.a;
		// A URL without a scheme cannot be authenticated.
		if (currentUrl.a == null) {
			throw new IOException();
		}

		String realm = challenge.b.get("realm");
		p3.b_2 credentials;
		p3.b_2 stored = credentialsByUrl.get(currentUrl.i);
		// Credentials with an empty username or password count as absent, so the realm lookup is
		// tried.
		if (stored == null || TextUtils.isEmpty(stored.a) || TextUtils.isEmpty(stored.b)) {
			stored = credentialsByRealm.get(realm);
		}

		if (stored == null || TextUtils.isEmpty(stored.a) || TextUtils.isEmpty(stored.b)) {
			credentials = null;
		} else {
			rc.a_2.a("returning credential " + stored.a);
			credentials = stored;
		}

		if (credentials == null) {
			rc.a_2.b("no credentials");
			// Returning null ends this call; the dialog later sends its own request.
			showAuthDialog(response, route);
			return null;
		}

		rc.a_2.a("new authenticate with cred: " + credentials.a);
		p3.b_2 shared = sharedCredentials;
		shared.a = credentials.a;
		shared.b = credentials.b;

		y_2 authRequest;
		if ("basic".equals(challenge.a.toLowerCase(Locale.ENGLISH))) {
			authRequest = basicAuthenticator.b(response, route);
		} else {
			authRequest = digestAuthenticator.b(response, route);
		}

		if (authRequest != null) {
			y_2.a_2 requestBuilder = authRequest.a();
			// The rebuilt request is given a cache control constant before it is returned.
			requestBuilder.b(cc.d_2.n);
			return requestBuilder.a();
		}

		// A null result from the authenticator is treated as bad credentials and the user is
		// prompted again.
		rc.a_2.b("bad credentials? " + credentials.a);
		showAuthDialog(response, route);
		return null;
	}

}
