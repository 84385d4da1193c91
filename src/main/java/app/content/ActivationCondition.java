/*
 * One polled test: isActive reports whether the condition currently holds.
 */
package app.content;

public interface ActivationCondition {

    boolean isActive();

}
