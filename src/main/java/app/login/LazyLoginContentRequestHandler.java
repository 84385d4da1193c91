/*
 * Puts off building the login handler chain until a RenviTro request needs it, then passes both
 * canHandle and handle to that chain. The constructor only checks its arguments and wraps a
 * ContentRequestHandlerProvider in a Kotlin lazy. None of the login handlers exist until first
 * use.
 */
package app.login;

import android.content.Context;

import app.content.ContentRequest;

import kotlin.jvm.functions.Function4;

import kotlin.LazyKt;

import login2.LoginParamsHandler;

import routing.ContentRequestHandler;

import app.content.response.ContentResponse;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.Flow;

public final class LazyLoginContentRequestHandler implements ContentRequestHandler {

    /**
     * Built at most once, and the same chain then serves every later request.
     */
    public final Lazy<ContentRequestHandler> lazyHandler;

    public LazyLoginContentRequestHandler(Context context,
                                   Function0<? extends ContentRequestHandler> createWebContentHttpUrlSchemeContentRequestHandler,
                                   Function4 loginFunction,
                                   CoroutineScope coroutineScope,
                                   Flow topNavigationBarThemeBackgroundColor,
                                   ExternalLoginContentPresenter presenter,
                                   LoginParamsHandler loginParamsHandler) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(createWebContentHttpUrlSchemeContentRequestHandler,
                "createWebContentHttpUrlSchemeContentRequestHandler");
        Intrinsics.checkNotNullParameter(loginParamsHandler, "loginParamsHandler");
        Intrinsics.checkNotNullParameter(topNavigationBarThemeBackgroundColor,
                "topNavigationBarThemeBackgroundColor");

        this.lazyHandler = LazyKt.lazy(new ContentRequestHandlerProvider(context,
                createWebContentHttpUrlSchemeContentRequestHandler,
                loginFunction,
                coroutineScope,
                topNavigationBarThemeBackgroundColor,
                presenter,
                loginParamsHandler));
    }

    @Override
    public boolean canHandle(ContentRequest contentRequest) {
        // Because of the short-circuit, the chain is never built or asked for a request that is
        // not RenviTro. So the app-package-scheme handler, reached through here, only ever sees
        // RenviTro requests.
        return contentRequest.renviTro.isRenviTro()
                && ((ContentRequestHandler)this.lazyHandler.getValue()).canHandle(contentRequest);
    }

    @Override
    public ContentResponse handle(ContentRequest contentRequest) {
        // Builds the chain on first use if canHandle has not done so already, and adds no RenviTro
        // check of its own.
        return ((ContentRequestHandler)this.lazyHandler.getValue()).handle
                (contentRequest);
    }
}
