/*
 * Holds a LazyHost.ValueData and its LazyHost as a no-argument Kotlin function; each invoke
 * returns ValueData.secondHostValue for both stored references.
 */
package app.delegate;

import kotlin.jvm.functions.Function0;

public class DelegateCallG implements Function0 {

    public final LazyHost.ValueData target;
    public final LazyHost owner;

    public DelegateCallG(LazyHost.ValueData target1, LazyHost owner1) {
        target = target1;
        owner = owner1;
    }

    @Override
    public Object invoke() {
        return LazyHost.ValueData.secondHostValue(target, owner);
    }
}
