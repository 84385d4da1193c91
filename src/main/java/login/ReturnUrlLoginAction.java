/*
 * Action behind the decline dialog's second option: it finds the logout token for the authority
 * url and hands it to the UI's onUrlResult, or else signs the authority out in the UI's scope.
 */
package login;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReturnUrlLoginAction extends Lambda implements Function0 {
    public final BiometricAuthenticationChallengeUi handler;
    public final String url;

    public ReturnUrlLoginAction(BiometricAuthenticationChallengeUi handler, String url) {
        super(0);
        this.handler = handler;
        this.url = url;
    }

    @Override
    public final Object invoke() {
        BiometricAuthenticationChallengeUi ui = handler;
        ui.getClass();
        // Maps the authority to the signed-in user's id, or keeps the authority when no link is
        // stored, because tokens are kept per user.
        String targetUrl = GlobalConfig.logoutKeyOf(url);
        String token = LogoutApi.LogoutTokenStore.INSTANCE.getLogoutToken(targetUrl);
        Function1<String, Unit> onUrlResult = ui.onUrlResult;
        // A null onUrlResult or a missing token takes the sign-out path, which receives the same
        // key that was used for the token lookup.
        if (onUrlResult != null && token != null) {
            onUrlResult.invoke(token);
        } else {
            kotlinx.coroutines.BuildersKt.launch(ui.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                    (scope, continuation) -> SignOutAuthoritiesTaskKt.signOutAuthorities(targetUrl, continuation));
        }
        return Unit.INSTANCE;
    }
}
