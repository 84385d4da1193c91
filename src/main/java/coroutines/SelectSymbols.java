/*
 * Shared select constants: the no-op clause function and five s_2 instances, each created once
 * with a distinct name string, so every name has a single instance per process.
 */
package coroutines;

import f.s_2;

public final class SelectSymbols {
    public static final SelectNoOpClause noOpClause = SelectNoOpClause.INSTANCE;
    public static final s_2 stateReg = new s_2("STATE_REG", 5);
    public static final s_2 stateCompleted = new s_2("STATE_COMPLETED", 5);
    public static final s_2 stateCancelled = new s_2("STATE_CANCELLED", 5);
    public static final s_2 noResult = new s_2("NO_RESULT", 5);
    public static final s_2 paramClause0 = new s_2("PARAM_CLAUSE_0", 5);
}
