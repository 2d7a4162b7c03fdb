/*
 * Declares storage for per-account history records: single and bulk inserts, updates, lookup by
 * account email, single deletion and a full clear.
 */
package app.localstorage.dao;

import de.meldalio.mail.localstorage.room.model.AccountHistory;

import java.util.List;

public interface AccountHistoryDao {

    long insert(final AccountHistory history);

    List insertAll(final AccountHistory... accountHistories);

    int update(final AccountHistory history);

    AccountHistory findByAccount(final String emailAccount);

    void clear();

    void delete(AccountHistory accountHistory);
}
