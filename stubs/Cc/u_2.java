// Stand-in for the short name of kotlin.jvm.internal.Lambda: the base class of compiled lambdas.
package Cc;

import kotlin.jvm.internal.Lambda;

public abstract class u_2<R> extends Lambda<R> {
    public u_2(int arity) {
        super(arity);
    }
}
