/*
 * An ArrayList that also carries an integer limit, reported through getLimit. It starts as a copy
 * of the given items.
 */
package mail.model2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class LimitedArrayList extends ArrayList implements LimitedList, MutableLimitedList {
    public final int limit;

    public LimitedArrayList(int limit, List items) {
        super((Collection) items);
        Intrinsics.checkNotNullParameter(items, "items");
        this.limit = limit;
    }

    @Override
    public int getLimit() {
        return this.limit;
    }

    @Override
    public final Object remove(int i) {
        // removeAt and getSize reach ArrayList's own versions through super. Calling remove or
        // size on this object instead would recurse without end.
        return removeAt(i);
    }

    @Override
    public final int size() {
        return getSize();
    }

    public Object removeAt(int i) {
        return super.remove(i);
    }

    public int getSize() {
        return super.size();
    }
}
