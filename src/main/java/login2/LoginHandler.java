/*
 * Handles the "login" action by turning the success-or-failure URL into a content request. handle
 * requires RenviTroCreator to be initialised first: it reads the app-URL, base-URL and
 * application-id sources and builds a RenviTro2 from the URL. It adds a Referer header when a
 * referer is known and passes the resulting ContentRequest to the shower callback. Without a URL
 * it shows only a short generic error toast.
 */
package login2;

import android.content.Context;
import android.widget.Toast;

import app.content.ContentRequest;

import app.dependencies.ContentRequestShower;

import app.pagerefresh.HttpRequestParams;

import edu.thei.mobile.R;

import java.util.Map;

import renvitro.RenviTro2;

import renvitro.RenviTroCreator;

import kotlin.Pair;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class LoginHandler implements LoginParamsHandler {
  public final Context appContext;
  public final Function1<ContentRequest, Unit> requestCallback;

  public LoginHandler(Context context, ContentRequestShower contentRequestShower) {
      // The ContentRequestShower is stored as a plain function from ContentRequest to Unit, and it
      // is the only way the built request leaves this class.
      this.requestCallback = contentRequestShower;
      // Stores the application context, which the toast below uses, rather than the context that
      // was passed in.
      context = context.getApplicationContext();
      this.appContext = context;
  }

  public final boolean canHandle(LoginParams loginParams) {
      // Only the action is checked, so this accepts "login" whether or not a return API is
      // present.
      return Intrinsics.areEqual(loginParams.loginAction, "login");
  }

   public final void handle(LoginParams loginParams) {
       Function0 appUrlSource = RenviTroCreator.getAppUrl;
       String loginUrl = null;
       if (appUrlSource == null) {
           // sneakyThrow throws the checked Exception itself, so the outer throw is never reached
           // and handle needs no throws clause.
           throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
       } else {
           Function0 baseUrlSource = RenviTroCreator.getBaseUrl;
           if (baseUrlSource == null) {
               throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
           } else {
               String loginUrlSuccessUrlOrFailure = loginParams.loginUrlSuccessOrFailure;
               RenviTro2 loginParamsUrl;
               if (loginUrlSuccessUrlOrFailure == null) {
                   loginParamsUrl = null;
               } else {
                   Function0 applicationIdSource = RenviTroCreator.getApplicationId;
                   if (applicationIdSource == null) {
                       // throwUninitializedPropertyAccessException always throws, so the following
                       // throw null never runs.
                       Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                       throw null;
                   }
                   loginParamsUrl = new RenviTro2(
                           loginUrlSuccessUrlOrFailure,
                           appUrlSource,
                           baseUrlSource,
                           applicationIdSource
                   );
               }
               if (loginParamsUrl == null) {
                   // A duration of 0 is Toast.LENGTH_SHORT. No request is sent in this branch.
                   Toast.makeText(this.appContext, R.string.generic_error_description, 0).show();
               } else {
                   loginUrl = loginParamsUrl.getAbsoluteUrlString();
                   // The URL must parse here; checkNotNull throws if it does not.
                   Intrinsics.checkNotNull(loginUrl);
                   String refererUrl = loginParams.refererUrl;
                   Map headers;
                   Pair refererHeader;
                   if (refererUrl != null) {
                       // For example, a refererUrl r yields headers {Referer=r}; with no referer,
                       // headers stays null rather than becoming an empty map.
                       refererHeader = new Pair("Referer", refererUrl);
                       headers = kotlin.collections.MapsKt.mapOf(refererHeader);
                   } else {
                       headers = null;
                   }

                   HttpRequestParams requestParams = new HttpRequestParams(loginUrl, null, headers, false, 26);
                   // The request pairs the RenviTro2 with HTTP parameters whose target is that
                   // same object's absolute URL.
                   ContentRequest request = new ContentRequest(
                           loginParamsUrl,
                           requestParams
                   );
                   this.requestCallback.invoke(request);
               }
           }
       }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
       // T is inferred as RuntimeException at each call site, so the unchecked cast lets the
       // original Throwable propagate unchanged.
       throw (T) thrown;
   }
}
