package app.localstorage.dao;

import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.localstorage.room.model.Folder;

import java.util.List;

/**
 * Access to Folder records, mostly scoped by email account.
 */
public interface FolderDao {
    long insert(Folder folder);

    List insertAll(Folder... folders);

    long insertOrReplace(Folder folder);

    int delete(Folder folder);

    void deleteByAccount(String emailAccount);

    void clear();

    void update(Folder folder);

    /**
     * Deletes the given list in one call and returns an int result.
     */
    int deleteAll(List folders);

    int updateName(String id, String name);

    Flow getPagingSource(String emailAccount);

    List getFoldersByAccount(String emailAccount);

    List findByAccountAndPath(String emailAccount, String separator);

    int countUnread(String emailAccount, String separator);

    Folder findFolder(String emailAccount, String separator);
}
