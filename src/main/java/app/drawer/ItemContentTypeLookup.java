/*
 * Adapts a per-item content-type function to the index-based lookup the lazy list calls: index i
 * yields contentType applied to items.get(i), so an out-of-range index throws.
 */
package app.drawer;

import kotlin.jvm.internal.Lambda;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ItemContentTypeLookup extends Lambda implements Function1 {
    public final Function1 contentType;
    public final List items;

    public ItemContentTypeLookup(Function1 function1, List list) {
        super(1);
        this.contentType = function1;
        this.items = list;
    }

    public final Object invoke(int index) {
        return this.contentType.invoke(this.items.get(index));
    }

    @Override
    public Object invoke(Object index) {
        return invoke(((Number) index).intValue());
    }
}
