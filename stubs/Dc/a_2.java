// Stand-in for a made-up name of kotlin.jvm.internal.markers.KMappedMarker: the marker that a Java
// collection is a Kotlin read-only collection.
package Dc;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface a_2 extends KMappedMarker {
}
