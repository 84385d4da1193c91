/*
 * Models the common part of an API response as one of two outcomes: Success, which carries five
 * hash strings read from the response, or Error, which wraps a KurogoError. Parser builds both
 * from a Jackson tree. parseApiResponse reads the hashes and turns any exception into an Error.
 * parseError looks for an "error" object and returns null when there is none, so its callers must
 * check for null.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.JsonNode;

import kotlin.jvm.internal.Intrinsics;

import app.errors.ErrorDetails;
import app.errors.ErrorFactory;
import app.errors.KurogoError;
import extensions.JsonParser2;

public abstract class GeneralApiResponse {
    public static final class Error extends GeneralApiResponse {
        public final KurogoError kurogoError;

        public Error(KurogoError kurogoError) {
            this.kurogoError = kurogoError;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Error)) {
                return false;
            }
            return Intrinsics.areEqual(this.kurogoError, ((Error) other).kurogoError);
        }

        public int hashCode() {
            return this.kurogoError.hashCode();
        }

        public String toString() {
            return "Error(kurogoError=" + this.kurogoError + ")";
        }
    }

    public static final class Success extends GeneralApiResponse {
        /**
         * Each hash comes from the JSON field of the same name with "API" in upper case, for
         * example navigationMenuAPIHash. equals and hashCode both allow any of the five to be
         * null.
         */
        public final String stateHash;

        public final String deployHash;

        public final String navigationMenuApiHash;

        public final String userMenuApiHash;

        public final String siteConfigApiHash;

        public Success(String stateHash, String deployHash, String navigationMenuApiHash, String userMenuApiHash, String siteConfigApiHash) {
            this.stateHash = stateHash;
            this.deployHash = deployHash;
            this.navigationMenuApiHash = navigationMenuApiHash;
            this.userMenuApiHash = userMenuApiHash;
            this.siteConfigApiHash = siteConfigApiHash;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Success)) {
                return false;
            }
            Success success = (Success) other;
            if (!Intrinsics.areEqual(this.stateHash, success.stateHash)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.deployHash, success.deployHash)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.navigationMenuApiHash, success.navigationMenuApiHash)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.userMenuApiHash, success.userMenuApiHash)) {
                return false;
            }
            return Intrinsics.areEqual(this.siteConfigApiHash, success.siteConfigApiHash);
        }

        public int hashCode() {
            String str = this.stateHash;
            // i starts at 0, so a null siteConfigApiHash adds nothing. Each earlier null field
            // likewise adds 0 before the next multiplication by 31.
            int i = 0;
            int hashCode = (str == null ? 0 : str.hashCode()) * 31;
            String str2 = this.deployHash;
            int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
            String str3 = this.navigationMenuApiHash;
            int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
            String str4 = this.userMenuApiHash;
            int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
            String str5 = this.siteConfigApiHash;
            if (str5 != null) {
                i = str5.hashCode();
            }
            return hashCode4 + i;
        }

        public String toString() {
            return "Success(stateHash=" + this.stateHash + ", deployHash=" + this.deployHash + ", navigationMenuApiHash=" + this.navigationMenuApiHash + ", userMenuApiHash=" + this.userMenuApiHash + ", siteConfigApiHash=" + this.siteConfigApiHash + ")";
        }
    }

    public static final class Parser {
        public static final GeneralApiResponse parseApiResponse(JsonNode jsonNode) {
            try {
                // Any exception thrown while reading the five fields is caught, and callers
                // receive an Error built by ErrorFactory.fromException instead.
                return new Success(JsonParser2.getText("stateHash", jsonNode), JsonParser2.getText("deployHash", jsonNode), JsonParser2.getText("navigationMenuAPIHash", jsonNode), JsonParser2.getText("userMenuAPIHash", jsonNode), JsonParser2.getText("siteConfigAPIHash", jsonNode));
            } catch (Exception e) {
                return new Error(ErrorFactory.fromException(e));
            }
        }

        public static final Error parseError(JsonNode jsonNode) {
            KurogoError kurogoError;
            try {
                // Jackson's get returns null when the key is absent, which leads to the null
                // result at the end.
                JsonNode obj = jsonNode.get("error");
                if (obj != null) {
                    // A JSON null, or any value that is not an object, is treated like a missing
                    // "error" key.
                    if (obj.isNull() || !obj.isObject()) {
                        obj = null;
                    }
                    if (obj != null) {
                        JsonNode codeNode = JsonParser2.getValueNodeOrNull("code", obj);
                        // The code is read with asInt only when its node exists. A missing code
                        // becomes 0, and a missing title or message becomes "", so ErrorDetails
                        // always gets non-null values. For example, {"error":{"title":"Down"}}
                        // gives ErrorDetails(0, "Down", "").
                        Integer code = codeNode != null ? Integer.valueOf(codeNode.asInt()) : null;
                        String title = JsonParser2.getText("title", obj);
                        String message = JsonParser2.getText("message", obj);
                        kurogoError = new ErrorDetails(code != null ? code.intValue() : 0, title == null ? "" : title, message != null ? message : "");
                    } else {
                        kurogoError = null;
                    }
                } else {
                    kurogoError = null;
                }
            } catch (Exception e) {
                // An exception while reading the error object is itself reported as the error.
                kurogoError = ErrorFactory.fromException(e);
            }
            if (kurogoError != null) {
                return new Error(kurogoError);
            }
            // With no error object the result is null, not an Error.
            return null;
        }
    }
}
