/*
 * Declares storage operations on mail account records. Rows go in one at a time or as a varargs
 * batch. Changes come in through three separate update models, or through setters that each take
 * the account's email string plus one value. Lookups, existence checks and deletions are also
 * keyed by that email string. Two calls return a kotlinx Flow rather than a snapshot, for callers
 * that collect account data in a coroutine.
 */
package app.localstorage.dao;

import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.localstorage.room.model.Account;
import de.meldalio.mail.localstorage.room.model.UpdateAccount;
import de.meldalio.mail.localstorage.room.model.UpdateAccountHistory;
import de.meldalio.mail.localstorage.room.model.UpdateAccountWithoutUnreadCount;

import java.util.Date;
import java.util.List;

public interface AccountDao {

    long insert(Account account);

    void updateAccount(UpdateAccount updateAccount);

    void updateWithoutUnread(UpdateAccountWithoutUnreadCount updateAccount);

    void updateHistory(UpdateAccountHistory updateAccountHistory);

    /**
     * Varargs insert; a call with no arguments passes an empty array.
     */
    void insertAll(Account... accounts);

    boolean exists(String emailAccount);

    void removeByEmail(String email);

    void deleteByEmail(String emailAccount);

    void clearAll();

    void clear();

    List<Account> getAllAccounts();

    List<Account> getAllEmails();

    int count();

    Account findActive();

    Account findByEmail(String email);

    void setActive(String emailAccount, boolean active);

    void setVisible(String emailAccount, boolean visible);

    void setEnabled(String emailAccount, boolean enabled);

    void reset(String name);

    void archive(String emailAccount);

    void updateSettings(String emailAccount, String key, boolean enabled);

    void markDeleted(String emailAccount);

    void markAsRead(String emailAccount);

    void deleteAccount(String emailAccount);

    void clearCache(String emailAccount);

    void setName(String emailAccount, String name);

    void setLastSync(String emailAccount, long lastSync);

    void setDate(String emailAccount, Date signatureDate);

    void setNotificationsEnabled(String emailAccount, boolean deleteIntervalKey);

    void setFlag(String emailAccount, boolean searchActive);

    void setLong(String emailAccount, long bytesTransferred);

    void setInteger(String emailAccount, Integer sizeLimit);

    void updateCredentials(String emailAccount, String password, boolean androidAccountActive);

    void setSyncEnabled(String emailAccount, boolean requireNewLogin);

    void setBoolean(String emailAccount, Boolean withSignatureReplyForward);

    void setDisplayName(String emailAccount, String personalSignature);

    void setCount(String emailAccount, int unreadCount);

    void setUnreadCount(String emailAccount, int unreadCount);

    String getLastSync(String emailAccount);

    /**
     * Flow counterpart of getAllAccounts: the list arrives through collection in a coroutine
     * instead of as a return value.
     */
    Flow<List<Account>> getPagingSourceAll();

    /**
     * Emits single Account values rather than lists.
     */
    Flow<Account> getPagingSource();
}
