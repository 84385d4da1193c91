/*
 * Holds the suspended state of ApiSequencer's hello request between suspension points. Its fields
 * keep the locals across resumptions, and label records the step at which to resume.
 */
package app.api.sequencer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import app.requests.LocationRequest;

@DebugMetadata(c = "welbemex.kurogo.api.updated.ApiSequencer", f = "ApiSequencer.kt", l = {528, 549, 557}, m = "doHelloRequest")
public final class DoHelloRequestContinuation extends ContinuationImpl {
    public ApiSequencer sequencer;
    public Object state;
    public Object data;
    public HelloRequest helloRequest;
    public LocationRequest locationRequest;
    public Object result;
    public int label;
    public final ApiSequencer owner;

    public DoHelloRequestContinuation(ApiSequencer apiSequencer, Continuation<? super DoHelloRequestContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = apiSequencer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label. A suspend function's state machine checks this marker to
        // tell a resumption of its own continuation from a new call.
        this.label |= Integer.MIN_VALUE;
        return ApiSequencer.sendHello(this.owner, null, null, this);
    }
}
