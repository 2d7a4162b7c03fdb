// Stand-in for the Compose runtime (androidx.compose.runtime): PrimitiveSnapshotStateKt, the file
// of the primitive states, under the name its Java callers use; it hands on to the stand-in's
// states.
package androidx.compose.runtime;

public final class PrimitiveSnapshotStateKt {
    private PrimitiveSnapshotStateKt() {
    }

    /** A float state holding value. */
    public static MutableFloatState mutableFloatStateOf(float value) {
        return SnapshotStateKt.mutableFloatStateOf(value);
    }
}
