package app.content;

/**
 * Sealed-style set of stack operations; Replace, Pop and No are shared singletons, while Push has
 * no shared instance and must be constructed.
 */
public abstract class ContentStackManipulation {
    public static final class ReplaceStackManipulation extends ContentStackManipulation {
        public static final ReplaceStackManipulation INSTANCE = new ReplaceStackManipulation();
    }

    public static final class PopStackManipulation extends ContentStackManipulation {
        public static final PopStackManipulation INSTANCE = new PopStackManipulation();
    }

    public static final class PushStackManipulation extends ContentStackManipulation {
    }

    public static final class NoStackManipulation extends ContentStackManipulation {
        public static final NoStackManipulation INSTANCE = new NoStackManipulation();
    }
}
