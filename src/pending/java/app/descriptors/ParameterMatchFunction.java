/*
 * Two-argument function bound to a fixed pair of Sc.a_2 values. Each call casts its two arguments
 * to Sc.m_2 and passes them to OverridingUtils.matchParameters, placed after the stored pair.
 */
package app.descriptors;

import kotlin.jvm.functions.Function2;

public class ParameterMatchFunction implements Function2 {

    public final Sc.a_2 descriptor;

    public final Sc.a_2 otherDescriptor;

    public ParameterMatchFunction(Sc.a_2 descriptor, Sc.a_2 otherDescriptor) {
        this.descriptor = descriptor;
        this.otherDescriptor = otherDescriptor;
    }

    @Override
    public Object invoke(Object first, Object second) {
        return OverridingUtils.matchParameters(this.descriptor, this.otherDescriptor, (Sc.m_2) first, (Sc.m_2) second);
    }
}
