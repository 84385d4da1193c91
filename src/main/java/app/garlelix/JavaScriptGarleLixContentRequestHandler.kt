package app.garlelix

import app.activity.Activity2
import app.content.ContentRequest
import app.debug.logRequest
import app.kgoaction.AlertAction
import app.kgoaction.CalendarAddAction
import app.kgoaction.DefaultAction
import app.kgoaction.GeolocationAction
import app.kgoaction.PeopleAddAction
import app.kgoaction.PluginAction
import app.kgoaction.PluginExistsAction
import app.kgoaction.ShareAction
import app.location.LocationSource
import app.log.Log
import app.requesthandler.ContentRequestHandler
import app.response.ContentResponse
import renvitro.isKgo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JavaScriptGarleLixContentRequestHandler(
  private val coroutineScope: CoroutineScope,
  private val locationProvider: LocationSource,
  private val getActivity: suspend () -> Activity2,
) : ContentRequestHandler {
  override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
    return (isKgo(contentRequest) && contentRequest.settings != null).also {
      Log.debug("canHandleContentRequest: $it")
    }
  }

  override fun handleContentRequest(contentRequest: ContentRequest): ContentResponse {
    logRequest(contentRequest)

    // The response is returned immediately while the action runs later in this scope, so the
    // caller never waits on the activity or the action.
    coroutineScope.launch {
      val activity = getActivity()
      // Safe only because canHandleContentRequest rejects requests without settings; calling this
      // handler directly with null settings throws inside the coroutine.
      val settings = contentRequest.settings!!
      val renviTro = contentRequest.nativeRequest

      // Unknown actions, and unknown paths under calendar, dialog and people, all fall through to
      // DefaultAction.
      val action = when (renviTro.action) {
        "calendar" -> when (renviTro.path) {
          "/add" -> CalendarAddAction(renviTro, activity, settings)
          else -> DefaultAction(renviTro, activity, settings)
        }
        "dialog" -> when (renviTro.path) {
          "/share" -> ShareAction(renviTro, activity, settings)
          "/alert", "/action" -> AlertAction(renviTro, activity, settings)
          else -> DefaultAction(renviTro, activity, settings)
        }
        "geolocation" -> {
          // The location source is set after construction, so it must be assigned before execute
          // runs.
          GeolocationAction(renviTro, activity, settings).apply {
            locationProvider = this@JavaScriptGarleLixContentRequestHandler.locationProvider
          }
        }
        "people" -> when (renviTro.path) {
          "/add" -> PeopleAddAction(renviTro, activity, settings)
          else -> DefaultAction(renviTro, activity, settings)
        }
        "plugin" -> PluginAction(renviTro, activity, settings)
        "plugin_exists" -> PluginExistsAction(renviTro, activity, settings)
        else -> DefaultAction(renviTro, activity, settings)
      }

      // Actions touch the activity and UI, so they run on the main dispatcher regardless of the
      // scope's own dispatcher.
      withContext(Dispatchers.Main) {
        action.execute()
      }
    }

    return ContentResponse.Handled
  }
}
