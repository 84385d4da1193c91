/*
 * An OkHttp interceptor that times each request and reports it as an HttpRequestEvent. Before
 * sending, it requires RenviTroCreator's app-url and base-url providers to be set. It uses them,
 * with the application id provider, to build a RenviTro for the URL, and that RenviTro's
 * internalUrl becomes the event's URL. It reports only responses that came over the network, with
 * a fresh device snapshot and its logging flag. Any throwable, including the setup failure, is
 * rethrown unchanged.
 */
package app.diagnostics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import renvitro.RenviTro;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class RequestLoggingInterceptor implements Interceptor {
    public final Function0<DeviceInformation> deviceInformationProvider;
    public final EventListener eventListener;

    public RequestLoggingInterceptor(Function0<DeviceInformation> deviceInformationProvider, EventListener eventListener) {
        this.deviceInformationProvider = deviceInformationProvider;
        this.eventListener = eventListener;
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) {
        try {
            // Rebuilding yields an unchanged copy, which is both inspected and sent.
            Request request = chain.request().newBuilder().build();
            String url = request.url().toString();
            RenviTro renviTro = null;
            Function0 appUrl = RenviTroCreator.getAppUrl;
            Function0 baseUrl = RenviTroCreator.getBaseUrl;
            if (appUrl != null && baseUrl != null) {
                if (url != null) {
                    Function0 applicationId = RenviTroCreator.getApplicationId;
                    if (applicationId == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                        throw null;
                    }
                    renviTro = new RenviTro2(url, appUrl, baseUrl, applicationId).getInnerRenviTro();
                }
            } else {
                // Thrown before the request is sent, so every call fails while either provider is
                // unset.
                throw new Exception("RenviTroCreator.init() must be called before calling create()");
            }
            Response response = chain.proceed(request);
            // OkHttp leaves networkResponse null for a cache-only answer, so such responses
            // produce no event.
            if (response.networkResponse() != null) {
                int statusCode = response.code();
                long sentAt = response.sentRequestAtMillis();
                long receivedAt;
                long roundTrip;
                // A zero timestamp means unknown, and the round trip falls back to 0; sent at 1000
                // and received at 1250 gives 250 ms.
                if (sentAt != 0L && (receivedAt = response.receivedResponseAtMillis()) != 0L) {
                    roundTrip = receivedAt - sentAt;
                } else {
                    roundTrip = 0L;
                }
                if (renviTro == null) {
                    url = null;
                } else {
                    url = renviTro.internalUrl();
                }
                // The event URL is the RenviTro internal URL, or empty when none was built or it
                // returned null; the raw request URL is never reported.
                if (url == null) {
                    url = "";
                }
                this.eventListener.onEvent(new DiagnosticEvent.HttpRequestEvent(roundTrip, url, statusCode, this.deviceInformationProvider.invoke()), Intrinsics.areEqual(this.deviceInformationProvider.invoke().loggingEnabled, Boolean.TRUE));
            }
            return response;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
