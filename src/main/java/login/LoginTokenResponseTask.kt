package login

import android.os.Bundle
import api.LoginTokenResponse
import db.BiometricOptInDialog

internal suspend fun LoginTokenHandler.onLoginApiResponse(response: LoginTokenResponse) {
    val token = response.token
    // The token is passed under key "d", which is also the fragment tag used when showing the
    // dialog.
    BiometricOptInDialog().apply {
        arguments = Bundle().apply {
            putString("d", token)
            putString(
                "loginTokenAPI",
                response.loginTokenApi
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
