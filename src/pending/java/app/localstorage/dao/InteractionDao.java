/*
 * Declares storage for interaction records: inserts, deletes and clears, lookups by two strings
 * returning one or many rows, and queries before or since a Date. It also has a Flow getter keyed
 * by time.
 */
package app.localstorage.dao;

import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.localstorage.room.model.Interaction;

import java.util.Date;
import java.util.List;

public interface InteractionDao {

    long insert(Interaction appInteraction);

    List insertAll(Interaction... appInteraction);

    int delete(Interaction appInteraction);

    void clear();

    Flow getPagingSource(Date time);

    Interaction findOne(String contact, String boxOfUser);

    List findByPair(String contact, String boxOfUser);

    void deleteAll();

    List findBefore(Date time);

    List findSince(Date time);
}
