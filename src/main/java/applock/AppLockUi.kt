/*
 * Reacts to the app lock repository's state by covering the current activity and asking for a
 * biometric unlock. init registers LockStateCallback and a second callback that calls showLock
 * when property 4 changes while the state is locked. init also checks the state once itself.
 * showLock records the locked authorities, then on the main thread covers the activity, waits for
 * the cover to attach and starts the prompt. lockout signs out, resets the repository's timeout
 * and calls reload, strictly in that order.
 */
package applock

import activity.ActivityLifecycleMonitor
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import biometric.BiometricChallenger
import biometric.BiometricRequest
import db.ObscureScreenDialog
import edu.thei.mobile.R
import java.lang.ref.WeakReference
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The app lock's screen side: while the repository reports the app locked, the current activity is
 * covered by the obscure screen and a biometric prompt asks to unlock it. Success unlocks (the
 * cover goes), a declined or failed prompt offers a retry, a lockout signs out of the locked
 * authorities and reloads the app's content.
 */
class AppLockUi(
    context: Context,
    @JvmField val scope: CoroutineScope,
    @JvmField val appLockRepository: AppLockRepository,
    private val activityLifecycleMonitor: ActivityLifecycleMonitor,
    private val signOut: suspend (List<String>) -> Unit,
    private val reload: () -> Unit,
) {
    /**
     * The application context; the biometric challenger and the settings check are built from
     * it.
     */
    @JvmField
    val activity: Context = context.applicationContext

    /** The retry or no-biometrics dialog that is showing, if any. */
    @JvmField
    var dialog: AlertDialog? = null

    /**
     * Held weakly, so this reference does not keep a dismissed dialog or its activity from being
     * collected.
     */
    @JvmField
    var obscureScreenRef: WeakReference<ObscureScreenDialog>? = null

    /**
     * Built on first use of value, in showBiometricPrompt, by BiometricPromptFactory given this
     * instance.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val biometricChallenger: Lazy<BiometricChallenger> =
        lazy(BiometricPromptFactory(this) as () -> BiometricChallenger)

    /** The authorities of the current lock, the ones a sign-out leaves. */
    @Volatile
    private var lockedAuthorities: List<String> = emptyList()

    /** The no-biometrics dialog's sign-out button. */
    @JvmField
    val onDeclined: () -> Unit = { lockout(lockedAuthorities) }

    init {
        // Both callbacks are added before the first isLocked check below, so no change after
        // construction goes unheard.
        appLockRepository.addOnPropertyChangedCallback(LockStateCallback(this))
        appLockRepository.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Property 4 is the lock result; LockStateCallback handles the unlock.
                if (propertyId == 4 && appLockRepository.state.isLocked) {
                    showLock()
                }
            }
        })
        // Authorities stored in an earlier run lock the app from the start.
        if (appLockRepository.state.isLocked) {
            showLock()
        }
    }

    private fun showLock() {
        // The list is read once and passed to the prompt, while lockedAuthorities keeps the same
        // list for onDeclined and signOutAsync.
        val authorities = appLockRepository.state.kgoAuthorities
        lockedAuthorities = authorities
        // Fragment transactions and the prompt need the main thread, whatever thread the property
        // callback fired on.
        scope.launch(Dispatchers.Main) {
            val activity = activityLifecycleMonitor.getActivity()
            val fragment = showObscureScreen(activity)
            // Runs only after showObscureScreen resumes, once the cover is attached, so the prompt
            // appears over the cover.
            showBiometricPrompt(this@AppLockUi, activity, fragment, authorities)
        }
    }

    /**
     * Covers the activity, reusing a cover already shown, and resumes once the cover is attached.
     */
    private suspend fun showObscureScreen(activity: AppCompatActivity): ObscureScreenDialog =
        suspendCoroutine { continuation ->
            val callback = FragmentContinuationCallback(this, continuation)
            // A cover already shown, such as one left by a previous lock, is reused, so a second
            // lock does not add a second cover.
            val shown = ObscureScreenDialog.Finder.findDialog(activity)
            if (shown != null) {
                callback.invoke(shown)
            } else {
                val fragment = ObscureScreenDialog()
                fragment.attachCallback = {
                    // Only the first attach resumes the waiting caller.
                    fragment.attachCallback = null
                    callback.invoke(fragment)
                    Unit
                }
                // The lock may come while the activity is stopped, after its state was saved.
                activity.supportFragmentManager.beginTransaction()
                    .add(fragment, "obscure_screen_dialog")
                    .commitAllowingStateLoss()
            }
        }

    /**
     * Whether the device has a security settings screen to set up a screen lock in.
     */
    fun canOpenSettings(): Boolean =
        (SecuritySettingsIntentFactory.INSTANCE.invoke() as Intent).resolveActivity(activity.packageManager) != null

    /**
     * Starts the same intent that canOpenSettings checks; startActivity throws
     * ActivityNotFoundException when nothing can handle it, so callers check first.
     */
    fun openSecuritySettings(activity: AppCompatActivity) {
        activity.startActivity(SecuritySettingsIntentFactory.INSTANCE.invoke() as Intent)
    }

    /**
     * Signs out of the authorities, then unlocks (the cover goes) and reloads the app's content.
     */
    fun lockout(authorities: List<String>) {
        // On the main thread, signOut finishes before the timeout is reset and the content
        // reloaded, so the reload runs in the signed-out state.
        scope.launch(Dispatchers.Main) {
            signOutAsync(this@AppLockUi, authorities)
            appLockRepository.resetTimeout()
            reload()
        }
    }

    companion object {
        /**
         * Asks to unlock; without a usable biometric or screen lock, the no-biometrics dialog is
         * shown instead.
         */
        @JvmStatic
        fun showBiometricPrompt(
            ui: AppLockUi,
            activity: AppCompatActivity,
            fragment: ObscureScreenDialog,
            authorities: List<String>,
        ) {
            val request = BiometricRequest(
                activity.getString(R.string.app_lock_prompt_title),
                activity.getString(R.string.app_lock_prompt_negative_button),
                activity.getString(R.string.app_lock_prompt_description),
                0,
            )
            // The first read here builds the challenger through the lazy.
            val challenger = ui.biometricChallenger.value
            if (challenger.canIssueChallenge(request)) {
                // The handler gets the cover and this lock's authorities, so its outcome acts on
                // the same lock that raised the prompt.
                @Suppress("UNCHECKED_CAST")
                challenger.issueChallenge(
                    request,
                    activity,
                    BiometricResultHandler(ui, activity, fragment, authorities) as (BiometricChallenger.Result) -> Unit,
                )
            } else {
                // The dialog is shown from a new main-thread coroutine rather than directly from
                // this call.
                @Suppress("UNCHECKED_CAST")
                ui.scope.launch(
                    Dispatchers.Main,
                    CoroutineStart.DEFAULT,
                    NoBiometricDialogCoroutine(activity, null, ui) as suspend CoroutineScope.() -> Unit,
                )
            }
        }

        /**
         * Signs out of the given authorities, or of the locked ones when none are given.
         */
        @JvmStatic
        suspend fun signOutAsync(ui: AppLockUi, authorities: List<String>?) {
            // Passing null falls back to lockedAuthorities, the list recorded by the latest
            // showLock.
            ui.signOut(authorities ?: ui.lockedAuthorities)
        }
    }
}
