/*
 * Turns a per-item function into a per-index one: the index selects an element of the captured
 * list, that element is passed to the wrapped function, and its result is returned. The Object
 * overload unboxes a Number first.
 */
package app.folderlist;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ItemKeyAdapter extends Lambda implements Function1 {
    public final Function1 $keyFunction;
    public final List $this_items;

    public ItemKeyAdapter(Function1 keyFunction, List items) {
        super(1);
        this.$keyFunction = keyFunction;
        this.$this_items = items;
    }

    public final Object invoke(int index) {
        return this.$keyFunction.invoke(this.$this_items.get(index));
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return invoke(((Number) obj).intValue());
    }
}
