/*
 * Adapts StringFilters.filterW to a one-argument Function1 by binding the string given at
 * construction.
 */
package filters;

import filtering.FilterItems;

import kotlin.jvm.functions.Function1;

public class OneStringFilterW implements Function1 {
    public final String value;

    public OneStringFilterW(String value) {
        this.value = value;
    }

    @Override
    public Object invoke(Object item) {
        // A non-null item that is not a FilterItem throws ClassCastException.
        return StringFilters.filterW(this.value, (FilterItems.FilterItem) item);
    }
}
