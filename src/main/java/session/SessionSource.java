/*
 * Supplies a session title, its string state as a StateFlow, and a reset.
 */
package session;

import kotlinx.coroutines.flow.StateFlow;

public interface SessionSource {
    public String getTitle();
    public StateFlow<String> getStateFlow();
    public void reset();
}
