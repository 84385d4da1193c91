/*
 * A value object for the outcome of a login flow, built by LoginParamsFactory from a session map
 * plus an optional native request and read by the LoginParamsHandler implementations. All seven
 * fields are final. equals and hashCode cover all seven in the same order, and copy rebuilds an
 * instance with chosen fields replaced under a bit mask. loginAction and authority are treated as
 * non-null, while the other strings may be null.
 */
package login2;

import java.util.LinkedHashMap;

import java.util.Map;

import renvitro.RenviTroCreator;

import renvitro.NativeRequest;

import kotlin.jvm.internal.Intrinsics;

public final class LoginParams {

    public final boolean isSuccess;
    /**
     * Treated as non-null: copy checks it, hashCode dereferences it, and the factory replaces a
     * missing value.
     */
    public final String loginAction;
    public final String authority;
    public final String returnApi;
    /**
     * Holds the success URL when isSuccess is true and the failure URL otherwise, as chosen by the
     * factory.
     */
    public final String loginUrlSuccessOrFailure;
    public final String refererUrl;
    public final String loginFromUrl;

    public LoginParams(boolean isSuccess, String loginAction, String authority, String returnApi, String successOrFailureUrl, String refererUrl, String loginFromUrl) {
        this.isSuccess = isSuccess;
        this.loginAction = loginAction;
        this.authority = authority;
        this.returnApi = returnApi;
        this.loginUrlSuccessOrFailure = successOrFailureUrl;
        this.refererUrl = refererUrl;
        this.loginFromUrl = loginFromUrl;
    }

