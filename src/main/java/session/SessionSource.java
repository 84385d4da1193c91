package session;

import e5.i_2;

/**
 * Exposes a session title and string-typed state, plus a reset operation.
 */
public interface SessionSource {
    public String getTitle();
    public i_2<String> getStateFlow();
    public void reset();
}
