package manageaccounts2;

import kotlin.jvm.internal.Lambda;

import java.util.List;

import kotlin.jvm.functions.Function1;

// Per-item lambda handed to the lazy list; reads the item at the index and always yields null.
public final class ItemKeyProvider extends Lambda implements Function1 {

    public final List accounts;
    
    public ItemKeyProvider(List list0) {
        super(1);
        this.accounts = list0;
    }

    /**
     * get still runs, so an index outside the list throws IndexOutOfBoundsException instead of
     * returning null.
     */
    public final Object itemKey(int index) {
        this.accounts.get(index);
        return null;
    }

    @Override
    public Object invoke(Object p0) {
        return this.itemKey(((Number)p0).intValue());
    }
}
