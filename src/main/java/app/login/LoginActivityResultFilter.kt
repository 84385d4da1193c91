/*
 * Passes on only cancelled results for request code 30, the code showExternalLoginContent uses.
 * Every upstream item is cast to ActivityResult.
 */
package app.login

import activity.ActivityResult
import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoginActivityResultFilter(private val upstream: Flow<*>) : Flow<ActivityResult> {
    override suspend fun collect(collector: FlowCollector<ActivityResult>) {
        upstream.collect {
            val activityResult = it as ActivityResult
            if (activityResult.requestCode == 30 && activityResult.resultCode == Activity.RESULT_CANCELED) {
                collector.emit(activityResult)
            }
        }
    }
}
