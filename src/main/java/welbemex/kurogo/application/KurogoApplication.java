/*
 * Sets up process-wide state when the app process starts, then relays activity lifecycle events to
 * registered listeners. onCreate reads manifest meta-data into static fields, builds the
 * dependency component and pulls collaborators from it, ensures installation and session ids
 * exist, picks a logging tree based on whether the Parse settings are complete, loads plugin
 * activities and services declared in the manifest, runs the legacy preference migration once, and
 * initializes Site, Firebase, Picasso and the auth session. Each lifecycle callback posts a
 * notifier runnable to the main-thread handler, and that runnable walks the static listeners list.
 * The static instance is assigned inside onCreate, so getKurogoUrl and getMetaDataString can only
 * be used after startup has reached that point.
 */
package welbemex.kurogo.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.biometric.KgoLogger;

import androidx.core.content.ContextCompat;

import ba.ContentRequestRunner;
import ba.DataAccessAuditor;
import ba.LocationRequestConfig;
import ba.LocationUpdate;
import ba.OpNotedCallbacks;
import ba.PluginRegistry;

import bb.MutableValue;
import bb.StateHolder;

import com.parse.Parse;

import androidx.appcompat.app.AppCompatActivity;

import fa.PreferenceObserver;

import renvitro.RenviTroCreator;

import app.diagnostics.DeviceMetadataRepository;
import app.diagnostics.EventLogTree;
import app.diagnostics.ListenerRegistry;
import app.diagnostics.ParseEventUploader;
import app.diagnostics.PriorityLogTree;
import app.diagnostics.SessionResetCallback;
import app.diagnostics.RequestLoggingInterceptor;
import app.pagerefresh.HttpClientHolder;
import app.diagnostics.SessionStateHolder;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.UUID;

import mb.LocalNotificationSetup;

import nb.MetadataStore;

import plugin.PluginActivityInfo;
import plugin.PluginService;
import plugin.PluginServiceConnection;
import plugin.PluginServiceInfo;
import plugin.PluginLauncher;

import com.google.firebase.FirebaseApp;

import app.site.Site;

import logging.Log2;
import timber.log.Timber;

import com.squareup.picasso.Picasso;

import activity.ActivityLifecycleMonitor;
import activity.OrientationLocker;

import app.cookies.WebViewCookieJar;

import app.preferences.AppPreferences;

import app.pagerefresh.NetworkClientProvider;
import app.pagerefresh.TerminationHandler;

import app.dependencies.DependenciesHolder;
import app.dependencies.EntryPointDependencies;
import app.dependencies.HubServiceProvider;
import app.dependencies.PageController;

