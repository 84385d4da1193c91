/*
 * Dispatches login parameters to the first handler in its list that accepts them. canHandle and
 * handle both run the same ordered search, so handle repeats the canHandle checks. When no handler
 * matches, handle logs the parameters as an error instead of throwing.
 */
package login2;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import logging.Log2;

public final class CompositeLoginParamsHandler implements LoginParamsHandler {

    public final List<LoginParamsHandler> handlers;

    static {
        kotlin.text.StringsKt.take("CompositeLoginParamsHandler", 23);
    }

    public CompositeLoginParamsHandler(List<? extends LoginParamsHandler> list) {
        // The list is used in its given order. When two handlers accept the same parameters, the
        // earlier one wins; for example, both LoginHandler and WebLoginHandler accept a "login"
        // action that has a non-blank return API.
        this.handlers = (List<LoginParamsHandler>) list;
    }

    public final boolean canHandle(LoginParams loginParams) {
        return this.findHandler(loginParams) != null;
    }

    public final void handle(LoginParams loginParams) {
        LoginParamsHandler handler = this.findHandler(loginParams);
        // unit stays null only when no handler was found, which triggers the error log below.
        Unit unit = null;
        if (handler != null) {
            handler.handle(loginParams);
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            StringBuilder sb = new StringBuilder();
            String string1 = "LoginParams(isSuccess=";
            sb.append(string1);
            boolean isSuccess = loginParams.isSuccess;
            sb.append(isSuccess).append(",loginAction='");
            string1 = loginParams.loginAction;
            sb.append(string1).append("', authority='");
            String text = loginParams.authority;
            string1 = "',loginUrlSuccessOrFailure=";
            sb.append(text).append(string1);
            string1 = loginParams.loginUrlSuccessOrFailure;
            sb.append(string1).append(",refererUrl=");
            text = loginParams.refererUrl;
            sb.append(text);
            sb.append(", loginFromUrl=");
            String loginFromUrl = loginParams.loginFromUrl;
            string1 = ")";
            sb.append(loginFromUrl);
            sb.append(string1);
            String paramsText = sb.toString();
            // With an empty handler list the search always returns null, so every call ends here
            // with this logged message.
            text = "Cannot find LoginParamsHandler to handle " + paramsText;
            Log2.error(text);
         }
    }

    public final LoginParamsHandler findHandler(LoginParams loginParams) {
        // A linear scan that calls canHandle on each handler in turn and returns null for an empty
        // list or when none match.
        Iterator iterator = ((Iterable) this.handlers).iterator();
        while (iterator.hasNext()) {
            Object handler = iterator.next();
            if (((LoginParamsHandler) handler).canHandle(loginParams)) {
                return (LoginParamsHandler) handler;
            }
        }
        return null;
    }
}
