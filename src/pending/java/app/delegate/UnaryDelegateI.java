/*
 * Wraps a LazyHost.MappingData as a one-argument Kotlin function that casts its argument to Item
 * and returns MappingData.secondMapping for it.
 */
package app.delegate;

import app.items.Item;

import kotlin.jvm.functions.Function1;

public class UnaryDelegateI implements Function1 {

    public final LazyHost.MappingData target;

    public UnaryDelegateI(LazyHost.MappingData target1) {
        target = target1;
    }

    @Override
    public Object invoke(final Object arg) {
        return LazyHost.MappingData.secondMapping(target, (Item)arg);
    }
}
