/*
 * A no-argument callback that, when invoked, starts a coroutine in the dependencies' scope to
 * present the user menu response with an optional footer. The footer comes from the navigation
 * menu response only when that response exists and has no menu sections; otherwise null is passed.
 * invoke returns Unit right away and does not wait for presentation.
 */
package usermenu;

import app.api.sequencer.MenuFooter;
import app.api.sequencer.NavigationMenuApiResponse;
import app.api.sequencer.UserMenuApiResponse;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ApplyUserMenuResponse extends Lambda implements Function0 {
    public final UserMenuDependencies dependencies;
    public final NavigationMenuApiResponse response;
    public final UserMenuApiResponse userMenuApiResponse;

    public ApplyUserMenuResponse(NavigationMenuApiResponse navigationMenuApiResponse, UserMenuDependencies userMenuDependencies, UserMenuApiResponse userMenuApiResponse) {
        super(0);
        this.response = navigationMenuApiResponse;
        this.dependencies = userMenuDependencies;
        this.userMenuApiResponse = userMenuApiResponse;
    }

    @Override
    public final Object invoke() {
        MenuFooter menuFooter;
        NavigationMenuApiResponse navigationMenuApiResponse = this.response;
        // Example: a navigation response with two sections is set aside and gives no footer, while
        // one with an empty section list keeps its menuFooter.
        if (navigationMenuApiResponse == null || !navigationMenuApiResponse.menuSections.isEmpty()) {
            navigationMenuApiResponse = null;
        }
        if (navigationMenuApiResponse != null) {
            menuFooter = navigationMenuApiResponse.menuFooter;
        } else {
            menuFooter = null;
        }
        UserMenuDependencies userMenuDependencies = this.dependencies;
        // getClass() serves only as a null check here: a null dependencies object throws
        // NullPointerException before anything is launched.
        userMenuDependencies.getClass();
        UserMenuApiResponse userMenuApiResponse = this.userMenuApiResponse;
        Intrinsics.checkNotNullParameter(userMenuApiResponse, "userMenuApiResponse");
        // Copying the footer into a local that is never reassigned lets the lambda capture it.
        MenuFooter footer = menuFooter;
        BuildersKt.launch(userMenuDependencies.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> UserMenuPresentCoroutineKt.present(userMenuDependencies, footer, userMenuApiResponse, continuation));
        return Unit.INSTANCE;
    }
}
