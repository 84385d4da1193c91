/*
 * Two singleton states, Idle and Ready, that a flow can report. They carry no data and are
 * compared by identity.
 */
package extensions;

public abstract class FlowResult {

    public static final class Idle extends FlowResult {
        public static final FlowResult.Idle INSTANCE = new FlowResult.Idle();
    }

    public static final class Ready extends FlowResult {
        public static final FlowResult.Ready INSTANCE = new FlowResult.Ready();
    }
}