    /**
     * Each mask bit keeps the source field when set and takes the argument when clear: 1
     * isSuccess, 2 loginAction, 4 authority, 8 returnApi, 0x10 the success-or-failure URL, 0x20
     * refererUrl, 0x40 loginFromUrl. For example, mask 0x77 keeps every field except returnApi,
     * which comes from the returnApi argument instead.
     */
    public static LoginParams copy(LoginParams loginParams, String action, String returnApi, String refererUrl, String loginFromUrl, int mask) {
        // isSuccess, authority and the success-or-failure URL have no parameters, so clearing bit
        // 1, 4 or 0x10 gives false or null; a null authority then fails the check below.
        boolean success = (mask & 1) != 0 ? loginParams.isSuccess : false;
        String actionStr = (mask & 2) != 0 ? loginParams.loginAction : action;
        String authority = (mask & 4) != 0 ? loginParams.authority : null;
        String api = (mask & 8) != 0 ? loginParams.returnApi : returnApi;
        String successOrFailureUrl = (mask & 0x10) != 0 ? loginParams.loginUrlSuccessOrFailure : null;
        String paramStr = (mask & 0x20) != 0 ? loginParams.refererUrl : refererUrl;
        String url = (mask & 0x40) != 0 ? loginParams.loginFromUrl : loginFromUrl;

        // Both checks throw on null, so a clear bit 2 combined with a null action argument is
        // rejected here.
        Intrinsics.checkNotNullParameter(actionStr, "loginAction");
        Intrinsics.checkNotNullParameter(authority, "authority");

        return new login2.LoginParams(success, actionStr, authority, api, successOrFailureUrl, paramStr, url);
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof login2.LoginParams)) {
            return false;
        }
        LoginParams params = (login2.LoginParams) object;
        // Compares fields in declaration order: the primitive flag first, then each string with
        // null-safe areEqual, returning at the first mismatch.
        if (this.isSuccess != params.isSuccess) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loginAction, params.loginAction)) {
            return false;
        } else if (!Intrinsics.areEqual(this.authority, params.authority)) {
            return false;
        } else if (!Intrinsics.areEqual(this.returnApi, params.returnApi)) {
            return false;
        } else if (!Intrinsics.areEqual(this.loginUrlSuccessOrFailure, params.loginUrlSuccessOrFailure)) {
            return false;
        } else if (!Intrinsics.areEqual(this.refererUrl, params.refererUrl)) {
            return false;
        } else if (!Intrinsics.areEqual(this.loginFromUrl, params.loginFromUrl)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so an unsuccessful login starts
        // at 1237*31 = 38347 before the strings are folded in.
        int result = Boolean.hashCode(this.isSuccess) * 31;
        result = (result + this.loginAction.hashCode()) * 31;
        result = (result + this.authority.hashCode()) * 31;

        String returnApi = this.returnApi;
        if (returnApi == null) {
            // Each null optional string adds 0, just as a zero hash would. The last field is added
            // without a final multiply by 31.
            result = (result + 0) * 31;
        } else {
            result = (result + returnApi.hashCode()) * 31;
        }

        String loginUrlSuccessOrFailure = this.loginUrlSuccessOrFailure;
        if (loginUrlSuccessOrFailure == null) {
            result = (result + 0) * 31;
        } else {
            result = (result + loginUrlSuccessOrFailure.hashCode()) * 31;
        }

        String refererUrl = this.refererUrl;
        if (refererUrl == null) {
            result = (result + 0) * 31;
        } else {
            result = (result + refererUrl.hashCode()) * 31;
        }

        String loginFromUrl = this.loginFromUrl;
        if (loginFromUrl == null) {
            result = result + 0;
        } else {
            result = result + loginFromUrl.hashCode();
        }

        return result;
    }

    /**
     * Prints every field in declaration order, with null fields shown as "null".
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        String text = "LoginParams(isSuccess=";
        sb.append(text);
        boolean isSuccess = this.isSuccess;
        sb.append(isSuccess);
        sb.append(", loginAction=");
        String loginAction = this.loginAction;
        sb.append(loginAction);
        sb.append(", authority=");
        String authority = this.authority;
        sb.append(authority);
        sb.append(", returnApi=");
        String returnApi = this.returnApi;
        sb.append(returnApi);
        sb.append(", loginUrlSuccessOrFailure=");
        String loginUrlSuccessOrFailure = this.loginUrlSuccessOrFailure;
        sb.append(loginUrlSuccessOrFailure);
        sb.append(", refererUrl=");
        String refererUrl = this.refererUrl;
        sb.append(refererUrl);
        sb.append(", loginFromUrl=");
        String loginFromUrl = this.loginFromUrl;
        text = ")";
        sb.append(loginFromUrl);
        sb.append(text);
        return sb.toString();
    }

    public static final class LoginParamsFactory {
        public static LoginParams fromSessionMap(LinkedHashMap sessionMap, NativeRequest nativeRequest) {
            // For example, status "1" or "01" parses to 1 and gives success. "yes" fails to parse,
            // and a missing key gives null; both end as false.
            String status = (String) sessionMap.get("_kgologin_status");
            Integer statusValue;
            boolean success = status != null
                    && (statusValue = kotlin.text.StringsKt.toIntOrNull(status)) != null
                    && statusValue.intValue() == 1;

            // Only refererUrl and loginFromUrl come from the native request, and without one both
            // stay null; every other field comes from the session map.
            Map nativeMap = nativeRequest != null ? RenviTroCreator.toStringMap(nativeRequest) : null;

            String loginAction = (String) sessionMap.get("_kgologin_action");
            // A missing action or authority is replaced so that these two non-null fields always
            // receive a value.
            if (loginAction == null) loginAction = "";

            String authority = (String) sessionMap.get("_kgologin_authority");
            if (authority == null) authority = "";

            String returnApi = (String) sessionMap.get("_kgologin_return_api");
            // The success flag decides which of the two URL keys is read.
            String loginUrlSuccessOrFailure = success ? (String) sessionMap.get("_kgologin_success_url") : (String) sessionMap.get("_kgologin_failure_url");
            String refererUrl = nativeMap != null ? (String) nativeMap.get("_kgologin_referer_url") : null;
            String loginFromUrl = nativeMap != null ? (String) nativeMap.get("_kgologin_from_url") : null;

            LoginParams loginParams = new LoginParams(
                    success,
                    loginAction,
                    authority,
                    returnApi,
                    loginUrlSuccessOrFailure,
                    refererUrl,
                    loginFromUrl
            );

            return loginParams;
        }
    }
}
