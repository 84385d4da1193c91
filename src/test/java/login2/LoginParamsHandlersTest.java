/*
 * Checks CompositeLoginParamsHandler's dispatch. The first handler whose canHandle accepts the
 * parameters handles them. CancelLoginHandler takes a cancel that carries a non-blank return API
 * and does nothing visible with it. Parameters that no handler accepts are ignored without error.
 * A recorder handler that accepts everything logs what reaches it in seen.
 */
package login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The login return's handlers: the first that accepts the parameters takes them; a cancel with a return API is dropped. */
public class LoginParamsHandlersTest {
    /**
     * Each entry is the recorder's name and the action it handled, in arrival order.
     */
    private final List<String> seen = new ArrayList<>();

    @Test
    public void cancelWithReturnApiIsTakenByTheCancelHandlerBeforeTheOthers() {
        CompositeLoginParamsHandler handlers = new CompositeLoginParamsHandler(
                Arrays.asList(new CancelLoginHandler(), recorder("any")));
        // The cancel handler comes first and accepts this one, so the recorder never sees it.
        handlers.handle(params("cancel", "https://example.edu/rest/login/return"));
        assertTrue(seen.isEmpty());
        // A blank return API is not taken by the cancel handler and falls through to the recorder.
        handlers.handle(params("cancel", " "));
        handlers.handle(params("login", "https://example.edu/rest/login/return"));
        assertEquals(Arrays.asList("any cancel", "any login"), seen);
    }

    @Test
    public void paramsNoHandlerAcceptsAreLeftAlone() {
        CompositeLoginParamsHandler handlers = new CompositeLoginParamsHandler(Arrays.asList(new CancelLoginHandler()));
        LoginParams login = params("login", null);
        assertFalse(handlers.canHandle(login));
        // canHandle is false and handle still returns quietly, with nothing recorded.
        handlers.handle(login);
        assertTrue(seen.isEmpty());
    }

    private LoginParams params(String action, String returnApi) {
        // Only the action and the return API vary. The other constructor arguments are the same
        // for every case.
        return new LoginParams(true, action, "campus", returnApi, null, null, null);
    }

    private LoginParamsHandler recorder(String name) {
        return new LoginParamsHandler() {
            @Override
            public boolean canHandle(LoginParams p) {
                // The recorder accepts everything, so it receives whatever earlier handlers
                // decline.
                return true;
            }

            @Override
            public void handle(LoginParams p) {
                seen.add(name + " " + p.loginAction);
            }
        };
    }
}
