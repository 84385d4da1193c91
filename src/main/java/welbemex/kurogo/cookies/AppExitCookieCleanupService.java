/*
 * Clears the WebView session cookies once per service lifetime. onTaskRemoved clears them and
 * stops the service, and onDestroy repeats the clear only if cookiesCleared is still false. Both
 * paths lock on WebViewCookieJar.INSTANCE around the cookie manager call, and the static running
 * flag is true between onCreate and the end of onDestroy.
 */
package welbemex.kurogo.cookies;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kotlin.text.StringsKt;

import logging.Log2;

import app.cookies.WebViewCookieJar;

/**
 * Removes the WebView session cookies when the app's task is removed from the recents list,
 * or when this service is destroyed before that happened.
 */
public final class AppExitCookieCleanupService extends Service {

	/**
	 * Set in onCreate and reset at the end of onDestroy; it is static, so it reflects the service
	 * as a whole rather than one instance.
	 */
	public static boolean running = false;
	public boolean cookiesCleared = false;

	static {
		StringsKt.take("AppExitCookieCleanupService", 23);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service can only be started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// cleanup anything that wasn't cleaned up
		if(!cookiesCleared){
			synchronized (WebViewCookieJar.INSTANCE){
				WebViewCookieJar.getWebViewCookieManager().removeSessionCookie();
			}
			cookiesCleared = true;
		}

		running = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed, so it is
		// running again when the task is removed.
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);

		Log2.info("onTaskRemoved(), clearing session cookies");

		synchronized (WebViewCookieJar.INSTANCE){
			WebViewCookieJar.getWebViewCookieManager().removeSessionCookie();
		}
		// Marks the work as done, so the onDestroy that follows stopSelf does not clear the
		// cookies a second time.
		cookiesCleared = true;

		// kill the service
		this.stopSelf();
	}
}
