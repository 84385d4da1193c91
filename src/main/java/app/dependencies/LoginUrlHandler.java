/*
 * Turns a login URL and an optional second string into a ContentResult and publishes it as the new
 * value of the dependencies' pageStateMachine.
 */
package app.dependencies;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import login.ContentResult;

public final class LoginUrlHandler extends Lambda implements Function2 {
    public final EntryPointDependencies dependencies;

    public LoginUrlHandler(EntryPointDependencies entryPointDependencies) {
        super(2);
        this.dependencies = entryPointDependencies;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        String loginUrl = (String) obj;
        String str = (String) obj2;
        // Only the login URL is null-checked; the second string may be null and is passed through
        // as is.
        Intrinsics.checkNotNullParameter(loginUrl, "loginUrl");
        this.dependencies.pageStateMachine.setValue(new ContentResult(loginUrl, str));
        return Unit.INSTANCE;
    }
}
