/*
 * Handles data actions by checking that the payload is a JSON object with a string under "p" and
 * then handing the whole action to the app's ActionDelegate. validate() only inspects the payload
 * and reports a "message" invalidity parameter. execute() looks up the delegate on the
 * ActionController at call time, so a delegate registered after construction is still found. Each
 * execute() that returns has called exactly one of notifyExecutionSuccess() or
 * notifyExecutionFailure().
 */
package com.zenleren.sdk.tracking.d360.action.dispatcher;

import com.zenleren.sdk.tracking.d360.action.AbstractActionDispatcher;
import com.zenleren.sdk.tracking.d360.action.ActionController;
import com.zenleren.sdk.tracking.d360.action.ActionDelegate;
import com.zenleren.sdk.tracking.d360.action.ActionExecutionResult;
import com.zenleren.sdk.tracking.d360.action.ActionValidationResult;
import com.zenleren.sdk.tracking.d360.action.models.ActionChannel;
import com.zenleren.sdk.tracking.d360.action.models.ApplicationContext;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataActionDispatcher extends AbstractActionDispatcher {
    public static final String NAME = "data";
    public static final String LOG_PREFIX = "DataActionDispatcher";

    public final ActionController mActionController;

    public DataActionDispatcher(ActionController actionController) {
        mActionController = actionController;
    }

    @Override
    public ActionExecutionResult execute() {
        ActionExecutionResult actionExecutionResult = new ActionExecutionResult();
        ActionDelegate actionDelegate = mActionController.getActionDelegate();
        if (actionDelegate == null) {
            notifyExecutionFailure();
            D360Logger.w("[" + LOG_PREFIX + "#execute] " +
                    "ActionDelegate is null. Make sure you registered your D360DataServiceDelegate.");
            Map<String, String> params = new HashMap<>();
            params.put("reason", "No delegate set for the received data. Ignoring the action");
            actionExecutionResult.setExecuted(false);
            actionExecutionResult.setIgnoreParams(params);
        } else {
            // The delegate is called before success is recorded, so an exception thrown by
            // onActionReceived skips both setExecuted(true) and the success notification.
            actionDelegate.onActionReceived(getAction());
            actionExecutionResult.setExecuted(true);
            notifyExecutionSuccess();
        }
        return actionExecutionResult;
    }

    /**
     * No work is done ahead of execution for this action type.
     */
    @Override
    public void preload(long entityId) {
    }

    @Override
    public ActionValidationResult validate(ApplicationContext applicationContext, ActionChannel channel) {
        ActionValidationResult result = new ActionValidationResult();
        Map<String, String> invalidityParams = new HashMap<>();

        // payload stays null when the action has no payload or the payload fails to parse, and
        // both cases fall through to the null-payload branch below.
        JSONObject payload = null;
        if(getAction() != null) {
            String actionPayload = getAction().getPayload();
            try {
                if (actionPayload != null) {
                    payload = new JSONObject(actionPayload);
                }
            } catch (JSONException error) {
                // This "message" entry is later overwritten by the null-payload branch, because a
                // parse failure leaves payload null; for example, "{bad" ends with "The JSON
                // payload received is null".
                invalidityParams.put("message", "Invalid JSON payload received. " + error.getMessage());
                D360Logger.e("[" + LOG_PREFIX + "#validate()] " + "Invalid JSON payload received. Message: " + error.getMessage());
            }

            // Examples: {"p":"abc"} is valid, {"p":5} is rejected as not a String, and {"p":null},
            // {} or a missing payload give the null-payload message.
            if (payload != null && payload.has("p") && !payload.isNull("p")) {
                try {
                    if (payload.get("p") instanceof String) {
                        result.setValid(true);
                    } else {
                        invalidityParams.put("message", "Invalid payload received. Payload is not a String.");
                        D360Logger.e("[" + LOG_PREFIX + "#validate()] " + "Invalid payload received. Message: Payload is not a String.");
                    }
                } catch (JSONException error) {
                    invalidityParams.put("message", "Invalid payload received. " + error.getMessage());
                    D360Logger.e("[" + LOG_PREFIX + "#validate()] " + "Invalid JSON payload received. Message: " + error.getMessage());
                }
            } else {
                invalidityParams.put("message", "The JSON payload received is null");
                D360Logger.e("[" + LOG_PREFIX + "#validate()] " + "Invalid JSON payload received. Message: Payload doesn't exist.");
            }
        }

        // When there is no action, the map stays empty, so no invalidity params are attached.
        if (!result.isValid() && invalidityParams.size() > 0) {
            result.setInvalidityParams(invalidityParams);
        }

        return result;
    }
}
