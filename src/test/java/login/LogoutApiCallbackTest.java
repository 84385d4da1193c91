/*
 * Checks LogoutApiCallback on a 200 response whose body is HTML. The test builds a continuation
 * that records what it is resumed with and a hand-made OkHttp response. It feeds these to
 * onResponse and expects the continuation to be resumed with a failure.
 */
package login;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The logout API's answer, as the sign-out of each authority waits for it. */
@RunWith(RobolectricTestRunner.class)
public class LogoutApiCallbackTest {

    @Test
    public void anAnswerThatIsNotJsonEndsTheWaitWithAFailure() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        // The continuation only stores the object it is resumed with, so the assertion can inspect
        // it afterwards.
        Continuation<String> waiting = new Continuation<String>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                outcome.set(result);
            }
        };
        Request request = new Request.Builder().url("http://127.0.0.1/rest/logout.json").build();
        // The status is 200, so the failure can only come from the body not being JSON.
        Response answer = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("<html>Signed out</html>", MediaType.get("text/html"))).build();

        // The call is created only to fill onResponse's parameter. It is never executed.
        new LogoutApiCallback(waiting, new LogoutApi()).onResponse(new OkHttpClient().newCall(request), answer);

        // When a Kotlin continuation is resumed from Java, a failed result arrives as a
        // Result.Failure instance.
        assertTrue(outcome.get() instanceof Result.Failure);
    }
}
