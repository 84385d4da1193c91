/*
 * Handles the "logout" action by removing stored entries for the authority from secure
 * preferences. Only a successful logout changes anything. handle builds a host key from the
 * authority, logs whether a value exists under it, then deletes that key and its prefixed
 * companion in a single edit.
 */
package login2;

import android.content.SharedPreferences;

import app.dependencies.GlobalPreferencesRef;

import db.BiometricOptInDialog;

import java.util.Map;

import app.preferences.AppPreferences;
import kotlin.jvm.internal.Intrinsics;

import logging.Log2;

import timber.log.Timber;

public final class LogoutHandler implements LoginParamsHandler {
    public LogoutHandler() {
        GlobalPreferencesRef preferencesRef = GlobalPreferencesRef.INSTANCE;
    }

    public final boolean canHandle(LoginParams loginParams) {
        // Matches on the action alone, regardless of the return API or the success flag.
        return Intrinsics.areEqual(loginParams.loginAction, "logout");
    }

    public final void handle(LoginParams loginParams) {
        Log2.debug("LogoutLoginParamsHandler.handleLogout()");
        boolean isLoginSuccess = loginParams.isSuccess;
        if (isLoginSuccess) {
            String authKey = BiometricOptInDialog.buildHostKey(loginParams.authority);

            Timber.d("LogoutLoginParamsHandler.handleLogout(), authKey: " + authKey);

            // Check stored data
            GlobalPreferencesRef preferencesRef = GlobalPreferencesRef.INSTANCE;
            SharedPreferences sharedPreferences = AppPreferences.getSecurePreferences();
            Map map = sharedPreferences.getAll();
            // Reads the full preferences map to look up one key; a missing key yields null.
            Object authKeyValue = map.get(authKey);

            final String messagePrefix = "LogoutLoginParamsHandler.handleLogout(), authKey from prefs: ";
            // Only whether a value is stored gets logged, never the value itself
            Timber.d(messagePrefix + (authKeyValue != null));

            // Remove stored data
            SharedPreferences.Editor editor = AppPreferences.getSecurePreferences().edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");

            editor.remove(authKey);
            // The plain key and the prefixed key are removed in the same edit, and removing a key
            // that is absent has no effect.
            editor.remove("EncryptServiceV23" + authKey);

            // apply updates the in-memory preferences at once and writes to storage in the
            // background, so it reports no failure to this method.
            editor.apply();
        }
    }
}
