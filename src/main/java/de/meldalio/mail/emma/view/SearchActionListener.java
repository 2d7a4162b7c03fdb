package de.meldalio.mail.emma.view;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * The screen that opens the mail search for an account (the main activity).
 */
public interface SearchActionListener {

    void showSearchFragment(EmmaAccount account);
}
