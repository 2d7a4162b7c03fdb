/*
 * Receives boxed indices through invoke, unboxes them via Number and delegates to contentType;
 * accountsListContent passes one instance, bound to the same accounts list, as the third argument
 * of LazyListScope.items.
 */
package app.widget;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Content type of each account item; always null
public final class AccountsListKeyFunction extends Lambda implements Function1 {
    public final List accounts;

    public AccountsListKeyFunction(List accounts) {
        super(1);
        this.accounts = accounts;
    }

    public final Object contentType(int index) {
        accounts.get(index);
        return null;
    }

    @Override
    public Object invoke(Object o) {
        return contentType(((Number) o).intValue());
    }
}
