/*
 * A List type that also reports an integer limit through getLimit.
 */
package mail.model2;

import java.util.List;
import kotlin.jvm.internal.markers.KMappedMarker;

public interface LimitedList<E> extends List<E>, KMappedMarker {
    int getLimit();
}
