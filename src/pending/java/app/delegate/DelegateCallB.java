/*
 * Wraps a LazyHost.ValueData as a no-argument Kotlin function whose invoke returns
 * ValueData.secondValue for the stored target.
 */
package app.delegate;

import kotlin.jvm.functions.Function0;

public class DelegateCallB implements Function0 {

    public final LazyHost.ValueData target;

    public DelegateCallB(LazyHost.ValueData target1) {
        target = target1;
    }

    @Override
    public Object invoke() {
        return LazyHost.ValueData.secondValue(target);
    }
}
