package app.data.mail;

import de.meldalio.mail.common.AccountId;

import java.io.Closeable;

import mail.model2.HasId;

/**
 * Accounts can be looked up by AccountId or by an address string. Updates and deletes take any
 * HasId.
 */
public interface AccountStore extends Closeable {
        Object getAllAccounts(sc.e_2 continuation);
        Object getAccount(AccountId accountId, sc.e_2 continuation);
        Object getAccountByAddress(String name, sc.e_2 continuation);
        Object updateAccount(HasId account, sc.e_2 continuation);
        Object deleteAccount(HasId account, sc.e_2 continuation);
    }
