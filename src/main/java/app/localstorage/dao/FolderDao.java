/*
 * Declares storage for mail folders grouped by account email. It covers single, bulk and replacing
 * inserts, updates, deletes per folder or per account, counts, and lookups by account and a second
 * string.
 */
package app.localstorage.dao;

import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.localstorage.room.model.Folder;

import java.util.List;

public interface FolderDao {
    long insert(Folder folder);

    List<Long> insertFolders(Folder... folders);

    long insertOrReplace(Folder folder);

    void delete(Folder folder);

    void deleteByAccount(String emailAccount);

    void clear();

    int update(Folder folder);

    /**
     * Sums the INBOX unread counts of the given accounts.
     */
    int sumUnreadForAccounts(List<String> accountIds);

    int countFolders(String emailAccount, String path);

    /**
     * Unlike getFoldersByAccount, this yields a Flow that callers collect in a coroutine to
     * receive the account's folders.
     */
    Flow<List<Folder>> observeFolders(String emailAccount);

    List<Folder> getFoldersByAccount(String emailAccount);

    List<Folder> findByAccountAndPath(String emailAccount, String separator);

    int getTotalCount(String emailAccount, String separator);

    Folder findFolder(String emailAccount, String separator);
}
