/*
 * Suspending block that turns an OkHttp Response into WebContentData: the final request URL, body
 * text, MIME type, encoding and page options taken from the headers. An image response is shown
 * through an img tag that points at the URL, and other responses have their body read as text. If
 * a header is missing, the MIME type falls back to text/html and the encoding to UTF-8.
 */
package extensions;

import app.content.web.WebContentData;
import pagecontent.PageOptions;

import java.nio.charset.Charset;
import java.util.List;
import java.util.TreeMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@DebugMetadata(c = "welbemex.kurogo.extensions.OkHttpResponseExtensionsKt$toWebContentData$2", f = "OkHttpResponseExtensions.kt", l = {}, m = "invokeSuspend")
public final class WebContentDataBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Response $response;

    public WebContentDataBuilder(Response response, Continuation<? super WebContentDataBuilder> continuation) {
        super(2, (Continuation) continuation);
        this.$response = response;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each start of the coroutine gets a new instance that carries the same response.
        return (Continuation<Unit>) (Continuation) new WebContentDataBuilder(this.$response, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates the coroutine and runs its body at once on the caller's continuation.
        return ((WebContentDataBuilder) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            Charset charset;
            String content;
            String body;
            MediaType mediaType;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows if the coroutine was started with a failed result.
            ResultKt.throwOnFailure(obj);
            Response response = this.$response;
            String contentType = getMimeType(response);
            boolean isImage = false;
            // The prefix check is case-sensitive, so "image/png" counts as an image but
            // "Image/png" does not.
            if (contentType != null && kotlin.text.StringsKt.startsWith(contentType, "image", false)) {
                isImage = true;
            }
            String encoding = Charsets.UTF_8.name();
            ResponseBody responseBody = response.body();
            String mimeType = "text/html";
            // Image responses keep text/html and UTF-8, because their body becomes the HTML tag
            // built below.
            if (!isImage) {
                String responseType = getMimeType(response);
                if (responseType != null) {
                    mimeType = responseType;
                }
                String charsetName = null;
                if (responseBody == null || (mediaType = responseBody.contentType()) == null) {
                    charset = null;
                } else {
                    // A charset parameter the platform does not know yields null here, which
                    // leaves UTF-8.
                    charset = mediaType.charset(null);
                }
                if (charset != null) {
                    charsetName = charset.name();
                }
                if (charsetName != null) {
                    encoding = charsetName;
                }
            }
            Request request = response.request();
            if (responseBody == null) {
                body = null;
            } else {
                if (isImage) {
                    content = "<img src=\"" + request.url().toString() + "\" />";
                } else {
                    // string() reads the whole body and consumes it. The body can be read only
                    // once.
                    content = responseBody.string();
                }
                body = content;
            }
            // The cast relies on toMultimap returning a TreeMap.
            return new WebContentData(request.url().toString(), body, mimeType, encoding, PageOptions.fromHeaders((TreeMap<String, List<String>>) response.headers().toMultimap()));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The response's Content-Type without its parameters, e.g. "text/html" for
     * "text/html; charset=utf-8"; null when there is none.
     */
    private static String getMimeType(Response response) {
        String contentType = response.header("Content-Type");
        if (contentType == null) {
            return null;
        }
        int parametersStart = contentType.indexOf(';');
        // Whitespace is trimmed as well, so "text/html ; charset=utf-8" also gives "text/html".
        return (parametersStart >= 0 ? contentType.substring(0, parametersStart) : contentType).trim();
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
