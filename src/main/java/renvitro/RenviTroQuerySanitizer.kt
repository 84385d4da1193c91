/*
 * Replaces only query parsing; sanitizing and lookups stay android's.
 */
package renvitro

import android.net.UrlQuerySanitizer

/**
 * Query parser for app URLs: android's UrlQuerySanitizer, except that a key without "=" is kept
 * with a null value (android's parser gives it ""), so callers can tell valueless keys apart.
 */
class RenviTroQuerySanitizer : UrlQuerySanitizer() {
    override fun parseQuery(query: String) {
        // clear() drops the previous query's entries, so a reused parser never mixes two queries.
        clear()
        for (pair in query.split('&')) {
            if (pair.isEmpty()) continue
            val assignment = pair.indexOf('=')
            if (assignment < 0) {
                val key = unescape(pair)
                if (allowUnregisteredParamaters || getValueSanitizer(key) != null) {
                    addSanitizedEntry(key, null)
                }
            } else {
                // Only the first "=" splits, so "a=b=c" gives key a with raw value "b=c"; in
                // "x&&y=1" the empty pair is skipped and x is kept with a null value.
                parseEntry(pair.substring(0, assignment), pair.substring(assignment + 1))
            }
        }
    }
}
