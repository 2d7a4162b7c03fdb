/*
 * Adapts StringFilters.filterM to a one-argument Function1 by binding the string given at
 * construction.
 */
package filters;

import filtering.FilterItems;

import kotlin.jvm.functions.Function1;

public class OneStringFilterM implements Function1 {
    public final String value;

    public OneStringFilterM(String value) {
        this.value = value;
    }

    @Override
    public Object invoke(Object item) {
        // A non-null item that is not a FilterItem throws ClassCastException.
        return StringFilters.filterM(this.value, (FilterItems.FilterItem) item);
    }
}
