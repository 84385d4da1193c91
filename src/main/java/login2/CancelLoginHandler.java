/*
 * Claims login parameters that carry a non-blank return API together with the "cancel" action.
 */
package login2;

import kotlin.jvm.internal.Intrinsics;

public final class CancelLoginHandler implements LoginParamsHandler {
  public final boolean canHandle(LoginParams loginParams) {
      String returnApi = loginParams.returnApi;
      String loginAction = loginParams.loginAction;
      boolean canHandle;
      if (returnApi != null) {
         // For example, returnApi "  " is blank, so canHandle stays false whatever the action,
         // while returnApi "x" with action "cancel" gives true.
         boolean notBlank = kotlin.text.StringsKt.isBlank(returnApi) ^ true;
         canHandle = notBlank;
         if (notBlank) {
            canHandle = Intrinsics.areEqual(loginAction, "cancel");
         }
      } else {
         canHandle = false;
      }
      return canHandle;
   }

   public final void handle(LoginParams loginParams) {
   }
}
