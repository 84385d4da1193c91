/*
 * Four-argument suspend lambda that combines a user menu response, a navigation menu response and
 * a badge status into a ToolbarConfig. invoke stores the three inputs in L$0 to L$2 and runs
 * invokeSuspend at once. invokeSuspend reads the current site config from the API sequencer to
 * choose the icon drawable, picks the label, resolves the icon URL, and wraps the menu data and
 * the presenter in an ApplyUserMenuResponse. It never suspends, and the ToolbarConfig it returns
 * is the lambda's result.
 */
package app.content;

import app.api.sequencer.NavigationMenuApiResponse;
import app.api.sequencer.SiteConfigApiResponse;
import app.api.sequencer.UserMenuApiResponse;
import app.toolbar.ToolbarConfig;
import app.tabs.StatusResult;
import edu.thei.mobile.R;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import site.theme.SiteTheme;
import site.theme.TopNavigationBarTheme;
import usermenu.ApplyUserMenuResponse;
import usermenu.UserMenuDependencies;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$initialize$6", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class UserMenuCoroutine extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
    public UserMenuApiResponse L$0;
    public NavigationMenuApiResponse L$1;
    public StatusResult L$2;
    public final ContentInitializer this$0;

    public UserMenuCoroutine(ContentInitializer contentInitializer, Continuation<? super UserMenuCoroutine> continuation) {
        super(4, (Continuation) continuation);
        this.this$0 = contentInitializer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        UserMenuApiResponse userMenuApiResponse = this.L$0;
        NavigationMenuApiResponse navigationMenuApiResponse = this.L$1;
        StatusResult statusResult = this.L$2;
        ContentInitializer contentInitializer = this.this$0;
        // The site config is read from the sequencer's current value rather than passed in, so it
        // may be null. A null config falls through to the non-dark icon.
        SiteConfigApiResponse siteConfigApiResponse = (SiteConfigApiResponse) contentInitializer.apiSequencer.siteConfig.getValue();
        // A null user menu response, presenter or badge status makes these checks throw. The
        // navigation menu response is passed on without a check.
        Intrinsics.checkNotNullParameter(userMenuApiResponse, "userMenuApiResponse");
        UserMenuDependencies userMenuDependencies = contentInitializer.userMenuPresenter;
        Intrinsics.checkNotNullParameter(userMenuDependencies, "userMenuPresenter");
        Intrinsics.checkNotNullParameter(statusResult, "badgeConfiguration");
        SiteTheme siteTheme;
        TopNavigationBarTheme topNavigationBarTheme;
        int iconRes;
        // The dark icon is chosen only when the site config, its site theme and its top navigation
        // bar theme are all present and isDarkTheme returns true. If any of them is missing,
        // menu_user is used.
        if (siteConfigApiResponse != null && (siteTheme = siteConfigApiResponse.siteTheme) != null && (topNavigationBarTheme = siteTheme.topNavigationBarTheme) != null && RenviTroCreator.isDarkTheme(topNavigationBarTheme)) {
            iconRes = R.drawable.menu_user_dark;
        } else {
            iconRes = R.drawable.menu_user;
        }
        String openLabel = userMenuApiResponse.openLabel;
        // openLabel takes priority when it is non-null; otherwise the title is used, which may
        // itself be null. For example, openLabel null and title "Me" gives "Me".
        String label = openLabel == null ? userMenuApiResponse.title : openLabel;
        ToolbarConfig.DisplayMode displayMode = ToolbarConfig.DisplayMode.ICON;
        // If the icon URL does not parse, iconUrl is null and the icon keeps only its drawable
        // resource.
        RenviTro2 parsedIconUrl = RenviTroCreator.create(userMenuApiResponse.iconUrl);
        String iconUrl = parsedIconUrl != null ? parsedIconUrl.getAbsoluteUrlString() : null;
        ToolbarConfig.Icon icon = new ToolbarConfig.Icon(iconRes, iconUrl);
        ApplyUserMenuResponse applyUserMenuResponse = new ApplyUserMenuResponse(navigationMenuApiResponse, userMenuDependencies, userMenuApiResponse);
        return new ToolbarConfig(label, icon, statusResult, applyUserMenuResponse);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        UserMenuApiResponse userMenuApiResponse = (UserMenuApiResponse) obj;
        NavigationMenuApiResponse navigationMenuApiResponse = (NavigationMenuApiResponse) obj2;
        StatusResult statusResult = (StatusResult) obj3;
        Continuation continuation2 = (Continuation) obj4;
        UserMenuCoroutine userMenuCoroutine = new UserMenuCoroutine(this.this$0, continuation2);
        userMenuCoroutine.L$0 = userMenuApiResponse;
        userMenuCoroutine.L$1 = navigationMenuApiResponse;
        userMenuCoroutine.L$2 = statusResult;
        return userMenuCoroutine.invokeSuspend(Unit.INSTANCE);
    }
}
