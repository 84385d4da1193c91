/*
 * Resolves the link to a messaging index, then passes it to sessionListener with the target, then
 * to navigationListener.
 */
package app.content

import renvitro.NativeRequest

suspend fun AppLinkHandler.handleAppLink(link: NativeRequest, target: ContentRequest) {
    val resolvedIndex = with(AppLinkHandler) { resolveMessagingIndex(link) }
    sessionListener(resolvedIndex, target)
    navigationListener(resolvedIndex)
}
