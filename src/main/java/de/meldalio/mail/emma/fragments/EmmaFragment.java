/*
 * Declares the callbacks the hosting code uses to save and restore a fragment's view state and to
 * route back and up navigation.
 */
package de.meldalio.mail.emma.fragments;

import android.os.Bundle;

public interface EmmaFragment {
    FragmentViewState onSaveViewState();

    void onViewStateRestored(Bundle savedInstanceState, FragmentViewState fragmentViewState);

    boolean isActivityCreated();

    boolean needsBackNavigation();

    boolean onUpPressed(boolean isBackButton);

    boolean onBackPressed();

    void invalidateOptionsMenu();
}
