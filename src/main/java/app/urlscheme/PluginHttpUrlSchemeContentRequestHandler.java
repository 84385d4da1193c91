/*
 * Accepts http and https requests whose RenviTro reports a native plugin. The request's RenviTro2
 * is rebuilt from its original URL using RenviTroCreator's current app URL, base URL and
 * application id functions. The copied request then goes to a lazily created
 * PluginRenviTroContentRequestHandler, which is built on first use from this object's coroutine
 * scope, urlProvider and requestNativeContentFromPlugin. If that inner handler declines the
 * rebuilt request, the answer is Failed for the original request. RenviTroCreator must be
 * initialised before handle runs.
 */
package app.urlscheme;

import androidx.appcompat.app.AppCompatActivity;
import app.content.ContentRequest;
import routing.ContentRequestHandler;
import app.content.response.ContentResponse;
import collections.CollectionsUtil;
import kotlin.LazyKt;
import json.JsonColorReader;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import logging.Log2;
import timber.log.Timber;
import kotlin.text.StringsKt;

/**
 * Handles internal http(s) requests by recreating their URL and delegating to the plugin content
 * handler.
 */
public final class PluginHttpUrlSchemeContentRequestHandler implements ContentRequestHandler {
    public final CoroutineScope coroutineScope;
    public final Function1<Continuation<? super AppCompatActivity>, Object> urlProvider;
    public final Function2<ContentRequest, Continuation<? super Unit>, Object> requestNativeContentFromPlugin;
    /**
     * The first getValue runs PluginUrlCreatorInitializer, and later calls return the same
     * instance. LazyKt.lazy defaults to synchronized initialisation.
     */
    public final Lazy contentHandler;

    static {
        StringsKt.take("PluginHttpUrlSchemeContentRequestHandler", 23);
    }

    /**
     * urlProvider is stored without a null check; the other two arguments are checked here.
     */
    public PluginHttpUrlSchemeContentRequestHandler(CoroutineScope coroutineScope, ContentRequestSuspendAdapter urlProvider, Function2 requestNativeContentFromPlugin) {
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(requestNativeContentFromPlugin, "requestNativeContentFromPlugin");
        this.coroutineScope = coroutineScope;
        this.urlProvider = urlProvider;
        this.requestNativeContentFromPlugin = requestNativeContentFromPlugin;
        // Only the initializer is created at this point, so building the inner handler waits until
        // handle first needs it.
        contentHandler = LazyKt.lazy(new PluginUrlCreatorInitializer(this));
    }

    @Override
    public final boolean canHandle(ContentRequest contentRequest) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        boolean canHandle;
        // WebContentHttpUrlSchemeContentRequestHandler runs the same scheme test but requires the
        // opposite hasNativePlugin result.
        if (JsonColorReader.hasScheme(this, contentRequest, "http", "https") && contentRequest.renviTro.hasNativePlugin()) {
            canHandle = true;
        } else {
            canHandle = false;
        }
        Timber.d("canHandleContentRequest: " + canHandle);
        return canHandle;
    }

    @Override
    public final ContentResponse handle(ContentRequest contentRequest) {
        try {
            CollectionsUtil.logHandle(this, contentRequest);
            // The URL is re-parsed with the current RenviTroCreator functions, so it reflects the
            // present app URL, base URL and application id.
            String url = contentRequest.renviTro.getOriginalUrl();
            Function0 getAppUrl = RenviTroCreator.getAppUrl;
            // Either function still null means RenviTroCreator was not initialised; control drops to
            // the exception below.
            if (getAppUrl != null) {
                Function0 getBaseUrl = RenviTroCreator.getBaseUrl;
                if (getBaseUrl != null) {
                    RenviTro2 renviTro;
                    if (url == null) {
                        renviTro = null;
                    } else {
                        if (getAppUrl == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("getAppUrl");
                            throw null;
                        }
                        if (getBaseUrl == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("getBaseUrl");
                            throw null;
                        }
                        Function0 getApplicationId = RenviTroCreator.getApplicationId;
                        if (getApplicationId == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                            throw null;
                        }
                        renviTro = new RenviTro2(url, getAppUrl, getBaseUrl, getApplicationId);
                    }
                    // A null URL leaves renviTro null and fails here with a null-pointer error
                    // rather than the initialisation message.
                    Intrinsics.checkNotNull(renviTro);
                    // Only the RenviTro is replaced. The HTTP params, stack manipulation,
                    // settings, pushed request and item type are carried over unchanged.
                    ContentRequest rewrittenRequest = contentRequest.copy(renviTro, contentRequest.httpParams, contentRequest.contentStackManipulation, contentRequest.settings, contentRequest.pushedRequest, contentRequest.itemType);
                    // Both getValue calls return the one lazily built handler, so canHandle and
                    // handle go to the same instance. A Failed answer wraps the original request,
                    // not the rewritten one.
                    Lazy contentHandler = this.contentHandler;
                    // Rewritten request still not handled natively, give up
                    return ((ContentRequestHandler) contentHandler.getValue()).canHandle(rewrittenRequest) ? ((ContentRequestHandler) contentHandler.getValue()).handle(rewrittenRequest) : new ContentResponse.Failed(contentRequest);
                }
            }
            // Thrown when getAppUrl or getBaseUrl is unset. A missing getApplicationId instead
            // raises the uninitialised-property error above.
            throw new Exception("RenviTroCreator.init() must be called before calling create()");
        } catch (Throwable thrown) {
            // Every throwable from the try block is rethrown as is, without wrapping. This
            // includes the Exception above and anything thrown by the inner handler.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape a method that declares none. At
        // runtime the original object is thrown, and the RuntimeException return is never
        // produced.
        throw (T) thrown;
    }
}
