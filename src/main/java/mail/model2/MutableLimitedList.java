/*
 * The mutable form of LimitedList, implemented by LimitedArrayList and returned by
 * LimitedListFactory.createEmpty.
 */
package mail.model2;

import java.util.List;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableList;

public interface MutableLimitedList extends List, LimitedList, KMappedMarker, KMutableList {
}
