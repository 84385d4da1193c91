/*
 * A base tree that writes to Android's log. It keeps only warnings, errors and assert-level
 * messages unless alwaysLog is set, and splits messages of 4000 characters or more into pieces.
 * Subclasses override log and call up to it after their own work.
 */
package app.diagnostics;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public class PriorityLogTree extends Timber.Tree {
    /**
     * Fixed at false, so the priority filter in log always applies.
     */
    public final boolean alwaysLog = false;

    /**
     * Maps Android Log priorities 2 through 6 to V, D, I, W and E; any other value, including 7
     * (assert), becomes 'A'.
     */
    public static char priorityLetter(int priority) {
        if (priority == 2) {
            return 'V';
        }
        if (priority == 3) {
            return 'D';
        }
        if (priority == 4) {
            return 'I';
        }
        if (priority == 5) {
            return 'W';
        }
        return priority != 6 ? 'A' : 'E';
    }

    @Override // timber.log.Timber.Tree
    public void log(int priority, String tag, String message, Throwable t) {
        Intrinsics.checkNotNullParameter(message, "message");
        char priorityLetter = priorityLetter(priority);
        // Unless alwaysLog is set, debug, info and verbose messages are skipped
        if (this.alwaysLog || (priorityLetter != 'D' && (priorityLetter == 'E' || (priorityLetter != 'I' && priorityLetter != 'V')))) {
            if (message.length() < 4000) {
                // Priority 7 goes through Log.wtf rather than Log.println.
                if (priority == 7) {
                    Log.wtf(tag, message);
                    return;
                } else {
                    Log.println(priority, tag, message);
                    return;
                }
            }
            // Long messages are split at line breaks into pieces of at most 4000 characters
            int length = message.length();
            int start = 0;
            while (start < length) {
                // Each line is sent in slices of up to 4000 characters. A 9000-character line
                // starting at 0 prints [0,4000), [4000,8000) and [8000,9000); then start moves
                // past the newline.
                int lineEnd = message.indexOf('\n', start);
                if (lineEnd == -1) {
                    lineEnd = length;
                }
                while (true) {
                    int min = Math.min(lineEnd, start + 4000);
                    String substring = message.substring(start, min);
                    if (priority == 7) {
                        Log.wtf(tag, substring);
                    } else {
                        Log.println(priority, tag, substring);
                    }
                    if (min >= lineEnd) {
                        break;
                    }
                    start = min;
                }
                start = lineEnd + 1;
            }
        }
    }
}
