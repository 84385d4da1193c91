/*
 * OkHttp CookieJar that treats the Android WebView cookie store as the live store and records each
 * saved cookie's full Set-Cookie line in CookieItemRepository. Responses go through
 * saveFromResponse into storeCookies, which writes to both stores, while requests read only the
 * WebView through loadForRequest. Loading the class also installs a WebViewCookieManager as the
 * process-wide java.net CookieHandler. The clearing paths, clearAllCookies and filterCookies,
 * drive the WebView's callback-based calls or launched jobs that finish by resuming a suspended
 * coroutine.
 */
package app.cookies;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Used with network requests to sync cookies between webview and app.
 * Accesses to [WebViewCookieJar] should be performed in a sequential manner,
 * so its methods are synchronized.
 */
public final class WebViewCookieJar implements CookieJar {
    public static final WebViewCookieJar INSTANCE = new WebViewCookieJar();
    /**
     * Created during class initialization, before the static block below, and it reads the stored
     * items from the global preferences at that moment.
     */
    public static final CookieItemRepository repository = new CookieItemRepository(GlobalPreferencesProvider.INSTANCE);

    static {
        // Runs once when the class loads; from then on, java.net code that consults the default
        // CookieHandler gets its cookies from the WebView.
        CookieHandler.setDefault(new WebViewCookieManager(getWebViewCookieManager()));
    }

    public static final CookieManager getWebViewCookieManager() {
        CookieManager cookieManager = CookieManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(cookieManager, "getInstance(...)");
        return cookieManager;
    }

    /**
     * Loads the WebView cookies of each url and replaces each of them with the cookie
     * rebuilt from its stored Set-Cookie header; cookies without a stored item are left out.
     */
    public static LinkedHashMap loadCookiesByUrl(HashSet urls) {
        // Capacity is derived from the url count by Kotlin's map sizing and raised to at least 16.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(urls, 10));
        LinkedHashMap webViewCookies = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (Object url : urls) {
            // loadForRequest is synchronized on INSTANCE, so this static method takes the jar lock
            // once per url.
            webViewCookies.put(url, INSTANCE.loadForRequest((HttpUrl) url));
        }

        LinkedHashMap storedCookies = new LinkedHashMap<>(MapsKt.mapCapacity(webViewCookies.size()));
        for (Map.Entry entry : (Set<Map.Entry>) webViewCookies.entrySet()) {
            Object key = entry.getKey();
            HttpUrl url = (HttpUrl) entry.getKey();
            ArrayList cookies = new ArrayList<>();

            for (Cookie cookie : (Iterable<Cookie>) entry.getValue()) {
                String cookieName = cookie.name();
                CookieItem cookieItem;
                synchronized (repository) {
                    CookieItemData data = repository.data;
                    synchronized (data.cookies) {
                        // Locks the repository and then the item collection, the same order that
                        // add uses, so the two paths cannot deadlock on each other.
                        cookieItem = CookieItemData.findCookie(data.cookies, url, cookieName);
                    }
                }

                Cookie storedCookie;
                if (cookieItem != null) {
                    // The stored header carries attributes such as expiry, domain and path that
                    // the WebView's name=value string lacks, so the rebuilt cookie is the full
                    // one.
                    storedCookie = Cookie.parse(url, cookieItem.setCookieHeader);
                } else {
                    storedCookie = null;
                }

                // A stored header that Cookie.parse rejects for this url also leaves the cookie
                // out.
                if (storedCookie != null) {
                    cookies.add(storedCookie);
                }
            }

            // Every url gets an entry, even when its list ends up empty.
            storedCookies.put(key, cookies);
        }

        return storedCookies;
    }

    public static Object clearAllCookies(Continuation<? super Unit> continuation) {
        // The continuation is intercepted so the resume runs on the caller's dispatcher, and
        // SafeContinuation accepts a resume that arrives before or after getOrThrow.
        SafeContinuation cont = new SafeContinuation(IntrinsicsKt.intercepted(continuation));

        final class RemoveAllCookiesAction extends Lambda<Unit> implements Function0<Unit> {
            RemoveAllCookiesAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                getWebViewCookieManager().removeAllCookies(new FlushAndClearCallback<>((Continuation) cont));
                return Unit.INSTANCE;
            }
        }

        RemoveAllCookiesAction action = new RemoveAllCookiesAction();
        Looper looper = Looper.myLooper();
        // Posts to the current thread's looper, or to the main looper when this thread has none,
        // because the callback-based WebView cookie methods need a Looper thread.
        new Handler(looper == null ? Looper.getMainLooper() : looper).post(new Runnable() {
            @Override
            public void run() {
                action.invoke();
            }
        });

        // Suspends until FlushAndClearCallback resumes, which happens after both the WebView
        // cookies and the repository items are cleared.
        Object result = cont.getOrThrow();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }

        return Unit.INSTANCE;
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        Intrinsics.checkNotNullParameter(url, "url");

        // getCookie gives a "name1=value1; name2=value2" string; each piece is parsed against url,
        // and pieces that Cookie.parse rejects are skipped.
        String cookieString = getWebViewCookieManager().getCookie(url.toString());
        List result;

        if (cookieString != null) {
            ArrayList parsedCookies = new ArrayList<>();
            result = parsedCookies;
            for (String cookieValue : (Iterable<String>) StringsKt.split(cookieString, new String[]{";"}, false, 0)) {
                Cookie cookie = Cookie.parse(url, cookieValue);
                if (cookie != null) {
                    parsedCookies.add(cookie);
                }
            }
        } else {
            // A url with no WebView cookies yields an immutable empty list.
            result = CollectionsKt.emptyList();
        }

        return result;
    }

    @Override
    public final synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Intrinsics.checkNotNullParameter(url, "url");
        // storeCookies is also synchronized on this jar and simply re-enters the lock; flush then
        // pushes the WebView store to disk.
        this.storeCookies(url, cookies);
        getWebViewCookieManager().flush();
    }

    public final synchronized void filterCookies(HashSet urls, KeepAllCookiesPredicate predicateCookiesToKeep, ResumeAction action) {
        // Cookies rebuilt from stored headers are filtered per url by the predicate. The
        // url-to-kept-list pairs and action go to a job launched in GlobalScope, and this method
        // returns before that job runs.
        LinkedHashMap oldCookies = loadCookiesByUrl(urls);
        ArrayList cookiesToKeep = new ArrayList<>(oldCookies.size());

        for (Map.Entry entry : (Set<Map.Entry>) oldCookies.entrySet()) {
            HttpUrl url = (HttpUrl) entry.getKey();
            ArrayList keptCookies = new ArrayList<>();
            for (Object cookie : (Iterable) entry.getValue()) {
                if (predicateCookiesToKeep.invoke(url, (Cookie) cookie)) {
                    keptCookies.add(cookie);
                }
            }
            cookiesToKeep.add(new Pair(url, keptCookies));
        }

        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ClearAllCookiesExceptJobKt.clearAllCookiesExceptJob(cookiesToKeep, action, continuation));
    }

    public final synchronized void storeCookies(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            getWebViewCookieManager().setCookie(url.toString(), cookie.toString());
            // The item key is domain plus path; for example, domain "example.com" with path "/"
            // gives "example.com/".
            String domainAndPath = cookie.domain() + cookie.path();
            CookieItem cookieItem = new CookieItem(domainAndPath, cookie.name(), cookie.toString());
            // Each cookie triggers a full repository persist, so a response carrying three cookies
            // writes the preferences three times.
            repository.add(cookieItem);
        }
    }
}
