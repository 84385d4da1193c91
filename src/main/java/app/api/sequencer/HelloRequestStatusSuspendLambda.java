/*
 * A suspend lambda, bound to one ApiSequencer, that reacts to each ResponseState of the hello
 * request. create makes a copy holding the emitted state in value, invoke runs that copy at once,
 * and invokeSuspend acts on the state without suspending. A Done state clears the loading flag and
 * stores the hello response in settings under "helloResponseJson". Other states, apart from the
 * error case below, have no effect.
 */
package app.api.sequencer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.api.updated.ApiSequencer$_helloRequestStatus$2", f = "ApiSequencer.kt", l = {}, m = "invokeSuspend")
public final class HelloRequestStatusSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final ApiSequencer owner;

    public HelloRequestStatusSuspendLambda(ApiSequencer apiSequencer, Continuation<? super HelloRequestStatusSuspendLambda> continuation) {
        // Arity 2: the emitted state and the continuation.
        super(2, (Continuation) continuation);
        this.owner = apiSequencer;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        HelloRequestStatusSuspendLambda helloRequestStatusSuspendLambda = new HelloRequestStatusSuspendLambda(this.owner, (Continuation) continuation);
        // The state is kept in value because invokeSuspend receives only Unit or a failure result,
        // never the state itself.
        helloRequestStatusSuspendLambda.value = obj;
        return (Continuation<Unit>) (Continuation) helloRequestStatusSuspendLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HelloRequestStatusSuspendLambda) (Object) create((ResponseState) obj, (Continuation) obj2)).
        invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failure; otherwise obj is not used.
        ResultKt.throwOnFailure(obj);
        ResponseState responseState = (ResponseState) this.value;
        if (responseState instanceof Done) {
            // Only Done sets isLoading to false; other states leave it as it was.
            this.owner.isLoading.setValue(Boolean.FALSE);
            // The response is written with HelloResponseSerializer under a fixed key, which any
            // reader must use exactly.
            this.owner.getSettings().store("helloResponseJson", (HelloApiResponse) ((Done) responseState).endpointDataResponse, HelloResponseSerializer.INSTANCE);
        }
        // A failed hello while no hello answer is shown (the start's, with the site down or answering with its error):
        // the error screen, with the site's error when it sent one, and its link back to the default site.
        if (responseState instanceof ErrorState && this.owner.sequenceFlow.getValue() == null) {
            GeneralApiResponse general = this.owner.generalApiResponse.getValue();
            // Only an Error general response supplies a title and message. A Success or a null
            // value falls back to the generic string resources.
            app.errors.KurogoError error = general instanceof GeneralApiResponse.Error ? ((GeneralApiResponse.Error) general).kurogoError : null;
            android.content.Context context = this.owner.getAppContext();
            // FLAG_ACTIVITY_NEW_TASK is needed when an activity is started from a context that is
            // not an Activity, such as an application context.
            context.startActivity(new android.content.Intent(context, welbemex.kurogo.activity.ErrorActivity.class)
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("error_title", error != null ? error.title : context.getString(edu.thei.mobile.R.string.generic_error_page_title))
                    .putExtra("error_message", error != null ? error.message : context.getString(edu.thei.mobile.R.string.generic_error_description))
                    .putExtra("error_html", context.getString(edu.thei.mobile.R.string.error_reset_server_html)));
        }
        return Unit.INSTANCE;
    }
}
