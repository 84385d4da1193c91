/*
 * Answers HTTP authentication challenges on OkHttp requests with Basic or Digest, chosen by the
 * scheme of the first challenge. authenticate looks for saved credentials, first by exact request
 * URL and then by realm; when none fit, it posts a login dialog to the main thread and gives up on
 * the request. loginFromDialog takes the typed name and password, saves them under both keys,
 * writes them into the shared credentials used by the static authenticators and sends the signed
 * request itself. It reopens the current page on success and forgets the saved credentials on
 * failure. The static authenticators exist only after a constructor call, so an instance must be
 * built before loginFromDialog runs.
 */
package app.pagerefresh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import activity.BaseActivity;
import app.dependencies.EntryPointDependencies;

import androidx.appcompat.app.AppCompatActivity;

import com.burgstaller.okhttp.basic.BasicAuthenticator;
import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;

import db.HttpAuthDialog;

import edu.thei.mobile.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Authenticator;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Challenge;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import welbemex.kurogo.application.KurogoApplication;

public final class KurogoAuthenticator implements Authenticator {

	/**
	 * Carries the challenged response and its route from authenticate to the dialog and into
	 * loginFromDialog, which may replace the response and closes it.
	 */
	public static final class AuthAttempt {
		public Response response;
		public Route route;
	}

	public static DigestAuthenticator digestAuthenticator;

	/**
	 * Credentials object given to both static authenticators; loginFromDialog overwrites its name
	 * and password in place before using them.
	 */
	public static final Credentials sharedCredentials = new Credentials("user", "password");

	public static final ConcurrentHashMap authenticators = new ConcurrentHashMap();

	/**
	 * Credentials saved from the dialog, keyed by full request URL here and by challenge realm
	 * below; authenticate checks the URL map first.
	 */
	public static final HashMap<String, Credentials> credentialsByUrl = new HashMap<>();
	public static final HashMap<String, Credentials> credentialsByRealm = new HashMap<>();

	public static BasicAuthenticator basicAuthenticator = null;

	public KurogoAuthenticator() {
		BasicAuthenticator authenticator = new BasicAuthenticator(sharedCredentials);
		basicAuthenticator = authenticator;

		authenticators.put("basic", authenticator);
		DigestAuthenticator digest = new DigestAuthenticator(sharedCredentials);
		digestAuthenticator = digest;

		authenticators.put("digest", digest);
	}

	/**
	 * Only the first challenge is used, and the result is null when the response offers none.
	 */
	public static Challenge getChallenge(Response response) {
		List<Challenge> challenges = response.challenges();
		return challenges.isEmpty() ? null : challenges.get(0);
	}

