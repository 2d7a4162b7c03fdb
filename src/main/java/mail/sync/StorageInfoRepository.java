package mail.sync;

import de.meldalio.mail.common.AccountId;

/**
 * Adds a per-account storage info lookup, taking a continuation, to the CrudRepository contract.
 */
public interface StorageInfoRepository extends CrudRepository {
    Object getStorageInfo(AccountId accountId, kotlin.coroutines.Continuation continuation);
}
