/*
 * Dialog button handler that stores untyped fields and casts them according to kind, so a wrong
 * combination fails with ClassCastException when clicked. Kinds 0 and 1 dismiss the dialog and
 * deny a pending geolocation request for the origin held in extra, unless the activity is
 * finishing. Any other kind launches EnableSettingsAction in the coroutine scope held in activity,
 * passing the requester and the CompletableDeferred.
 */
package app.content.web;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import androidx.appcompat.app.AppCompatActivity;

import activity.EnableLocationServiceRequester;
import activity.EnableSettingsAction;


import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CompletableDeferred;

import timber.log.Timber;

public final class WebDialogClickListener implements DialogInterface.OnClickListener {
    public final Object activity;
    public final Object callback;
    public final Object extra;
    public final int kind;

    public WebDialogClickListener(int kind, Object activity, Object callback, Object extra) {
        this.kind = kind;
        this.activity = activity;
        this.callback = callback;
        this.extra = extra;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        int i2 = this.kind;
        Object obj = this.extra;
        Object obj2 = this.callback;
        Object obj3 = this.activity;
        switch (i2) {
            case 0:
                AppCompatActivity activity2 = (AppCompatActivity) obj3;
                GeolocationPermissions.Callback callback = (GeolocationPermissions.Callback) obj2;
                String str = (String) obj;
                Timber.d("perms denied");
                dialog.dismiss();
                // Kind 0 accepts a null callback and then does nothing.
                if (!activity2.isFinishing() && callback != null) {
                    // The arguments are origin, allow=false and retain=false, so the denial is not
                    // remembered and the page may ask again.
                    callback.invoke(str, false, false);
                    return;
                }
                return;
            case 1:
                AppCompatActivity activity22 = (AppCompatActivity) obj3;
                GeolocationPermissions.Callback callback2 = (GeolocationPermissions.Callback) obj2;
                String str2 = (String) obj;
                dialog.dismiss();
                if (!activity22.isFinishing()) {
                    // Kind 1, unlike kind 0, requires a callback and throws NullPointerException
                    // if it is missing.
                    Intrinsics.checkNotNull(callback2);
                    callback2.invoke(str2, false, false);
                    return;
                }
                return;
            default:
                CoroutineScope coroutineScope = (CoroutineScope) obj3;
                // Launched with an empty context and default start, so it is scheduled on the
                // scope's own dispatcher and onClick returns without waiting for it.
                kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new EnableSettingsAction((EnableLocationServiceRequester) obj2, (CompletableDeferred) obj, null));
                return;
        }
    }
}
