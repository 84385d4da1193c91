package app.login;

import android.content.Context;

import app.content.ContentRequest;

import app.coroutines.CoroutineHelpers;

import app.helpers.LoginRedirectHelper;

import app.logging.Log;

import app.requesthandler.ContentRequestHandler;

import app.response.ContentResponse;

import renvitro.RenviTro;

import kotlin.jvm.internal.Intrinsics;

import l1.d_2;

import l9.p_2;

import q9.f_2;

/**
 * Shows login in external content when the URL asks for a login action and is not in a native
 * browser context.
 */
public final class ExternalLoginRenviTroContentRequestHandler implements ContentRequestHandler {

    public final Context context;
    public final f_2<Integer> topNavigationBarThemeBackgroundColor;
    public final ExternalLoginContentPresenter externalLoginContentPresenter;

    public ExternalLoginRenviTroContentRequestHandler(ExternalLoginContentPresenter externalLoginContentPresenter,
                                             Context context,
                                             f_2<Integer> topNavigationBarThemeBackgroundColor) {
        Intrinsics.checkNotNullParameter(externalLoginContentPresenter, "externalLoginContentPresenter");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(topNavigationBarThemeBackgroundColor,
                "topNavigationBarThemeBackgroundColor");

        this.externalLoginContentPresenter = externalLoginContentPresenter;
        this.context = context;
        this.topNavigationBarThemeBackgroundColor = topNavigationBarThemeBackgroundColor;
    }

    @Override
    public boolean canHandleContentRequest(ContentRequest contentRequest) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        // Exactly the inverse browser-context test of the internal handler, so at most one of the
        // two claims a login-action URL.
        boolean canHandle = contentRequest.renviTro.isRenviTro()
                && contentRequest.renviTro.hasParameter("_kgologin_action")
                && !LoginRedirectHelper.isNativeBrowserContext(contentRequest.renviTro);
        Log.log(d_2.e("canHandleContentRequest: ", canHandle));
        return canHandle;
    }

    @Override
    public ContentResponse handleContentRequest(ContentRequest contentRequest) {
        ExternalLoginContentPresenter presenter = this.externalLoginContentPresenter;
        RenviTro loginRenviTro = contentRequest.renviTro;
        Context context = this.context;
        f_2<Integer> topNavigationBarThemeBackgroundColor = this.topNavigationBarThemeBackgroundColor;
        // Only one external login screen is shown at a time.
        synchronized (presenter) {
            if (presenter.contentShown) {
                // A second request while one is shown is rejected rather than queued.
                return new ContentResponse.Rejected(contentRequest, "External login content already being shown");
            }
            presenter.contentShown = true;
            // The flag is set before the launch, so it stays set until a reset job clears it, even
            // if showing fails.
            CoroutineHelpers.launch(presenter.coroutineScope, null, null,
                    new ShowExternalLoginContentJob(presenter, loginRenviTro, context,
                            topNavigationBarThemeBackgroundColor, null), 3);
        }
        return ContentResponse.Success.instance;
    }

    static {
        p_2.J0(23, "ExternalLoginRenviTroContentRequestHandler");
    }
}
