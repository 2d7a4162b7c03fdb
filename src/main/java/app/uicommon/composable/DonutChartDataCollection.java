/*
 * Holds a list of chart items and a total amount as a value object. Equality, hash and text form
 * all cover both fields.
 */
package app.uicommon.composable;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DonutChartDataCollection {

    public static final int $stable;

    public List items;

    public long totalAmount;

    static {
        $stable = 8;
    }

    /**
     * A null items throws through Intrinsics.checkNotNullParameter. totalAmount is stored without
     * being checked against the items.
     */
    public DonutChartDataCollection(List items, long totalAmount) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
        this.totalAmount = totalAmount;
    }

    public final List getItems() {
        return this.items;
    }

    public final long getTotalAmount() {
        return this.totalAmount;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DonutChartDataCollection)) {
            return false;
        }
        DonutChartDataCollection collection = (DonutChartDataCollection) other;
        // Intrinsics.areEqual defers to the lists' equals. Two collections are therefore equal
        // when they have equal items in the same order and the same total.
        return Intrinsics.areEqual(this.items, collection.items) && this.totalAmount == collection.totalAmount;
    }

    @Override
    public int hashCode() {
        return (this.items.hashCode() * 31) + Long.hashCode(this.totalAmount);
    }

    @Override
    public String toString() {
        return "DonutChartDataCollection(items=" + this.items + ", totalAmount=" + this.totalAmount + ")";
    }
}
