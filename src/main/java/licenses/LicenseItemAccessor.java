/*
 * Turns a list index into a value by fetching items at that index and passing the element through
 * keyFactory. licenseListContent pairs it with LicenseKeyFactory, so every index yields null; an
 * index outside the list throws from List.get.
 */
package licenses;

import kotlin.jvm.internal.Lambda;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class LicenseItemAccessor extends Lambda implements Function1 {
    public final Function1 keyFactory;
    public final List items;

    public LicenseItemAccessor(Function1 function1, List list) {
        super(1);
        this.keyFactory = function1;
        this.items = list;
    }

    public final Object getItem(int i) {
        return this.keyFactory.invoke(this.items.get(i));
    }

    @Override
    public Object invoke(Object obj) {
        return getItem(((Number) obj).intValue());
    }
}
