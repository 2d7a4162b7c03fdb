/*
 * List of enum entries backed by the caller's array itself, so later writes to that array show
 * through. Lookups use the entry's ordinal instead of a scan: an entry counts as present only at
 * the position of its own ordinal.
 */
package app.enums;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import pc.d_2;
import pc.r_2;

public final class EnumEntriesList extends d_2 implements EnumEntries, Serializable {
    public final Enum[] elements;

    public EnumEntriesList(Enum[] entries) {
        super();
        Intrinsics.checkNotNullParameter(entries, "entries");
        this.elements = entries;
    }

    @Override
    public final boolean contains(Object obj) {
        // Non-enum arguments, null included, are never present, so they skip the typed check.
        if ((obj instanceof Enum ? (Enum) obj : null) == null) {
            return false;
        }
        return containsEntry((Enum) obj);
    }

    @Override
    public Enum get(int index) {
        d_2.a.b(index, this.elements.length);
        return this.elements[index];
    }

    /**
     * The size is the array length, since the list holds nothing else.
     */
    @Override
    public int i0() {
        return this.elements.length;
    }

    @Override
    public final int indexOf(Object obj) {
        if ((obj instanceof Enum ? (Enum) obj : null) == null) {
            return -1;
        }
        return indexOfEntry((Enum) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if ((obj instanceof Enum ? (Enum) obj : null) == null) {
            return -1;
        }
        return lastIndexOfEntry((Enum) obj);
    }

    public boolean containsEntry(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // Passes the array and the entry's ordinal to r_2.i0 and compares the result by identity.
        // For example, an entry with ordinal 2 counts only if that call returns the same instance.
        return ((Enum) r_2.i0(this.elements, element.ordinal())) == element;
    }

    public int indexOfEntry(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        int ordinal = element.ordinal();
        // On a match the ordinal itself is the index, so an entry is reported at one position at
        // most, and otherwise the result is -1.
        if (((Enum) r_2.i0(this.elements, ordinal)) == element) {
            return ordinal;
        }
        return -1;
    }

    public int lastIndexOfEntry(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // An entry can match only at its ordinal, so the first and last index are the same and
        // indexOf is reused.
        return indexOf(element);
    }
}
