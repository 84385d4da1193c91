/*
 * Emits, for each upstream site theme, its bottom tab bar theme, emitting null whenever the
 * upstream theme is null.
 */
package app.dependencies

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import site.theme.BottomTabBarTheme
import site.theme.SiteTheme

class BottomNavigationFlow(private val upstream: Flow<SiteTheme?>) : Flow<BottomTabBarTheme?> {
  override suspend fun collect(collector: FlowCollector<BottomTabBarTheme?>) {
    upstream.collect { value ->
      collector.emit(value?.bottomTabBarTheme)
    }
  }
}
