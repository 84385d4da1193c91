package app.location;

import androidx.appcompat.app.AlertDialog;

import app.api.sequencer.SwitchEvents;
import app.content.ContentRequest;
import app.coroutines.CoroutineHelpers;
import app.dependencies.EntryPointDependencies.ActivityRequestRef;
import app.dependencies.EntryPointDependencies.ShowContentRef;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the current locate-site dialog and the callbacks that act on its outcome.
 */
public final class LocateSiteController {

    /**
     * Null while no dialog is showing; DismissListener resets it.
     */
    public AlertDialog dialog;

    public final Function1<Continuation<? super AppCompatActivity>, Object> onResult;

    public final Function1<ContentRequest, Unit> onLocateSite;

    public final Function1<SwitchEvents, Unit> onResponse;

    public LocateSiteController(
            q9.v0_2 locateSiteApiResponse,
            ActivityRequestRef onResult,
            ShowContentRef onLocateSite,
            Function1<SwitchEvents, Unit> onResponse) {
        // The response source is required; the other arguments are not null-checked.
        Intrinsics.checkNotNullParameter(locateSiteApiResponse, "locateSiteApiResponse");

        this.onResult = (Function1<Continuation<? super AppCompatActivity>, Object>) onResult;
        this.onLocateSite = (Function1<ContentRequest, Unit>) (Function1) onLocateSite;
        this.onResponse = onResponse;

        kotlinx.coroutines.GlobalScope scope = kotlinx.coroutines.GlobalScope.INSTANCE;
        // Starts collecting the response as soon as the controller is built, so callbacks may fire
        // before the caller uses it.
        CoroutineHelpers.launch$default(scope, null, null, new LocateSiteResponseCollector(locateSiteApiResponse, this, null), 3);
    }

}
