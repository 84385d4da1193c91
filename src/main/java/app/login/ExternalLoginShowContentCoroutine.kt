/*
 * Opens the external login screen for a native request. It runs the presenter's launch block,
 * builds a TabLoginActivity intent carrying the prepared return URL and the first resultFlow
 * value, then starts it for a result.
 */
package app.login

import android.content.Context
import android.content.Intent
import app.helpers.LoginRedirectHelper
import edu.thei.mobile.R
import renvitro.NativeRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import welbemex.kurogo.activity.TabLoginActivity
import java.io.Serializable

suspend fun showExternalLoginContent(
    presenter: ExternalLoginContentPresenter,
    renviTroContent: NativeRequest,
    context: Context,
    resultFlow: Flow<Int>
) {
    (presenter.launchBlock as suspend () -> Unit)()

    presenter.activityLifecycleMonitor.getActivity().let { activity ->
        val intent =
            Intent(activity, TabLoginActivity::class.java)

        val url = LoginRedirectHelper.prepareReturnUrl(
            renviTroContent,
            null,
        )
        intent.putExtra("LoginActivity", url)

        kotlin.run {
            val key =
                context.getString(R.string.top_navigation_bar_theme_background_color)
            // Suspends until resultFlow emits once, so the activity is not started before that
            // value arrives.
            val result = resultFlow.first()

            intent.putExtra(
                key,
                result as Serializable
            )
        }

        // Request code 30 is the one LoginActivityResultFilter matches.
        activity.startActivityForResult(intent, 30)
    }
}
