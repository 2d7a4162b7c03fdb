/*
 * Adapts StringFilters.filterA to a one-argument Function1 by binding two strings, passed in
 * constructor order as first, then second.
 */
package filters;

import filtering.FilterItems;

import kotlin.jvm.functions.Function1;

public class TwoStringFilterA implements Function1 {
    public final String first;
    public final String second;

    public TwoStringFilterA(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object item) {
        // A non-null item that is not a FilterItem throws ClassCastException.
        return StringFilters.filterA(this.first, this.second, (FilterItems.FilterItem) item);
    }
}
