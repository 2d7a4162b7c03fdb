// Stand-in for the short name of kotlin.jvm.internal.Ref.ObjectRef: a mutable box for a value
// that a lambda captures and writes.
package Cc;

import java.io.Serializable;

public final class N_2<T> implements Serializable {
    /** The boxed value (ObjectRef.element). */
    public T a;

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
