/*
 * Implementation of Kd.e_2.a_2 that captures a strictness flag and two Sc.a_2 values, and forwards
 * each a(...) call on two v0_2 types to OverridingUtils.areTypesEqual.
 */
package app.descriptors;

import Jd.v0_2;

public class TypeEqualityChecker implements Kd.e_2.a_2 {

    public final Sc.a_2 descriptor;

    public final Sc.a_2 otherDescriptor;

    public final boolean strict;

    /**
     * strict comes first here, although areTypesEqual receives it alongside the two descriptors.
     */
    public TypeEqualityChecker(boolean strict, Sc.a_2 descriptor, Sc.a_2 otherDescriptor) {
        this.strict = strict;
        this.descriptor = descriptor;
        this.otherDescriptor = otherDescriptor;
    }

    @Override
    public boolean a(v0_2 kotlinType1, v0_2 kotlinType2) {
        return OverridingUtils.areTypesEqual(this.strict, this.descriptor, this.otherDescriptor, kotlinType1, kotlinType2);
    }
}
