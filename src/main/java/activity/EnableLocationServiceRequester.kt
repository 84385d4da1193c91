/*
 * Asks the user to turn location services on and then reports whether a given provider is enabled.
 * The dialog is not cancelable: its settings button opens the system location settings via
 * startActivityForResult and waits for the result with the matching request code, while the other
 * button simply continues. pendingRequest holds one shared deferred, so callers arriving while a
 * dialog is open await it instead of stacking another dialog. It is cleared before being
 * completed, so the next request shows a new dialog.
 */
package activity

import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import edu.thei.mobile.R
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class EnableLocationServiceRequester(
    private val activityResult: Flow<ActivityResult>,
    private val activityProvider: suspend () -> AppCompatActivity
) {
    private var pendingRequest: CompletableDeferred<Unit>? = null

    private suspend fun requestEnableLocationServiceInSettings(): Unit = coroutineScope {
        activityProvider().let { activity ->
            val requestCode = activity.resources.getInteger(R.integer.enable_location_services_in_settings_request_code)
            // Undispatched start begins collecting before the settings screen is launched, so a
            // result that arrives at once is not missed by a flow that does not replay.
            val result = async(start = CoroutineStart.UNDISPATCHED) { activityResult.filter { it.requestCode == requestCode }.first() }

            activity.startActivityForResult(
                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                requestCode
            )

            // waits for the settings screen to report back
            result.await()
        }
    }

    /**
     * The dialog's "settings" choice: opens the location settings and, once the user is back,
     * releases the callers waiting on [deferred].
     */
    suspend fun openSettingsAndComplete(deferred: CompletableDeferred<Unit>) {
        requestEnableLocationServiceInSettings()

        // Cleared before completing, so a resumed caller that asks again gets a new dialog rather
        // than this finished deferred.
        pendingRequest = null
        deferred.complete(Unit)
    }

    suspend fun enableLocationService(locationManager: LocationManager, providerSource: String): Boolean {
        showDialogToEnableLocationServiceInSettings()

        // The user may pick continue without changing anything, so this can still be false.
        return locationManager.isProviderEnabled(providerSource)
    }

    private suspend fun showDialogToEnableLocationServiceInSettings() {
        coroutineScope {
            var completableDeferred = pendingRequest

            if (completableDeferred == null) {
                completableDeferred = CompletableDeferred<Unit>().also { deferred ->
                    pendingRequest = deferred

                    // activityProvider may suspend until an activity is available to host the
                    // dialog.
                    AlertDialog.Builder(activityProvider()).apply {
                        setTitle(R.string.location_services_title)
                        setMessage(R.string.location_services_rqrd_body)

                        setPositiveButton(R.string.common_settings) { _, _ ->
                            launch {
                                requestEnableLocationServiceInSettings()

                                pendingRequest = null
                                deferred.complete(Unit)
                            }
                        }

                        setNegativeButton(R.string.btn_continue) { _, _ ->
                            pendingRequest = null
                            deferred.complete(Unit)
                        }

                        // Without cancel, the deferred can only complete through one of the two
                        // buttons.
                        setCancelable(false)

                        // Creating and showing the dialog is done on the main dispatcher.
                        launch(Dispatchers.Main) { create().show() }
                    }
                }
            }

            completableDeferred.await()
        }
    }
}
