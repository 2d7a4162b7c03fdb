/*
 * Content-type function for the grid: for any position it reads the item there and returns null,
 * so every cell gets the same null type; a position outside the list throws.
 */
package app.compose2;

import kotlin.jvm.internal.Lambda;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class GridContentTypeLambda extends Lambda implements Function1 {
    public final List items;

    public GridContentTypeLambda(List items) {
        super(1);
        this.items = items;
    }

    public final Object getContentTypeAt(int index) {
        this.items.get(index);
        return null;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object value) {
        return getContentTypeAt(((Number) value).intValue());
    }
}
