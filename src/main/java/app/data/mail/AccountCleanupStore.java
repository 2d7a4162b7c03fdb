/*
 * Closeable contract with two suspending per-account operations, resetAccount and
 * clearAccountCache, each taking a Continuation last.
 */
package app.data.mail;

import de.meldalio.mail.common.AccountId;

import java.io.Closeable;

public interface AccountCleanupStore extends Closeable {
        Object resetAccount(AccountId accountId, kotlin.coroutines.Continuation continuation);

        Object clearAccountCache(AccountId accountId, kotlin.coroutines.Continuation continuation);
    }
