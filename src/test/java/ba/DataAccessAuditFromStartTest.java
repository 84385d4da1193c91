/*
 * Starts the program and plants a Timber tree that collects every log line as tag and message. It
 * then has Robolectric's AppOpsManager shadow report an asynchronously noted op for the app's own
 * uid. The test passes when the auditor's line, built from the op name, the attribution tag and
 * the message, appears within five seconds.
 */
package ba;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.AsyncNotedAppOp;
import android.os.Process;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import host.ProgramRun;
import timber.log.Timber;

/**
 * On API 30 and later the started program has set its data-access auditing callback
 * (DataAccessAuditor, OpNotedCallbacks) on the AppOpsManager; an op the system notes for the app reaches it and is
 * logged under the "DataAccessAuditing" tag with the op, the attribution tag and the message.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DataAccessAuditFromStartTest {
    /**
     * Lines may be written from whatever thread logs, so this is a copy-on-write list that the
     * waiting test thread can read at the same time.
     */
    private final List<String> lines = new CopyOnWriteArrayList<>();
    private final Timber.Tree reader = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            lines.add(tag + ": " + message);
        }
    };

    @After
    public void uproot() {
        // Timber trees are process-wide, so the reader is removed after each test.
        Timber.uproot(reader);
    }

    @Test
    public void anOpNotedForTheAppIsLoggedByTheAuditor() throws Exception {
        try (ProgramRun run = ProgramRun.start()) {
            // Planted after the start, so only lines logged from here on are collected.
            Timber.plant(reader);
            AppOpsManager appOps = run.activity().getSystemService(AppOpsManager.class);
            // op 26: the camera
            shadowOf(appOps).simulateAsyncOpNoted(new AsyncNotedAppOp(26, Process.myUid(), "scanner",
                    "camera opened", System.currentTimeMillis()));
            // The exact text is compared, so any change to the auditor's wording fails this check.
            assertTrue(ProgramRun.runUntil(() -> lines.contains("DataAccessAuditing: Private data accessed. Operation: "
                    + AppOpsManager.OPSTR_CAMERA + ", attribution: scanner, at: camera opened"), Duration.ofSeconds(5)));
        }
    }
}
