/*
 * Takes requests for which JsonColorReader.hasScheme reports the kgonative scheme. handle compares
 * the request's absolute host with "resetserver". On a match it runs the injected
 * resetServerAction and answers Handled; for any other host it answers Failed with an explanatory
 * message and runs nothing.
 */
package app.urlscheme;

import app.content.ContentRequest;
import routing.ContentRequestHandler;
import app.content.response.ContentResponse;
import app.dependencies.ResetSessionAction;
import json.JsonColorReader;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import logging.Log2;
import timber.log.Timber;
import kotlin.text.StringsKt;

/**
 * Handles kgonative scheme requests natively in the app. Only the 'resetserver' host is handled.
 */
public final class KgoNativeUrlSchemeContentRequestHandler implements ContentRequestHandler {
    /**
     * Run once for each matching handle call. It is stored without a null check, so a null value
     * fails only when a resetserver request arrives.
     */
    public final Function0<Unit> resetServerAction;

    static {
        StringsKt.take("KgoNativeUrlSchemeContentRequestHandler", 23);
    }

    public KgoNativeUrlSchemeContentRequestHandler(Function0 resetServerAction) {
        this.resetServerAction = resetServerAction;
    }

    @Override
    public final boolean canHandle(ContentRequest contentRequest) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        boolean canHandle = JsonColorReader.hasScheme(this, contentRequest, "kgonative");
        Timber.d("canHandleContentRequest: " + canHandle);
        return canHandle;
    }

    @Override
    public final ContentResponse handle(ContentRequest contentRequest) {
        ContentResponse response;
        // areEqual is null-safe and case-sensitive. A null host or a host of "ResetServer" both
        // lead to the Failed branch.
        if (Intrinsics.areEqual(contentRequest.renviTro.getAbsoluteHost(), "resetserver")) {
            resetServerAction.invoke();
            response = ContentResponse.Handled.INSTANCE;
        } else {
            response = new ContentResponse.Failed(contentRequest, "KGO native scheme URLs are only handled when the host is 'resetserver'");
        }
        return response;
    }
}
