// Stand-in for the Compose runtime (androidx.compose.runtime): the state that mutableStateOf makes,
// also offered under the short state types whose callers use its accessors.
package androidx.compose.runtime;

/** A snapshot state that is also a t0.f1_2. */
public class AccessorState<T> extends SnapshotMutableStateImpl<T> implements t0.f1_2<T> {
    public AccessorState(T value, SnapshotMutationPolicy<T> policy) {
        super(value, policy);
    }
}
