/*
 * Before the Application's onCreate runs, the test adds fake activities and services to
 * Robolectric's package manager and sets an application meta-data key. The program's startup then
 * reads these, and the test checks what it left in the static PluginRegistry. Two static values
 * outlive the start for the checks: BOUND_SYNC, which the fake binding hands back, and
 * StartPlugin's start counter.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;


import ba.PluginRegistry;
import welbemex.kurogo.application.KurogoApplication;

/**
 * The start finds the plugins that the package's components declare in their meta-data,
 * binds the plugin services and starts the sync-start plugins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PluginStartTest.PluginPackageApplication.class)
public class PluginStartTest {

    /** The program's Application, in a package whose manifest also declares the plugin components below (before its onCreate). */
    public static class PluginPackageApplication extends KurogoApplication {
        @Override
        protected void attachBaseContext(Context base) {
            // The super call must come first, because getPackageManager and getApplicationInfo
            // need the base context it attaches.
            super.attachBaseContext(base);
            ShadowPackageManager packages = shadowOf(getPackageManager());
            // A plugin activity whose version is an int (7); the test expects the registry to hold
            // it as the text "7".
            packages.addOrUpdateActivity(activity(ScanActivity.class.getName(), "scanner", 7));
            // No plugin name, so the helper leaves its meta-data bundle empty and this activity
            // must not become a plugin.
            packages.addOrUpdateActivity(activity(OtherActivity.class.getName(), null, 1));
            // Declared with a plugin name but naming a class that does not exist, so the registry
            // must not list "missing".
            packages.addOrUpdateActivity(activity("plugin.MissingActivity", "missing", 1));
            // Service versions are put as the string "2", unlike the int version of the
            // activities.
            packages.addOrUpdateService(service(SyncService.class.getName(), "sync"));
            packages.addOrUpdateService(service(PlainService.class.getName(), "plain"));
            // the sync plugin answers its binding with a plugin binder made with the service
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(this, SyncService.class),
                    new ComponentName(this, SyncService.class), new PluginBinder(BOUND_SYNC));
            // The mutable package info is edited in place, so the meta-data added next is what
            // startup reads as the sync-start class.
            PackageInfo info = packages.getInternalMutablePackageInfo(getPackageName());
            info.applicationInfo.metaData.putString("com.example.SYNC_START_CLASS", StartPlugin.class.getName());
        }

        /**
         * A null pluginName yields an empty but non-null metaData bundle, which is the "no plugin
         * name" case.
         */
        private ActivityInfo activity(String name, String pluginName, int version) {
            ActivityInfo activity = new ActivityInfo();
            activity.name = name;
            activity.packageName = getPackageName();
            activity.applicationInfo = getApplicationInfo();
            activity.metaData = new Bundle();
            if (pluginName != null) {
                activity.metaData.putString("com.welbemex.PluginName", pluginName);
                activity.metaData.putInt("com.welbemex.PluginVersion", version);
            }
            return activity;
        }

        /**
         * Every service built here gets a plugin name, so the two services differ only in whether
         * their class extends PluginService.
         */
        private ServiceInfo service(String name, String pluginName) {
            ServiceInfo service = new ServiceInfo();
            service.name = name;
            service.packageName = getPackageName();
            service.applicationInfo = getApplicationInfo();
            service.metaData = new Bundle();
            service.metaData.putString("com.welbemex.PluginName", pluginName);
            service.metaData.putString("com.welbemex.PluginVersion", "2");
            return service;
        }
    }

    public static class ScanActivity extends Activity {
    }

    public static class OtherActivity extends Activity {
    }

    public static class SyncService extends PluginService {
    }

    /**
     * One shared instance, so after binding the test can use assertSame to show that the registry
     * kept the binder's own service.
     */
    static final SyncService BOUND_SYNC = new SyncService();

    public static class PlainService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    public static class StartPlugin implements PluginLauncher {
        /**
         * Static and never reset, so it counts every start call in this JVM.
         */
        static int started;

        @Override
        public void start() {
            started++;
        }
    }

    @Test
    public void theStartRegistersThePluginsOfTheManifestAndStartsTheSyncStartOnes() {
        PluginActivityInfo scanner = PluginRegistry.plugins.get("scanner");
        assertSame(ScanActivity.class, scanner.activityClass);
        // A numeric version is taken as its text.
        assertEquals("7", scanner.version);
        // The title is the plugin screen's label, not its version.
        PluginActivityInfo qrScanner = PluginRegistry.plugins.get("qrscanner");
        // "qrscanner" is not one of the components added above, so the test relies on its title
        // and version coming from the package's own declarations.
        assertEquals("QR Scanner", qrScanner.pluginTitle);
        assertEquals("1.0", qrScanner.version);
        // Activities without a plugin name, and plugins whose class is not there, are not plugins.
        for (PluginActivityInfo plugin : PluginRegistry.activityPlugins.values()) {
            assertFalse(plugin.activityClass == OtherActivity.class);
        }
        assertNull(PluginRegistry.plugins.get("missing"));

        // Every plugin service is bound and kept under its class's simple name; only PluginService
        // subclasses are the app's plugin services.
        assertEquals("sync", PluginRegistry.servicePlugins.get("SyncService").pluginId);
        // PlainService is also registered and bound, and is kept under its simple class name like
        // SyncService.
        assertEquals("plain", PluginRegistry.servicePlugins.get("PlainService").pluginId);
        assertTrue(PluginRegistry.pluginServices.contains(PluginRegistry.servicePlugins.get("SyncService")));
        // It is absent from pluginServices because it is a plain Service, not a PluginService.
        assertFalse(PluginRegistry.pluginServices.contains(PluginRegistry.servicePlugins.get("PlainService")));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()
                .contains(PluginRegistry.servicePlugins.get("PlainService").connection));
        // Binding results arrive through the main looper, so the service field is read only after
        // the queued tasks have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(BOUND_SYNC, PluginRegistry.servicePlugins.get("SyncService").service);

        // The check uses at least one rather than exactly one, since the static counter is never
        // reset.
        assertTrue(StartPlugin.started >= 1);
    }
}
