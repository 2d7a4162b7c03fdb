package de.meldalio.mail.emma.fragments;

/**
 * Told by the message list adapters when the checkbox of a row has been clicked.
 */
public interface OnMessageClickListener {

    /**
     * @param position list position of the row whose checkbox was clicked
     */
    void onMessageClick(int position);
}