public class KurogoApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Filled once in onCreate from a temporary WebView's default user agent string, and only while
     * it is still null.
     */
    public static String userAgent;

    /**
     * Assigned in onCreate after the auditing setup; static helpers dereference it, so calling
     * them earlier throws a NullPointerException.
     */
    @SuppressLint("StaticFieldLeak")
    public static KurogoApplication instance;

    /**
     * Copied from the manifest "KurogoURL" entry in onCreate; stays null if the application
     * meta-data cannot be read.
     */
    public static String kurogoUrl;

    /**
     * Like the fields below, read from the manifest in onCreate and left unset when no meta-data
     * bundle is available.
     */
    public static String gcmSenderId;

    public static String appVersionName;

    public static String telcharBuildIdentifier;

    /**
     * A non-empty static value is returned trimmed, so " abc " gives "abc"; a null or empty value
     * falls back to re-reading the manifest on every call, and that result is not trimmed.
     */
    public static String getKurogoUrl() {
        if (TextUtils.isEmpty(kurogoUrl)) {
            return instance.getMetaDataString("KurogoURL");
        } else {
            return kurogoUrl.trim();
        }
    }

    /**
     * Returns true only when a connectivity manager is available and the active network reports
     * connected; with no active network, the result is false.
     */
    public static boolean isNetworkConnected(ContextWrapper contextWrapper) {
        ConnectivityManager connMgr = (ConnectivityManager) contextWrapper.getSystemService(CONNECTIVITY_SERVICE);

        boolean connected = false;
        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                connected = true;
            }
        }
        return connected;
    }

    /**
     * Read at run time by every notifier on the main thread, so a listener added before a posted
     * notifier runs still receives that event; notifiers skip null entries.
     */
    public static final ArrayList<LifecycleListener> listeners = new ArrayList<>();

    /**
     * Bound to the main looper, so listener notifications run later on the main thread rather than
     * inside the lifecycle callback that posted them.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The most recently resumed AppCompatActivity; pause and destroy leave it set, and only
     * onTerminate clears it, so it can point at an activity that is no longer in front.
     */
    public AppCompatActivity currentActivity;

    public FirebaseApp firebaseApp;

    public DeviceMetadataRepository deviceMetadataRepository;

    public ActivityLifecycleMonitor activityLifecycleMonitor;

    /**
     * Dependency graph fetched in onCreate; the monitor, repository, app lock and auth session all
     * come from it, so it must be assigned before those steps.
     */
    public PageController component;

    public final StateHolder<Map<String, String>> stateHolder;

    public final MetadataStore metadataStore;

    /**
     * Creates the state holder and wraps a fresh MutableValue in the metadata store, so both exist
     * before onCreate runs.
     */
    public KurogoApplication() {
        new LinkedHashSet<>();
        stateHolder = new StateHolder<>();
        MutableValue<Map<String, String>> metadataValue = new MutableValue<>();
        metadataStore = new MetadataStore(metadataValue);
    }

    /**
     * Reads application-level manifest meta-data through the static instance's package manager;
     * returns null if the package lookup fails, if there is no meta-data, or if the key is absent.
     */
    public final String getMetaDataString(String key) {

        Bundle metadata = null;

        try {
            metadata = instance.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return metadata != null ? metadata.getString(key) : null;
    }

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
        // Skips allocating and posting a runnable when nobody is registered at the moment of the
        // callback; the same guard appears in every lifecycle callback below.
        if (listeners.size() > 0) {
            mainHandler.post(new ActivityCreatedNotifier(activity, savedInstanceState));
        }
    }

    @Override
    public final void onActivityDestroyed(final Activity activity) {
        if (listeners.size() > 0) {
            mainHandler.post(new ActivityDestroyedNotifier(activity));
        }
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
        if (listeners.size() > 0) {
            mainHandler.post(new ActivityPausedNotifier(activity));
        }
    }

    @Override
    public final void onActivityResumed(final Activity activity) {
        // Only AppCompatActivity instances are tracked; any other resumed activity is logged and
        // leaves currentActivity on the previous one, while the resume notification is still
        // posted.
        if (activity instanceof AppCompatActivity) {
            final AppCompatActivity compatActivity = (AppCompatActivity) activity;
            if (compatActivity != null) {
                currentActivity = compatActivity;
            }
        } else {
            Log2.d("Failed to set current activity, current activity is not an instance of AppCompatActivity.");
        }

        if (listeners.size() > 0) {
            mainHandler.post(new ActivityResumedNotifier(activity));
        }
    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {
        if (listeners.size() > 0) {
            mainHandler.post(new ActivitySaveStateNotifier(activity, outState));
        }
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
        if (listeners.size() > 0) {
            mainHandler.post(new ActivityStartedNotifier(activity));
        }
    }

    @Override
    public final void onActivityStopped(final Activity activity) {
        if (listeners.size() > 0) {
            mainHandler.post(new ActivityStoppedNotifier(activity));
        }
    }

    /**
     * Startup order matters here: instance must be set before the helpers that read it, the
     * component before anything pulled from it, and the monitor registered before the plugins and
     * app lock that rely on lifecycle tracking.
     */
    @Override
    public final void onCreate() {
        super.onCreate();

        DataAccessAuditor auditor = new DataAccessAuditor(this);
        // On API 30 and above, registers an app-op noted callback built by the auditor's callback
        // factory, run on the audit context's main executor; lower API levels skip auditing
        // entirely.
        if (Build.VERSION.SDK_INT >= 30) {
            // Tag all log output of the auditing setup.
            Timber.tag("DataAccessAuditing");
            Log2.i("starting DataAccessAuditing");
            Context auditContext = auditor.context;
            AppOpsManager appOpsManager = ContextCompat.getSystemService(auditContext, AppOpsManager.class);
            if (appOpsManager != null) {
                appOpsManager.setOnOpNotedCallback(auditContext.getMainExecutor(),
                    OpNotedCallbacks.toCallback(auditor.callbackFactory.create()));
            }
        }

        // Must happen before getKurogoUrl, getMetaDataString, plugin loading and the preference
        // migration, all of which go through instance.
        instance = this;
        AppPreferences.context = this;

        // Remove session cookies.
        synchronized (WebViewCookieJar.INSTANCE) {
            // Clears session cookies at every process start; the lock on the cookie jar singleton
            // keeps this from interleaving with other code that synchronizes on it.
            WebViewCookieJar.getWebViewCookieManager().removeSessionCookie();
        }

        // Getting meta data value set in AndroidManifest.xml using PackageManager.

        ApplicationInfo app = null;
        Bundle bundle = null;
        String parseApplicationId = null;
        String parseServerUrl;

        try {
            String pkgName = getPackageName();
            app = getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            bundle = app.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String parseClientKey;

        // Without a meta-data bundle, the static fields keep their previous values and the Parse
        // settings stay null, which selects the plain logging branch below.
        if (null != bundle) {
            kurogoUrl = bundle.getString("KurogoURL");
            gcmSenderId = bundle.getString("GCMSenderId");
            bundle.getString("NativeAppSlug");
            appVersionName = bundle.getString("AppVersionName");
            telcharBuildIdentifier = bundle.getString("TelcharBuildIdentifier");
            parseApplicationId = bundle.getString("ParseApplicationId");
            parseClientKey = bundle.getString("ParseClientKey");
            parseServerUrl = bundle.getString("ParseServerUrl");
        } else {
            parseClientKey = null;
            parseServerUrl = null;
        }

        component = DependenciesHolder.INSTANCE.getDependencies(this);

        activityLifecycleMonitor = component.getActivityLifecycleMonitor();

        deviceMetadataRepository = component.getDeviceMetadataRepository();

        // The installation id is generated only when none is stored, so it persists across
        // launches; the session id below follows the same rule and is written through the
        // repository's own saver.
        if (deviceMetadataRepository.preferences.invoke().getString("installation_id", null) == null) {
            DeviceMetadataRepository repository = deviceMetadataRepository;
            String installationId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = repository.preferences.invoke().edit();
            if (installationId != null) {
                editor.putString("installation_id", installationId);
            } else {
                editor.remove("installation_id");
            }
            editor.apply();
        }

        if (deviceMetadataRepository.preferences.invoke().getString("session_id", null) == null) {
            deviceMetadataRepository.saveSessionId(UUID.randomUUID().toString());
        }

        ParseEventUploader uploader;
        // Lazily creates a single shared uploader under the registry lock, so the event log tree
        // and the request interceptor both report through the same instance.
        synchronized (ListenerRegistry.INSTANCE) {
            uploader = ListenerRegistry.listener;
            if (uploader == null) {
                uploader = new ParseEventUploader();
                ListenerRegistry.listener = uploader;
            }
        }
        final ParseEventUploader eventUploader = uploader;

        // Parse is set up only when the application id and server URL are non-blank and a client
        // key is present, even if that key is empty; for example, id "a", key "" and server " "
        // fail on the blank server and get only the PriorityLogTree with no request interceptor.
        if (parseApplicationId == null || parseApplicationId.trim().isEmpty()
            || parseClientKey == null || parseServerUrl == null || parseServerUrl.trim().isEmpty()) {

            Timber.plant(new PriorityLogTree());
        } else {

            Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(parseApplicationId)
                .clientKey(parseClientKey)
                .server(parseServerUrl)
                .build());

            Timber.plant(new EventLogTree(this, new HubServiceProvider((EntryPointDependencies) component), eventUploader));
            HttpClientHolder.loggingInterceptor = new RequestLoggingInterceptor(new HubServiceProvider((EntryPointDependencies) component), eventUploader);
        }

        new LocalNotificationSetup(this);

        // The monitor is registered before this application registers itself, so it receives each
        // lifecycle event before the notifier posting below.
        registerActivityLifecycleCallbacks(activityLifecycleMonitor);

        new OrientationLocker(activityLifecycleMonitor);

        KgoLogger.errorHandler = new ContentRequestRunner();

        LocationUpdate firstLocationFinder = new LocationUpdate(0);

        LocationRequestConfig requestConfig = new LocationRequestConfig(1);

        LocationUpdate secondLocationFinder = new LocationUpdate(1);

        // Hands three objects to RenviTroCreator through its app URL, base URL and application id
        // setters.
        RenviTroCreator.INSTANCE.setGetAppUrl(firstLocationFinder);
        RenviTroCreator.INSTANCE.setGetBaseUrl(requestConfig);
        RenviTroCreator.INSTANCE.setGetApplicationId(secondLocationFinder);

        // Runs after the lifecycle monitor is registered.
        component.setUpAppLock();

        registerActivityLifecycleCallbacks(this);

        // Scans manifest activities for a "com.welbemex.PluginName" meta-data entry; each class
        // that loads is stored in PluginRegistry.activityPlugins under its pluginId, and classes
        // that fail to load are logged and skipped.
        Log2.d("Loading plugins...");
        HashMap<String, PluginActivityInfo> activityPlugins = PluginRegistry.activityPlugins;
        Context context = instance;
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log2.e(e.getMessage());
            packageInfo = null;
        }
        if (packageInfo != null) {
            for (ActivityInfo activityInfo : packageInfo.activities) {
                Bundle activityMetaData = activityInfo.metaData;
                PluginActivityInfo plugin = null;
                if (activityMetaData != null) {
                    String pluginName = activityMetaData.getString("com.welbemex.PluginName");
                    if (pluginName != null) {
                        // The activity version is read with get() followed by toString(), so a
                        // non-string manifest value such as a number is accepted, while the
                        // service branch below uses getString.
                        String pluginVersion = activityInfo.metaData.get("com.welbemex.PluginVersion").toString();
                        try {
                            Class<?> pluginClass = Class.forName(activityInfo.name);
                            plugin = new PluginActivityInfo(pluginClass, pluginName, activityInfo.loadLabel(context.getPackageManager()).toString(), pluginVersion);
                            plugin.bundle = null;
                        } catch (ClassNotFoundException e) {
                            Timber.i("Could not initialize plugin for component: " + activityInfo.name);
                            plugin = null;
                        }
                    }
                }
                if (plugin != null) {
                    String pluginName = plugin.pluginId;
                    PluginRegistry.activityPlugins.put(pluginName, plugin);
                    Log2.d("Plugin mgr: Plugin activity: " + pluginName + " " + plugin.activityClass.getName());
                }
            }
            // Each service plugin is bound with BIND_AUTO_CREATE, which creates the service if
            // needed; all of them go into servicePlugins keyed by simple class name, and only
            // PluginService subclasses are also added to pluginServices.
            ServiceInfo[] services = packageInfo.services;
            if (services != null) {
                for (ServiceInfo serviceInfo : services) {
                    Bundle serviceMetaData = serviceInfo.metaData;
                    PluginServiceInfo plugin = null;
                    if (serviceMetaData != null) {
                        String pluginName = serviceMetaData.getString("com.welbemex.PluginName");
                        if (pluginName != null) {
                            String pluginVersion = serviceInfo.metaData.getString("com.welbemex.PluginVersion");
                            try {
                                Class<? extends Service> pluginClass = Class.forName(serviceInfo.name).asSubclass(Service.class);
                                plugin = new PluginServiceInfo(pluginClass, pluginName, serviceInfo.loadLabel(context.getPackageManager()).toString(), pluginVersion);
                            } catch (ClassNotFoundException e) {
                                Timber.i("Could not initialize plugin for component: " + serviceInfo.name);
                                plugin = null;
                            }
                        }
                    }
                    if (plugin != null) {
                        // Reuses an existing connection so one plugin object is never given two
                        // connections.
                        if (plugin.connection == null) {
                            plugin.connection = new PluginServiceConnection(plugin);
                        }
                        Class<?> serviceClass = plugin.activityClass;
                        context.bindService(new Intent(context, serviceClass), plugin.connection, Context.BIND_AUTO_CREATE);
                        if (PluginService.class.isAssignableFrom(serviceClass)) {
                            PluginRegistry.pluginServices.add(plugin);
                        }
                        PluginRegistry.servicePlugins.put(serviceClass.getSimpleName(), plugin);
                        Timber.d("Plugin svc: " + plugin.pluginId + " " + serviceClass.getName());
                    }
                }
            }
            // Every application meta-data key containing "SYNC_START_CLASS" names a PluginLauncher
            // class that is built through its first public constructor and started at once; any
            // Throwable stops the remaining entries and is logged once.
            try {
                Bundle appMetaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
                if (appMetaData != null) {
                    for (String key : appMetaData.keySet()) {
                        if (key.contains("SYNC_START_CLASS")) {
                            String className = appMetaData.getString(key);
                            Log2.d("Found entry for SyncStartPlugin: " + className);
                            if (className != null) {
                                PluginLauncher syncStartPlugin =
                                    (PluginLauncher) Class.forName(className).getConstructors()[0].newInstance();
                                Log2.d("Created SyncStartPlugin: " + syncStartPlugin);
                                syncStartPlugin.start();
                                Log2.d("Starting SyncStartPlugin is complete: " + syncStartPlugin);
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                Log2.error(t, "Error creating SyncStartPlugin");
            }
        }
        Log2.d("Finished loading plugins");

        try {
            // Turns off WebView remote debugging; a RuntimeException here is only printed so
            // startup continues.
            WebView.setWebContentsDebuggingEnabled(false);
        } catch (RuntimeException rte) {
            rte.printStackTrace();
        }

        // Creating this WebView needs the main thread, which is where onCreate runs.
        if (userAgent == null) {
            userAgent = new WebView(this).getSettings().getUserAgentString();
        }

        // The migration is guarded by a flag in the GlobalPrefs file; an old "LastRootServer"
        // value in AppPrefs is copied into the new preferences, and the flag is written as true
        // whether or not anything was migrated.
        Log2.d("Checking if legacy preference migrations need to run.");
        String globalPrefsName = AppPreferences.getPrefsPrefix() + ".GlobalPrefs";
        SharedPreferences globalPrefs = instance.getSharedPreferences(globalPrefsName, MODE_PRIVATE);
        boolean ranMigrations = false;
        if (globalPrefs != null) {
            ranMigrations = globalPrefs.getBoolean("RanLegacyPreferenceMigrations", false);
            Timber.d("Load from persistent global storage: | Key: RanLegacyPreferenceMigrations | Value: " + ranMigrations);
        }
        if (!ranMigrations) {
            Log2.d("Legacy preference migrations have not run yet, running now.");
            String appPrefsName = AppPreferences.getPrefsPrefix() + ".AppPrefs";
            SharedPreferences appPrefs = instance.getSharedPreferences(appPrefsName, MODE_PRIVATE);
            if (appPrefs != null && appPrefs.contains("LastRootServer")) {
                Log2.d("Migrating 'LastRootServer' (" + appPrefs.getString("LastRootServer", null)
                    + ") to new app preferences.");
                AppPreferences.setRootServer(appPrefs.getString("LastRootServer", null));
            }
            String savedGlobalPrefsName = AppPreferences.getPrefsPrefix() + ".GlobalPrefs";
            SharedPreferences savedGlobalPrefs = instance.getSharedPreferences(savedGlobalPrefsName, MODE_PRIVATE);
            if (savedGlobalPrefs != null) {
                SharedPreferences.Editor editor = savedGlobalPrefs.edit();
                editor.putBoolean("RanLegacyPreferenceMigrations", true);
                editor.apply();
                Log2.d("Saved to persistent global storage: | Key: RanLegacyPreferenceMigrations | Value: true");
            }
        }

        // Prefers a stored root server and otherwise uses the manifest Kurogo URL; a malformed URL
        // is only printed, so startup continues without that Site.
        try {
            if (AppPreferences.getRootServer() != null) {
                new Site(AppPreferences.getRootServer());
            } else {
                new Site(getKurogoUrl());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // initializeApp returns null when no default Firebase options can be found; this is only
        // logged, so firebaseApp may stay null for the rest of the process.
        firebaseApp = FirebaseApp.initializeApp(this);

        if (firebaseApp == null) {
            Log2.d("Could not initialize FirebaseApp.");
        }

        try {
            // Picasso allows its singleton to be set only once and throws otherwise; any exception
            // here is logged so startup goes on.
            Picasso.setSingletonInstance(new NetworkClientProvider().createService());
        } catch (Exception ex) {
            Log2.d("Exception calling Picasso.setSingletonInstance: " + ex.toString());
        }

        // Runs after the dependency component, Firebase and Picasso are set up.
        component.initializeAuthSession();

        SessionStateHolder sessionState = new SessionStateHolder();

        // Links the lifecycle monitor's property changes to a fresh session state holder and the
        // metadata repository.
        activityLifecycleMonitor.addOnPropertyChangedCallback(
            new SessionResetCallback(activityLifecycleMonitor, sessionState, deviceMetadataRepository));

        new PreferenceObserver(AppPreferences.getSharedPreferences(), new LocationRequestConfig(0));

        Log2.d("end app create, site object set");
    }

    /**
     * Android calls onTerminate only in emulated process environments, so this cleanup and the
     * clearing of currentActivity cannot be relied on for real devices.
     */
    @Override
    public final void onTerminate() {
        super.onTerminate();
        TerminationHandler.handle(this, null);
        currentActivity = null;
    }

    /**
     * The methods take no arguments, so a listener learns which event happened but not which
     * activity caused it; every call arrives on the main thread through mainHandler.
     */
    public interface LifecycleListener {
        void onCreated();

        void onResumed();

        void onPaused();

        void onStopped();

        void onStarted();

        void onDestroyed();

        void onSaveInstanceState();
    }
}