	/**
	 * A null or finishing activity ends the attempt with the pending response closed and nothing
	 * saved.
	 */
	public static void loginFromDialog(AppCompatActivity activity, String username, String password, final AuthAttempt authAttempt) {
		if (activity == null || activity.isFinishing()) {
			Response pendingResponse = authAttempt.response;
			if (pendingResponse != null) {
				pendingResponse.close();
			}
			return;
		}
		Credentials credentials = new Credentials(username, password);
		timber.log.Timber.d("Setting credentials");
		Credentials shared = sharedCredentials;
		shared.setUserName(credentials.getUserName());
		shared.setPassword(credentials.getPassword());

		Response response = authAttempt.response;
		Challenge challenge = getChallenge(response);
		String realm = "";
		if (!(challenge == null || challenge.authParams().get("realm") == null)) {
			realm = challenge.authParams().get("realm");
		}

		// Saving under both the URL and the realm lets a later authenticate call find these
		// credentials without asking again.
		String currentUrl = response.request().url().toString();
		String challengeRealm = challenge.authParams().get("realm");
		timber.log.Timber.d("save creds");
		if (!TextUtils.isEmpty(currentUrl)) {
			credentialsByUrl.put(currentUrl, credentials);
		}

		if (!TextUtils.isEmpty(challengeRealm)) {
			credentialsByRealm.put(challengeRealm, credentials);
		}

		timber.log.Timber.d("auth request from Dialog");
		Request authRequest = null;
		if (challenge.scheme() == null) {
			timber.log.Timber.e("no scheme, need to know type");
		} else {
			// drop the previous Authorization header so the authenticator builds a fresh one
			if (authAttempt.response.request().header("Authorization") != null) {
				Request.Builder requestBuilder = authAttempt.response.request().newBuilder();
				requestBuilder.header("Authorization", "");
				Request tempRequest = requestBuilder.build();

				Response.Builder responseBuilder = authAttempt.response.newBuilder();
				responseBuilder.request(tempRequest);
				authAttempt.response = responseBuilder.build();
			}

			try {
				// Lower-casing with a fixed locale keeps the scheme match independent of the
				// device language; any scheme other than basic goes to Digest.
				if ("basic".equals(challenge.scheme().toLowerCase(Locale.ENGLISH))) {
					timber.log.Timber.d("Basic request");
					authRequest = basicAuthenticator.authenticate(authAttempt.route, authAttempt.response);
				} else {
					authRequest = digestAuthenticator.authenticate(authAttempt.route, authAttempt.response);
				}
			} catch (IOException e) {
				timber.log.Timber.e(e.getMessage());
				e.printStackTrace();
			}
		}

		final String dialogRealm = realm;
		if (authRequest != null) {
			Callback callback = new Callback() {
				@Override
				public final void onFailure(Call call, IOException e) {
					timber.log.Timber.e("http authentication failure " + e.getMessage());
					BaseActivity.showToastErrorFromCallback(R.string.auth_failed);
					Response lastResponse = authAttempt.response;
					if (lastResponse != null) {
						lastResponse.close();
					}
				}

				@Override
				public final void onResponse(Call call, Response response) {
					// When handleEmptyResponse reports true, nothing is shown or saved and only
					// the stored response is closed.
					boolean isEmptyResponse = NetworkResponseInterceptor.handleEmptyResponse(response);
					AuthAttempt attempt = authAttempt;
					if (isEmptyResponse) {
						Response lastResponse = attempt.response;
						if (lastResponse != null) {
							lastResponse.close();
							return;
						}
						return;
					}

					if (response.isSuccessful()) {
						timber.log.Timber.i("authentication success");
						String kurogoUrl = KurogoApplication.kurogoUrl;
						// The page that met the challenge is opened again in its tab (the same entry, which
						// replaces itself), now answered with the credentials just stored.
						KurogoApplication.mainHandler.post(() -> ((EntryPointDependencies) KurogoApplication.instance.component)
								.getContentStackController().reopenCurrent());
					} else {
						timber.log.Timber.e("http auth dialog response failed " + response.code() + ": " + response.message());
						BaseActivity.showToastErrorFromCallback(R.string.auth_failed);
						// Removing the failed entries means the next challenge for this URL or
						// realm finds nothing usable and opens the dialog again instead of
						// resending them.
						String url = response.request().url().toString();
						if (!TextUtils.isEmpty(url)) {
							credentialsByUrl.remove(url);
						}

						String failedRealm = dialogRealm;
						if (!TextUtils.isEmpty(failedRealm)) {
							credentialsByRealm.remove(failedRealm);
						}
					}

					Response lastResponse = attempt.response;
					if (lastResponse != null) {
						lastResponse.close();
					}
				}
			};

			OkHttpClient client = HttpClientHolder.client;
			timber.log.Timber.d("auth request");
			HttpClientHolder.getClient().newCall(authRequest).enqueue(callback);
		} else {
			// A request that carried no Authorization header gets a visible error, and one that
			// did only logs a warning; either way the stored response is closed.
			if (authAttempt.response.request().header("Authorization") == null) {
				BaseActivity.showToastErrorFromCallback(R.string.generic_error_description);
				timber.log.Timber.e("loginFromDialog failed");
			} else {
				timber.log.Timber.w("loginFromDialog will retry with a call to the original request");
			}


			Response response2 = authAttempt.response;
			if (response2 != null) {
				response2.close();
			}
		}
	}

