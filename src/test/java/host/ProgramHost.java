/*
 * Starts the app under Robolectric in the state of a fresh process and lets tests read and poke
 * what the window shows. launch resets process-wide statics, grants install-time permissions and
 * creates the manifest's content providers. It then gives the existing Application a new container
 * and lifecycle monitor, and builds the launcher activity from the manifest's launch intent. The
 * instance methods walk the activity's decor view tree for the shown toolbar, bottom navigation
 * and WebView, reading them through Robolectric shadows. runUntil and startedIntent poll through
 * ProgramRun while the program works.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's part of running the program: Robolectric has already created the Application that the manifest names;
 * this starts the launcher activity that the manifest names, runs the main looper while the program works, and reads
 * what the window shows. No logic of the app's own.
 */
public final class ProgramHost {
    public final Activity activity;

    public ProgramHost(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts the manifest's launcher activity. Robolectric keeps static fields between tests in one JVM, so the state a
     * new process starts without (the container, the HTTP client whose cache lived in the last test's files, the cached
     * preferences and site URL) is dropped first.
     */
    public static ProgramHost launch() throws ClassNotFoundException {
        // newProcess must come first: it nulls the holder's dependencies, so getDependencies below
        // builds a container for this run instead of handing back the earlier test's.
        newProcess();
        grantInstallPermissions();
        installProviders(RuntimeEnvironment.getApplication());
        // The Application was started before this (with the container it found); it takes the new container and
        // registers its activity monitor as its onCreate does, so the new container sees the activities.
        welbemex.kurogo.application.KurogoApplication application =
                (welbemex.kurogo.application.KurogoApplication) RuntimeEnvironment.getApplication();
        // The old monitor is unregistered before it is replaced, so the earlier container's
        // monitor stops receiving this run's activity callbacks.
        application.unregisterActivityLifecycleCallbacks(application.activityLifecycleMonitor);
        application.component = app.dependencies.DependenciesHolder.INSTANCE.getDependencies(application);
        application.activityLifecycleMonitor = application.component.getActivityLifecycleMonitor();
        application.registerActivityLifecycleCallbacks(application.activityLifecycleMonitor);
        Context context = RuntimeEnvironment.getApplication();
        // The launcher's class name comes from the manifest's launch intent for this package, and
        // the same intent is handed to the activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, post-create, resume and visible, so its
        // views are laid out before any reader runs.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        return new ProgramHost(controller.get());
    }

    /** The intent with which the program started the given screen (from its application context), waited for. */
    public static Intent startedIntent(Class<? extends Activity> screen, Duration timeout) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        if (!ProgramRun.runUntil(() -> {
            // Each poll drains every started intent and keeps the last one for the screen. Intents
            // for other screens are consumed and are not seen by later calls.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        }, timeout)) {
            // On timeout the test fails with the screen's class name.
            throw new AssertionError("not started: " + screen.getName());
        }
        return started[0];
    }

    /**
     * Drops the static state a new process starts without (launch does it first; a test that stores what an earlier
     * run left, before launching, does it before storing, so that the stores are this test's).
     */
    public static void newProcess() {
        // These holders and caches are nulled so that the next use in this run finds nothing from
        // the earlier test.
        app.dependencies.DependenciesHolder.dependencies = null;
        app.pagerefresh.HttpClientHolder.client = null;
        app.pagerefresh.HttpClientHolder.cache = null;
        // The preferences' context first: this test's Application when it is already there, else none until the lazy
        // one's onCreate sets it. Left at the earlier run's Application, that run's left-over work (it goes on in the
        // process-wide scope) could fill the caches dropped below again with that Application's preferences before
        // this run's Application starts, and this run's program would read what that run stored (its fix, still
        // fresh: the first hello went out with it, so the site never asked for the location).
        app.preferences.AppPreferences.context = RuntimeEnvironment.application;
        app.preferences.AppPreferences.cache1 = null;
        app.preferences.AppPreferences.cache2 = null;
        app.preferences.AppPreferences.cache3 = null;
        app.preferences.AppPreferences.cache4 = null;
        app.preferences.AppPreferences.siteIdsJson = null;
        app.preferences.AppPreferences.currentBaseUrl = null;
        app.site.Site.baseUrl = null;
        // the site state that Site keeps from the answers
        app.site.Site.deployHash = null;
        app.site.Site.stateHash = null;
        app.site.Site.navigationMenuHash = null;
        app.site.Site.userMenuHash = null;
        app.site.Site.siteConfigHash = null;
        app.site.Site.unreadMessageCount = null;
        app.site.Site.theme = null;
        // The process-wide java.net cookie handler (Glide's cookies) that the cookie jar's class sets up once, on the
        // WebView cookie store of this run (Robolectric gives each test a new one).
        java.net.CookieHandler.setDefault(new app.cookies.WebViewCookieManager(android.webkit.CookieManager.getInstance()));
        // Glide's singleton, with the images its memory cache holds, lives in the process as well.
        com.bumptech.glide.Glide.tearDown();
        // The log trees earlier Applications planted (each onCreate plants one, with its uploader); this test's
        // Application's, when it is already there, is the last one
        java.util.List<timber.log.Timber.Tree> trees = timber.log.Timber.forest();
        // Example: with three trees and this test's Application already present, i covers 0 and 1,
        // so the first two are uprooted and the third, newest one stays. With no Application yet,
        // all three go.
        for (int i = 0; i < trees.size() - (RuntimeEnvironment.application == null ? 0 : 1); i++) {
            timber.log.Timber.uproot(trees.get(i));
        }
        // androidx.startup's record of what it initialised, and WorkManager's instance (the one the manifest's
        // start-up provider makes) with the last test's files
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        try {
            // Private static fields are reached by reflection. If a field or method is missing,
            // the ReflectiveOperationException becomes an AssertionError below.
            java.lang.reflect.Field startup = androidx.startup.AppInitializer.class.getDeclaredField("sInstance");
            startup.setAccessible(true);
            startup.set(null, null);
            java.lang.reflect.Field defaultInstance =
                    androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
            // Parse as an earlier Application set it up (its files, its eventually queue), when this test's
            // Application is still to come (a lazy one), which sets it up again
            if (RuntimeEnvironment.application == null) {
                java.lang.reflect.Method destroyParse = com.parse.Parse.class.getDeclaredMethod("destroy");
                destroyParse.setAccessible(true);
                try {
                    destroyParse.invoke(null);
                } catch (java.lang.reflect.InvocationTargetException queueNeverListened) {
                    // the queue was made before it could listen for connectivity; it is dropped by now, and the
                    // second call resets the rest
                    destroyParse.invoke(null);
                }
            }
        } catch (ReflectiveOperationException e) {
            // Any reflective failure fails the test at once, rather than letting it run on
            // half-reset state.
            throw new AssertionError(e);
        }
    }

    /**
     * The permissions of Android's "normal" protection level that the manifest asks for: Android grants them at install,
     * before the process starts (Robolectric grants none; Parse's eventually queue checks ACCESS_NETWORK_STATE when the
     * Application sets Parse up).
     */
    private static final String[] INSTALL_PERMISSIONS = {android.Manifest.permission.INTERNET,
            android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.VIBRATE};

    /** Grants the install-time permissions, before the Application is created (in tests with a lazy Application). */
    private static void grantInstallPermissions() {
        // grantPermissions is called reflectively on the shadow extracted from the current
        // instrumentation. The (Object) cast passes the array as the single varargs argument
        // instead of spreading it.
        Object instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        try {
            java.lang.reflect.Method grant = org.robolectric.shadows.ShadowInstrumentation.class
                    .getDeclaredMethod("grantPermissions", String[].class);
            grant.setAccessible(true);
            grant.invoke(org.robolectric.shadow.api.Shadow.extract(instrumentation), (Object) INSTALL_PERMISSIONS);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * As Android does when it starts the process, creates the content providers the manifest declares (Robolectric
     * creates one only when something first asks for its authority), e.g. androidx.startup's, which initialises
     * WorkManager.
     */
    private static void installProviders(Context context) throws ClassNotFoundException {
        android.content.pm.PackageInfo info;
        try {
            // GET_PROVIDERS makes the returned PackageInfo carry the manifest's provider entries.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        for (android.content.pm.ProviderInfo provider : info.providers) {
            // Each provider class is loaded by name and created with its own manifest
            // ProviderInfo, so it sees its authority as declared.
            Robolectric.buildContentProvider(
                    Class.forName(provider.name).asSubclass(android.content.ContentProvider.class)).create(provider);
        }
    }

    /** Runs the main looper, with real time passing for the program's background work, until the screen matches. */
    public boolean runUntil(Predicate<ProgramHost> screen, Duration timeout) throws InterruptedException {
        // The predicate receives this host, so a test can call toolbarTitle and the other readers
        // inside it.
        return ProgramRun.runUntil(() -> screen.test(this), timeout);
    }

    public String toolbarTitle() {
        // Gives the first shown Toolbar with a title, in the pre-order of views(), or null when
        // there is none.
        for (View view : views()) {
            if (view instanceof Toolbar && view.isShown() && ((Toolbar) view).getTitle() != null) {
                return ((Toolbar) view).getTitle().toString();
            }
        }
        return null;
    }

    public List<String> tabTitles() {
        List<String> titles = new ArrayList<>();
        // Collects items from every shown bottom navigation, in menu order. String.valueOf turns a
        // null title into "null", and the list is empty when none is shown.
        for (View view : views()) {
            if (view instanceof BottomNavigationView && view.isShown()) {
                Menu menu = ((BottomNavigationView) view).getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    titles.add(String.valueOf(menu.getItem(i).getTitle()));
                }
            }
        }
        return titles;
    }

    /** The URL of the page in the visible web view: the last one loaded, or the base URL of the last data loaded. */
    public String visiblePageUrl() {
        for (View view : views()) {
            if (view instanceof WebView && view.isShown()) {
                ShadowWebView shadow = shadowOf((WebView) view);
                ShadowWebView.LoadDataWithBaseURL data = shadow.getLastLoadDataWithBaseURL();
                String url = shadow.getLastLoadedUrl();
                // A URL passed to loadUrl wins even when data was loaded after it, since the
                // shadow records the two separately. The base URL is used only when no URL was
                // ever loaded.
                return url != null ? url : data != null ? data.baseUrl : null;
            }
        }
        return null;
    }

    /** Draws the window into a PNG file (Robolectric's native graphics mode draws for real). */
    public void writePng(String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Math.max(1, …) keeps the bitmap at least 1×1, because createBitmap rejects a zero width
        // or height, as before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The visible page follows a link to the URL (as a tap or the page's script does): the URL goes to the page's
     * web view client, as the WebView hands it over. True when the app took it, false when the WebView loads it.
     */
    public boolean pageNavigatesTo(String url) {
        for (View view : views()) {
            if (view instanceof WebView && view.isShown()) {
                WebView webView = (WebView) view;
                // Only the first shown WebView's client is asked. The request looks like a user's
                // tap: a main-frame GET with a gesture, no redirect and no headers. With no
                // WebView shown, the method throws below.
                return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
                    @Override public Uri getUrl() { return Uri.parse(url); }
                    @Override public boolean isForMainFrame() { return true; }
                    @Override public boolean isRedirect() { return false; }
                    @Override public boolean hasGesture() { return true; }
                    @Override public String getMethod() { return "GET"; }
                    @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
                });
            }
        }
        throw new IllegalStateException("no page is showing");
    }

    /** The last script the app ran in the visible page (evaluateJavascript), or null. */
    public String lastPageScript() {
        for (View view : views()) {
            if (view instanceof WebView && view.isShown()) {
                // Gives the first shown WebView's last evaluated script, or null when that WebView
                // has run none.
                return shadowOf((WebView) view).getLastEvaluatedJavascript();
            }
        }
        return null;
    }

    /**
     * Returns the whole tree, hidden views included, and each reader filters with isShown.
     */
    private List<View> views() {
        List<View> all = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), all);
        return all;
    }

    /** The toolbar's navigation (up, drawer or close) button, or null. */
    public static View navigationButton(Toolbar toolbar) {
        // Only the toolbar's direct children are checked, and the first ImageButton among them is
        // returned.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        return null;
    }

    /** The first shown view of the type in the tree under the view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // A shown match ends the search. isShown is false under a hidden ancestor, so nothing in a
        // hidden subtree can match.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<View> into) {
        // Pre-order, so a parent comes before its children and the readers above find outer views
        // first.
        into.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }
}
