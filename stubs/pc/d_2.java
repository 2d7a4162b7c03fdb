// Stand-in for a short name of kotlin.collections.AbstractList: a read-only list whose subclass
// gives the size through i0().
package pc;

import kotlin.collections.AbstractList;

public abstract class d_2<E> extends AbstractList<E> {
    /** The index checks of the list (AbstractList.Companion). */
    public static final Companion a = new Companion();

    protected d_2() {
    }

    /** The number of elements. */
    public abstract int i0();

    @Override
    public int getSize() {
        return i0();
    }

    public static final class Companion {
        private Companion() {
        }

        /** Throws IndexOutOfBoundsException unless 0 <= index < size. */
        public final void b(int index, int size) {
            if (index < 0 || index >= size) {
                throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
            }
        }
    }
}
