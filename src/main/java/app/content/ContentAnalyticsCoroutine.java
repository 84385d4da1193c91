/*
 * Three-argument suspend lambda that turns a login or logout AppEvent plus a URL string into a
 * diagnostic event and hands it to the initializer's logger. invoke stores the event and the URL
 * in L$0 and L$1, then runs invokeSuspend at once, which reads them back and never suspends. The
 * URL decides the "internal" or "external" tag. Device information from unreadCountProvider
 * supplies both the event payload and the flag that tells the listener whether logging is enabled.
 */
package app.content;

import app.api.sequencer.AppEvent;
import app.diagnostics.DiagnosticEvent;
import app.diagnostics.EventListener;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$initialize$4", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class ContentAnalyticsCoroutine extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public AppEvent L$0;
    public String L$1;
    public final ContentInitializer this$0;

    public ContentAnalyticsCoroutine(ContentInitializer contentInitializer, Continuation<? super ContentAnalyticsCoroutine> continuation) {
        super(3, (Continuation) continuation);
        this.this$0 = contentInitializer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        AppEvent appEvent = (AppEvent) obj;
        String str = (String) obj2;
        Continuation continuation2 = (Continuation) obj3;
        ContentAnalyticsCoroutine contentAnalyticsCoroutine = new ContentAnalyticsCoroutine(this.this$0, continuation2);
        contentAnalyticsCoroutine.L$0 = appEvent;
        contentAnalyticsCoroutine.L$1 = str;
        return contentAnalyticsCoroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        DiagnosticEvent logoutEvent;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AppEvent appEvent = this.L$0;
        String str = this.L$1;
        // Ordinal 0 builds a LoginEvent and ordinal 1 a LogoutEvent. Any other ordinal throws
        // NoWhenBranchMatchedException, so a new event type needs its own branch here.
        int ordinal = appEvent.type.ordinal();
        String str2 = appEvent.authority;
        String str3 = "internal";
        String str4 = "";
        ContentInitializer contentInitializer = this.this$0;
        if (ordinal == 0) {
            // In both branches a null authority becomes the empty string, so the diagnostic event
            // is never built with a null authority.
            if (str2 == null) {
                str2 = str4;
            }
            contentInitializer.getClass();
            RenviTro2 parse = RenviTroCreator.create(str);
            // The tag stays "internal" when RenviTroCreator.create returns null for the URL or the
            // parsed value is not external. Only a parsed value whose isExternal() is true
            // switches it to "external".
            if (parse != null && parse.isExternal()) {
                str3 = "external";
            }
            logoutEvent = new DiagnosticEvent.LoginEvent(str2, str3, contentInitializer.unreadCountProvider.getDeviceInformation());
        } else if (ordinal == 1) {
            if (str2 != null) {
                str4 = str2;
            }
            contentInitializer.getClass();
            RenviTro2 parse2 = RenviTroCreator.create(str);
            if (parse2 != null && parse2.isExternal()) {
                str3 = "external";
            }
            logoutEvent = new DiagnosticEvent.LogoutEvent(str4, str3, contentInitializer.unreadCountProvider.getDeviceInformation());
        } else {
            throw new NoWhenBranchMatchedException();
        }
        EventListener eventListener = contentInitializer.logger;
        // A null loggingEnabled counts as false. Device information is fetched again here rather
        // than reused from the branch above.
        Boolean bool = contentInitializer.unreadCountProvider.getDeviceInformation().loggingEnabled;
        eventListener.onEvent(logoutEvent, bool != null ? bool.booleanValue() : false);
        return Unit.INSTANCE;
    }
}
