/*
 * Wraps a LazyHost.ValueData as a no-argument Kotlin function whose invoke returns
 * ValueData.fourthValue for the stored target.
 */
package app.delegate;

import kotlin.jvm.functions.Function0;

public class DelegateCallD implements Function0 {

    public final LazyHost.ValueData target;

    public DelegateCallD(LazyHost.ValueData target1) {
        target = target1;
    }

    @Override
    public Object invoke() {
        return LazyHost.ValueData.fourthValue(target);
    }
}
