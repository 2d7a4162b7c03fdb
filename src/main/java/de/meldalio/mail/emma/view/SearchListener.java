package de.meldalio.mail.emma.view;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * The screen that runs a mail search for an account, as the older message list submits it.
 */
public interface SearchListener {

    void onSearch(EmmaAccount account, String searchText);
}
