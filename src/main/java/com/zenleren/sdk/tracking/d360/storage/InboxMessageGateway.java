/*
 * Stores inbox messages in the "inbox" table and turns fetch requests and message lists into SQL
 * against it. Reads build a WHERE clause, either from the request's read/delete filters and age
 * limit or from an id list. They pass it to the inherited findAll or findOne and narrow the
 * results to InboxMessageEntity instances. The state column is a bit field: bit 1 marks read and
 * bit 2 marks deleted. Batch updates flip these bits with SQL bitwise operators, so the other bits
 * keep their values.
 */
package com.zenleren.sdk.tracking.d360.storage;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.zenleren.sdk.D360InboxFetchRequest;
import com.zenleren.sdk.storage.sql.structure.AbstractEntity;
import com.zenleren.sdk.storage.sql.structure.AbstractGateway;
import com.zenleren.sdk.tracking.d360.inbox.InboxFetchRequest;
import com.zenleren.sdk.tracking.d360.inbox.InboxMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InboxMessageGateway extends AbstractGateway{

    /**
     * Ordering passed to findAll by findBy, putting the largest createdAt first.
     */
    public static final String sDefaultOrder = "createdAt DESC";
    public final String TAG = "InboxMessageGateway";

    public InboxMessageGateway() {
    }

    @Override
    public String getTableName() {
        return "inbox";
    }

    /**
     * Builds the WHERE clause for findBy by ANDing at most one state condition, picked from the
     * read/delete filter pair, with an optional age limit. It returns null when neither applies,
     * which is the case for ANY/ANY with no age limit.
     */
    private String getWhere(D360InboxFetchRequest request){
        ArrayList<String> components = new ArrayList<>();

        D360InboxFetchRequest.ReadFilter readFilter = request.getReadFilter();
        D360InboxFetchRequest.DeleteFilter deleteFilter = request.getDeleteFilter();
        long createdAt = 0;
        // Only the InboxFetchRequest subtype carries an age value; for any other request createdAt
        // stays 0 and no age condition is added.
        if (request instanceof InboxFetchRequest) {
            createdAt = ((InboxFetchRequest)request).getMaxCreatedAt();
        }

        // state is a bit field: 1 = read, 2 = deleted
        Locale locale = Locale.getDefault();
        // Read and not deleted can only be state 1, so an exact match is used; pairs that leave
        // one bit free test just the other bit with a mask instead.
        if(readFilter == D360InboxFetchRequest.ReadFilter.READ && deleteFilter == D360InboxFetchRequest.DeleteFilter.NOT_DELETED){
            components.add(String.format(locale, "state = %d", 1));
        }
        if(readFilter == D360InboxFetchRequest.ReadFilter.ANY && deleteFilter == D360InboxFetchRequest.DeleteFilter.NOT_DELETED){
            // Deleted bit clear and read bit free: matches states 0 and 1.
            components.add(String.format(locale, "(state & %d) != %d", 2, 2));
        }
        if(readFilter == D360InboxFetchRequest.ReadFilter.NOT_READ && deleteFilter == D360InboxFetchRequest.DeleteFilter.NOT_DELETED){
            components.add(String.format(locale, "state = %d", 0));
        }
        if(readFilter == D360InboxFetchRequest.ReadFilter.NOT_READ && deleteFilter == D360InboxFetchRequest.DeleteFilter.ANY){
            // Read bit clear and deleted bit free: matches states 0 and 2.
            components.add(String.format(locale, "(state & %d) = 0", 1));
        }
        if(readFilter == D360InboxFetchRequest.ReadFilter.READ && deleteFilter == D360InboxFetchRequest.DeleteFilter.ANY){
            components.add(String.format(locale, "(state & %d) = %d", 1, 1));
        }
        if(readFilter == D360InboxFetchRequest.ReadFilter.ANY && deleteFilter == D360InboxFetchRequest.DeleteFilter.DELETED){
            components.add(String.format(locale, "(state & %d) = %d", 2, 2));
        }
        if(readFilter == D360InboxFetchRequest.ReadFilter.READ && deleteFilter == D360InboxFetchRequest.DeleteFilter.DELETED){
            components.add(String.format(locale, "state = %d", 3));
        }
        if(readFilter == D360InboxFetchRequest.ReadFilter.NOT_READ && deleteFilter == D360InboxFetchRequest.DeleteFilter.DELETED){
            components.add(String.format(locale, "state = %d", 2));
        }

        // createdAt is compared in seconds against now minus the request value: with now at 1000 s
        // and a value of 100, only rows with createdAt <= 900 (at least 100 seconds old) match.
        if(createdAt > 0){
            components.add(String.format(locale, "%s <= %d", "createdAt", (System.currentTimeMillis() / 1000) - createdAt));
        }

        return components.size() > 0 ? TextUtils.join(" AND ", components) : null;
    }

    public InboxMessageEntity update(InboxMessageEntity entity) {
        return (InboxMessageEntity) super.update(entity, "id=?", new String[]{entity.getId()+""});
    }

    public boolean delete(InboxMessageEntity entity) {
        // Returns true when at least one row with the entity's id was removed.
        return super.delete(getTableName(), "id=?", new String[]{String.valueOf(entity.getId())}) > 0;
    }

    /**
     * ORs the given bits into each row's state, so adding 1 to a deleted row (2) gives 3 and the
     * deleted bit is kept.
     */
    public List<InboxMessageEntity> batchUpdateByAddingState(List<InboxMessageEntity> entities, int state){
        return batchUpdateWithStatement(entities, "state=state | "+ state);
    }

    /**
     * Clears the given bits with AND NOT, so removing 1 from state 3 leaves 2.
     */
    public List<InboxMessageEntity> batchUpdateByRemovingState(List<InboxMessageEntity> entities, int state){
        return batchUpdateWithStatement(entities, "state=state & ~"+state);
    }

    /**
     * Runs a raw UPDATE with the given SET expression over the entities' ids, then re-reads those
     * rows. The returned entities therefore show the stored state after the update, not the
     * objects passed in.
     */
    public List<InboxMessageEntity> batchUpdateWithStatement(List<InboxMessageEntity> entities, String sqlState){
        List<Long> ids = new ArrayList<>();
        for (InboxMessageEntity entity:entities) {
            ids.add(entity.getId());
        }
        String where = "id IN (" + TextUtils.join(", ", ids) + ")";

        StringBuilder sql = new StringBuilder("UPDATE ")
                .append(getTableName())
                .append(" SET ").append(sqlState)
                .append(" WHERE ").append(where);
        // With no database the UPDATE is skipped, but the re-read below still runs.
        if(getDatabase() != null)
            getDatabase().execSQL(sql.toString());

        return convertToInboxMessageEntityList(findAll(where, null, null, null, null, null, InboxMessageEntity.class));
    }

    public ArrayList<InboxMessageEntity> findBy(D360InboxFetchRequest request){
        String where = getWhere(request);

        return convertToInboxMessageEntityList(super.findAll(
                where,
                null,
                null,
                null,
                sDefaultOrder,
                null,
                InboxMessageEntity.class
        ));
    }

    public InboxMessageEntity findOneById(long id) {
        return (InboxMessageEntity) super.findOne(
                "id=?",
                new String[]{String.valueOf(id)},
                null,
                null,
                null,
                InboxMessageEntity.class);
    }

    public InboxMessageEntity findOneByPushId(final String pushId) {
        return (InboxMessageEntity) super.findOne(
                "pushId=?",
                new String[]{pushId},
                null,
                null,
                null,
                InboxMessageEntity.class);
    }

    /**
     * Rows are matched by each message's getDbId value, then narrowed to InboxMessageEntity.
     */
    public List<InboxMessageEntity> findRecordsForMessages(List<InboxMessage> inboxMessages){
        List<Long> ids = new ArrayList<>();
        for (InboxMessage message: inboxMessages) {
            ids.add(message.getDbId());
        }
        String in = "id IN (" + TextUtils.join(", ", ids) + ")";

        return convertToInboxMessageEntityList(super.findAll(in, null, null, null, null, null, InboxMessageEntity.class));
    }

    /**
     * Returns the row count reported by the inherited delete for rows whose id is in the list.
     */
    public int delete(List<Long> ids){
        String where = "id IN (" + TextUtils.join(", ", ids) + ")";

        return super.delete(getTableName(), where, null);
    }

    /**
     * Counts every row of the table regardless of state, so rows with the deleted bit set are
     * included.
     */
    public long countAll(){ return DatabaseUtils.queryNumEntries(getDatabase(), getTableName()); }

    /**
     * Keeps only InboxMessageEntity entries, dropping any other type without error, and returns a
     * new list.
     */
    private ArrayList<InboxMessageEntity> convertToInboxMessageEntityList(List<? extends AbstractEntity> entityList){
        ArrayList<InboxMessageEntity> result = new ArrayList<>();
        for (AbstractEntity entity: entityList){
            if(entity instanceof InboxMessageEntity){
                result.add((InboxMessageEntity)entity);
            }
        }
        return result;
    }
}
