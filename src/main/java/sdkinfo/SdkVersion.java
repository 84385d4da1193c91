/*
 * Reads Android's Build.VERSION.SDK_INT by reflection, so the code also loads where that class is
 * absent, and yields null there.
 */
package sdkinfo;

import prilenex.SuppressionAwareThrowableStrategy;

import java.lang.reflect.Field;

public final class SdkVersion extends SuppressionAwareThrowableStrategy {

    public static final class SdkIntHolder {
        /**
         * Nested holder, so getSdkInt runs once, during class initialization, on the first access
         * to SDK_INT.
         */
        public static final Integer SDK_INT = getSdkInt();

        private static Integer getSdkInt() {
            Integer sdkInt = null;
            try {
                final Class<?> buildVersionClass = Class.forName("android.os.Build$VERSION");
                final Field fieldSdkInt = buildVersionClass.getField("SDK_INT");
                final Object value = fieldSdkInt.get(null);
                if (value instanceof Integer) {
                    sdkInt = (Integer) value;
                }
            } catch (final Throwable t) {
                // Something went wrong, will assume not running on Android
            }
            // Non-positive or unreadable values become null, so SDK_INT is either a positive level
            // or null.
            return sdkInt != null && sdkInt > 0 ? sdkInt : null;
        }
    }
}
