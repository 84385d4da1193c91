/*
 * States of a login synchronization, each an immutable value. Idle is a shared singleton with no
 * data; Started holds the login URL; FetchedJson adds the fetched login JSON wrapper; Finished
 * adds the parsed LoginApiResponse. Every state but Idle has value equality and a hashCode built
 * from the login URL and, where present, its second field.
 */
package login;

import app.api.sequencer.LoginApiResponse;

public abstract class SyncState {

    /**
     * State carrying the parsed server answer for loginUrl; the answer may be null.
     */
    public static final class Finished extends SyncState {
        public final ContentResult loginUrl;
        public final LoginApiResponse loginApiResponse;

        /**
         * Neither argument is checked here, yet hashCode dereferences loginUrl, so loginUrl must
         * not be null.
         */
        public Finished(ContentResult contentResult, LoginApiResponse loginApiResponse) {
            super();
            this.loginUrl = contentResult;
            this.loginApiResponse = loginApiResponse;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Finished)) {
                return false;
            }
            Finished other = (Finished) obj;
            ContentResult otherUrl = other.loginUrl;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.loginUrl, otherUrl)) {
                return false;
            }
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.loginApiResponse, other.loginApiResponse)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Example: a loginUrl hash of 7 and a null response give 217; otherwise the response's
            // hash is added to 217.
            int result = this.loginUrl.hashCode() * 31;
            LoginApiResponse responseOrNull = this.loginApiResponse;
            return result + (responseOrNull == null ? 0 : responseOrNull.hashCode());
        }

        @Override
        public final String toString() {
            return "Finished(loginUrl=" + this.loginUrl + ", loginApiResponse=" + this.loginApiResponse + ")";
        }
    }

    /**
     * State holding the fetched LoginResponseJsonWithOptionalOverriddenReturnUrl for loginUrl; the
     * wrapper may be null.
     */
    public static final class FetchedJson extends SyncState {
        public final ContentResult loginUrl;
        public final LoginResponseJsonWithOptionalOverriddenReturnUrl response;

        /**
         * As in Finished, only hashCode relies on loginUrl being non-null, and response may be
         * null.
         */
        public FetchedJson(ContentResult contentResult, LoginResponseJsonWithOptionalOverriddenReturnUrl loginResponseJson) {
            super();
            this.loginUrl = contentResult;
            this.response = loginResponseJson;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FetchedJson)) {
                return false;
            }
            FetchedJson other = (FetchedJson) obj;
            ContentResult otherUrl = other.loginUrl;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.loginUrl, otherUrl)) {
                return false;
            }
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.response, other.response)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Uses the same 31-based combination as Finished, so a FetchedJson and a Finished can
            // share a hash; equals still tells them apart because it checks the class first.
            int result = this.loginUrl.hashCode() * 31;
            LoginResponseJsonWithOptionalOverriddenReturnUrl responseOrNull = this.response;
            return result + (responseOrNull == null ? 0 : responseOrNull.hashCode());
        }

        @Override
        public final String toString() {
            return "FetchedJson(loginUrl=" + this.loginUrl + ", response=" + this.response + ")";
        }
    }

    /**
     * Has no fields and no equals override, so comparisons rely on identity; use INSTANCE rather
     * than a new object.
     */
    public static final class Idle extends SyncState {
        public static final Idle INSTANCE = new Idle();
    }

    public static final class Started extends SyncState {
        public final ContentResult loginUrl;

        public Started(ContentResult contentResult) {
            super();
            // Unlike Finished and FetchedJson, rejects a null loginUrl at construction.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contentResult, "loginUrl");
            this.loginUrl = contentResult;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Started)) {
                return false;
            }
            Started other = (Started) obj;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.loginUrl, other.loginUrl)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // With a single field the hash is the URL's hash alone, with no 31 multiplier.
            return this.loginUrl.hashCode();
        }

        @Override
        public final String toString() {
            return "Started(loginUrl=" + this.loginUrl + ")";
        }
    }
}
