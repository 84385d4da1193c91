/*
 * Resets stored state. It clears the global and app preferences, then each per-site preference set
 * whose id is a key in the stored site id JSON, then starts two cookie clears and dismisses any
 * open content dialog. Preference clears use apply, so they reach disk asynchronously. Both cookie
 * clears are given one CookieClearCallback holding a counter and a ResetCompletionHandler for the
 * app, and invoke returns without waiting for either clear.
 */
package app.dependencies;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import app.cookies.ClearAllCookiesJobKt;
import app.cookies.WebViewCookieJar;
import logging.Log2;
import app.modal.ContentScreenState;
import app.preferences.AppPreferences;
import app.preferences.CookieClearCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public final class ResetSessionAction extends Lambda implements Function0 {
	public final EntryPointDependencies app;

	public ResetSessionAction(EntryPointDependencies app) {
      	super(0);
		this.app = app;
	}

	@Override
	public final Object invoke() {
        EntryPointDependencies app = this.app;
        ResetCompletionHandler completionHandler = new ResetCompletionHandler(app);

        AppPreferences.getGlobalPreferences().edit().clear().apply();
        if (AppPreferences.getAppPreferences() != null) {
            AppPreferences.getAppPreferences().edit().clear().apply();
        }

        // Collect the stored site ids so that each site's preferences can be cleared as well
        HashSet siteIds = new HashSet<>();
        // The site id JSON is cached in AppPreferences.siteIdsJson and is read from the
        // "SiteIdsList" entry only when nothing is cached yet.
        if (AppPreferences.siteIdsJson == null) {
            AppPreferences.siteIdsJson = AppPreferences.getString("SiteIdsList", null);
        }
        JSONObject siteList;
        try {
            if (AppPreferences.siteIdsJson != null) {
                siteList = new JSONObject(AppPreferences.siteIdsJson);
            } else {
                siteList = null;
            }
        } catch (Exception exception) {
            // Unparsable JSON is logged and treated as an empty object, so no site preferences are
            // cleared. With no JSON at all, siteList stays null and key collection is skipped.
            siteList = new JSONObject();
            Log2.error("getSiteListAsJSON Exception: " + exception.toString());
        }
        if (siteList != null) {
            // Only the object's keys serve as site ids, so {"s1": ..., "s2": ...} gives s1 and s2.
            // Ids with no site preferences are skipped below.
            Iterator<String> keys = siteList.keys();
            while (keys.hasNext()) {
                siteIds.add((String) keys.next());
            }
        }

        for (String siteId : (HashSet<String>) siteIds) {
            SharedPreferences sitePreferences = AppPreferences.getSitePreferences(siteId);
            if (sitePreferences != null) {
                sitePreferences.edit().clear().apply();
            }
        }

        // The count of 2 matches the two clears handed this callback: the cookie jar job and the
        // CookieManager removal.
        AtomicInteger pending = new AtomicInteger(2);
        CookieClearCallback callback = new CookieClearCallback(pending, completionHandler);
        Log2.info("clearing all cookies - RESET");
        // The app's cookie jar (and the WebView cookies it mirrors) is cleared in the background.
        synchronized (WebViewCookieJar.INSTANCE) {
            // Only the launch call is under the lock. launch returns after scheduling the job, so
            // the clearing itself runs outside the lock.
            kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, continuation) -> ClearAllCookiesJobKt.clearAllCookiesJob(callback, continuation));
        }

        // The WebView's own store reports when it has removed every cookie.
        CookieManager.getInstance().removeAllCookies(removed -> callback.invoke());
        ContentScreenState presenter = this.app.getContentPresenter();
        androidx.fragment.app.DialogFragment dialog = presenter.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        presenter.dialog = null;
        return Unit.INSTANCE;
	}
}
