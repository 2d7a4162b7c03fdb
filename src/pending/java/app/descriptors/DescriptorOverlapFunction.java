/*
 * Singleton two-argument function that casts both arguments to Sc.m_2 and returns
 * OverridingUtils.overlaps on them; an argument of another type throws ClassCastException.
 */
package app.descriptors;

import kotlin.jvm.functions.Function2;

public class DescriptorOverlapFunction implements Function2 {

    public static final DescriptorOverlapFunction INSTANCE = new DescriptorOverlapFunction();

    @Override
    public Object invoke(Object first, Object second) {
        return OverridingUtils.overlaps((Sc.m_2) first, (Sc.m_2) second);
    }
}
