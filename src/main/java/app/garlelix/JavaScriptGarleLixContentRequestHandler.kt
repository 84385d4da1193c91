/*
 * Routes native-bridge requests to an action chosen by module and path, then runs it later in a
 * coroutine. canHandle claims only requests that isKgo accepts and that carry settings. handle
 * answers Handled at once. The action runs only after the activity is fetched and is executed on
 * the main dispatcher.
 */
package app.garlelix

import androidx.appcompat.app.AppCompatActivity as Activity2
import app.content.ContentRequest
import app.debug.logRequest
import webbridge.DialogHandler as AlertAction
import webbridge.CalendarEventHandler as CalendarAddAction
import app.kgoaction.DefaultAction
import webbridge.GeolocationHandler as GeolocationAction
import webbridge.ContactInsertHandler as PeopleAddAction
import webbridge.PluginLaunchHandler as PluginAction
import webbridge.PluginCapabilitiesHandler as PluginExistsAction
import app.kgoaction.ShareAction
import app.location.LocationSource
import timber.log.Timber
import routing.ContentRequestHandler
import app.content.response.ContentResponse
import renvitro.isKgo
import renvitro.module
import renvitro.path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JavaScriptGarleLixContentRequestHandler(
  private val coroutineScope: CoroutineScope,
  private val locationProvider: LocationSource,
  private val getActivity: suspend () -> Activity2,
) : ContentRequestHandler {
  override fun canHandle(contentRequest: ContentRequest): Boolean {
    // This settings check is what makes the later settings!! in handle hold, so handle must only
    // be called after canHandle returned true.
    return (isKgo(contentRequest) && contentRequest.settings != null).also {
      Timber.d("canHandleContentRequest: $it")
    }
  }

  override fun handle(contentRequest: ContentRequest): ContentResponse {
    logRequest(contentRequest)

    // The coroutine is launched and not awaited, so the caller gets Handled before any action
    // runs. Failures surface in coroutineScope, not to the caller.
    coroutineScope.launch {
      val activity = getActivity()
      val settings = contentRequest.settings!!
      val renviTro = contentRequest.renviTro

      // For example, module "dialog" with path "/alert" yields AlertAction, while "calendar" with
      // any path but "/add" falls back to DefaultAction, as does any unknown module.
      val action = when (module(contentRequest)) {
        "calendar" -> when (path(contentRequest)) {
          "/add" -> CalendarAddAction(renviTro, activity, settings)
          else -> DefaultAction(renviTro, activity, settings)
        }
        "dialog" -> when (path(contentRequest)) {
          "/share" -> ShareAction(renviTro, activity, settings)
          "/alert", "/action" -> AlertAction(renviTro, activity, settings)
          else -> DefaultAction(renviTro, activity, settings)
        }
        "geolocation" -> {
          GeolocationAction(renviTro, activity, settings).apply {
            // The qualified this is needed because inside apply a bare locationProvider would
            // refer to the action's own property.
            locationProvider = this@JavaScriptGarleLixContentRequestHandler.locationProvider
          }
        }
        "people" -> when (path(contentRequest)) {
          "/add" -> PeopleAddAction(renviTro, activity, settings)
          else -> DefaultAction(renviTro, activity, settings)
        }
        "plugin" -> PluginAction(renviTro, activity, settings)
        "plugin_exists" -> PluginExistsAction(renviTro, activity, settings)
        else -> DefaultAction(renviTro, activity, settings)
      }

      // Whatever dispatcher coroutineScope uses, execute always runs on the main dispatcher.
      withContext(Dispatchers.Main) {
        action.execute()
      }
    }

    return ContentResponse.Handled
  }
}
