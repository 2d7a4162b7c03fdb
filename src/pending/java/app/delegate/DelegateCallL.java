/*
 * Holds a LazyHost.MappingData and its LazyHost as a no-argument Kotlin function; each invoke
 * returns MappingData.secondHostValue for both stored references.
 */
package app.delegate;

import kotlin.jvm.functions.Function0;

public class DelegateCallL implements Function0 {

    public final LazyHost.MappingData target;
    public final LazyHost owner;

    public DelegateCallL(LazyHost.MappingData target1, LazyHost owner1) {
        target = target1;
        owner = owner1;
    }

    @Override
    public Object invoke() {
        return LazyHost.MappingData.secondHostValue(target, owner);
    }
}
