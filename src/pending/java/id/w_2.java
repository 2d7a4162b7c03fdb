/*
 * Extends q_2 with getType returning an x_2 and a boolean i(), the same pair that B_2 declares.
 */
package id;

public interface w_2 extends q_2 {
    x_2 getType();

    boolean i();
}
