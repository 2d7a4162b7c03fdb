/*
 * Singleton two-argument function that casts both arguments to Sc.m_2 and returns
 * OverridingUtils.areEquivalent on them; an argument of another type throws ClassCastException.
 */
package app.descriptors;

import kotlin.jvm.functions.Function2;

public class DescriptorEqualityFunction implements Function2 {

    public static final DescriptorEqualityFunction INSTANCE = new DescriptorEqualityFunction();

    @Override
    public Object invoke(Object first, Object second) {
        return OverridingUtils.areEquivalent((Sc.m_2) first, (Sc.m_2) second);
    }
}
