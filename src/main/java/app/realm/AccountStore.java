/*
 * Declares two account-level operations keyed by AccountId, each taking a trailing Continuation
 * and returning Object.
 */
package app.realm;

import de.meldalio.mail.common.AccountId;

import kotlin.coroutines.Continuation;

public interface AccountStore {
    Object getAccountState(AccountId accountId, Continuation continuation);

    Object getAccount(AccountId accountId, Continuation continuation);
}
