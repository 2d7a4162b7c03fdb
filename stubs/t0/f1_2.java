// Stand-in for the Compose runtime under its short names (t0 = androidx.compose.runtime): a
// mutable state read and written through its getter and setter, as the decompiled callers do.
package t0;

/** A mutable state (androidx.compose.runtime.MutableState) read and written through its accessors. */
public interface f1_2<T> extends b3_2<T> {
    void setValue(T value);
}
