package app.content

import renvitro.NativeRequest

/**
 * The pipeline is selected (session listener) before the navigation listener is called, so that
 * listener sees the new selection.
 */
suspend fun AppLinkHandler.handleAppLink(link: NativeRequest, target: ContentRequest) {
    val resolvedIndex = with(AppLinkHandler) { resolveMessagingIndex(link) }
    sessionListener(resolvedIndex, target)
    navigationListener(resolvedIndex)
}
