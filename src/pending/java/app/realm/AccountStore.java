package app.realm;

import de.meldalio.mail.common.AccountId;

import sc.e_2;

/**
 * Both lookups take an account id and a trailing continuation and return Object.
 */
public interface AccountStore {
    Object getAccountState(AccountId accountId, e_2 continuation);

    Object getAccount(AccountId accountId, e_2 continuation);
}
