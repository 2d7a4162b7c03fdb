package de.meldalio.mail.emma.fragments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The view state a fragment keeps for itself, wrapping the state of its super class the way a
 * view's saved state does. {@link #EMPTY_STATE} stands for "no super state".
 */
public abstract class FragmentViewState implements Parcelable {

    public static final FragmentViewState EMPTY_STATE = new FragmentViewState() {
    };

    private final FragmentViewState superState;

    private FragmentViewState() {
        superState = null;
    }

    /**
     * @param superState the state of the super class, {@link #EMPTY_STATE} if it has none.
     */
    public FragmentViewState(FragmentViewState superState) {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        this.superState = superState != EMPTY_STATE ? superState : null;
    }

    /**
     * Reads the super class's state, written first by {@link #writeToParcel(Parcel, int)}.
     */
    public FragmentViewState(Parcel source) {
        FragmentViewState state = source.readParcelable(FragmentViewState.class.getClassLoader());
        superState = state != null ? state : null;
    }

    /** The state of the super class, {@link #EMPTY_STATE} if it has none. */
    public final FragmentViewState getSuperState() {
        return superState != null ? superState : EMPTY_STATE;
    }

    /** The super class's state of the given state, null when no state was given. */
    public static FragmentViewState getSuperState(FragmentViewState state) {
        return state != null ? state.getSuperState() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(superState, flags);
    }
}
