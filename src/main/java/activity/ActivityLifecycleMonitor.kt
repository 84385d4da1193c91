/*
 * Tracks activity lifecycle callbacks to keep a current usable AppCompatActivity, a count of
 * started activities and a foreground flag exposed to data binding. updateCurrentActivity stores
 * any AppCompatActivity that is not a NonMonitoredActivity and is neither finishing nor destroyed,
 * and completes the pending waiter, so getActivity can suspend until a callback supplies one. The
 * started and stopped callbacks adjust the count under the object's lock and emit first-foreground
 * and last-background events. Resumed activities go out on a separate flow, and the stopped and
 * destroyed callbacks clear the current activity.
 */
package activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import binding.BindingObservableField
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ActivityLifecycleMonitor : Application.ActivityLifecycleCallbacks, BaseObservable() {
    var startedCount = 0
    var activityWaiter: CompletableDeferred<AppCompatActivity>? = null

    /**
     * The unbounded extra buffer means tryEmit never fails for lack of space, and with no
     * subscribers an emitted value is dropped because nothing is replayed.
     */
    val resumedActivities = MutableSharedFlow<Activity>(extraBufferCapacity = Int.MAX_VALUE)
    private val lifecycleEvents = MutableSharedFlow<ActivityEvent>(extraBufferCapacity = Int.MAX_VALUE)
    val lifecycleEventFlow: SharedFlow<ActivityEvent> = lifecycleEvents.asSharedFlow()

    @get:Bindable
    var isActivityInForeground: Boolean by BindingObservableField(1, false, null)
        private set

    @get:Bindable
    var currentActivity: AppCompatActivity? by BindingObservableField<AppCompatActivity?>(3, null, null)

    private fun updateCurrentActivity(activity: Activity?) {
        (activity as? AppCompatActivity)?.takeIf { it !is NonMonitoredActivity }
            ?.takeIf { !it.isFinishing && !it.isDestroyed }
            ?.let {
                currentActivity = it

                // Completing an already completed waiter has no effect; getActivity starts a new
                // waiter once the previous one has completed.
                activityWaiter?.complete(it)
            }
    }

    suspend fun getActivity(): AppCompatActivity = coroutineScope {
        // A stored activity that has since started finishing is not returned; the call falls
        // through to wait for a fresh one.
        currentActivity?.takeIf { !it.isFinishing && !it.isDestroyed }?.let { return@coroutineScope it }

        // Callers that arrive while a waiter is still open await that same deferred, so one later
        // callback releases them all; a completed waiter is replaced by a new one.
        activityWaiter?.takeIf { !it.isCompleted }?.await() ?: CompletableDeferred<AppCompatActivity>().let {
            activityWaiter = it
            it.await()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        updateCurrentActivity(activity)
    }

    @Synchronized
    override fun onActivityStarted(activity: Activity) {
        updateCurrentActivity(activity)

        if (activity !is NonMonitoredActivity) {
            updateStartedCount(startedCount + 1)

            // Only the 0 to 1 transition emits, so starting a second activity while one is already
            // started (count 1 to 2) emits nothing.
            if (startedCount == 1) {
                lifecycleEvents.tryEmit(ActivityEvent.FirstEnteringForeground(activity))
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        updateCurrentActivity(activity)

        if (activity !is NonMonitoredActivity && activity is AppCompatActivity) {
            resumedActivities.tryEmit(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    @Synchronized
    override fun onActivityStopped(activity: Activity) {
        // The current activity is cleared only when it is the one stopping, so a late stop of an
        // older activity does not clear a newer current one.
        if (currentActivity == activity) {
            currentActivity = null
        }

        if (activity !is NonMonitoredActivity) {
            updateStartedCount(startedCount - 1)

            // Only the drop to 0 emits; going from 2 to 1 leaves the app in the foreground.
            if (startedCount == 0) {
                lifecycleEvents.tryEmit(ActivityEvent.LastEnteringBackground(activity))
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity == activity) {
            currentActivity = null
        }
    }

    @Synchronized
    fun updateStartedCount(count: Int) {
        val oldCount = startedCount
        startedCount = count

        // Binding observers are notified only on a real change, but the foreground flag below is
        // reassigned on every call.
        if (oldCount != count) {
            // field id in the generated BR class
            notifyPropertyChanged(6)
        }

        isActivityInForeground = count > 0
    }

    sealed class ActivityEvent(
        open val activity: Activity
    ) {
        data class FirstEnteringForeground(
            override val activity: Activity
        ) : ActivityEvent(activity)

        data class LastEnteringBackground(
            override val activity: Activity
        ) : ActivityEvent(activity)
    }
}
