/*
 * Applies a login or logout answer from the server to local state, using dependencies held in
 * static fields that must be set and marked initialized first. handleLoginResponse writes per-user
 * keys in the global preferences (logout token, authority-to-user link, attributes and refresh
 * URL), records an app-lock timeout or authority for the user, and then calls onComplete, after
 * clearing cookies when the answer asks for it. logoutKeyOf reads the authority link back, so a
 * sign-out that knows only the authority can find the user's entry. Any failure is rethrown
 * unchanged, whether checked or not.
 */
package login;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Map;

import app.api.sequencer.LoginApiResponse;
import applock.AppLockRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class GlobalConfig {
    /**
     * Supplies the repository that receives each user's lock timeout or authority; it is invoked
     * afresh on each use.
     */
    public static Function0<? extends AppLockRepository> getAppLockRepository;
    public static CoroutineScope coroutineScope;
    /**
     * Supplies the shared preferences that hold every per-user key written here; it must be set
     * before handleLoginResponse or logoutKeyOf runs.
     */
    public static Function0<? extends SharedPreferences> getGlobalPreferences;
    /** Shows a content request in the app's page (the container's), e.g. where a sign-out lands. */
    public static kotlin.jvm.functions.Function1<? super app.content.ContentRequest, Unit> showContent;
    /**
     * Must be true before handleLoginResponse runs, or that method throws at its start; nothing in
     * this class sets it.
     */
    public static boolean initialized;
    /**
     * Shared instance through which LogoutApiCallback calls handleLoginResponse.
     */
    public static final GlobalConfig INSTANCE = new GlobalConfig();

    /**
     * Runs every step on the calling thread, except the optional cookie clearing, which is
     * launched in coroutineScope.
     */
    public final void handleLoginResponse(LoginApiResponse loginApiResponse, Function0<Unit> onComplete) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loginApiResponse, "loginApiResponse");
            // Checked before any preference is touched, so an uninitialized call changes nothing.
            if (!initialized) {
                throw new Exception("Call init() first to initialize this object with dependencies");
            }
            LoginApiResponse.Action action = loginApiResponse.action;
            String userId = loginApiResponse.userId;
            // With no userId every per-user step is skipped; only the clearSessionData check and
            // onComplete still run.
            if (userId != null) {
                // Action ordinal 0 stores the logout token under "logout-token-" plus the userId,
                // ordinal 1 removes it, and any other action leaves it alone; for example, userId
                // u7 gives the key logout-token-u7.
                int ordinal = action.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        Function0 prefsProvider = getGlobalPreferences;
                        if (prefsProvider == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getGlobalPreferences");
                            throw null;
                        }
                        SharedPreferences.Editor editor = ((SharedPreferences) prefsProvider.invoke()).edit();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editor, "editor");
                        // Arrays.copyOf only builds the one-element varargs array for format.
                        String key = String.format("logout-token-%s", Arrays.copyOf(new Object[]{userId}, 1));
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(key, "format(...)");
                        editor.remove(key);
                        editor.apply();
                    }
                } else {
                    Function0 prefsProvider = getGlobalPreferences;
                    if (prefsProvider == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getGlobalPreferences");
                        throw null;
                    }
                    SharedPreferences.Editor editor = ((SharedPreferences) prefsProvider.invoke()).edit();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editor, "editor");
                    String key = String.format("logout-token-%s", Arrays.copyOf(new Object[]{userId}, 1));
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(key, "format(...)");
                    // The token is stored as given; SharedPreferences.Editor.putString treats a
                    // null value as removing the key.
                    editor.putString(key, loginApiResponse.logoutToken);
                    editor.apply();
                }
            }
            // The user the authority's login is kept under (the answer names its authority): a sign-out that knows
            // only the authority (the declined biometric re-login's "Continue") finds the user's logout token by it.
            String authority = loginApiResponse.siteUrl;
            // NONE leaves the link as it is; LOGIN sets authority-user-<authority> to the userId,
            // and any other action removes that key. For example, LOGIN for authority site1 and
            // userId u7 stores authority-user-site1 = u7.
            if (userId != null && authority != null && action != LoginApiResponse.Action.NONE) {
                SharedPreferences.Editor editor = ((SharedPreferences) getGlobalPreferences.invoke()).edit();
                String key = String.format("authority-user-%s", authority);
                if (action == LoginApiResponse.Action.LOGIN) {
                    editor.putString(key, userId);
                } else {
                    editor.remove(key);
                }
                editor.apply();
            }
            if (userId != null) {
                Long timeout = loginApiResponse.timeout;
                // A missing or non-positive timeout counts as none, so 0 or -5 leads to
                // setAuthority(userId), while 300 is saved with saveTimeout(userId, 300).
                if (timeout == null || timeout.longValue() <= 0) {
                    timeout = null;
                }
                Function0 repoProvider = getAppLockRepository;
                if (repoProvider == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getAppLockRepository");
                    throw null;
                }
                // The repository is fetched once and gets exactly one of the two calls.
                AppLockRepository repo = (AppLockRepository) repoProvider.invoke();
                if (timeout != null) {
                    repo.saveTimeout(userId, timeout);
                } else {
                    repo.setAuthority(userId);
                }
            }
            if (userId != null) {
                // On LOGIN the attributes map is saved as a JSON object string under
                // "user-attributes-" plus the userId; any other action, NONE included, removes
                // that key.
                if (action == LoginApiResponse.Action.LOGIN) {
                    Function0 prefsProvider = getGlobalPreferences;
                    if (prefsProvider == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getGlobalPreferences");
                        throw null;
                    }
                    SharedPreferences.Editor editor = ((SharedPreferences) prefsProvider.invoke()).edit();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editor, "editor");
                    String key = String.format("user-attributes-%s", Arrays.copyOf(new Object[]{userId}, 1));
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(key, "format(...)");
                    // attributes must not be null here; the check throws before anything is
                    // written under this key.
                    Map<String, String> attributes = loginApiResponse.attributes;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(attributes, "<this>");
                    String json = extensions.JsonParser2.toObjectNode(attributes).toString();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
                    editor.putString(key, json);
                    editor.apply();
                } else {
                    Function0 prefsProvider = getGlobalPreferences;
                    if (prefsProvider == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getGlobalPreferences");
                        throw null;
                    }
                    SharedPreferences.Editor editor = ((SharedPreferences) prefsProvider.invoke()).edit();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editor, "editor");
                    String key = String.format("user-attributes-%s", Arrays.copyOf(new Object[]{userId}, 1));
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(key, "format(...)");
                    editor.remove(key);
                    editor.apply();
                }
            }
            if (userId != null) {
                String refreshUrl;
                // The refresh URL is kept only for a LOGIN that carries one; a LOGIN without it,
                // like every other action, removes any URL stored earlier.
                if (action == LoginApiResponse.Action.LOGIN && (refreshUrl = loginApiResponse.refreshApiUrl) != null) {
                    Function0 prefsProvider = getGlobalPreferences;
                    if (prefsProvider == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getGlobalPreferences");
                        throw null;
                    }
                    SharedPreferences.Editor editor = ((SharedPreferences) prefsProvider.invoke()).edit();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editor, "editor");
                    String key = String.format("refresh-user-api-url-%s", Arrays.copyOf(new Object[]{userId}, 1));
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(key, "format(...)");
                    editor.putString(key, refreshUrl);
                    editor.apply();
                } else {
                    Function0 prefsProvider = getGlobalPreferences;
                    if (prefsProvider == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getGlobalPreferences");
                        throw null;
                    }
                    SharedPreferences.Editor editor = ((SharedPreferences) prefsProvider.invoke()).edit();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editor, "editor");
                    String key = String.format("refresh-user-api-url-%s", Arrays.copyOf(new Object[]{userId}, 1));
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(key, "format(...)");
                    editor.remove(key);
                    editor.apply();
                }
            }
            // flags is read for every response, with or without a userId.
            if (loginApiResponse.flags.contains("clearSessionData")) {
                CoroutineScope scope = coroutineScope;
                if (scope == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("coroutineScope");
                    throw null;
                }
                // onComplete is handed to clearCookiesOnSignOut in the stored scope instead of
                // being called here, so this method returns before the cookies are cleared.
                kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (launchScope, continuation) -> ClearCookiesOnSignOutTaskKt.clearCookiesOnSignOut(onComplete, (kotlin.coroutines.Continuation) continuation));
            } else {
                // Every preference edit above has been applied in memory by now, so code run by
                // onComplete reads the new values.
                onComplete.invoke();
            }
        } catch (Throwable error) {
            // rethrowUnchecked itself throws; the throw here only marks this path as ending.
            throw rethrowUnchecked(error);
        }
    }

    /** The id of the user signed in with the authority, under which the user's logout token is kept; else the authority. */
    public static String logoutKeyOf(String authority) {
        // Example: after a LOGIN for authority site1 with userId u7 this returns u7; with no link
        // stored it returns site1, so the caller looks up the token under the authority itself.
        String userId = ((SharedPreferences) getGlobalPreferences.invoke()).getString(String.format("authority-user-%s", authority), null);
        return userId != null ? userId : authority;
    }

    /**
     * The unchecked cast to the type parameter lets a checked exception leave handleLoginResponse
     * without being declared; the exception object itself is thrown unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
