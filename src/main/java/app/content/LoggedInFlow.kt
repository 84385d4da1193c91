/*
 * A cold flow: each collector collects the upstream anew and receives one Boolean per
 * Authentication, repeats included, since nothing is deduplicated.
 */
package app.content

import app.api.sequencer.Authentication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Whether the user is logged in, per authentication answer.
 */
class LoggedInFlow(private val upstream: Flow<Authentication>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { collector.emit(it.isAuthenticated) }
    }
}
