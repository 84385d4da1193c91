/*
 * Calls updateIndex with selectOnly as the activate flag, never forcing a refresh.
 */
package app.content

suspend fun Multi.updateActiveIndex(index: Int, selectOnly: Boolean) {
    updateIndex(index, selectOnly, false)
}
