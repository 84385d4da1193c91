/*
 * Wraps a collection of CookieItem and looks up a URL's cookie by matching host-plus-path keys.
 * findCookie tries the host root key first, then extends the path one segment at a time and
 * returns the first, shortest, match. Equality delegates to the collection's own equals.
 */
package app.cookies

import okhttp3.HttpUrl

class CookieItemData(
    @JvmField
    val cookies: Collection<CookieItem> = LinkedHashSet()
) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CookieItemData

        if (cookies != other.cookies) return false

        return true
    }


    override fun hashCode(): Int {
        return cookies.hashCode()
    }


    companion object {


        @JvmStatic
        fun findCookie(
            cookies: Collection<CookieItem>,
            url: HttpUrl,
            name: String,
        ): CookieItem? {
            // Only the host is used, so the scheme and port do not affect the key.
            val host = url.host
            var cookieKey = "$host/"
            // Initial check for a cookie on the root path of the host
            val exactDomainCookie = cookies.findExactCookie(cookieKey, name)
            if (exactDomainCookie != null) {
                return exactDomainCookie
            }

            var cookie: CookieItem? = null
            // Search full cookie domain and path
            var cookiePath = ""
            // For a.com/x/y, the keys tried after "a.com/" are "a.com/x" and then "a.com/x/y".
            for (component in url.pathSegments) {
                cookiePath = "$cookiePath/$component"
                cookieKey = "$host$cookiePath"
                val cookieItem = cookies.findExactCookie(cookieKey, name)
                if (cookieItem != null) {
                    cookie = cookieItem
                    break
                }
            }
            // This is null when neither the root key nor any path prefix matches.
            return cookie
        }


        /**
         * Linear scan, so the first item in iteration order wins.
         */
        private fun Collection<CookieItem>.findExactCookie(
            key: String,
            name: String,
        ): CookieItem? =
            find { it.domainAndPath == key && it.name == name }


    }


}
