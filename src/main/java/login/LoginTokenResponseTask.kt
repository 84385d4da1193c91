package login

import android.os.Bundle
import app.api.sequencer.LoginApiResponse
import db.BiometricOptInDialog

internal suspend fun LoginTokenHandler.onLoginApiResponse(response: LoginApiResponse) {
    val token = response.token
    // The token is passed under key "d", which is also the fragment tag used when showing the
    // dialog.
    BiometricOptInDialog().apply {
        arguments = Bundle().apply {
            putString("d", token)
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
