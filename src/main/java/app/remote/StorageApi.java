/*
 * Declares one suspending call that fetches storage info for an account.
 */
package app.remote;

import de.meldalio.mail.common.AccountId;

import kotlin.coroutines.Continuation;

public interface StorageApi {
    Object getStorageInfo(AccountId accountId, Continuation continuation);
}
