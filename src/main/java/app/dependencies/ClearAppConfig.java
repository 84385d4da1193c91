/*
 * Resets app-wide configuration when an app switch happens: it drops in-memory preference caches,
 * restores the default base URL, deletes cached API responses and stored launch URLs, announces
 * the new launch location, and puts the entry point repository back into a loading state. Only
 * after these synchronous steps does it start ClearApplicationDataAction on the shared coroutine
 * scope, so that action begins from already-cleared state.
 */
package app.dependencies;

import android.content.SharedPreferences;
import app.api.sequencer.ApiSequencer;
import app.api.sequencer.SettingsStore;
import kotlinx.coroutines.BuildersKt;
import logging.Log2;
import app.pagerefresh.LaunchConfig;
import app.pagerefresh.LocationSwitch;
import app.preferences.AppPreferences;
import app.site.Site;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import welbemex.kurogo.application.KurogoApplication;

public final class ClearAppConfig extends Lambda implements Function0 {
    public final EntryPointDependencies dependencies;

    public ClearAppConfig(EntryPointDependencies entryPointDependencies) {
        super(0);
        this.dependencies = entryPointDependencies;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Log2.log("Clearing app-wide config due to app switch");
        AppPreferences.cache1 = null;
        AppPreferences.cache2 = null;
        AppPreferences.cache3 = null;
        AppPreferences.cache4 = null;
        // A MalformedURLException is caught and printed so the remaining reset steps still run.
        try { Site.setBaseUrl(KurogoApplication.kurogoUrl); } catch (java.net.MalformedURLException e) { e.printStackTrace(); }
        ((SettingsStore) this.dependencies.apiCommunicator.getValue()).remove("generalApiResponseKey", "helloResponseJson", "menusResponseJson", "messagingRegistrationResponseJson", "siteConfigResponseJson", "sitesResponseJson", "locateSiteResponseJson");
        LaunchConfig launchConfig = (LaunchConfig) this.dependencies.appConfig.getValue();
        // Passing null to putString removes the key, so KurogoURL and then launch_url are deleted,
        // each committed asynchronously by its own apply.
        SharedPreferences.Editor editor = launchConfig.prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("KurogoURL", null);
        editor.apply();
        SharedPreferences.Editor editor2 = launchConfig.prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor2, "editor");
        editor2.putString("launch_url", null);
        editor2.apply();
        // resolveLaunchUrl runs only after both keys are cleared; the resolved value fills both
        // LocationSwitch arguments, and tryEmit does not suspend, its boolean result going
        // unchecked.
        launchConfig.launchChannel.tryEmit(new LocationSwitch(launchConfig.resolveLaunchUrl(), launchConfig.resolveLaunchUrl()));
        ApiSequencer entryPointRepository = this.dependencies.getEntryPointRepository();
        // Clearing the response and setting isLoading before the launch means observers see an
        // empty loading state while the background action runs.
        entryPointRepository.generalApiResponse.setValue(null);
        entryPointRepository.isLoading.setValue(Boolean.TRUE);
        EntryPointDependencies entryPointDependencies = this.dependencies;
        BuildersKt.launch(entryPointDependencies.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ClearApplicationDataAction(entryPointDependencies));
        return Unit.INSTANCE;
    }
}
