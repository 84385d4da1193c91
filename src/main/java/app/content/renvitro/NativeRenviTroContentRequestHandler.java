/*
 * Handles native-app requests by asking a supplier for the current activity and launching the
 * request from it through NativeAppLauncher.openNativeApp.
 */
package app.content.renvitro;

import app.content.ContentRequest;
import routing.ContentRequestHandler;
import app.content.response.ContentResponse;

import kotlin.jvm.functions.Function0;

import timber.log.Timber;

import activitylaunch.NativeAppLauncher;

import util.CollectionsUtil;

/**
 * Loads native URLs directly into the Activity supplied by {@link #activityProvider}.
 */
public final class NativeRenviTroContentRequestHandler implements ContentRequestHandler {
    /**
     * Queried on each handle call rather than stored once, so the activity used is the one current
     * when the request arrives.
     */
    public final Function0<androidx.appcompat.app.AppCompatActivity> activityProvider;

    static {
        kotlin.text.StringsKt.take("NativeRenviTroContentRequestHandler", 23);
    }

    public NativeRenviTroContentRequestHandler(NativeActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public final boolean canHandle(ContentRequest contentRequest) {
        boolean result = contentRequest.renviTro.isNativeApp();
        Timber.d("canHandleContentRequest: " + result);
        return result;
    }

    @Override
    public final ContentResponse handle(ContentRequest contentRequest) {
        Timber.d("handleContentRequest: " + contentRequest);
        androidx.appcompat.app.AppCompatActivity activity = activityProvider.invoke();
        // With no activity nothing is launched, and the failure says why.
        if (activity == null) {
            return new ContentResponse.Failed(contentRequest, "Unable to get Activity");
        }
        // A false return from openNativeApp becomes Failed with a separate message, so the two
        // failure causes can be told apart.
        return NativeAppLauncher.openNativeApp(activity, contentRequest.renviTro)
                ? ContentResponse.Handled.INSTANCE
                : new ContentResponse.Failed(contentRequest, "Unable to open native URL");
    }
}
