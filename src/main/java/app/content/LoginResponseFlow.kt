/*
 * A cold flow adapter: each collection starts the upstream again and forwards only non-null
 * authentication parts, so an answer without one emits nothing rather than null.
 */
package app.content

import app.api.sequencer.Authentication
import app.api.sequencer.HelloApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The authentication part of each hello answer; states without an answer (or without an
 * authentication part) are skipped.
 */
class LoginResponseFlow(private val upstream: Flow<HelloApiResponse?>) : Flow<Authentication> {
    override suspend fun collect(collector: FlowCollector<Authentication>) {
        upstream.collect { hello ->
            hello?.authentication?.let { collector.emit(it) }
        }
    }
}
