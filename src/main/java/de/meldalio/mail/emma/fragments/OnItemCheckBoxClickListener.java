package de.meldalio.mail.emma.fragments;

/**
 * Single-method interface, so a lambda or method reference can serve as the listener.
 */
@FunctionalInterface
public interface OnItemCheckBoxClickListener {

        /**
         * Called when an item (either email or folder) checkbox has been clicked.
         *
         * @param position for the item clicked
         */
        void onItemCheckBoxClicked(int position);


}
