/*
 * Holds the launch URL passed in the start bundle under "KurogoURL" and publishes the first
 * LocationSwitch through a shared flow. The constructor trims the bundle value, builds the switch
 * from resolveLaunchUrl and emits it. Only after that does it store the trimmed value as
 * "launch_url" in the preferences, so resolution compares against the value saved on an earlier
 * launch.
 */
package app.pagerefresh;

import android.content.SharedPreferences;
import android.os.Bundle;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class LaunchConfig {

    public final SharedPreferences prefs;
    public final String launchUrl;
    public final MutableSharedFlow launchChannel;
    public final SharedFlow launchFlow;

    public LaunchConfig(Bundle bundle, SharedPreferences prefs) {
        this.prefs = prefs;
        String str = (String) bundle.getString("KurogoURL");
        if (str == null) {
            // An absent key becomes the empty string, so launchUrl is never null.
            str = "";
        }
        launchUrl = StringsKt.trim((CharSequence) str).toString();
        // Lazily builds the initial location switch from the resolved launch URL.
        final class LocationSwitchSupplier extends Lambda implements Function0 {
            public LocationSwitchSupplier() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return new LocationSwitch(LaunchConfig.this.resolveLaunchUrl(), LaunchConfig.this.resolveLaunchUrl());
            }
        }
        Lazy lazy = LazyKt.lazy(new LocationSwitchSupplier());
        // A replay of one keeps the latest switch for collectors that subscribe later; the
        // unbounded extra buffer lets tryEmit succeed without suspending.
        MutableSharedFlow channel = SharedFlowKt.MutableSharedFlow(1, Integer.MAX_VALUE, BufferOverflow.SUSPEND);
        // Reading the lazy here runs resolveLaunchUrl before launch_url is overwritten below.
        // Writing first would make the stored value always equal launchUrl, so the comparison
        // would always match.
        channel.tryEmit((LocationSwitch) lazy.getValue());
        SharedPreferences.Editor editor = prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("launch_url", launchUrl);
        editor.apply();
        launchChannel = channel;
        launchFlow = FlowKt.asSharedFlow(launchChannel);
    }

    /**
     * Returns launchUrl when it differs from the stored launch_url. When they match, e.g. both
     * "a", it returns the trimmed "KurogoURL" preference if present, else launchUrl again.
     */
    public final String resolveLaunchUrl() {
        SharedPreferences sharedPreferences = prefs;
        String prefUrl = sharedPreferences.getString("launch_url", null);
        String storedLaunchUrl = null;
        if(prefUrl != null) {
            storedLaunchUrl = StringsKt.trim((CharSequence) prefUrl).toString();
        }

        String launchUrlLocal = launchUrl;
        if (Intrinsics.areEqual(launchUrlLocal, storedLaunchUrl)) {
            launchUrlLocal = null;
        }
        if (launchUrlLocal == null) {
            String storedKurogoUrl = sharedPreferences.getString("KurogoURL", null);
            if(storedKurogoUrl != null) {
                storedKurogoUrl = StringsKt.trim((CharSequence) storedKurogoUrl).toString();
            }
            if (storedKurogoUrl != null) {
                launchUrlLocal = storedKurogoUrl;
            } else {
                launchUrlLocal = launchUrl;
            }
        }
        return launchUrlLocal;
    }

}
