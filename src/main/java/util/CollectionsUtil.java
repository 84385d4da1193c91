/*
 * A message qualifies when its data holds a non-empty title or body; an empty string counts as
 * absent, so {title="", body="Hi"} passes and {title=""} does not.
 */
package util;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Whether a push message can become a notification: its data carries a title or a body.
 */
public final class CollectionsUtil {
    private CollectionsUtil() {
    }

    public static boolean isValid(RemoteMessage message) {
        Map<String, String> data = message.getData();
        return data != null && (notEmpty(data.get("title")) || notEmpty(data.get("body")));
    }

    private static boolean notEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
