/*
 * Immutable pair of a content request handler and a request URL interceptor with value semantics.
 * Two instances are equal when both components are equal, and the hash code and string form are
 * built from the same two fields.
 */
package app.content;

import routing.ContentRequestHandler;
import kotlin.jvm.internal.Intrinsics;

public final class ContentRequestHandlerAndJavaScriptPostInterceptHelper {

    public final ContentRequestHandler contentRequestHandler;

    public final RequestUrlInterceptor javaScriptPostInterceptHelper;

    public ContentRequestHandlerAndJavaScriptPostInterceptHelper(ContentRequestHandler contentRequestHandler, RequestUrlInterceptor javaScriptPostInterceptHelper) {
        this.contentRequestHandler = contentRequestHandler;
        this.javaScriptPostInterceptHelper = javaScriptPostInterceptHelper;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentRequestHandlerAndJavaScriptPostInterceptHelper)) {
            return false;
        }
        ContentRequestHandlerAndJavaScriptPostInterceptHelper other = (ContentRequestHandlerAndJavaScriptPostInterceptHelper) obj;
        return Intrinsics.areEqual(this.contentRequestHandler, other.contentRequestHandler) && Intrinsics.areEqual(this.javaScriptPostInterceptHelper, other.javaScriptPostInterceptHelper);
    }

    public final int hashCode() {
        // Computes handler hash * 31 + interceptor hash, which agrees with equals; for example,
        // hashes 2 and 5 give 67. hashCode is called on each field directly, so both fields must
        // be non-null here, while equals accepts nulls.
        return this.javaScriptPostInterceptHelper.hashCode() + (this.contentRequestHandler.hashCode() * 31);
    }

    public final String toString() {
        return "ContentRequestHandlerAndJavaScriptPostInterceptHelper(contentRequestHandler=" + this.contentRequestHandler + ", javaScriptPostInterceptHelper=" + this.javaScriptPostInterceptHelper + ")";
    }
}
