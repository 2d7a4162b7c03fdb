// Stand-in for the short name of kotlin.jvm.internal.Reflection: the KClass of a Java class.
package Cc;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class O_2 {
    private O_2() {
    }

    /** The KClass for a Java class (Reflection.getOrCreateKotlinClass). */
    public static KClass b(Class javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }
}
