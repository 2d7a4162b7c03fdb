/*
 * Supplies AccountId values for an all-accounts marker and for the empty id, and hashes a
 * non-empty id into a string. hashAccountId rejects an empty id before hashing and lets any
 * throwable, checked or not, leave unchanged through rethrow.
 */
package app.loadstate;

import kotlin.jvm.internal.Intrinsics;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.common.CannotEncryptEmptyAccountIdException;

import app.attachments.Sha512Hasher;

public abstract class AccountIds {
    /**
     * Builds a new AccountId on every call.
     */
    public static final AccountId getAllAccountsId() {
        return new AccountId("ALL_ACCOUNTS");
    }

    public static final AccountId getEmptyAccountId() {
        return new AccountId("");
    }

    /**
     * Built once at class initialisation, unlike the methods here, which return a fresh instance
     * per call.
     */
    public static final AccountId emptyAccountId = getEmptyAccountId();

    public static final AccountId emptyAccountId() {
        return getEmptyAccountId();
    }

    public static final AccountId empty() {
        return getEmptyAccountId();
    }

    // No account given: the compose screen then takes the account selected last.
    public static final AccountId defaultAccountId() {
        return getEmptyAccountId();
    }

    public static final String hashAccountId(AccountId accountId) {
        try {
            Intrinsics.checkNotNullParameter(accountId, "<this>");
            if (accountId.isEmpty()) {
                throw new CannotEncryptEmptyAccountIdException();
            }
            return Sha512Hasher.INSTANCE.hash(accountId.getId());
        } catch (Throwable thrown) {
            // The RuntimeException return type lets this line read as a throw to the compiler;
            // rethrow never returns, so the original throwable propagates unwrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
