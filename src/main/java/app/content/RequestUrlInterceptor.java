/*
 * Receives callbacks from a JavaScript snippet and records what they report about a page request.
 * onRequest flags GET requests. For a POST, it stores the target URL, JSON body, content type and
 * file flag, plus the body's navigation-parent field. onUrl decodes the script's JSON result and
 * stores it as an absolute URL, resolved through RenviTroCreator's app and base URLs. Script
 * errors are dropped.
 */
package app.content;

import kotlin.jvm.internal.Intrinsics;
import renvitro.RenviTroCreator;
import renvitro.NativeRequest;
import renvitro.RenviTro2;
import javascript.JavaScriptSnippets;

public final class RequestUrlInterceptor implements JavaScriptSnippets.JavaScriptCallback {

    /**
     * Absolute URL from the last onUrl call. It is null when the script returned anything other
     * than a string.
     */
    public String url;

    /**
     * Set only for a POST that has both a URL and a body. Other requests leave the earlier value
     * in place.
     */
    public PostRequestInfo postInfo;

    /**
     * Updated on every POST, and null when that POST had no body or no usable field.
     */
    public String navigationParent;

    /**
     * Set to true on a GET and never reset in this class.
     */
    public boolean isGet;
    public boolean isPost;
    /**
     * True after any POST, even one whose details were incomplete and left postInfo unset.
     */
    public boolean postIntercepted;

    public RequestUrlInterceptor() {}

    @Override
    public final void onError(JavaScriptSnippets.JavaScriptError javaScriptError) {

    }

    @Override
    public final void onRequest(JavaScriptSnippets.JavaScriptRequest javaScriptRequest) {

        // The method is compared exactly, so a lowercase "get" matches neither branch and changes
        // nothing.
        if (Intrinsics.areEqual(javaScriptRequest.method, "GET")) {

            this.isGet = true;

            return; } if (Intrinsics.areEqual(javaScriptRequest.method, "POST")) {

            this.postIntercepted = true;

            String contentType = javaScriptRequest.contentType;
            // Falls back to the form-encoding content type when the script reports none.
            if (contentType == null) contentType = "application/x-www-form-urlencoded";

            String json = javaScriptRequest.json;

            String requestUrl = javaScriptRequest.url;

            // A POST missing either the URL or the body does not replace postInfo.
            if (requestUrl != null && json != null) {

                this.postInfo = new PostRequestInfo(requestUrl, json, contentType, javaScriptRequest.containsFile);

            }

            // The navigation parent is the body's _renvitro_navigationparent field; without a body
            // this field is cleared to null.
            this.navigationParent = json != null ? navigationParentField(json) : null;

        }
    }

    /**
     * The form's own _renvitro_navigationparent field (a URL or one of the special parent names), or null when the
     * form has none or its fields are not a JSON object.
     */
    private static String navigationParentField(String json) {
        try {
            // The field defaults to an empty string, so a missing field and an empty value both
            // give null.
            String value = new org.json.JSONObject(json).optString("_renvitro_navigationparent", "");
            return value.isEmpty() ? null : value;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    @Override
    public final void onUrl(String str) {
        try {
            // The script's result is a JSON value: a quoted string, or null.
            Object value = new org.json.JSONTokener(str).nextValue();
            // For example, "\"/page\"" decodes to /page, while "null" decodes to a non-String
            // value and so leaves url null.
            String decoded = value instanceof String ? (String) value : null;

            String urlString = null;
            if (decoded != null) {
                // Resolving needs the app and base URLs. Without them this throws, and the
                // exception leaves onUrl through the rethrow below.
                if (RenviTroCreator.getAppUrl == null || RenviTroCreator.getBaseUrl == null) {
                    throw new Exception("RenviTroCreator.init() must be called before calling create()");
                }
                // Turns the decoded, possibly relative path into an absolute URL string.
                urlString = new RenviTro2(decoded, RenviTroCreator.getAppUrl, RenviTroCreator.getBaseUrl, RenviTroCreator.getApplicationId).getAbsoluteUrlString();
            }

            this.url = urlString;
        } catch (Throwable thrown) {
            // Passes parse and setup errors to the caller unchanged, without wrapping them.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T does nothing at run time, so the exception is thrown as it is.
        throw (T) thrown;
    }

    /**
     * Immutable record of one intercepted POST: its target, body, content type and whether it
     * carries a file.
     */
    public static final class PostRequestInfo {

        public final String url;

        public final String json;

        public final String contentType;

        public final boolean containsFile;

        public PostRequestInfo(String url, String json, String contentType, boolean containsFile) {
            this.url = url;
            this.json = json;
            this.contentType = contentType;
            this.containsFile = containsFile;
        }

        public final boolean equals(Object obj) {
            if (this == obj) return true;

            if (!(obj instanceof PostRequestInfo)) {
                return false;
            }

            PostRequestInfo postRequestInfo = (PostRequestInfo) obj;
            // Equal only when all four fields match.
            return Intrinsics.areEqual(this.url, postRequestInfo.url) && Intrinsics.areEqual(this.json, postRequestInfo.json) && Intrinsics.areEqual(this.contentType, postRequestInfo.contentType) && this.containsFile == postRequestInfo.containsFile;
        }

        @Override
        public final int hashCode() {

            // Same as ((url*31 + json)*31 + contentType)*31 + the flag's hash.
            return Boolean.hashCode(this.containsFile) + (((this.url.hashCode() * 31 + this.json.hashCode()) * 31 + this.contentType.hashCode()) * 31);

        }

        public final String toString() {
            StringBuilder sb = new StringBuilder("PostRequestInfo(url=");
            sb.append(this.url);
            sb.append(", json=");
            sb.append(this.json);
            sb.append(", contentType=");
            sb.append(this.contentType);
            sb.append(", isContainsFile=");
            sb.append(this.containsFile);
            sb.append(")");
            return sb.toString();
        }
    }
}
