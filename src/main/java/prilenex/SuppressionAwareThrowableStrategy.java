/*
 * Kotlin platform hook for attaching a suppressed exception to its cause.
 * `Throwable.addSuppressed` is used unless the Android SDK level is known to be below 19, in which
 * case the Kotlin base implementation runs. The SDK level is read once, by reflection, in a static
 * initializer.
 */
package prilenex;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

public class SuppressionAwareThrowableStrategy extends PlatformImplementations {

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        Integer sdkInt = AndroidSdkVersion.sdkInt;
        // A null level (not on Android, or unreadable) uses `Throwable.addSuppressed` directly.
        if (sdkInt != null && sdkInt.intValue() < 19) {
            super.addSuppressed(cause, exception);
        } else {
            cause.addSuppressed(exception);
        }
    }

    public static final class AndroidSdkVersion {

        /**
         * Android SDK version, read from the `Build.VERSION.SDK_INT` field through reflection.
         * Null when it cannot be read or is not positive.
         */
        public static final Integer sdkInt;

        static {
            // Any failure while reading the field, such as a missing class, leaves the version
            // null.
            Integer version;
            try {
                Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Field sdkIntField = versionClass.getField("SDK_INT");
                Object sdkIntObj = sdkIntField.get(null);
                if (sdkIntObj instanceof Integer) {
                    version = (Integer) sdkIntObj;
                } else {
                    version = null;
                }
            } catch (Throwable ignored) {
                version = null;
            }

            // Values of 0 or below are treated as unknown and stored as null.
            sdkInt = version != null && version.intValue() > 0 ? version : null;
        }
    }
}
