/*
 * Holds app-wide constants. The login prefix ends in a slash, so only URLs with a path after the
 * login host match it.
 */
package config;

/**
 * Constants of the app's URLs.
 */
public final class AppConstants {
    /**
     * Start of a login URL that is shown on its own, without the tabs: a URL that contains it
     * requires login (ImmutableRenviTroImpl.isLoginRequired), and the app-scheme login handler takes
     * the URLs that start with it.
     */
    public static final String PLAIN_URL_NO_TABS = "kgo://login/";

    private AppConstants() {
    }
}
