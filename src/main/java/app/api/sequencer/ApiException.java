package app.api.sequencer;

import com.fasterxml.jackson.databind.JsonNode;
import java.util.Arrays;
import kotlin.collections.ArraysKt;
import extensions.JsonParser2;

/**
 * Exception for Api-related errors
 */
public final class ApiException extends Exception {
    /**
     * Always zero; reading it forces this class to initialize.
     */
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    /**
     * Helper class for Command exceptions
     */
    public static final class CommandValidator {

        /**
         * checks if command in response matches what we expect to receive
         * throws exception otherwise
         *
         * @param rootNode JSON root node of the api response
         * @param commands array with all possible command id values
         * @throws ApiException when unexpected command found in response
         */
        public static void checkCommand(JsonNode rootNode, String... commands) {
            try {
                // A missing command field reaches contains as whatever getString yields, and fails
                // the check unless that value is listed.
                String command = JsonParser2.getText("command", rootNode);
                if (ArraysKt.contains(commands, command)) {
                    return;
                }
                // The message lists every accepted command, to show what the response should have
                // said.
                throw new ApiException("Unexpected command in response: " + command + ", expected to be " + Arrays.toString(commands));
            } catch (Throwable thrown) {
                // ApiException is checked, so it is rethrown undeclared; callers catching
                // ApiException must do so without compiler help.
                throw sneakyThrow(thrown);
            }
        }

        // rethrows checked exceptions without declaring them
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Message parameter should provide human-readable error message
     */
    public ApiException(String message) {
        super(message);
    }
}
