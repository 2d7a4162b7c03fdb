// Stand-in for a made-up name of kotlin.jvm.internal.markers.KMutableList: the marker that a Java
// list is a Kotlin MutableList.
package Dc;

import kotlin.jvm.internal.markers.KMutableList;

public interface d_2 extends KMutableList {
}
