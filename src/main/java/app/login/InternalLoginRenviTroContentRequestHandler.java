/*
 * Claims RenviTro login requests with the _kgologin_action parameter in a native browser context,
 * as long as the web-content handler would also accept them. It rewrites each such request so the
 * web view loads a URL that carries prepared return URLs. The web handler is built lazily from the
 * supplied factory on the first canHandle or handle call and reused after that. handle works out
 * the return URL from the request and the page it was pushed from. It wraps that URL in a
 * RenviTro2 using RenviTroCreator's app URL, base URL and application-id suppliers, then hands the
 * rewritten request to the web handler.
 */
package app.login;

import app.content.ContentRequest;
import app.content.ContentRequestResult;


import app.helpers.LoginRedirectHelper;

import timber.log.Timber;

import app.pagerefresh.HttpRequestParams;

import routing.ContentRequestHandler;

import app.content.response.ContentResponse;

import renvitro.RenviTro;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import renvitro.NativeRequest;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;


public final class InternalLoginRenviTroContentRequestHandler implements ContentRequestHandler {

    /**
     * A Kotlin lazy in its default synchronized mode, so the factory runs at most once, even when
     * first calls happen at the same time.
     */
    public final Lazy<ContentRequestHandler> lazyHandler;

    public InternalLoginRenviTroContentRequestHandler(Function0<? extends ContentRequestHandler> createWebContentHttpUrlSchemeContentRequestHandler) {
        Intrinsics.checkNotNullParameter(createWebContentHttpUrlSchemeContentRequestHandler, "createWebContentHttpUrlSchemeContentRequestHandler");
        this.lazyHandler = LazyKt.lazy(new WebContentHandlerSupplier(createWebContentHttpUrlSchemeContentRequestHandler));
    }

    @Override
    public boolean canHandle(ContentRequest contentRequest) {
        boolean canHandle;

        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        // The web handler is asked first, so the first canHandle call creates it even for a
        // request that fails the checks after it.
        if (((ContentRequestHandler)lazyHandler.getValue()).canHandle(contentRequest)
                && contentRequest.renviTro.isRenviTro()
                && contentRequest.renviTro.hasParameter("_kgologin_action")
                && LoginRedirectHelper.isNativeBrowserContext(contentRequest.renviTro)) {
            canHandle = true;
        } else {
            canHandle = false;
        }

        Timber.d("canHandleContentRequest: " + canHandle);
        return canHandle;
    }

    @Override
    public ContentResponse handle(ContentRequest contentRequest) {
        ContentRequestHandler contentRequestHandler = (ContentRequestHandler)this.lazyHandler.getValue();
        // The page the login link was followed from is the referer.
        ContentRequest pushedRequest = contentRequest.pushedRequest;
        String modeUrl = null;
        if (pushedRequest != null) {
            // Absolute URL of the pushing page. It stays null for a request that was not pushed
            // from a page.
            modeUrl = pushedRequest.renviTro.getAbsoluteUrlString();
        }

        NativeRequest renviTro = contentRequest.renviTro;
        // With no referer the return URL is prepared from the Kgo URL alone; a null result means
        // the original URL is kept.
        String returnUrl = LoginRedirectHelper.prepareReturnUrl(renviTro, modeUrl);
        // A null supplier means RenviTroCreator has not been initialised, and the code falls
        // through to the exception at the end.
        Function0<String> createWebContentHandler = RenviTroCreator.getAppUrl;
        if (createWebContentHandler != null) {
            Function0<String> createWebContentHandler1 = RenviTroCreator.getBaseUrl;
            if (createWebContentHandler1 != null) {
                RenviTro2 preppedRenviTro = null;
                // With no return URL no RenviTro2 is built, and the application-id supplier is
                // never checked.
                if (returnUrl != null) {
                    Function0<String> createWebContentHandler2 = RenviTroCreator.getApplicationId;
                    if (createWebContentHandler2 != null) {
                        preppedRenviTro = new RenviTro2(
                                returnUrl, createWebContentHandler, createWebContentHandler1, createWebContentHandler2);
                    } else {
                        // This call throws, so the return that follows is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                        return null;
                    }
                }

                ContentRequest newRequest = contentRequest;
                String requestUrl = contentRequest.httpParams.requestUrl;
                // Falls back to the incoming RenviTro when no return URL was prepared.
                NativeRequest nativeRequest = preppedRenviTro;
                if (preppedRenviTro == null) {
                    nativeRequest = renviTro;
                }

                if (preppedRenviTro != null) {
                    requestUrl = preppedRenviTro.getAbsoluteUrlString();
                    // Keeps the original request URL when the prepared RenviTro2 gives no absolute
                    // URL.
                    if (requestUrl == null) {
                        requestUrl = contentRequest.httpParams.requestUrl;
                    }
                }

                // The copy replaces only the RenviTro and the request URL. Stack manipulation,
                // settings, pushed request and item type carry over unchanged.
                newRequest = newRequest.copy(nativeRequest, HttpRequestParams.copy(contentRequest
                        .httpParams, requestUrl, null, null, null, 30), newRequest.contentStackManipulation,
                        newRequest.settings, newRequest.pushedRequest, newRequest.itemType);
                // The web handler passes an in-page request through, and the web view would then load the link's own URL
                // without the return URLs prepared above: the prepared request is the one the page loader loads.
                ContentResponse response = contentRequestHandler.handle(newRequest);
                // Any response other than PassThrough, such as Handled or Failed, is returned as
                // it is.
                return response instanceof ContentResponse.PassThrough ? new ContentResponse.Forward(newRequest, false) : response;
            }
        }

        String msg = "RenviTroCreator.init() must be called before calling create()";
        // Reached only when the app URL supplier or the base URL supplier is null.
        throw sneakyThrow(new Exception(msg.toString()));
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Exception leave a method with no throws clause.
        // The declared RuntimeException return type only lets callers write throw in front of the
        // call.
        throw (T) thrown;
    }

    static {
        StringsKt.take("InternalLoginRenviTroContentRequestHandler", 23);
    }
}
