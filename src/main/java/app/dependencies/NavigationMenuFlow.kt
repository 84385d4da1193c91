/*
 * Emits, for each upstream site theme, its navigation menu theme, emitting null whenever the
 * upstream theme is null.
 */
package app.dependencies

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import site.theme.NavigationMenuTheme
import site.theme.SiteTheme

class NavigationMenuFlow(private val upstream: Flow<SiteTheme?>) : Flow<NavigationMenuTheme?> {
  override suspend fun collect(collector: FlowCollector<NavigationMenuTheme?>) {
    upstream.collect { value ->
      collector.emit(value?.navigationMenuTheme)
    }
  }
}
