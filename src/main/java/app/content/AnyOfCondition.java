/*
 * Holds when any of the given conditions is active. An empty array never holds.
 */
package app.content;

public final class AnyOfCondition implements ActivationCondition {

    public final ActivationCondition[] conditions;

    public AnyOfCondition(ActivationCondition[] conditions) {

        this.conditions = conditions;

    }

    @Override
    public final boolean isActive() {
        boolean loggedIn = false;
        for (ActivationCondition condition : conditions) {

            if (condition.isActive()) {

                loggedIn = true;

                // Stops at the first match, so isActive is not called on the conditions after it.
                break;
            }
        }

        return loggedIn;
    }


}
