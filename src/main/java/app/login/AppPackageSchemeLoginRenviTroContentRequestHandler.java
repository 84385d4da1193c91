/*
 * Handles content requests whose original URL starts with the app's plain URL prefix. It turns the
 * request's URL parameters into login parameters and passes them to the shared login-parameter
 * handler. canHandle looks only at the original URL, and handle repeats no URL check of its own.
 */
package app.login;

import config.AppConstants;
import app.content.ContentRequest;
import app.content.ContentRequestResult;
import renvitro.RenviTro;
import timber.log.Timber;
import login2.LoginParams;
import login2.LoginParamsHandler;
import routing.ContentRequestHandler;
import app.content.response.ContentResponse;
import renvitro.RenviTroCreator;
import renvitro.NativeRequest;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AppPackageSchemeLoginRenviTroContentRequestHandler implements ContentRequestHandler {

    /**
     * Receives each login result this handler extracts. The provider passes the same instance to
     * the cached-token handler.
     */
    public final LoginParamsHandler loginParamsHandler;

    static {
        StringsKt.take("AppPackageSchemeLoginRenviTroContentRequestHandler", 23);
    }

    public AppPackageSchemeLoginRenviTroContentRequestHandler(LoginParamsHandler loginParamsHandler) {
        Intrinsics.checkNotNullParameter(loginParamsHandler, "loginParamsHandler");
        this.loginParamsHandler = loginParamsHandler;
    }

    @Override
    public boolean canHandle(ContentRequest contentRequest) {
        NativeRequest requestType;
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        requestType = contentRequest.renviTro;
        // A null original URL leaves the request unclaimed instead of failing.
        String plainUrl = requestType.getOriginalUrl();
        boolean z = false;
        if (plainUrl != null) {
            String plainUrlNoTabs = AppConstants.PLAIN_URL_NO_TABS;
            Intrinsics.checkNotNullExpressionValue(plainUrlNoTabs, "PLAIN_URL_NO_TABS");
            // The match is case-sensitive because ignoreCase is false, so a URL that differs from
            // the prefix only in letter case is not claimed.
            z = StringsKt.startsWith(plainUrl, plainUrlNoTabs, false);
        }

        Timber.d("canHandleContentRequest: " + z);
        return z;
    }

    @Override
    public ContentResponse handle(ContentRequest contentRequest) {
        // The page the request came from (the login page) carries the referer and from-URL; it
        // stays null when the request was not pushed from a page, and is passed on as such.
        NativeRequest nativeRequest = null;
        ContentRequest pushedRequest = contentRequest.pushedRequest;
        if (pushedRequest != null) {
            nativeRequest = pushedRequest.renviTro;
        }

        NativeRequest renviTro = contentRequest.renviTro;
        // Fails fast on a null RenviTro before its URL parameters are read.
        Intrinsics.checkNotNullParameter(renviTro, "renviTro");
        // The login result travels in the URL's parameters.
        LoginParams createLoginParams = LoginParams.LoginParamsFactory.fromSessionMap(RenviTroCreator.toStringMap(renviTro), nativeRequest);
        // The login parameters are handed off here, and the response built below does not depend
        // on what the handler does with them.
        this.loginParamsHandler.handle(createLoginParams);

        // Always reports Handled, so the request counts as consumed whatever the login handler
        // does.
        return ContentResponse.Handled.INSTANCE;
    }
}
