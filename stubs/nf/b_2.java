// Stand-in for Koin's qualifier functions (org.koin.core.qualifier.QualifierKt) under the short
// name its callers use; hands on to the real Koin.
package nf;

import org.koin.core.qualifier.QualifierKt;
import org.koin.core.qualifier.StringQualifier;

public final class b_2 {
    private b_2() {
    }

    /** A qualifier named by the string (named). */
    public static StringQualifier b(String name) {
        return QualifierKt.named(name);
    }
}
