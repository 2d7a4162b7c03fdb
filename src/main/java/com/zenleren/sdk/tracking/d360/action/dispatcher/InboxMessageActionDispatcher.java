/*
 * Turns an inbox action into an InboxMessage and passes it to the InboxController. validate() must
 * run before execute(). It parses the payload, attaches the push ID, tracking payload and
 * contextual data, and stores the message in mInboxMessage, which execute() then delivers. When
 * parsing fails on a fresh instance, mInboxMessage stays null and execute() reports failure.
 */
package com.zenleren.sdk.tracking.d360.action.dispatcher;

import com.zenleren.sdk.tracking.d360.action.AbstractActionDispatcher;
import com.zenleren.sdk.tracking.d360.action.ActionExecutionResult;
import com.zenleren.sdk.tracking.d360.action.ActionValidationResult;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.action.models.ActionChannel;
import com.zenleren.sdk.tracking.d360.action.models.ApplicationContext;
import com.zenleren.sdk.tracking.d360.inbox.InboxController;
import com.zenleren.sdk.tracking.d360.inbox.InboxMessage;
import com.zenleren.sdk.tracking.d360.inbox.InvalidModelException;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InboxMessageActionDispatcher extends AbstractActionDispatcher {
    public static final String TAG = "InboxMessageActionDispatcher";
    public static final String NAME = "inbox";
    /**
     * Built and cached by validate(), then consumed by execute().
     */
    public InboxMessage mInboxMessage = null;

    public InboxController mInboxController;

    public InboxMessageActionDispatcher(final InboxController inboxController) {
        mInboxController = inboxController;
    }

    /**
     * Reads "pid" from the action's tracking payload. It returns null when there is no tracking
     * payload or getString throws for a missing key, and logs that case only at debug level.
     */
    private String getPushId() {
        String pushId = null;
        JSONObject trackingPayload = getAction().getTrackingPayload();
        if (trackingPayload != null) {
            try {
                pushId = trackingPayload.getString("pid");
            } catch (JSONException exception) {
                D360Logger.d("[" + TAG + "#getPushId()] " + "Can't obtain the push ID for Inbox message");
            }
        }

        return pushId;
    }

    @Override
    public ActionExecutionResult execute() {
        ActionExecutionResult actionExecutionResult = new ActionExecutionResult();
        // Both the controller and a message built by validate() are required; a missing message is
        // reported with the same InboxController reason text.
        if (mInboxController != null && mInboxMessage != null) {
            mInboxController.onMessageReceived(mInboxMessage);
            actionExecutionResult.setExecuted(true);
            notifyExecutionSuccess();
        } else {
            notifyExecutionFailure();
            Map<String, String> params = new HashMap<>();
            params.put("reason", "Can't initialize InboxController. Ignoring th action");
            actionExecutionResult.setExecuted(false);
            actionExecutionResult.setIgnoreParams(params);
        }
        return actionExecutionResult;
    }

    @Override
    public void preload(long entityId) {
    }

    @Override
    public ActionValidationResult validate(ApplicationContext applicationContext, ActionChannel channel) {
        Action action = getAction();
        ActionValidationResult result = new ActionValidationResult();

        String message = null;
        Map<String, String> invalidityParams = new HashMap<>();
        // A JSONException or InvalidModelException from building the message is caught here, so
        // validate() returns an invalid result instead of throwing.
        try {
            mInboxMessage = InboxMessage.fromJsonString(action.getPayload());
            // The push ID is null when the tracking payload lacks "pid", and validation still
            // passes in that case.
            mInboxMessage.setPushId(getPushId());
            mInboxMessage.setTrackingPayload(action.getTrackingPayload());
            mInboxMessage.setContextualData(action.getContextualData());
        } catch (JSONException exception) {
            message = "Can't create a message from given JSON payload. Message: " + exception.getMessage();
            D360Logger.d("[" + TAG + "#validate()] " + message);
        } catch (InvalidModelException exception) {
            message = "Required fields are missing from the Inbox Message! Error: " + exception.getMessage();
            D360Logger.d("[" + TAG + "#validate()] " + message);
        }

        // A null message here means none was built, and the caught exception's text becomes the
        // "message" invalidity parameter.
        if (mInboxMessage == null) {
            result.setValid(false);
            invalidityParams.put("message", message);
            result.setInvalidityParams(invalidityParams);
        } else {
            result.setValid(true);
        }

        return result;
    }
}
