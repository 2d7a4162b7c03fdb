/*
 * Closeable, suspending store contract for accounts: fetch all, look up by AccountId or by address
 * string, and update or delete through a HasId value, each with a Continuation last.
 */
package app.data.mail;

import de.meldalio.mail.common.AccountId;

import java.io.Closeable;

import mail.model2.HasId;

public interface AccountStore extends Closeable {
        Object getAllAccounts(kotlin.coroutines.Continuation continuation);
        Object getAccount(AccountId accountId, kotlin.coroutines.Continuation continuation);
        Object getAccountByAddress(String name, kotlin.coroutines.Continuation continuation);
        Object updateAccount(HasId account, kotlin.coroutines.Continuation continuation);
        Object deleteAccount(HasId account, kotlin.coroutines.Continuation continuation);
    }
