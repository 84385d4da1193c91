/*
 * Runs a GET through CommunicateCallKt.communicateGetRequest on a bound OkHttpClient and exposes
 * it as a Function2 taking a CommunicateRequest and the caller's Continuation.
 */
package app.dependencies;

import app.communicate.CommunicateCallKt;
import app.communicate.CommunicateRequest;
import java.io.Serializable;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import okhttp3.OkHttpClient;

public final class LoadContentRequestRef extends FunctionReferenceImpl implements Function2 {
    public LoadContentRequestRef(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The returned value is cast to Serializable, so a non-Serializable non-null result throws
        // ClassCastException; the COROUTINE_SUSPENDED marker is an enum constant and passes that
        // cast.
        CommunicateRequest communicateRequest = (CommunicateRequest) obj;
        // The receiver set at construction must be the app's OkHttpClient or this cast fails.
        Serializable serializable = (Serializable) CommunicateCallKt.communicateGetRequest((OkHttpClient) this.receiver, communicateRequest, (Continuation) obj2);
        // Wrap the value unless the call suspended
        return serializable != CoroutineSingletons.COROUTINE_SUSPENDED ? CommunicateCallKt.boxResult(serializable) : serializable;
    }
}
