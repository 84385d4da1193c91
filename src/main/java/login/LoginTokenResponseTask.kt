package login

import android.os.Bundle
import app.api.sequencer.LoginApiResponse
import db.BiometricOptInDialog

internal suspend fun LoginTokenHandler.onLoginApiResponse(response: LoginApiResponse) {
    val token = response.token
    // The authority (the host the token is kept under, as the cached-token login reads it back
    // from the login URL) is passed under key "d", which is also the fragment tag used when
    // showing the dialog; the dialog sends it as EncryptServiceV23's host.
    BiometricOptInDialog().apply {
        arguments = Bundle().apply {
            putString("d", response.siteUrl)
            putString(
                "loginTokenAPI",
                // The login-token API: the URL that signs in again with the stored token.
                response.redirectUrl
            )
            putString(
                "returnURL",
                response.returnUrl
            )
        }
    }.show(
        activityProvider().supportFragmentManager,
        "d"
    )
}
