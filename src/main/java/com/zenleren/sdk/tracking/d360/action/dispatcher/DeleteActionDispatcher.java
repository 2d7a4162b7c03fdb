/*
 * Deletes rows from one of two local SQLite tables, "actions" or "events", using a table name and
 * a where clause read from the payload keys "t" and "w". extractActionValues() parses the payload
 * into mTableName and mWhereClause. validate() and execute() each run it only while mTableName is
 * still null, so the values persist across calls on the same instance. validate() rejects empty
 * values, and execute() sends the clause to the gateway for the named table, then calls
 * notifyExecutionSuccess() or notifyExecutionFailure().
 */
package com.zenleren.sdk.tracking.d360.action.dispatcher;

import android.database.sqlite.SQLiteException;

import com.zenleren.sdk.storage.sql.SQLiteDatabaseController;
import com.zenleren.sdk.tracking.d360.action.AbstractActionDispatcher;
import com.zenleren.sdk.tracking.d360.action.ActionExecutionResult;
import com.zenleren.sdk.tracking.d360.action.ActionValidationResult;
import com.zenleren.sdk.tracking.d360.action.models.ActionChannel;
import com.zenleren.sdk.tracking.d360.action.models.ApplicationContext;
import com.zenleren.sdk.tracking.d360.storage.ActionGateway;
import com.zenleren.sdk.tracking.d360.storage.EventGateway;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteActionDispatcher extends AbstractActionDispatcher {
    public static final String NAME = "deleteEntry";
    public static final String LOG_PREFIX = "DeleteActionDispatcher";
    public final SQLiteDatabaseController mSQLiteDatabaseController;

    /**
     * Set by extractActionValues(). optString makes both non-null, though possibly empty, once a
     * payload parses; both stay null when it does not.
     */
    public String mTableName;
    public String mWhereClause;

    public DeleteActionDispatcher(SQLiteDatabaseController dbController) {
        mSQLiteDatabaseController = dbController;
    }

    @Override
    public void preload(long entityId) {
    }

    /**
     * A missing or unparseable payload leaves both fields null, so the next validate() or
     * execute() tries the extraction again.
     */
    private void extractActionValues() {
        String payloadStr = null;
        JSONObject payload = null;
        if (getAction() != null) {
            payloadStr = getAction().getPayload();
            try {
                if (payloadStr != null) {
                    payload = new JSONObject(payloadStr);
                }
            } catch (JSONException e) {
                D360Logger.e("[" + LOG_PREFIX + "#validate()] Invalid JSON payload received. " + "Message: " + e.getMessage());
            }

            if (payload != null) {
                // optString returns "" for a missing key, so {"t":"events"} gives mTableName
                // "events" and mWhereClause "", which validate() then rejects.
                mTableName = payload.optString("t");
                mWhereClause = payload.optString("w");
            } else {
                D360Logger.e("[" + LOG_PREFIX + "#validate()] Invalid JSON payload received. Message: Payload doesn't exist.");
            }
        }
    }

    @Override
    public ActionExecutionResult execute() {
        boolean wasSuccessful = false;
        ActionExecutionResult actionExecutionResult = new ActionExecutionResult();
        int rowsAfted = 0;

        // If the table name hasn't been extracted yet, try to extract the values again
        if (mTableName == null) {
            extractActionValues();
        }

        // Both fields are null only when the payload never parsed; in that case the result is not
        // executed and failure is notified, with no ignore params.
        if (mTableName != null && mWhereClause != null) {
            // Only the exact names "actions" and "events" are handled. Each gateway deletes using
            // the clause as given, with no selection arguments.
            if (mTableName.contentEquals("actions")) {
                ActionGateway gateway = (ActionGateway) mSQLiteDatabaseController.getGatewayForClass(ActionGateway.class);
                try {
                    // A SQLiteException leaves wasSuccessful false, but the result is still marked
                    // executed; the failure shows only through notifyExecutionFailure() below.
                    rowsAfted = gateway.delete("actions", mWhereClause, null);
                    wasSuccessful = true;
                } catch (SQLiteException error) {
                    D360Logger.e("[" + LOG_PREFIX + "#delete()] Error while deleting row: " + error.getMessage());
                }
                actionExecutionResult.setExecuted(true);
            } else if (mTableName.contentEquals("events")) {
                EventGateway gateway = (EventGateway) mSQLiteDatabaseController.getGatewayForClass(EventGateway.class);
                try {
                    rowsAfted = gateway.delete("events", mWhereClause, null);
                    wasSuccessful = true;
                } catch (SQLiteException error) {
                    D360Logger.e("[" + LOG_PREFIX + "#delete()] Error while deleting row: " + error.getMessage());
                }
                actionExecutionResult.setExecuted(true);
            } else {
                // Execution failed because payload's table name is not handled
                String tableNameError = "No table found for name '" + mTableName + "'.";
                D360Logger.e("[" + LOG_PREFIX + "#execute()] " + tableNameError);
                Map<String, String> params = new HashMap<>();
                params.put("message", tableNameError);
                actionExecutionResult.setExecuted(false);
                actionExecutionResult.setIgnoreParams(params);
            }

            if (wasSuccessful) {
                notifyExecutionSuccess();
                // rowsAfted holds the count returned by the gateway's delete; this branch only
                // picks singular or plural wording for the debug log.
                if (rowsAfted != 1) {
                    D360Logger.d("[" + LOG_PREFIX + "#execute()] " + rowsAfted + " actions were deleted for clause '" + mWhereClause + "'.");
                } else {
                    D360Logger.d("[" + LOG_PREFIX + "#execute()] 1 action was deleted for clause '" + mWhereClause + "'.");
                }
            } else {
                notifyExecutionFailure();
            }
        } else {
            actionExecutionResult.setExecuted(false);
            notifyExecutionFailure();
        }
        return actionExecutionResult;
    }

    @Override
    public ActionValidationResult validate(ApplicationContext applicationContext, ActionChannel channel) {
        ActionValidationResult result = new ActionValidationResult();

        // Parse the JSON then extract the table name and the where clause
        if (mTableName == null) {
            extractActionValues();
        }

        // A name is valid only if it is non-null, non-empty and not the literal text "null"; for
        // example, "" and "null" fail while "events" passes. The same rule applies to the where
        // clause.
        boolean hasValidTableName = mTableName == null || mTableName.isEmpty() || mTableName.contentEquals("null") ? false : true;
        boolean hasValidWhereClause = mWhereClause == null || mWhereClause.isEmpty() || mWhereClause.contentEquals("null") ? false : true;

        String errorMessages = "";

        // Both problems are reported together: errorMessages gains one sentence per bad field, so
        // a payload with neither key yields two sentences.
        if (!hasValidTableName || !hasValidWhereClause) {

            if (!hasValidTableName) {
                errorMessages += "The field d360.a.p.t is null or empty. ";
            }
            if (!hasValidWhereClause) {
                errorMessages += "The field d360.a.p.w is null or empty. ";
            }

            D360Logger.e("[" + LOG_PREFIX + "#validate()] " + "Invalid payload received. Message: Doesn't contain a table name.");
        } else {
            result.setValid(true);
        }

        if (!result.isValid() && !errorMessages.isEmpty()) {
            Map<String, String> params = new HashMap<>();
            params.put("message", errorMessages);
            result.setInvalidityParams(params);
        }

        return result;
    }
}
