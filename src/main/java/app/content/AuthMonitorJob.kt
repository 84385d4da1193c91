/*
 * Watches activity results and, when a login result whose extras hold the "LoginActivity" key
 * comes back, rebuilds the owner's tab pipelines from the authentication-failure URL. Each call
 * cancels the previous monitoring job before starting a new one, so only the latest response's
 * data is used. The rebuild happens only when the active content stack is empty or the response
 * marks authentication as required.
 */
package app.content

import app.api.sequencer.HelloApiResponse
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import renvitro.RenviTroCreator
import renvitro.RenviTroCreator.toHttpUrl

class AuthMonitorJob(private val owner: ContentInitializer) {
    suspend operator fun invoke(data: HelloApiResponse) {
        // The earlier collector is cancelled first so that two monitors never both react to one
        // result and set up pipelines twice.
        val activeJob = owner.activeJob
        if (activeJob != null) {
            activeJob.cancel(null)
        }

        owner.activeJob = owner.scope.launch {
            // collectLatest drops the handling of an older result as soon as a newer one arrives.
            owner.activityResultFlow.collectLatest { activityResult ->
                // Only a cancelled result (result code 0) for request code 30 is handled here
                if (activityResult != null && activityResult.requestCode == 30 && activityResult.resultCode == 0) {
                    val intent = activityResult.data
                    if (intent != null) {
                        val bundle = intent.extras
                        if (bundle != null && bundle.containsKey("LoginActivity")) {
                            val state = owner.pipelineFactory.activeState.value
                            val contentStack = state.toHttpUrl()

                            // A missing state, stack or size flow counts as not empty, giving
                            // false; a size of 0 gives true.
                            val isContentStackEmpty = contentStack?.contentStack?.sizeFlow?.let { flow ->
                                flow.value.toInt() == 0
                            } ?: false

                            val authObj = data.authentication
                            val isAuthRequired = authObj?.isRequired ?: false

                            if (isContentStackEmpty || isAuthRequired) {
                                // The authentication object's URL is used first;
                                // data.authFailedUrl is used only when that object or its URL is
                                // null.
                                val authFailureUrl = authObj?.authFailureUrl ?: data.authFailedUrl
                                val rootUrls = ContentInitializer.createTabConfigurations(authFailureUrl) as List<ContentTabConfiguration>
                                owner.setupPipelines(rootUrls)
                            }
                        }
                    }
                }
            }
        }
    }
}
