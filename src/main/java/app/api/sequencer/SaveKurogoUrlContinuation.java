/*
 * Receives a HelloApiResponse and, when both the response and its baseUrl are non-null, stores
 * baseUrl in the siteRepository's shared preferences under the key shown. It never suspends and
 * always returns Unit. create binds the response to a new instance, and invoke runs that instance
 * at once.
 */
package app.api.sequencer;

import android.content.SharedPreferences;
import app.pagerefresh.LaunchConfig;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.example.portal.api.updated.ApiSequencer$_hello$3", f = "ApiSequencer.kt", l = {}, m = "invokeSuspend")
public final class SaveKurogoUrlContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object response;
    public final ApiSequencer this$0;

    public SaveKurogoUrlContinuation(ApiSequencer apiSequencer, Continuation<? super SaveKurogoUrlContinuation> completion) {
        super(2, (Continuation) completion);
        this.this$0 = apiSequencer;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance through create with the response, then runs it
        // immediately with Unit as the resumed value.
        return ((SaveKurogoUrlContinuation) (Object) create((HelloApiResponse) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the value passed in carries a failure. invoke always passes Unit, so this
        // matters only when the instance is resumed with a failed result.
        ResultKt.throwOnFailure(obj);
        HelloApiResponse helloApiResponse = (HelloApiResponse) this.response;
        // A null response or a null baseUrl leaves the preference untouched, so any previously
        // stored value remains.
        if (helloApiResponse != null) {
            String baseUrl = helloApiResponse.baseUrl;
            if (baseUrl != null) {
                ApiSequencer apiSequencer = this.this$0;
                LaunchConfig launchConfig = apiSequencer.siteRepository;
                // getClass acts as a null check on siteRepository.
                launchConfig.getClass();
                SharedPreferences.Editor editor = launchConfig.prefs.edit();
                Intrinsics.checkNotNullExpressionValue(editor, "editor");
                editor.putString("KurogoURL", baseUrl);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a later read through the same preferences sees the new value
                // without this call blocking.
                editor.apply();
            }
        }
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        SaveKurogoUrlContinuation saveKurogoUrlContinuation = new SaveKurogoUrlContinuation(this.this$0, (Continuation) completion);
        // The response is bound on the new instance, not on this one.
        saveKurogoUrlContinuation.response = obj;
        return (Continuation<Unit>) (Continuation) saveKurogoUrlContinuation;
    }
}
