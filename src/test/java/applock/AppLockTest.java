/*
 * Drives the started program through its app lock from the outside. lockInTheBackground saves a
 * one-second timeout, stops the activity until the lock repository reports locked, then restarts
 * it; each test then waits for the cover dialog, a biometric prompt or an alert. Robolectric's
 * shadows of BiometricManager, BiometricPrompt and Dialog play the device's part, answering the
 * prompt with success or an error code. Every wait goes through runUntil, which runs the program
 * until a condition holds or a timeout passes, sixty seconds by default.
 */
package applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;


import db.ObscureScreenDialog;
import edu.thei.mobile.R;
import login.GlobalConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import host.ProgramRun;

/**
 * The started program, left in the background longer than a user's app-lock timeout, comes back
 * covered and asks for biometrics; success uncovers it, a declined prompt offers a retry, a lockout signs out, a
 * device without biometrics explains how to set them up.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppLockTest {
    private ProgramRun run;
    /**
     * Controller of the program's activity, used to pause, stop, restart and resume it.
     */
    private ActivityController<? extends Activity> program;
    private AppCompatActivity activity;
    /**
     * Read through GlobalConfig after the start; the tests save the timeout and read the locked
     * state through it.
     */
    private AppLockRepository appLock;

    @Before
    public void start() throws Exception {
        run = ProgramRun.start();
        program = run.controller;
        activity = (AppCompatActivity) program.get();
        appLock = GlobalConfig.getAppLockRepository.invoke();
    }

    @After
    public void stop() {
        run.close();
    }

    @Test
    public void leftPastTheTimeoutTheProgramIsCoveredUntilBiometricsUnlockIt() throws Exception {
        biometrics(true);
        lockInTheBackground();
        // The cover and the prompt must both be up before the prompt is answered.
        assertTrue(runUntil(() -> cover() != null && ShadowBiometricPrompt.getCurrentPrompt() != null));

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertTrue(runUntil(() -> cover() == null));
        // Success clears the repository's locked state as well as removing the cover.
        assertFalse(appLock.getState().isLocked);
    }

    @Test
    public void aDeclinedPromptOffersARetryThatAsksAgain() throws Exception {
        biometrics(true);
        lockInTheBackground();
        assertTrue(runUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null));

        // Error 10 is a user cancel. The cover stays, and a retry alert is shown over it.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPromptError.USER_CANCELED, "cancelled");
        assertTrue(runUntil(() -> shownAlert(R.string.biometric_failed_message) != null));
        assertNotNull(cover());

        // Resets the shadow so the prompt seen next is the new one the retry asks for, not the
        // declined one.
        ShadowBiometricPrompt.reset();
        shownAlert(R.string.biometric_failed_message).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(runUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertTrue(runUntil(() -> cover() == null));
    }

    @Test
    public void aLockedOutPromptSignsOutAndUncovers() throws Exception {
        biometrics(true);
        lockInTheBackground();
        assertTrue(runUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null));

        // Error 7 is a lockout. Unlike a cancel, it ends with the cover gone and the locked state
        // cleared.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPromptError.LOCKOUT, "locked out");
        assertTrue(runUntil(() -> cover() == null && !appLock.getState().isLocked));
    }

    @Test
    public void withoutBiometricsTheProgramExplainsAndOffersTheSecuritySettings() throws Exception {
        biometrics(false);
        // Registers an activity for the security settings action, so the action resolves when the
        // dialog starts it.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new android.content.pm.ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "SecuritySettings";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.SECURITY_SETTINGS"), settings);
        lockInTheBackground();
        assertTrue(runUntil(() -> shownAlert(R.string.biometric_not_configured_message) != null));
        assertNotNull(cover());

        AlertDialog dialog = shownAlert(R.string.biometric_not_configured_message);
        assertEquals(activity.getString(R.string.biometric_not_configured_positive_button),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's start request be recorded before the started
        // intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(startedActions().contains("android.settings.SECURITY_SETTINGS"));

        // On the same dialog, the negative button ends the lock: the cover goes away and the
        // locked state clears.
        Button signOut = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        signOut.performClick();
        assertTrue(runUntil(() -> cover() == null && !appLock.getState().isLocked));
    }

    /** What the framework's biometric prompt reports (android.hardware.biometrics.BiometricPrompt). */
    private static final class BiometricPromptError {
        /**
         * These codes are passed to the shadow as the prompt's error; AuthCallbackTest shows 7
         * mapping to LOCKOUT and 10 to CHALLENGE_DECLINED.
         */
        static final int LOCKOUT = 7;
        static final int USER_CANCELED = 10;
    }

    private void biometrics(boolean enrolled) {
        Context context = RuntimeEnvironment.getApplication();
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(enrolled);
    }

    /** The site signed in a user with a one-second app-lock timeout; the user leaves for longer. */
    private void lockInTheBackground() throws InterruptedException {
        // Waits until the entry-point sequence has produced its answer, so the start is finished
        // before the program is sent to the background.
        assertTrue(runUntil(() -> run.container().getEntryPointRepository().sequenceFlow.getValue() != null));
        // The timeout is saved in seconds, so 1 becomes 1000 ms, as AppLockTimeoutTest shows for
        // larger values.
        appLock.saveTimeout("campus", 1);
        // Stopping the activity starts the timeout, and the repository must report locked before
        // the activity comes back.
        program.pause().stop();
        assertTrue(runUntil(() -> appLock.getState().isLocked));
        // This wait's condition never holds, so it serves only as an extra half-second pause in
        // the background.
        runUntil(() -> false, Duration.ofMillis(500));
        // Coming back restarts and resumes the activity, which is when the cover and the prompt
        // are expected.
        program.restart().resume();
    }

    private List<String> startedActions() {
        List<String> actions = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so the list holds every start not
        // read yet, and a second call returns an empty list.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            actions.add(next.getAction());
        }
        return actions;
    }

    private ObscureScreenDialog cover() {
        ObscureScreenDialog dialog = ObscureScreenDialog.Finder.findDialog(activity);
        // A dialog that is found but has no dialog, or is not showing, counts as no cover.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    private AlertDialog shownAlert(int message) {
        // Only the latest dialog is checked, so an alert hidden behind a newer dialog is not
        // found.
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest instanceof AlertDialog && latest.isShowing()) {
            TextView text = latest.findViewById(android.R.id.message);
            // Alerts are matched by message text, since all of them share the AlertDialog type.
            if (text != null && activity.getString(message).contentEquals(text.getText())) {
                return (AlertDialog) latest;
            }
        }
        return null;
    }

    private boolean runUntil(BooleanSupplier done) throws InterruptedException {
        return runUntil(done, Duration.ofSeconds(60));
    }

    private static boolean runUntil(BooleanSupplier done, Duration timeout) throws InterruptedException {
        return ProgramRun.runUntil(done, timeout);
    }
}
