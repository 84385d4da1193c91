package app.content;

/**
 * Sealed-style set of stack operations; Replace, Pop and No are shared singletons, while Push has
 * no shared instance and must be constructed.
 */
public abstract class ContentStackManipulation {
    /**
     * The manipulation's name (its class's simple name), used to name the coroutine scope of a
     * request's view model.
     */
    public String getValue() {
        return getClass().getSimpleName();
    }

    public static final class ReplaceStackManipulation extends ContentStackManipulation {
        public static final ReplaceStackManipulation INSTANCE = new ReplaceStackManipulation();
    }

    public static final class PopStackManipulation extends ContentStackManipulation {
        public static final PopStackManipulation INSTANCE = new PopStackManipulation();
    }

    public static final class PushStackManipulation extends ContentStackManipulation {
    }

    /**
     * Pops the stack back to an entry; ContentStack accepts it only while the stack is empty.
     */
    public static final class PopStackToEntry extends ContentStackManipulation {
    }

    public static final class NoStackManipulation extends ContentStackManipulation {
        public static final NoStackManipulation INSTANCE = new NoStackManipulation();
    }
}
