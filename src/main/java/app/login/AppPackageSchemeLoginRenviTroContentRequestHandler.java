package app.login;

import app.constants.AppConstants;
import app.content.ContentRequest;
import app.content.ContentRequestResult;
import timber.log.Timber;
import app.loginparams.LoginParams;
import app.loginparams.LoginParamsHandler;
import app.requesthandler.ContentRequestHandler;
import app.response.ContentResponse;
import renvitro.RenviTro;
import renvitro.RenviTroCreator;
import renvitro.NativeRequest;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Handles login URLs whose plain form starts with the no-tabs prefix, turning them into login
 * parameters instead of showing content.
 */
public final class AppPackageSchemeLoginRenviTroContentRequestHandler implements ContentRequestHandler {

    public final LoginParamsHandler loginParamsHandler;

    static {
        StringsKt.take("AppPackageSchemeLoginRenviTroContentRequestHandler", 23);
    }

    public AppPackageSchemeLoginRenviTroContentRequestHandler(LoginParamsHandler loginParamsHandler) {
        Intrinsics.checkNotNullParameter(loginParamsHandler, "loginParamsHandler");
        this.loginParamsHandler = loginParamsHandler;
    }

    @Override
    public boolean canHandleContentRequest(ContentRequest contentRequest) {
        NativeRequest requestType;
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        requestType = contentRequest.renviTro;
        // A request that is not a Kgo URL has no plain URL, so it is never handled here.
        String plainUrl = requestType.isRenviTro() ? requestType.getPlainUrl() : null;
        boolean z = false;
        if (plainUrl != null) {
            String plainUrlNoTabs = AppConstants.PLAIN_URL_NO_TABS;
            Intrinsics.checkNotNullExpressionValue(plainUrlNoTabs, "PLAIN_URL_NO_TABS");
            // Match is a prefix test with case sensitivity on, judged by the false flag passed in.
            z = StringsKt.startsWith(plainUrl, plainUrlNoTabs, false);
        }

        Timber.d("canHandleContentRequest: " + z);
        return z;
    }

    @Override
    public ContentResponse handleContentRequest(ContentRequest contentRequest) {
        // The request mode stays null when the request carries no result, and is passed on as
        // such.
        RenviTro nativeRequest = null;
        ContentRequestResult result = contentRequest.result;
        if (result != null) {
            nativeRequest = result.getMode();
        }

        RenviTro renviTro = contentRequest.renviTro;
        Intrinsics.checkNotNullParameter(renviTro, "renviTro");
        LoginParams createLoginParams = LoginParams.Companion.create(RenviTroCreator.createUrl(renviTro), nativeRequest);
        this.loginParamsHandler.handle(createLoginParams);

        // Success is returned once the parameters are handed off; the handler's own outcome is not
        // waited for.
        return ContentResponse.Success.instance;
    }
}
