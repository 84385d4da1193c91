package webbridge;

import app.errors.KurogoError;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.json.JSONObject;

/**
 * Data class representing the payload with which a JavaScript callback is executed.
 * statusCallbackId is the ID of the JavaScript callback,
 * params are the parameters to pass to the JavaScript callback, if any,
 * error is the error to pass to the JavaScript callback, if any.
 */
public final class JavaScriptCallbackPayload {
    public final int statusCallbackId;
    public final JSONObject params;
    public final KurogoError error;

    static {
        StringsKt.take("JavaScriptCallbackPayload", 23);
    }

    /**
     * Mask 4 leaves bit value 2 clear, so the params are kept and the error is null.
     */
    public JavaScriptCallbackPayload(int statusCallbackId, JSONObject params) {
        this(statusCallbackId, params, 4);
    }

    // Bit 2 of the mask drops the params; the error is always left empty
    public JavaScriptCallbackPayload(int statusCallbackId, JSONObject params, int mask) {
        // For example, mask 4 keeps params because 4 & 2 is 0, while mask 6 drops them because 6 &
        // 2 is 2.
        this(statusCallbackId, (mask & 2) != 0 ? null : params, null);
    }

    public JavaScriptCallbackPayload(int statusCallbackId, JSONObject params, KurogoError error) {
        this.statusCallbackId = statusCallbackId;
        this.params = params;
        this.error = error;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof JavaScriptCallbackPayload)) {
            return false;
        }
        JavaScriptCallbackPayload other = (JavaScriptCallbackPayload) o;
        if (statusCallbackId != other.statusCallbackId) {
            return false;
        }
        // Android's JSONObject does not override equals, so params match only when both payloads
        // hold the same instance.
        if (!Intrinsics.areEqual(params, other.params)) {
            return false;
        }
        if (!Intrinsics.areEqual(error, other.error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are combined with factor 31 in the same order equals checks them, and a null
        // field adds 0.
        int result = Integer.hashCode(statusCallbackId) * 31;
        JSONObject params = this.params;
        int result1 = (result + (params == null ? 0 : params.hashCode())) * 31;
        KurogoError error = this.error;
        return result1 + (error != null ? error.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "JavaScriptCallbackPayload(statusCallbackId=" + statusCallbackId + ", params=" + params + ", error=" + error + ")";
    }
}
