/*
 * Handles http and https requests whose RenviTro reports no native plugin, choosing between
 * PassThrough and Forward. handle first updates the shared RequestUrlInterceptor: isPost becomes
 * true if postIntercepted was set or if the request's absolute URL equals the interceptor's stored
 * url, and postIntercepted is then cleared. Next it reads the content stack's current state.
 * PassThrough is returned only when a state exists, the current item and the request both have
 * absolute URLs without the external-browser parameter set to "1", and the request is not a menu
 * item. Every other case returns Forward carrying isPost.
 */
package app.urlscheme;

import app.content.ContentRequest;
import app.content.RequestUrlInterceptor;
import routing.ContentRequestHandler;
import app.content.response.ContentResponse;
import collections.CollectionsUtil;
import content.stack.ContentStack;
import content.stack.LocationProvider;
import json.JsonColorReader;
import renvitro.RenviTro;
import renvitro.NativeRequest;
import kotlin.jvm.internal.Intrinsics;
import logging.Log2;
import timber.log.Timber;
import kotlin.text.StringsKt;

/**
 * Handles http(s) requests that are not internal, forwarding them unless they can be passed on.
 */
public final class WebContentHttpUrlSchemeContentRequestHandler implements ContentRequestHandler {
    public final ContentStack contentStack;
    /**
     * handle reads and clears postIntercepted on this shared object, so a set flag counts for one
     * handle call only.
     */
    public final RequestUrlInterceptor javaScriptPostInterceptHelper;

    static {
        StringsKt.take("WebContentHttpUrlSchemeContentRequestHandler", 23);
    }

    public WebContentHttpUrlSchemeContentRequestHandler(ContentStack contentStack, RequestUrlInterceptor javaScriptPostInterceptHelper) {
        Intrinsics.checkNotNullParameter(contentStack, "contentStack");
        Intrinsics.checkNotNullParameter(javaScriptPostInterceptHelper, "javaScriptPostInterceptHelper");
        this.contentStack = contentStack;
        this.javaScriptPostInterceptHelper = javaScriptPostInterceptHelper;
    }

    @Override
    public final boolean canHandle(ContentRequest contentRequest) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        boolean canHandle;
        if (JsonColorReader.hasScheme(this, contentRequest, "http", "https") && !contentRequest.renviTro.hasNativePlugin()) {
            canHandle = true;
        } else {
            canHandle = false;
        }
        Timber.d("canHandleContentRequest: " + canHandle);
        return canHandle;
    }

    @Override
    public final ContentResponse handle(ContentRequest contentRequest) {
        CollectionsUtil.logHandle(this, contentRequest);
        RequestUrlInterceptor interceptor = javaScriptPostInterceptHelper;
        NativeRequest renviTro = contentRequest.renviTro;
        Intrinsics.checkNotNullParameter(renviTro, "renviTro");
        // Example: with postIntercepted false and a stored url equal to the request's absolute
        // URL, isPost is true. With a different url it is false.
        interceptor.isPost = interceptor.postIntercepted || Intrinsics.areEqual(renviTro.getAbsoluteUrlString(), interceptor.url);
        // Cleared after being read, so the flag does not carry over to the next request unless it
        // is set again.
        interceptor.postIntercepted = false;
        // A null state skips every check, and the request is forwarded.
        LocationProvider state = contentStack.getState().getValue();
        if (state != null) {
            // Pass only when neither the current nor the requested URL targets an external
            // browser and the request does not come from the menu
            NativeRequest currentUrl = state.getRequest().item;
            // "_renvitro_externalbrowser" equal to "1" on either the current or requested URL forces
            // a Forward; an invalid URL does too.
            if (currentUrl.getAbsoluteUrlString() != null && !Intrinsics.areEqual(currentUrl.getFirstParam("_renvitro_externalbrowser"), "1")) {
                NativeRequest requestUrl = contentRequest.renviTro;
                if (requestUrl.getAbsoluteUrlString() != null && !Intrinsics.areEqual(requestUrl.getFirstParam("_renvitro_externalbrowser"), "1")) {
                    ContentRequest.ItemType menu = ContentRequest.ItemType.MENU;
                    // Menu requests are forwarded even when both URLs qualify.
                    if (contentRequest.itemType != menu) {
                        return ContentResponse.PassThrough.INSTANCE;
                    }
                }
            }
        }
        // Forward carries the isPost value just computed, which also stays on the interceptor
        // until the next call.
        return new ContentResponse.Forward(contentRequest, interceptor.isPost);
    }
}
