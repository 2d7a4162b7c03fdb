/*
 * Interface with a single method, a, which returns an mc.a_2.
 */
package ic;

public interface i_2 {
    mc.a_2 a();
}
