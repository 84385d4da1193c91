package app.content.renvitro;

import app.content.ContentRequest;
import app.content.requesthandler.ContentRequestHandler;
import app.content.response.ContentResponse;

import kotlin.jvm.functions.Function0;

import logging.Log;

import nativeurl.NativeUrlOpener;

import util.CollectionsUtil;

/**
 * Loads native URLs directly into the Activity supplied by {@link #activityProvider}.
 */
public final class NativeRenviTroContentRequestHandler implements ContentRequestHandler {
    public final Function0<f.f_2> activityProvider;

    static {
        l9.p_2.J0(23, "NativeRenviTroContentRequestHandler");
    }

    public NativeRenviTroContentRequestHandler(NativeActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public final boolean handles(ContentRequest contentRequest) {
        boolean result = contentRequest.renviTro.isNative();
        Log.log("canHandleContentRequest: " + result);
        return result;
    }

    @Override
    public final ContentResponse handle(ContentRequest contentRequest) {
        CollectionsUtil.requireLog(this, contentRequest);
        // The activity is fetched on every request, since the current one can change or be absent
        // between requests.
        f.f_2 activity = activityProvider.invoke();
        if (activity == null) {
            // A null activity yields Failed rather than an exception.
            return new ContentResponse.Failed(contentRequest, "Unable to get Activity");
        }
        // The opener's boolean decides between Handled and a Failed response with a message.
        return NativeUrlOpener.open(activity, contentRequest.renviTro)
                ? ContentResponse.Handled.INSTANCE
                : new ContentResponse.Failed(contentRequest, "Unable to open native URL");
    }
}
