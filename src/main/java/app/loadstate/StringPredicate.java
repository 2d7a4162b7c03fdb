/*
 * Single-method test on a string, so it can be the target of a lambda.
 */
package app.loadstate;

public interface StringPredicate {
    boolean test(String input);
}
