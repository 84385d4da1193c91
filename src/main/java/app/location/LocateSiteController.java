/*
 * Holds the callbacks and the current dialog for the locate-site flow. Its constructor starts
 * collecting the LocateSiteApiResponse flow at once through a LocationSwitchDialogCollector that
 * is given this controller. The button and dismiss handlers route through LocateSiteClickListener
 * and DismissListener, which read the shared dialog field and, on dismiss, clear it.
 */
package app.location;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.api.sequencer.ApiRequest;
import app.api.sequencer.LocateSiteApiResponse;
import app.content.ContentRequest;
import app.dependencies.ActivityRequestRef;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AppCompatActivity;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.Flow;

public final class LocateSiteController {

    /**
     * Null after a dismiss; the handlers below pass whatever it holds, null included, to the
     * listeners.
     */
    public AlertDialog dialog;

    public final Function1<Continuation<? super AppCompatActivity>, Object> onResult;

    public final Function1<ContentRequest, Unit> onLocateSite;

    public final Function1<ApiRequest, Unit> onResponse;

    public LocateSiteController(
            Flow<LocateSiteApiResponse> locateSiteApiResponse,
            ActivityRequestRef onResult,
            Function1<? super ContentRequest, Unit> onLocateSite,
            Function1<ApiRequest, Unit> onResponse) {
        Intrinsics.checkNotNullParameter(locateSiteApiResponse, "locateSiteApiResponse");

        // Both casts are unchecked and only change the static type; the objects are stored as
        // given.
        this.onResult = (Function1<Continuation<? super AppCompatActivity>, Object>) (Function1) onResult;
        this.onLocateSite = (Function1<ContentRequest, Unit>) (Function1) onLocateSite;
        this.onResponse = onResponse;

        kotlinx.coroutines.GlobalScope scope = kotlinx.coroutines.GlobalScope.INSTANCE;
        final LocationSwitchDialogCollector collector = new LocationSwitchDialogCollector(locateSiteApiResponse, this);
        // GlobalScope with the default start begins collection right away, and the Job that launch
        // returns is not kept.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (coroutineScope, continuation) -> collector.collect((Continuation<? super Unit>) continuation));
    }

    /**
     * The confirm button asks for the request its URL names.
     */
    public final void onConfirmButtonClick(String url) {
        new LocateSiteClickListener(this, url).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    public final void onCancelButtonClick(String url) {
        new LocateSiteClickListener(this, url).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    public final void onDialogDismiss() {
        // Clears dialog, so later button handlers pass a null DialogInterface until the field is
        // assigned again.
        new DismissListener(this).onDismiss(dialog);
    }

}
