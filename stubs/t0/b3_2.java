// Stand-in for the Compose runtime under its short names (t0 = androidx.compose.runtime): a state
// read through its getter, as the decompiled callers do.
package t0;

/** A state (androidx.compose.runtime.State) read through its getter. */
public interface b3_2<T> {
    T getValue();
}
