/*
 * Reads and writes the events table for EventEntity through the generic gateway base, casting
 * results to EventEntity. findAllSendableWithPriority picks the events ready to be sent, and the
 * remove methods clear rows by id, by status, or once they can no longer be retried. Status and
 * priority are compared by enum ordinal, matching how EventEntity stores them.
 */
package com.zenleren.sdk.tracking.d360.storage;

import android.database.sqlite.SQLiteException;

import com.zenleren.sdk.storage.sql.structure.AbstractEntity;
import com.zenleren.sdk.storage.sql.structure.AbstractGateway;
import com.zenleren.sdk.tracking.models.EventPriority;
import com.zenleren.sdk.utils.D360Logger;
import com.zenleren.sdk.utils.DateUtil;

import java.util.ArrayList;

public class EventGateway extends AbstractGateway {
    public static final String LOG_TAG = "EventGateway";

    @Override
    public EventEntity create(AbstractEntity msg) {
        return (EventEntity) super.create(msg);
    }

    public EventEntity updateEvent(EventEntity msg) {
        // The row is matched by the entity's id, so the entity must come from an earlier create or
        // find.
        return (EventEntity) this.update(msg, "id=?", new String[]{String.valueOf(msg.getId())});
    }

    public EventEntity findOneById(String id) {
        // A null id returns null without querying.
        if(id == null) { return null; }
        String whereStatement = "id=?";
        String[] whereArgs = {id};
        return (EventEntity) super.findOne(whereStatement, whereArgs, null, null, null, EventEntity.class);
    }

    /**
     * Items that are not EventEntity are skipped, and an empty input yields an empty list.
     */
    private ArrayList<EventEntity> convertToEventEntityList(ArrayList<? extends AbstractEntity> inputList) {
        ArrayList<EventEntity> convertedList = new ArrayList<>();

        for (AbstractEntity entity : inputList) {
            if (entity instanceof EventEntity) {
                convertedList.add((EventEntity) entity);
            }
        }

        return convertedList;
    }

    public ArrayList<EventEntity> findAllSendableWithPriority(EventPriority prio, int limit) {
        // An event qualifies when its priority matches, nextTryAt is strictly below
        // DateUtil.dbTimestamp(), errorCount is below ERROR_COUNT_MAX and status is QUEUED or
        // FAILED; a FAILED event with errorCount 999 qualifies, while errorCount 1000 or status
        // SENDING does not.
        String whereClause = "priority=? " +
                "AND nextTryAt<? " +
                "AND errorCount<? " +
                "AND (status=? OR status=?)";
        String[] whereArgs = {
                String.valueOf(prio.ordinal()),
                String.valueOf(DateUtil.dbTimestamp()),
                String.valueOf(EventEntity.ERROR_COUNT_MAX),
                String.valueOf(EventEntity.Status.QUEUED.ordinal()),
                String.valueOf(EventEntity.Status.FAILED.ordinal())
        };
        String orderBy = "id ASC ";
        // The limit is passed as text together with ordering by ascending id, so the lowest ids
        // come first.
        String limitPayload = String.valueOf(limit);
        ArrayList<? extends AbstractEntity> sendables = super.findAll(whereClause, whereArgs, null, null, orderBy, limitPayload, EventEntity.class);

        return this.convertToEventEntityList(sendables);
    }

    public ArrayList<EventEntity> findAllWithStatus(EventEntity.Status status) {
        String whereClause = "status=? ";
        String[] whereArgs = {String.valueOf(status.ordinal())};
        String orderBy = "id ASC ";
        ArrayList<? extends AbstractEntity> entities = super.findAll(whereClause, whereArgs, null, null, orderBy, null, EventEntity.class);

        return this.convertToEventEntityList(entities);
    }

    public int removeAllWithStatus(EventEntity.Status status) {
        // Stays 0 if the delete throws SQLiteException; the error is only logged.
        int affectedRows = 0;
        String whereClause = "status=?";
        String[] whereArgs = new String[]{String.valueOf(status.ordinal())};

        try {
            affectedRows = super.delete(getTableName(), whereClause, whereArgs);
        } catch (SQLiteException e) {
            D360Logger.e("[EventGateway#removeAction()] Error while deleting row: " + e.getMessage());
        }

        return affectedRows;
    }

    public int removeEvent(EventEntity entity) {
        int affectedRows = 0;
        if (null != entity) {
            String whereClause = "id=?";
            String[] whereArgs = {String.valueOf(entity.getId())};
            try {
                affectedRows = super.delete("events", whereClause, whereArgs);
            } catch (SQLiteException e) {
                D360Logger.e("[EventGateway#removeAction()] Error while deleting row: " + e.getMessage());
            }
        }
        return affectedRows;
    }

    public int removeNotRetryableEvents() {
        int affectedRows = 0;
        // Both conditions must hold: an ERROR event with 5 errors is kept, and so is a FAILED one
        // with 1000, though findAllSendableWithPriority no longer returns it.
        String whereClause = "status=? AND errorCount>=?";
        String[] whereArgs = {String.valueOf(EventEntity.Status.ERROR.ordinal()), String.valueOf(EventEntity.ERROR_COUNT_MAX)};

        try {
            affectedRows = super.delete(getTableName(), whereClause, whereArgs);
        } catch (SQLiteException e) {
            D360Logger.e("[EventGateway#removeAction()] Error while deleting row: " + e.getMessage());
        }

        return affectedRows;
    }

    @Override
    public String getTableName() {
        return "events";
    }
}
