/*
 * Dismisses the modal presenter's dialog if one is open, then sets it to null; the emitted value
 * is ignored.
 */
package app.content

class DialogDismisser(
    private val contentInitializer: ContentInitializer,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        val screenState = contentInitializer.modalContentPresenter
        screenState.dialog?.dismiss()
        screenState.dialog = null
    }
}
