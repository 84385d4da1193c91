/*
 * Marker interface that adds only the type parameter Q to SelectClauseSource.
 */
package coroutines;

public interface SelectClause<Q> extends SelectClauseSource {
}
