/*
 * Emits Unit after the initial delay, then after each period, never ending on its own.
 */
package app.helpers

import java.time.Duration
import kotlin.time.toKotlinDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

fun ticker(initial: Duration, period: Duration) = flow {
	delay(initial.toKotlinDuration())
	emit(Unit)
	while (true) {
		delay(period.toKotlinDuration())
		emit(Unit)
	}
}
