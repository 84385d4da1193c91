/*
 * Suspending helper that reads the configured cookie sync url, cuts it down to scheme and host,
 * and runs a cookie filter for that origin through WebViewCookieJar. It creates a SafeContinuation
 * and launches ClearSessionJobKt.clearSessionJob in GlobalScope with an action that calls
 * filterCookies. The ResumeAction handed to the jar is what resumes the caller. If the url is
 * missing or cannot be parsed, it returns Unit at once without touching any cookies.
 */
package app.cookies;

import java.util.HashSet;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import okhttp3.HttpUrl;

import app.preferences.AppPreferences;

public final class CookieSyncKt {

    public static Object clearStaleCookies(Continuation<? super Unit> continuation) {
        HttpUrl cookieCheckUrl;

        try {
            String urlString = AppPreferences.getCookieSyncUrl();
            Intrinsics.checkNotNull(urlString);

            HttpUrl url = HttpUrl.get(urlString);
            cookieCheckUrl = new HttpUrl.Builder().scheme(url.scheme()).host(url.host()).build();
        } catch (Throwable e) {
            cookieCheckUrl = null;
        }

        // Also reached when the preference is null, because checkNotNull throws inside the try
        // above.
        if (cookieCheckUrl == null) return Unit.INSTANCE;

        SafeContinuation cont = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        HttpUrl urlToCheck = cookieCheckUrl;

        final class KeepCookiesAction extends Lambda<Unit> implements Function0<Unit> {
            KeepCookiesAction() { super(0); }

            @Override
            public Unit invoke() {
                WebViewCookieJar jar = WebViewCookieJar.INSTANCE;

                // This predicate returns true for every cookie, so the filter keeps all the
                // cookies it loads for this origin.
                KeepAllCookiesPredicate predicate = KeepAllCookiesPredicate.INSTANCE;
                ResumeAction cleaner = new ResumeAction((Continuation) cont);

                synchronized (jar) {
                    Intrinsics.checkNotNullParameter(urlToCheck, "urlToCheck");
                    Intrinsics.checkNotNullParameter(predicate, "predicateCookiesToKeep");
                    HashSet urls = new HashSet<>(1);
                    urls.add(urlToCheck);
                    jar.filterCookies(urls, predicate, cleaner);
                }

                return Unit.INSTANCE;
            }
        }

        KeepCookiesAction action = new KeepCookiesAction();

        WebViewCookieJar jar = WebViewCookieJar.INSTANCE;
        synchronized (jar) {
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> ClearSessionJobKt.clearSessionJob(action, c));
        }

        // Returns COROUTINE_SUSPENDED until ResumeAction runs; if it has already resumed, control
        // falls through to return Unit.
        Object result = cont.getOrThrow();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }

        return Unit.INSTANCE;
    }
}
