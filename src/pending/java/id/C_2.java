/*
 * Extends x_2 with A() and S(), which A_2.a reads together.
 */
package id;

public interface C_2 extends x_2 {
    x_2 A();

    boolean S();
}
