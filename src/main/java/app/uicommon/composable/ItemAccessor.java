/*
 * Adapts a per-item function into a per-index one for LazyListScope.items: it looks the index up
 * in the captured list and passes that item to the wrapped function.
 */
package app.uicommon.composable;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Maps a list index to the content type of the item at that index.
public final class ItemAccessor extends Lambda<Object> implements Function1<Integer, Object>
    {
        public final Function1 contentType;
        public final List items;

        public ItemAccessor(Function1 contentType, List items)
        {
            super(1);
            this.contentType = contentType;
            this.items = items;
        }

        public final Object getItem(int index) {
            // List.get throws IndexOutOfBoundsException for an index outside the captured list;
            // the lazy list asks only for indices below the count it was given.
            return this.contentType.invoke(this.items.get(index));
        }

        @Override
        public Object invoke(Integer num) {
            return getItem(num.intValue());
        }
    }
