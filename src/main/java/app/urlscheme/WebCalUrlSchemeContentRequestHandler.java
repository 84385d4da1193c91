/*
 * Takes requests for which JsonColorReader.hasScheme reports webcal. handle rebuilds the request's
 * RenviTro2 from its original URL with RenviTroCreator's functions and switches the scheme of its
 * inner RenviTro's absolute URI to https. It then copies the request with that RenviTro and with
 * HTTP parameters pointing at the new absolute URL. The copy goes to the injected requestHandler,
 * which calls ContentDownloader.startDownload, and Handled is returned whatever it yields. If any
 * step of the scheme switch finds a missing value, the inner RenviTro is kept and a message is
 * logged through KgoLogger.
 */
package app.urlscheme;

import android.net.Uri;

import androidx.biometric.KgoLogger;

import app.content.ContentRequest;
import routing.ContentRequestHandler;
import app.content.response.ContentResponse;
import app.pagerefresh.HttpRequestParams;
import json.JsonColorReader;
import renvitro.RenviTro;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import logging.Log2;
import timber.log.Timber;
import kotlin.text.StringsKt;

/**
 * Rewrites webcal URLs to https and passes the request on to the request handler.
 */
public final class WebCalUrlSchemeContentRequestHandler implements ContentRequestHandler {
    /**
     * Called once per handle call with the rewritten request; its Boolean result is ignored.
     */
    public final Function1<ContentRequest, Boolean> requestHandler;

    static {
        StringsKt.take("WebCalUrlSchemeContentRequestHandler", 23);
    }

    /**
     * Typed to ContentRequestInvokeAdapter, so each call casts the adapter's receiver to
     * ContentDownloader.
     */
    public WebCalUrlSchemeContentRequestHandler(ContentRequestInvokeAdapter requestHandler) {
        this.requestHandler = requestHandler;
    }

    @Override
    public final boolean canHandle(ContentRequest contentRequest) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        boolean canHandle = JsonColorReader.hasScheme(this, contentRequest, "webcal");
        Timber.d("canHandleContentRequest: " + canHandle);
        return canHandle;
    }

    @Override
    public final ContentResponse handle(ContentRequest contentRequest) {
        try {
            // A null original URL skips the rebuild and leaves renviTro null. The unchanged
            // request is then passed on, instead of failing as in the plugin handler.
            String url = contentRequest.renviTro.getOriginalUrl();
            Function0 getAppUrl = RenviTroCreator.getAppUrl;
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
                    if (renviTro != null) {
                        // Every fallback branch below writes back this same inner RenviTro, so a
                        // failed switch leaves the RenviTro2 as it was.
                        RenviTro delegate = renviTro.getInnerRenviTro();
                        RenviTro updatedUrl;
                        if (delegate != null) {
                            Uri uri = delegate.getAbsoluteUri();
                            if (uri != null) {
                                Uri.Builder builder = uri.buildUpon();
                                if (builder != null) {
                                    // Only the scheme changes. For example, a URI with scheme
                                    // webcal, host h and path /c.ics becomes the same URI with
                                    // scheme https, keeping host, path and query.
                                    String httpsUrl = builder.scheme("https").build().toString();
                                    Intrinsics.checkNotNullExpressionValue(httpsUrl, "toString(...)");
                                    // A null from wrapUrl falls back to the old inner RenviTro,
                                    // after logging.
                                    updatedUrl = renviTro.wrapUrl(httpsUrl);
                                    if (updatedUrl == null) {
                                        KgoLogger.log(renviTro, "RenviTro was not in a valid state before attempting to set scheme");
                                        updatedUrl = delegate;
                                    }
                                } else {
                                    KgoLogger.log(renviTro, "RenviTro was not in a valid state before attempting to set scheme");
                                    updatedUrl = delegate;
                                }
                            } else {
                                KgoLogger.log(renviTro, "RenviTro was not in a valid state before attempting to set scheme");
                                updatedUrl = delegate;
                            }
                        } else {
                            KgoLogger.log(renviTro, "RenviTro was not in a valid state before attempting to set scheme");
                            updatedUrl = delegate;
                        }
                        // The RenviTro2 is updated in place by replacing its delegate, so the same
                        // object goes into the copied request.
                        renviTro.setInnerRenviTro(updatedUrl);
                    } else {
                        renviTro = null;
                    }
                    // The download reads the request's HTTP parameters, so they take the https URL too.
                    ContentRequest modifiedRequest = renviTro != null ? contentRequest.copy(renviTro, HttpRequestParams.copy(contentRequest.httpParams, renviTro.getAbsoluteUrlString(), null, null, null, 30), contentRequest.contentStackManipulation, contentRequest.settings, contentRequest.pushedRequest, contentRequest.itemType) : contentRequest;
                    // Receives the https copy, or the original request when no RenviTro2 was
                    // built.
                    requestHandler.invoke(modifiedRequest);
                    // Handled is returned once invoke returns. An exception from it propagates
                    // through the catch below.
                    return ContentResponse.Handled.INSTANCE;
                }
            }
            // Reached only when RenviTroCreator's app or base URL function is unset.
            throw new Exception("RenviTroCreator.init() must be called before calling create()");
        } catch (Throwable thrown) {
            // Every throwable leaves unchanged, including the uninitialised-property errors and
            // the Exception above.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast throws the original object as is. The RuntimeException return type
        // only serves the throw at the call site.
        throw (T) thrown;
    }
}
