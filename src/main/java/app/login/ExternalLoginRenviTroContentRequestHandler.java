/*
 * Claims RenviTro login requests that carry the _kgologin_action parameter outside a native
 * browser context, and shows external login content for them. The presenter's contentShown flag,
 * read and set under the presenter's lock, lets one request through at a time. The first request
 * is launched on the presenter's coroutine scope. Later ones fail until the presenter's reset jobs
 * or a failed launch clear the flag.
 */
package app.login;

import android.content.Context;

import app.content.ContentRequest;

import kotlinx.coroutines.BuildersKt;

import app.helpers.LoginRedirectHelper;

import timber.log.Timber;

import routing.ContentRequestHandler;

import app.content.response.ContentResponse;

import renvitro.RenviTro;
import renvitro.NativeRequest;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.Flow;

public final class ExternalLoginRenviTroContentRequestHandler implements ContentRequestHandler {

    public final Context context;
    public final Flow<Integer> topNavigationBarThemeBackgroundColor;
    public final ExternalLoginContentPresenter externalLoginContentPresenter;

    public ExternalLoginRenviTroContentRequestHandler(ExternalLoginContentPresenter externalLoginContentPresenter,
                                             Context context,
                                             Flow<Integer> topNavigationBarThemeBackgroundColor) {
        Intrinsics.checkNotNullParameter(externalLoginContentPresenter, "externalLoginContentPresenter");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(topNavigationBarThemeBackgroundColor,
                "topNavigationBarThemeBackgroundColor");

        this.externalLoginContentPresenter = externalLoginContentPresenter;
        this.context = context;
        this.topNavigationBarThemeBackgroundColor = topNavigationBarThemeBackgroundColor;
    }

    @Override
    public boolean canHandle(ContentRequest contentRequest) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        // The native-browser check is the reverse of the internal handler's, so the two handlers
        // never both claim the same request.
        boolean canHandle = contentRequest.renviTro.isRenviTro()
                && contentRequest.renviTro.hasParameter("_kgologin_action")
                && !LoginRedirectHelper.isNativeBrowserContext(contentRequest.renviTro);
        Timber.d("canHandleContentRequest: " + canHandle);
        return canHandle;
    }

    @Override
    public ContentResponse handle(ContentRequest contentRequest) {
        // Copied into locals so the coroutine lambda below can capture them.
        ExternalLoginContentPresenter presenter = this.externalLoginContentPresenter;
        NativeRequest loginRenviTro = contentRequest.renviTro;
        Context context = this.context;
        Flow<Integer> topNavigationBarThemeBackgroundColor = this.topNavigationBarThemeBackgroundColor;
        // Only one external login screen is shown at a time.
        synchronized (presenter) {
            if (presenter.contentShown) {
                // A second request is reported as Failed, not queued, so it is dropped.
                return new ContentResponse.Failed(contentRequest, "External login content already being shown");
            }
            presenter.contentShown = true;
            // The flag is set before the launch, so it stays set until a reset job clears it, or
            // until showing fails.
            BuildersKt.launch(presenter.coroutineScope, EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                    (scope, continuation) -> ExternalLoginShowContentCoroutineKt.showExternalLoginContent(presenter, loginRenviTro, context,
                            topNavigationBarThemeBackgroundColor, continuation))
                    .invokeOnCompletion(failure -> {
                        // failure is non-null when the coroutine throws or is cancelled. On normal
                        // completion the flag is left for the presenter's reset jobs to clear.
                        if (failure != null) {
                            presenter.contentShown = false;
                        }
                        return Unit.INSTANCE;
                    });
        }
        // Returns Handled as soon as the launch is scheduled, even though showing may still fail
        // afterwards.
        return ContentResponse.Handled.INSTANCE;
    }

    static {
        StringsKt.take("ExternalLoginRenviTroContentRequestHandler", 23);
    }
}
