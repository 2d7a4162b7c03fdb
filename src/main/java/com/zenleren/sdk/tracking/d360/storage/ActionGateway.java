/*
 * Reads and writes the actions table for ActionEntity through the generic gateway base, casting
 * its results to ActionEntity. Queries select actions by delay, trigger name, expiry, backend id
 * or id; removals delete one action by id or all actions whose expiry has passed. A stored 0 in
 * executeAt or expiresAt is treated as unset by these queries.
 */
package com.zenleren.sdk.tracking.d360.storage;

import android.database.sqlite.SQLiteException;

import com.zenleren.sdk.storage.sql.structure.AbstractEntity;
import com.zenleren.sdk.storage.sql.structure.AbstractGateway;
import com.zenleren.sdk.utils.D360Logger;

import java.util.ArrayList;

public class ActionGateway extends AbstractGateway {
    public final String LOG_TAG = "ActionGateway";

    @Override
    public String getTableName() {
        return "actions";
    }

    @Override
    public ActionEntity create(AbstractEntity entity) {
        return (ActionEntity) super.create(entity);
    }

    @Override
    public ActionEntity upsert(AbstractEntity entity) {
        return (ActionEntity) super.upsert(entity);
    }

    public ActionEntity updateAction(ActionEntity action) {
        // Matches the row by the entity's id, so the action must already have been stored and
        // carry its row id.
        return (ActionEntity) this.update(action, "id=?", new String[]{String.valueOf(action.getId())});
    }

    // private helper
    private ArrayList<ActionEntity> convertToActionEntityList(ArrayList<? extends AbstractEntity> inputList) {
        ArrayList<ActionEntity> convertedList = new ArrayList<>();

        for (AbstractEntity entity : inputList) {
            if (entity instanceof ActionEntity) {
                convertedList.add((ActionEntity) entity);
            }
        }

        return convertedList;
    }

    public ArrayList<ActionEntity> findAllWithDelayUntil() {
        // executeAt is 0 for rows from before that column was added, so only actions given a
        // positive executeAt are returned.
        return this.convertToActionEntityList(super.findAll("executeAt>0", null, null, null, null, null, ActionEntity.class));
    }

    public ArrayList<ActionEntity> findAllWithEventTriggerName(String triggerName) {
        return this.convertToActionEntityList(super.findAll("triggerEventName=? ", new String[]{triggerName}, null, null, null, null, ActionEntity.class));
    }

    public ArrayList<ActionEntity> findAllWithExpiresAt(int dbTimestamp) {
        // An expiresAt of 0 means no expiry; with a timestamp of 500, rows with expiresAt 300 or
        // 500 match, while 0 and 600 do not.
        return this.convertToActionEntityList(super.findAll("expiresAt!=0 AND " + "expiresAt<=?", new String[]{String.valueOf(dbTimestamp)}, null, null, null, null, ActionEntity.class));
    }

    public ActionEntity findOneByBackendId(String backendId) {
        ActionEntity entity = null;
        // A null or empty backend id returns null without running a query.
        if (null != backendId && !backendId.isEmpty()) {
            String whereStatement = "backendId=?";
            String[] whereArgs = {backendId};
            entity = (ActionEntity) super.findOne(whereStatement, whereArgs, null, null, null, ActionEntity.class);
        }
        return entity;
    }

    public ActionEntity findOneById(long id) {
        String whereStatement = "id=?";
        String[] whereArgs = {String.valueOf(id)};
        return (ActionEntity) super.findOne(whereStatement, whereArgs, null, null, null, ActionEntity.class);
    }

    public int removeAction(ActionEntity entity) {
        // Stays 0 when the entity is null or the delete throws SQLiteException, so a return of 0
        // covers those cases as well as no matching row.
        int affectedRows = 0;
        if (null != entity) {
            String whereStatement = "id=?";
            String[] whereArgs = {String.valueOf(entity.getId())};
            try {
                affectedRows = super.delete("actions", whereStatement, whereArgs);
            } catch (SQLiteException e) {
                D360Logger.e("[ActionGateway#removeAction()] Error while deleting row: " + e.getMessage());
            }
        }
        return affectedRows;
    }

    public int removeExpiredActions(int dbTimestamp) {
        int affectedRows = 0;
        // Requires expiresAt>0, where findAllWithExpiresAt only requires it to be nonzero, so a
        // negative expiresAt is listed there but not deleted here.
        String whereClause = "expiresAt IS NOT NULL AND expiresAt>? AND expiresAt<=?";
        String[] whereArgs = {String.valueOf(0), String.valueOf(dbTimestamp)};
        try {
            affectedRows = super.delete(getTableName(), whereClause, whereArgs);
        } catch (SQLiteException e) {
            D360Logger.e("[ActionGateway#removeAction()] Error while deleting row: " + e.getMessage());
        }
        return affectedRows;
    }

}
