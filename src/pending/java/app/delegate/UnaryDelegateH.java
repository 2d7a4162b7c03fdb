/*
 * Wraps a LazyHost.MappingData as a one-argument Kotlin function that casts its argument to Item
 * and returns MappingData.firstMapping for it.
 */
package app.delegate;

import app.items.Item;

import kotlin.jvm.functions.Function1;

public class UnaryDelegateH implements Function1 {

    public final LazyHost.MappingData target;

    public UnaryDelegateH(LazyHost.MappingData target1) {
        target = target1;
    }

    @Override
    public Object invoke(final Object arg) {
        return LazyHost.MappingData.firstMapping(target, (Item)arg);
    }
}
