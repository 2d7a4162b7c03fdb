// Stand-in for Compose foundation (androidx.compose.foundation): BorderStrokeKt, the file of the
// border stroke's builder, under the name and short member its Java callers use.
package androidx.compose.foundation;

public final class BorderStrokeKt {
    private BorderStrokeKt() {
    }

    /** BorderStroke of a width in dp and a colour as Color's long value. */
    public static BorderStroke a(float width, long color) {
        return B.j_2.a(width, color);
    }
}
