/*
 * Extends x_2 with o(), which returns another x_2.
 */
package id;

public interface f_2 extends x_2 {
    x_2 o();
}
