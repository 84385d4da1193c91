package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.dependencies.DependenciesHolder;
import app.dependencies.EntryPointDependencies;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sitestub.SiteServer;

/**
 * The host's part of one run of the program for tests that drive the activity's lifecycle: the site stand-in on a
 * free loopback port (the launch URL the app remembers in its package preferences points at it, as after a site
 * switch, so runs on one machine do not share a port), a fresh container for the run (the holder, the HTTP client and the
 * preference caches are process-wide, and Robolectric keeps statics between tests), and the manifest's launcher activity with its controller.
 */
public final class ProgramRun implements AutoCloseable {
    public final SiteServer site;
    public final ActivityController<? extends Activity> controller;

    private ProgramRun(SiteServer site, ActivityController<? extends Activity> controller) {
        this.site = site;
        this.controller = controller;
    }

    /**
     * Starts the stand-in (its data from -Dsitestub.data when set), then the program. The test class runs with
     * {@code @LazyApplication(LazyLoad.ON)}, so the manifest's Application is created here, after the reset.
     */
    public static ProgramRun start() throws Exception {
        return start(context -> { });
    }

    /** As {@link #start()}, with the device set up (permissions, sensors) before the launcher activity starts. */
    public static ProgramRun start(Consumer<Context> device) throws Exception {
        // The reset has to precede everything else, so the Application and container created below
        // belong to this run.
        ProgramHost.newProcess();
        // Port 0 lets the system choose a free port, which site.baseUrl() then reports.
        SiteServer site = SiteServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        String manifestUrl = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("KurogoURL");
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("launch_url", manifestUrl)
                .putString("KurogoURL", site.baseUrl() + "/")
                .commit();
        // The device hook runs after the preferences are written and before the activity exists.
        device.accept(context);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume before the run is returned.
        return new ProgramRun(site, Robolectric.buildActivity(launcher, intent).setup());
    }

    /**
     * The stand-in's data for the stand-ins started until close: a copy of the build's site data (-Dsitestub.data)
     * with edit applied; close puts the build's back.
     */
    public static AutoCloseable siteData(Consumer<ObjectNode> edit) throws IOException {
        // The current value is kept so the closer can restore it. Without it, the repository's
        // site file is the source.
        String build = System.getProperty("sitestub.data");
        ObjectMapper json = new ObjectMapper();
        ObjectNode data = (ObjectNode) json.readTree(new File(build != null ? build : "stubs/site/sitestub/site.json"));
        edit.accept(data);
        File file = File.createTempFile("site", ".json");
        json.writeValue(file, data);
        System.setProperty("sitestub.data", file.getPath());
        // The closer restores the earlier property, or clears it when there was none, then deletes
        // the temporary copy.
        return () -> {
            if (build != null) {
                System.setProperty("sitestub.data", build);
            } else {
                System.clearProperty("sitestub.data");
            }
            file.delete();
        };
    }

    public Activity activity() {
        return controller.get();
    }

    /** The container of this run. */
    public EntryPointDependencies container() {
        return DependenciesHolder.dependencies;
    }

    /** Runs the main looper, with real time passing for the program's background work, until done holds. */
    public static boolean runUntil(BooleanSupplier done, Duration timeout) throws InterruptedException {
        // Each round runs the due looper work, checks done, sleeps 50 ms of real time and then
        // advances the looper clock by 50 ms. With a 20-second timeout that is at most about 400
        // rounds.
        long end = System.nanoTime() + timeout.toNanos();
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
            // Advancing the looper clock lets delayed posts fall due, not only immediate ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // One last check after the deadline, so a condition met in the final round still counts.
        return done.getAsBoolean();
    }

    @Override
    public void close() {
        // The program's background work outlives the test; with its window gone, its late answers lay out no views
        // in the next test's looper.
        controller.pause().stop().destroy();
        site.stop();
        // Clearing the holder makes the next run's container a new one, not this run's.
        DependenciesHolder.dependencies = null;
    }
}
