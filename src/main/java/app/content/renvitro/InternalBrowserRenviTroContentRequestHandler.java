/*
 * Claims requests whose _renvitro_nativebrowser parameter has the first value internal, and passes
 * them to an injected callback that shows the content in a modal.
 */
package app.content.renvitro;

import app.content.ContentRequest;
import routing.ContentRequestHandler;
import app.content.response.ContentResponse;

import renvitro.RenviTro;
import renvitro.NativeRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

import util.CollectionsUtil;

/**
 * Internal browser URLs are always loaded in-app (a modal).
 */
public final class InternalBrowserRenviTroContentRequestHandler implements ContentRequestHandler {
    public final Function1<ContentRequest, Unit> handleModalContent;

    static {
        kotlin.text.StringsKt.take("InternalBrowserRenviTroContentRequestHandler", 23);
    }

    public InternalBrowserRenviTroContentRequestHandler(Function1<? super ContentRequest, Unit> handleModalContent) {
        // The cast only narrows the wildcard; handle never passes the callback anything but a
        // ContentRequest.
        this.handleModalContent = (Function1<ContentRequest, Unit>) handleModalContent;
    }

    @Override
    public final boolean canHandle(ContentRequest contentRequest) {
        NativeRequest renviTro = contentRequest.renviTro;
        // Both tests must hold: a request with _renvitro_nativebrowser=external, or with no such
        // parameter, gives false, and areEqual also gives false when the first value is null.
        boolean result = renviTro.hasParameter("_renvitro_nativebrowser")
                && Intrinsics.areEqual(renviTro.getFirstParam("_renvitro_nativebrowser"), "internal");
        Timber.d("canHandleContentRequest: " + result);
        return result;
    }

    @Override
    public final ContentResponse handle(ContentRequest contentRequest) {
        Timber.d("handleContentRequest: " + contentRequest);
        // The callback's result is ignored and Handled is returned.
        handleModalContent.invoke(contentRequest);
        return ContentResponse.Handled.INSTANCE;
    }
}
