package de.meldalio.mail.emma.fragments;

/**
 * Ein Listener um Informationen einer Folderfragment abzurufen, z.b. ob das Fragment auf Tablets versteckt ist.
 */
@FunctionalInterface
public interface FolderFragmentListener {
    /**
     * Returns true when the folder fragment is hidden in the tablet layout.
     */
    boolean isFolderHiddenOnTablets();
}
