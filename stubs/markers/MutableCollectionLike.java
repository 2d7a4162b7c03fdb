// Stand-in for a made-up name of kotlin.jvm.internal.markers.KMutableCollection: the marker that
// a Java collection is a Kotlin MutableCollection.
package markers;

import kotlin.jvm.internal.markers.KMutableCollection;

public interface MutableCollectionLike extends KMutableCollection {
}
