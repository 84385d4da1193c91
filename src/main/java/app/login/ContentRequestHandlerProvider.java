/*
 * Builds the chain of login request handlers each time it is invoked.
 * LazyLoginContentRequestHandler wraps it in a Kotlin lazy, so in practice the chain and its four
 * handlers are made once, on first use. It holds the dependencies and hands them out. The
 * login-parameter handler goes to both the app-package-scheme handler and the cached-token
 * handler, and the web-content factory goes to the internal handler. The presenter, context and
 * colour flow go to the external handler. The internal and external handlers split RenviTro login
 * requests between them by whether LoginRedirectHelper reports a native browser context.
 */
package app.login;

import android.content.Context;


import login2.LoginParamsHandler;

import routing.ChainHandler;
import routing.ContentRequestHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;

import login.BiometricAuthenticationChallengeUi;

import kotlinx.coroutines.flow.Flow;

import kotlin.collections.CollectionsKt;

public final class ContentRequestHandlerProvider extends Lambda implements Function0 {

    public final Context context;
    public final Function0<ContentRequestHandler> createWebContentHandler;
    public final CoroutineScope coroutineScope;
    public final Function4<String,
            Function1<? super String, Unit>,
            Function1<? super String, Unit>,
            Continuation<? super BiometricAuthenticationChallengeUi>,
            Object> loginFunction;
    public final LoginParamsHandler loginParamsHandler;
    public final ExternalLoginContentPresenter presenter;
    public final Flow<Integer> topNavigationBarThemeBackgroundColor;

    public ContentRequestHandlerProvider(Context context,
                                  Function0<? extends ContentRequestHandler> createWebContentHandler,
                                  Function4 loginFunction,
                                  CoroutineScope coroutineScope,
                                  Flow topNavigationBarThemeBackgroundColor,
                                  ExternalLoginContentPresenter presenter,
                                  LoginParamsHandler loginParamsHandler) {
        // Lambda arity 0 matches Function0's no-argument invoke.
        super(0);
        this.context = context;
        // The cast only narrows the generic type. The factory is not called here but later, by the
        // internal handler's own lazy value.
        this.createWebContentHandler = (Function0<ContentRequestHandler>)createWebContentHandler;
        // The raw Function4 from the caller is cast unchecked to the login-function signature that
        // the cached-token handler expects.
        this.loginFunction = (Function4<String, Function1<? super String, Unit>, Function1<? super String, Unit>,
                Continuation<? super BiometricAuthenticationChallengeUi>, Object>) (Function4) loginFunction;
        this.coroutineScope = coroutineScope;
        this.topNavigationBarThemeBackgroundColor = topNavigationBarThemeBackgroundColor;
        this.presenter = presenter;
        this.loginParamsHandler = loginParamsHandler;
    }

    @Override
    public final Object invoke() {
        // Every call creates new handler instances, and ChainHandler receives them in this order:
        // app-package scheme, cached token, internal, external.
        return new ChainHandler(CollectionsKt
                .listOf(new ContentRequestHandler[]{
                    (ContentRequestHandler)(new AppPackageSchemeLoginRenviTroContentRequestHandler
                            (this.loginParamsHandler)), (ContentRequestHandler)(new
                    CachedTokenLoginRenviTroContentRequestHandler(this.context, this
                    .coroutineScope, this.loginParamsHandler, this.loginFunction)),
                            (ContentRequestHandler)(new InternalLoginRenviTroContentRequestHandler
                                    (this.createWebContentHandler)), (ContentRequestHandler)(new
                ExternalLoginRenviTroContentRequestHandler(this.presenter, this.context, this
                            .topNavigationBarThemeBackgroundColor))}));
    }
}
