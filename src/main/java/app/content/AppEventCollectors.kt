/*
 * Maps login answers to app events and runs every per-answer step inside one collector, so an
 * answer finishes all steps before the next begins; the chain lives as long as the initializer's
 * scope.
 */
package app.content

import app.api.sequencer.AppEvent
import app.api.sequencer.LoginApiResponse
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

/**
 * The login API's answers (ApiSequencer.loginDetails) as app events: a login or a logout, the authority the answer
 * names (kept as its siteUrl) and its redirect; an answer of no type is no event.
 */
internal fun LoginApiResponse.toAppEvent(): AppEvent? = when (type) {
    // Both kinds keep the answer's siteUrl as authority and redirectUrl as url.
    LoginApiResponse.Type.LOGIN -> AppEvent(AppEvent.Type.LOGIN, siteUrl, redirectUrl)
    LoginApiResponse.Type.LOGOUT -> AppEvent(AppEvent.Type.LOGOUT, siteUrl, redirectUrl)
    else -> null
}

/**
 * Each login answer, in this order: an event clears the pending root URL (ClearPendingCoroutine); GlobalConfig and
 * LoginResponseHandler keep the answer (InitializeContinuation: tokens, the login sheet, the redirect as the pending
 * root URL of tabs that the answer's new state builds after it); the event refreshes the other tabs and opens its
 * redirect in the shown one, or refreshes every tab after a logout (LoginStateCoroutine), so the redirect shows also
 * when those tabs were built before the answer was handled (a hello answered first); and it is logged as a diagnostics
 * login or logout event with the site's app URL (ContentAnalyticsCoroutine).
 */
@Suppress("UNCHECKED_CAST")
internal fun ContentInitializer.launchLoginCollectors() {
    val clearPending = ClearPendingCoroutine(this, null) as suspend (AppEvent) -> Unit
    val keep = InitializeContinuation(this, null) as suspend (LoginApiResponse) -> Unit
    val loginState = LoginStateCoroutine(this, null) as suspend (AppEvent) -> Unit
    val analytics = ContentAnalyticsCoroutine(this, null) as suspend (AppEvent, String) -> Unit
    apiSequencer.loginDetails
        .onEach { response -> response.toAppEvent()?.let { clearPending(it) } }
        .onEach(keep)
        .mapNotNull { it.toAppEvent() }
        .onEach(loginState)
        .onEach { event -> analytics(event, appUrlFlow.first()) }
        .launchIn(scope)
}