	/**
	 * The dialog is a fragment, so it is shown from a post to the main looper; the response stays
	 * open for the dialog and is closed here only when no activity can show it.
	 */
	public static void showAuthDialog(final Response response, Route route) {
		final AuthAttempt authAttempt = new AuthAttempt();
		authAttempt.response = response;
		authAttempt.route = route;

		final Challenge challenge = getChallenge(response);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AppCompatActivity activity = KurogoApplication.instance.currentActivity;
				// Without a visible activity there is nothing to show the dialog on.
				if (activity == null || activity.isFinishing()) {
					response.close();
					return;
				}

				Bundle arguments = new Bundle();
				arguments.putString("host", response.request().url().host());
				if (challenge != null && challenge.realm() != null) {
					arguments.putString("realm", challenge.realm());
				}

				HttpAuthDialog dialog = new HttpAuthDialog();
				dialog.setArguments(arguments);
				dialog.authState = authAttempt;
				dialog.show(activity.getSupportFragmentManager(), "HttpAuthDialog");
			}
		});
	}

	@Override
	public final Request authenticate(Route route, Response response) throws IOException {
		timber.log.Timber.d("authenticate");

		// count this response and all prior ones in the chain
		int responseCount = 1;
		Response response2 = response;
		while (true) {
			response2 = response2.priorResponse();
			if (response2 == null) {
				break;
			}

			responseCount++;
		}

		// A first 401 counts 1 and a 401 to the first retry counts 2, and both are still answered;
		// a third response in the chain counts 3 and returns null, so OkHttp hands that response
		// back to the caller.
		if (responseCount >= 3) {
			timber.log.Timber.w("max retries");
			BaseActivity.showToastErrorFromCallback(R.string.generic_error_description);
			return null;
		}

		Challenge challenge = getChallenge(response);
		if (challenge == null) {
			BaseActivity.showToastErrorFromCallback(R.string.generic_error_description);
			return null;
		}

		HttpUrl currentUrl = response.request().url();
		if (currentUrl.scheme() == null) {
			throw new IOException();
		}

		String realm = challenge.authParams().get("realm");
		Credentials credentials;
		// An entry counts only when both name and password are non-empty; an unusable URL entry
		// falls back to the realm entry, and a null realm looks up the null key, which HashMap
		// permits.
		Credentials stored = credentialsByUrl.get(currentUrl.toString());
		if (stored == null || TextUtils.isEmpty(stored.getUserName()) || TextUtils.isEmpty(stored.getPassword())) {
			stored = credentialsByRealm.get(realm);
		}

		if (stored == null || TextUtils.isEmpty(stored.getUserName()) || TextUtils.isEmpty(stored.getPassword())) {
			credentials = null;
		} else {
			timber.log.Timber.d("returning credential " + stored.getUserName());
			credentials = stored;
		}

		if (credentials == null) {
			timber.log.Timber.e("no credentials");
			// Returning null hands the challenge response back to the caller while the dialog
			// collects new credentials.
			showAuthDialog(response, route);
			return null;
		}

		timber.log.Timber.d("new authenticate with cred: " + credentials.getUserName());
		// A new authenticator around a copy of the stored credentials keeps this request apart
		// from the shared static objects that the dialog path changes.
		Credentials callCredentials = new Credentials(credentials.getUserName(), credentials.getPassword());

		Request authRequest;
		if ("basic".equals(challenge.scheme().toLowerCase(Locale.ENGLISH))) {
			authRequest = new BasicAuthenticator(callCredentials).authenticate(route, response);
		} else {
			authRequest = new DigestAuthenticator(callCredentials).authenticate(route, response);
		}

		if (authRequest != null) {
			Request.Builder requestBuilder = authRequest.newBuilder();
			// Forcing the network stops a cached copy of the challenged response from answering
			// the signed request.
			requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
			return requestBuilder.build();
		}

		timber.log.Timber.e("bad credentials? " + credentials.getUserName());
		// A null from the library authenticator is treated as rejected credentials, so the user is
		// asked again.
		showAuthDialog(response, route);
		return null;
	}

}
