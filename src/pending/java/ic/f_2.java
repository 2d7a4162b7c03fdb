/*
 * Interface with a single method, b, which returns a kc.d_2.
 */
package ic;

public interface f_2 {
    kc.d_2 b();
}
