/*
 * Maps each upstream MenusApiResponse to its navigationMenuApiResponse, one output per input.
 */
package app.api.sequencer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResponseBodyFlow(
  private val upstream: Flow<MenusApiResponse?>
) : Flow<NavigationMenuApiResponse?> {

  override suspend fun collect(collector: FlowCollector<NavigationMenuApiResponse?>) {
    upstream.collect(ResponseBodyCollector(collector))
  }

  private class ResponseBodyCollector(
    private val collector: FlowCollector<NavigationMenuApiResponse?>
  ) : FlowCollector<MenusApiResponse?> {
    override suspend fun emit(value: MenusApiResponse?) {
      // A null input, or one lacking navigation menu data, is passed on as null rather than
      // skipped.
      collector.emit(value?.navigationMenuApiResponse)
    }
  }
}
