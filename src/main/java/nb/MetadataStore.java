/*
 * Keeps the registered push actions in a MutableValue that ActionRegistry replaces wholesale on
 * each update instead of editing it in place.
 */
package nb;

import java.util.LinkedHashMap;
import java.util.Map;

import bb.MutableValue;

/**
 * Holds the push-message metadata of the process: the actions that push messages register, keyed
 * by action name.
 */
public final class MetadataStore {
    public final ActionRegistry actionRegistry;

    public MetadataStore(MutableValue<Map<String, String>> value) {
        this.actionRegistry = new ActionRegistry(value);
    }

    /**
     * Action name to action. An update adds to the registered actions and replaces those of the
     * same name.
     */
    public static final class ActionRegistry {
        public final MutableValue<Map<String, String>> value;

        public ActionRegistry(MutableValue<Map<String, String>> value) {
            this.value = value;
        }

        /**
         * Synchronized on the registry, so two updates cannot interleave their read, copy and
         * write. Existing keys keep their place in the LinkedHashMap and new keys go last, e.g.
         * {a=1} updated with {b=2, a=3} becomes {a=3, b=2}.
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public final synchronized void update(Map actions) {
            Map<String, String> current = value.getValue();
            Map<String, String> updated = current == null ? new LinkedHashMap<>() : new LinkedHashMap<>(current);
            for (Object entry : actions.entrySet()) {
                Map.Entry action = (Map.Entry) entry;
                updated.put(String.valueOf(action.getKey()), action.getValue() == null ? null : String.valueOf(action.getValue()));
            }
            // A fresh map is stored, so a reader still holding the previous map never sees it
            // change.
            value.setValue(updated);
        }
    }
}
