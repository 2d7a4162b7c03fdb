/*
 * Declares storage for storage-location records: insert, update, deletion by instance or id, a
 * full list, lookup by name and a full clear.
 */
package app.localstorage.dao;

import de.meldalio.mail.localstorage.room.model.StorageInfo;

import java.util.List;

public interface StorageInfoDao {
    long insert(StorageInfo storageInfo);

    List delete(StorageInfo... storageInfos);

    int deleteById(long id);

    void clear();

    List getAll();

    StorageInfo findByName(String location);

    int update(StorageInfo storageInfo);
}
