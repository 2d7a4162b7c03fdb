/*
 * Extends q_2 with two boolean queries and a getType that returns an x_2.
 */
package id;

public interface n_2 extends q_2 {
    boolean P();

    boolean U();

    x_2 getType();
}
