/*
 * Builds LimitedArrayList instances, either empty or copied from an existing list.
 */
package mail.model2;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public abstract class LimitedListFactory {
    public static final MutableLimitedList createEmpty(int limit) {
        return new LimitedArrayList(limit, new ArrayList());
    }

    public static final <E> LimitedList<E> wrap(List<E> list, Integer limit) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        // A null limit falls back to the list's size; for example, a three-element list wrapped
        // with null gets limit 3.
        return new LimitedArrayList(limit != null ? limit.intValue() : list.size(), list);
    }
}
