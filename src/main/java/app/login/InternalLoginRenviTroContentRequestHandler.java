package app.login;

import app.content.ContentRequest;
import app.content.ContentRequestResult;

import app.coroutines.CoroutineHelpers;

import app.helpers.LoginRedirectHelper;

import app.logging.Log;

import app.pagerefresh.HttpRequestParams;

import app.requesthandler.ContentRequestHandler;

import app.response.ContentResponse;

import renvitro.RenviTro;
import renvitro.RenviTroCreator;
import renvitro.NativeRequest;
import renvitro.PreparedRenviTro;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;


/**
 * Rewrites a login-action URL seen in a native browser context into its return URL and passes it
 * to the web content handler.
 */
public final class InternalLoginRenviTroContentRequestHandler implements ContentRequestHandler {

    public final Lazy<ContentRequestHandler> lazyHandler;

    public InternalLoginRenviTroContentRequestHandler(Function0<? extends ContentRequestHandler> createWebContentHttpUrlSchemeContentRequestHandler) {
        Intrinsics.checkNotNullParameter(createWebContentHttpUrlSchemeContentRequestHandler, "createWebContentHttpUrlSchemeContentRequestHandler");
        // The web handler is built on first use only.
        this.lazyHandler = CoroutineHelpers.lazy(new WebContentHandlerSupplier(createWebContentHttpUrlSchemeContentRequestHandler));
    }

    @Override
    public boolean canHandleContentRequest(ContentRequest contentRequest) {
        boolean canHandle;

        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        // The web handler must accept the request first; its check runs before the cheaper URL
        // tests and so forces creation.
        if (((ContentRequestHandler)lazyHandler.getValue()).canHandleContentRequest(contentRequest)
                && contentRequest.renviTro.isRenviTro()
                && contentRequest.renviTro.hasParameter("_kgologin_action")
                && LoginRedirectHelper.isNativeBrowserContext(contentRequest.renviTro)) {
            canHandle = true;
        } else {
            canHandle = false;
        }

        Log.log("canHandleContentRequest: " + canHandle);
        return canHandle;
    }

    @Override
    public ContentResponse handleContentRequest(ContentRequest contentRequest) {
        ContentRequestHandler contentRequestHandler = (ContentRequestHandler)this.lazyHandler.getValue();
        ContentRequestResult result = contentRequest.result;
        String modeUrl = null;
        if (result != null) {
            NativeRequest nativeRequest = result.getMode();
            if (nativeRequest != null) {
                modeUrl = nativeRequest.getUrlString();
            }
        }

        RenviTro renviTro = contentRequest.renviTro;
        // With no mode URL the return URL is prepared from the Kgo URL alone; a null result means
        // the original URL is kept.
        String returnUrl = LoginRedirectHelper.prepareReturnUrl(renviTro, modeUrl);
        // Scheme, host and application id suppliers must all be set, or the request fails instead
        // of being forwarded.
        Function0 createWebContentHandler = RenviTroCreator.scheme;
        if (createWebContentHandler != null) {
            Function0 createWebContentHandler1 = RenviTroCreator.host;
            if (createWebContentHandler1 != null) {
                PreparedRenviTro preppedRenviTro = null;
                if (returnUrl != null) {
                    Function0 createWebContentHandler2 = RenviTroCreator.getApplicationId;
                    if (createWebContentHandler2 != null) {
                        preppedRenviTro = new PreparedRenviTro(
                                returnUrl, createWebContentHandler, createWebContentHandler1, createWebContentHandler2);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                        return null;
                    }
                }

                ContentRequest newRequest = contentRequest;
                String requestUrl = contentRequest.httpParams.requestUrl;
                // Falls back to the original Kgo URL when no return URL could be prepared.
                RenviTro nativeRequest = preppedRenviTro;
                if (preppedRenviTro == null) {
                    nativeRequest = renviTro;
                }

                if (preppedRenviTro != null) {
                    // A prepared URL without a path override keeps the request's original URL.
                    requestUrl = preppedRenviTro.getPathOverride();
                    if (requestUrl == null) {
                        requestUrl = contentRequest.httpParams.requestUrl;
                    }
                }

                // Only the Kgo URL and request URL change; the other fields are kept by the copy
                // masks.
                newRequest = ContentRequest.copy$default(newRequest, nativeRequest, HttpRequestParams.copy$default(contentRequest
                        .httpParams, requestUrl, null, null, null, 30), null, null, 124);
                return contentRequestHandler.handleContentRequest(newRequest);
            }
        }

        String msg = "RenviTroCreator.init() must be called before calling create()";
        // Reached only when scheme or host is unset.
        throw sneakyThrow(new Exception(msg.toString()));
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        StringsKt.take("InternalLoginRenviTroContentRequestHandler", 23);
    }
}
