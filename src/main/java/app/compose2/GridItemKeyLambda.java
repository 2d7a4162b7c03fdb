/*
 * Key function for the grid: for a position it calls keyFunction with the position and the item
 * there, and returns the result. AttachmentSection supplies attachmentKey, so position 2 with hash
 * code 40 yields 42.
 */
package app.compose2;

import kotlin.jvm.internal.Lambda;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GridItemKeyLambda extends Lambda implements Function1 {
    public final Function2 keyFunction;
    public final List items;

    public GridItemKeyLambda(Function2 keyFunction, List items) {
        super(1);
        this.keyFunction = keyFunction;
        this.items = items;
    }

    public final Object getItemKey(int index) {
        return this.keyFunction.invoke(Integer.valueOf(index), this.items.get(index));
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object value) {
        return getItemKey(((Number) value).intValue());
    }
}
