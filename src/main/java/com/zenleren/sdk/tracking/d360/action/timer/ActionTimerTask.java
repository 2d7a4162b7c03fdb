/*
 * Runs one delayed action. It reads the action's row by id through the gateway and rebuilds the
 * Action from the stored payload. It then dispatches the action on the delayed-action channel and
 * deletes the row. A missing argument, a missing row or a payload that can't be parsed ends the
 * run after a log line, with no dispatch.
 */
package com.zenleren.sdk.tracking.d360.action.timer;

import com.zenleren.sdk.tracking.d360.action.ActionController;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.action.models.ActionChannel;
import com.zenleren.sdk.tracking.d360.storage.ActionEntity;
import com.zenleren.sdk.tracking.d360.storage.ActionGateway;
import com.zenleren.sdk.utils.D360Logger;

import java.util.TimerTask;

/**
 * Action timer task
 * Loads a delayed action from the DB, dispatches it to the delayed action channel and removes it
 */

public class ActionTimerTask extends TimerTask {
    public static final String LOG_PREFIX = "ActionTimerTask";

    public final ActionController mActionController;
    public final ActionGateway mActionGateway;
    public final long mActionId;

    public ActionTimerTask(ActionController actionController, ActionGateway actionGateway, long actionId) {
        mActionController = actionController;
        mActionGateway = actionGateway;
        mActionId = actionId;
    }

    @Override
    public void run() {
        // A non-positive id is treated the same as a missing argument.
        if (mActionController == null || mActionGateway == null || mActionId <= 0) {
            D360Logger.e("[" + LOG_PREFIX + "#run()] " +
                "One of the required arguments is NULL. Can't process the task");
            return;
        }

        // A null result means no row with this id exists, so nothing is dispatched or removed.
        ActionEntity actionEntity = mActionGateway.findOneById(mActionId);

        if (actionEntity == null) {
            D360Logger.d("[" + LOG_PREFIX + "#run()] No action entity found for ID: " + mActionId);
            return;
        }

        // If the payload can't be parsed, the row is left in the database.
        Action action = Action.fromString(actionEntity.getPayload());

        if (action != null) {
            // Attaches the row id to the rebuilt action before dispatch and removal use it.
            action.setDbId(mActionId);
            D360Logger.i("[" + LOG_PREFIX + "#run()] Executing delayed action: " + action);
            // Dispatch comes before removal. If dispatchAction throws, removeActionFromDb is
            // skipped and the row stays.
            mActionController.dispatchAction(action, ActionChannel.DELAYED_ACTION);
            D360Logger.i("[" + LOG_PREFIX + "#run()] Removing executed action from DB: " + action);
            mActionController.removeActionFromDb(mActionGateway, action);
        } else {
            D360Logger.d("[" + LOG_PREFIX + "#run()] Can't create action from the action entity: " + actionEntity);
        }
    }
}
