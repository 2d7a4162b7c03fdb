package de.meldalio.mail.emma.fragments;

/**
 * Callback for selecting a folder again after the search screen has been closed.
 */
@FunctionalInterface
public interface    OnSearchFragmentListener {

    /**
     * Called once the search screen has closed so that a folder can be selected again.
     */
    void onSelectFolderAfterClosingSearch();
}
