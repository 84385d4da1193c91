/*
 * Holds one cookie, keyed by a domain/path string and a name, plus its optional Set-Cookie header.
 */
package app.cookies

data class CookieItem(
    @JvmField
    val domainAndPath: String,
    @JvmField
    val name: String,
    @JvmField
    val setCookieHeader: String?,
) {


    // Identity is domain/path and name only; the header is not compared
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CookieItem

        if (domainAndPath != other.domainAndPath) return false
        if (name != other.name) return false

        return true
    }


    /**
     * Hashes the same two fields as equals, which keeps set and map lookups consistent.
     */
    override fun hashCode(): Int {
        var result = domainAndPath.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }


}
