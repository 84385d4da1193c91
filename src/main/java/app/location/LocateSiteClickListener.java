/*
 * Turns a clicked URL into a request for the LocateSiteController. It parses the URL with
 * RenviTro2, using the functions registered on RenviTroCreator, then routes by path. Paths ending
 * in the hello or locatesite endpoint become API requests passed to controller.onResponse, and any
 * other URL with an absolute string form becomes a ContentRequest passed to
 * controller.onLocateSite. RenviTroCreator must be initialised first, or the click throws.
 */
package app.location;

import android.content.DialogInterface;

import app.api.sequencer.HelloApiRequest;
import app.api.sequencer.LocateSiteApiRequest;
import app.api.sequencer.ApiRequest;
import app.content.ContentRequest;
import app.pagerefresh.HttpRequestParams;
import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class LocateSiteClickListener implements DialogInterface.OnClickListener {
    public final LocateSiteController controller;
    public final String url;

    public LocateSiteClickListener(LocateSiteController locateSiteController, String str) {
        this.controller = locateSiteController;
        this.url = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            LocateSiteController locateSiteController = this.controller;
            // getAppUrl and getBaseUrl must both be set; if either is null, control skips this
            // block and reaches the exception below.
            Function0 host = RenviTroCreator.getAppUrl;
            if (host != null) {
                Function0 appVersion = RenviTroCreator.getBaseUrl;
                if (appVersion != null) {
                    RenviTro2 renviTro2 = null;
                    String string = this.url;
                    // A null url leaves renviTro2 null, so the click returns without sending
                    // anything.
                    if (string != null) {
                        Function0 getApplicationId = RenviTroCreator.getApplicationId;
                        if (getApplicationId == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                            throw null;
                        }
                        renviTro2 = new RenviTro2(string, host, appVersion, getApplicationId);
                    }
                    if (renviTro2 != null) {
                        String path = renviTro2.getAbsolutePath();
                        Function1<ApiRequest, Unit> function12 = locateSiteController.onResponse;
                        // The hello and locatesite paths produce an API request; any other URL opens
                        // as content.
                        if (path != null && kotlin.text.StringsKt.endsWith(path, "/kurogo/hello.json", false)) {
                            // The suffix test is case-sensitive: a path such as
                            // /x/kurogo/hello.json routes here, while /x/Kurogo/hello.json falls
                            // through to the later branches.
                            Map<String, List<String>> params = renviTro2.getAbsoluteParams();
                            function12.invoke(new HelloApiRequest(params));
                        } else {
                            String path2 = renviTro2.getAbsolutePath();
                            if (path2 != null && kotlin.text.StringsKt.endsWith(path2, "/kurogo/locatesite.json", false)) {
                                Map<String, List<String>> params2 = renviTro2.getAbsoluteParams();
                                LocateSiteApiRequest apiRequest = new LocateSiteApiRequest(params2);
                                function12.invoke(apiRequest);
                            } else {
                                // A URL with no absolute string form produces no request at all.
                                String url = renviTro2.getAbsoluteUrlString();
                                if (url != null) {
                                    // The ContentRequest keeps the parsed RenviTro2 alongside HTTP
                                    // parameters built from its absolute URL string.
                                    locateSiteController.onLocateSite.invoke(new ContentRequest(renviTro2, new HttpRequestParams(url, null, null, false, 30)));
                                }
                            }
                        }
                    }
                    return;
                }
            }
            throw new Exception("RenviTroCreator.init() must be called before calling create()");
        } catch (Throwable throwable) {
            // Catching Throwable covers the checked Exception above as well as runtime errors, and
            // rethrow lets each propagate unchanged instead of wrapped.
            throw rethrow(throwable);
        }
    }

    // Lets a checked exception leave a listener method that cannot declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw rethrow(...) so the compiler
        // sees that branch end.
        throw (T) thrown;
    }
}
