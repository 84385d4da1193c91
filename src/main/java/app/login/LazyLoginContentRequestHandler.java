package app.login;

import android.content.Context;

import app.content.ContentRequest;

import app.content.renvitro.BiometricUiFunctionReference;

import app.coroutines.CoroutineHelpers;

import app.loginparams.LoginParamsHandler;

import app.requesthandler.ContentRequestHandler;

import app.response.ContentResponse;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import q9.f_2;

/**
 * Defers building all login handlers until a Kgo URL request needs them.
 */
public final class LazyLoginContentRequestHandler implements ContentRequestHandler {

    public final Lazy<ContentRequestHandler> lazyHandler;

    public LazyLoginContentRequestHandler(Context context,
                                   Function0<? extends ContentRequestHandler> createWebContentHttpUrlSchemeContentRequestHandler,
                                   BiometricUiFunctionReference loginFunction,
                                   CoroutineScope coroutineScope,
                                   f_2 topNavigationBarThemeBackgroundColor,
                                   ExternalLoginContentPresenter presenter,
                                   LoginParamsHandler loginParamsHandler) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(createWebContentHttpUrlSchemeContentRequestHandler,
                "createWebContentHttpUrlSchemeContentRequestHandler");
        Intrinsics.checkNotNullParameter(loginParamsHandler, "loginParamsHandler");
        Intrinsics.checkNotNullParameter(topNavigationBarThemeBackgroundColor,
                "topNavigationBarThemeBackgroundColor");

        this.lazyHandler = CoroutineHelpers.lazy(new ContentRequestHandlerProvider(context,
                createWebContentHttpUrlSchemeContentRequestHandler,
                loginFunction,
                coroutineScope,
                topNavigationBarThemeBackgroundColor,
                presenter,
                loginParamsHandler));
    }

    @Override
    public boolean canHandleContentRequest(ContentRequest contentRequest) {
        // The Kgo URL test comes first so non-Kgo requests never force the handlers to be built.
        return contentRequest.renviTro.isRenviTro()
                && ((ContentRequestHandler)this.lazyHandler.getValue()).canHandleContentRequest(contentRequest);
    }

    @Override
    public ContentResponse handleContentRequest(ContentRequest contentRequest) {
        // No canHandle check here; callers are expected to have asked first, and the composite
        // decides the handler.
        return ((ContentRequestHandler)this.lazyHandler.getValue()).handleContentRequest
                (contentRequest);
    }
}
