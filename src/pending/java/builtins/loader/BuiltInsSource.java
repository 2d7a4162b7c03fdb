/*
 * Marker type extending M_2 with no members of its own.
 */
package builtins.loader;

import Sc.M_2;

public interface BuiltInsSource extends M_2 {
}
