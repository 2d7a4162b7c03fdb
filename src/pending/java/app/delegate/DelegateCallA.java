/*
 * Wraps a LazyHost.ValueData as a no-argument Kotlin function whose invoke returns
 * ValueData.firstValue for the stored target.
 */
package app.delegate;

import kotlin.jvm.functions.Function0;

public class DelegateCallA implements Function0 {

    public final LazyHost.ValueData target;

    public DelegateCallA(LazyHost.ValueData target1) {
        target = target1;
    }

    @Override
    public Object invoke() {
        return LazyHost.ValueData.firstValue(target);
    }
}
