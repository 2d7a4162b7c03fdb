// Stand-in for the short name of kotlin.jvm.internal.DefaultConstructorMarker: the marker
// parameter of synthetic default-argument constructors.
package i.p.d;

public final class g_2 {
    private g_2() {
    }
}
