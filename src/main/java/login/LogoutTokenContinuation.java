/*
 * Continuation object for the suspended LogoutApi.signOutAuthority call, holding its saved locals,
 * its progress label and the value it is resumed with.
 */
package login;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "welbemex.kurogo.login.ExplicitLogoutCommand", f = "ExplicitLogoutCommand.kt", l = 55, m = "signOutAndAddReturnUrlToMap")
public final class LogoutTokenContinuation extends ContinuationImpl {
    public String L$0;
    public Map L$1;
    public int label;
    public final LogoutApi owner;
    public Object result;

    public LogoutTokenContinuation(Continuation continuation, LogoutApi logoutCommand) {
        super(continuation);
        this.owner = logoutCommand;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, the flag a suspend function's state machine checks to tell a
        // resumption from a fresh call, then re-enters signOutAuthority with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.signOutAuthority(null, null, this);
    }
}
