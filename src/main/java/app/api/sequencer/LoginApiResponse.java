/*
 * Holds the parsed login API answer as an immutable value and parses it from a JSON body through
 * the nested Parser. parse finds the payload object, copies attributes and flags into fresh
 * collections, reads each scalar as null when absent, and maps action and type text onto the enums
 * with a NONE fallback. Only action, type, attributes and flags are guaranteed non-null; every
 * other reference may be null.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import extensions.JsonParser2;
import kotlin.jvm.internal.Intrinsics;

/**
 * The site's answer to a login or logout (the login API): what happened (action, type), the
 * user and the data kept per user (logout token, attributes, refresh API URL, app-lock timeout),
 * the authority it is for, where to go next (redirect and return URLs), whether the login is to be remembered with
 * its token, and flags such as "clearSessionData".
 */
public final class LoginApiResponse {

    /** What the site did; GlobalConfig stores the logout token on LOGIN and removes it on LOGOUT. */
    public enum Action { LOGIN, LOGOUT, NONE }

    /** What the response is to the app; LoginResponseHandler acts on LOGIN and LOGOUT. */
    public enum Type { LOGIN, LOGOUT, NONE }

    public final Action action;
    public final Type type;
    public final String userId;
    public final String logoutToken;
    public final String refreshApiUrl;
    public final Map<String, String> attributes;
    /**
     * Unmodifiable when built by parse; a list passed directly to the constructor is kept as
     * given.
     */
    public final List<String> flags;
    /**
     * Boxed so an absent timeout stays null rather than becoming 0.
     */
    public final Long timeout;
    public final String siteUrl;
    public final String redirectUrl;
    public final String returnUrl;
    public final boolean rememberLogin;
    public final String token;

    public LoginApiResponse(Action action, Type type, String userId, String logoutToken, String refreshApiUrl, Map<String, String> attributes, List<String> flags, Long timeout, String siteUrl, String redirectUrl, String returnUrl, boolean rememberLogin, String token) {
        // These four are the only checked parameters; a null for any of them throws before any
        // field is set.
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        Intrinsics.checkNotNullParameter(flags, "flags");
        this.action = action;
        this.type = type;
        this.userId = userId;
        this.logoutToken = logoutToken;
        this.refreshApiUrl = refreshApiUrl;
        this.attributes = attributes;
        this.flags = flags;
        this.timeout = timeout;
        this.siteUrl = siteUrl;
        this.redirectUrl = redirectUrl;
        this.returnUrl = returnUrl;
        this.rememberLogin = rememberLogin;
        this.token = token;
    }

    /**
     * Static-only holder for the parse entry point and the enum lookup.
     */
    public static final class Parser {
        /**
         * Reads the "response" object of the body, or the body itself when it has none. Missing
         * or unknown action and type are NONE; missing attributes and flags are empty.
         */
        public static LoginApiResponse parse(String body) {
            Intrinsics.checkNotNullParameter(body, "body");
            JsonNode root = JsonParser2.parseJsonTree(body);
            // When getObjectOrNull gives null, the root itself is read, so a body like
            // {"type":"login"} parses as if it were wrapped.
            JsonNode node = JsonParser2.getObjectOrNull("response", root);
            if (node == null) {
                node = root;
            }
            // A LinkedHashMap keeps the attributes in the body's order.
            Map<String, String> attributes = new LinkedHashMap<>();
            JsonNode attributesNode = JsonParser2.getObjectOrNull("attributes", node);
            if (attributesNode != null) {
                attributes.putAll(JsonParser2.toLinkedHashMap(attributesNode));
            }
            List<String> flags = new ArrayList<>();
            // A flags value that is absent or not an array gives no flags; items become text
            // through asText, so [1, true] gives "1" and "true".
            JsonNode flagsNode = node.get("flags");
            if (flagsNode != null && flagsNode.isArray()) {
                for (JsonNode flag : flagsNode) {
                    flags.add(flag.asText());
                }
            }
            // The boxed Boolean is folded to false when the key is missing, so rememberLogin is
            // true only for an explicit true.
            Boolean rememberLogin = JsonParser2.getBoolean("rememberLogin", node);
            return new LoginApiResponse(
                enumOf(Action.class, JsonParser2.getText("action", node), Action.NONE),
                enumOf(Type.class, JsonParser2.getText("type", node), Type.NONE),
                JsonParser2.getText("userID", node),
                JsonParser2.getText("logoutToken", node),
                JsonParser2.getText("refreshAPIURL", node),
                attributes,
                Collections.unmodifiableList(flags),
                JsonParser2.getLong("timeout", node),
                // siteUrl: the authority the answer is for; the app keys the user's stored login
                // token by it, as the cached-token login reads it from a login URL's authority.
                JsonParser2.getText("authority", node),
                JsonParser2.getText("redirectURL", node),
                JsonParser2.getText("returnURL", node),
                rememberLogin != null && rememberLogin,
                JsonParser2.getText("token", node));
        }

        /**
         * Null or an unknown name such as "refresh" gives the fallback instead of throwing;
         * "logout" matches LOGOUT.
         */
        private static <E extends Enum<E>> E enumOf(Class<E> type, String name, E fallback) {
            if (name == null) {
                return fallback;
            }
            try {
                return Enum.valueOf(type, name.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoginApiResponse)) {
            return false;
        }
        LoginApiResponse that = (LoginApiResponse) other;
        // Every field takes part, collections by content through their own equals, so two parses
        // of the same body are equal.
        return action == that.action && type == that.type && Intrinsics.areEqual(userId, that.userId) && Intrinsics.areEqual(logoutToken, that.logoutToken) && Intrinsics.areEqual(refreshApiUrl, that.refreshApiUrl) && attributes.equals(that.attributes) && flags.equals(that.flags) && Intrinsics.areEqual(timeout, that.timeout) && Intrinsics.areEqual(siteUrl, that.siteUrl) && Intrinsics.areEqual(redirectUrl, that.redirectUrl) && Intrinsics.areEqual(returnUrl, that.returnUrl) && rememberLogin == that.rememberLogin && Intrinsics.areEqual(token, that.token);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the same fields as equals; rememberLogin is boxed into the array,
        // keeping hash and equality in step.
        Object[] parts = {action, type, userId, logoutToken, refreshApiUrl, attributes, flags, timeout, siteUrl, redirectUrl, returnUrl, rememberLogin, token};
        return java.util.Arrays.hashCode(parts);
    }

    @Override
    public String toString() {
        // The text leaves out logoutToken, token, attributes, refreshApiUrl and timeout, so
        // logging a response does not print them.
        return "LoginApiResponse(action=" + action + ", type=" + type + ", userId=" + userId + ", siteUrl=" + siteUrl + ", redirectUrl=" + redirectUrl + ", returnUrl=" + returnUrl + ", rememberLogin=" + rememberLogin + ", flags=" + flags + ")";
    }
}
