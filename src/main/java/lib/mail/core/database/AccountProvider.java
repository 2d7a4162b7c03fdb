package lib.mail.core.database;

import java.util.List;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Looks up the app's accounts for the database tables (the account manager).
 */
public interface AccountProvider {

    EmmaAccount getAccountByName(String accountName);

    List<EmmaAccount> getAccountsWithEmail();
}
