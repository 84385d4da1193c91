/*
 * Two-argument predicate over a url and a cookie that returns true for every non-null pair, so any
 * filter using it keeps all cookies. A null argument fails the not-null checks.
 */
package app.cookies;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public final class KeepAllCookiesPredicate extends Lambda<Boolean> implements Function2<HttpUrl, Cookie, Boolean> {
    public static final KeepAllCookiesPredicate INSTANCE = new KeepAllCookiesPredicate(2);

    public KeepAllCookiesPredicate(int arity) { super(arity); }

    @Override
    public Boolean invoke(HttpUrl httpUrl, Cookie cookie) {
        Intrinsics.checkNotNullParameter(httpUrl, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(cookie, "<anonymous parameter 1>");
        return Boolean.TRUE;
    }
}
