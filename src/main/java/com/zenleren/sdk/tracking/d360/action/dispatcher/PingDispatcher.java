/*
 * Handles the "ping" action. validate accepts it only when the action held by the base dispatcher
 * is named "ping". execute logs an internal "d360_ping" system event through the injected
 * EventsController. It then reports the outcome twice: once through the base-class success or
 * failure notification, and once in the returned result.
 */
package com.zenleren.sdk.tracking.d360.action.dispatcher;

import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.tracking.d360.action.AbstractActionDispatcher;
import com.zenleren.sdk.tracking.d360.action.ActionExecutionResult;
import com.zenleren.sdk.tracking.d360.action.ActionValidationResult;
import com.zenleren.sdk.tracking.d360.action.models.ActionChannel;
import com.zenleren.sdk.tracking.d360.action.models.ApplicationContext;
import com.zenleren.sdk.tracking.models.Event;

import java.util.HashMap;

public class PingDispatcher extends AbstractActionDispatcher {

    public static final String NAME = "ping";

    /**
     * Injected through the constructor and may be null; execute checks it on every call and
     * reports a failure instead of throwing.
     */
    public EventsController mEventsController;

    public PingDispatcher(EventsController eventsController) {
        mEventsController = eventsController;
    }

    @Override
    public void preload(long timeout) {
        //Nothing to do here
    }

    @Override
    public ActionExecutionResult execute() {
        ActionExecutionResult result = new ActionExecutionResult();

        if (mEventsController != null) {
            Event pingEvent = mEventsController.buildInternalEvent("d360_ping", null);
            mEventsController.logSystemEvent(pingEvent);

            result.setExecuted(true);

            notifyExecutionSuccess();
        } else {
            // With no controller, the ping is reported as ignored rather than executed, and the
            // reason is attached as the ignore params.
            HashMap<String,String> payload = new HashMap<>();
            payload.put("reason", "EventsController instance is not initialized. Ignoring PING");

            result.setExecuted(false);
            result.setIgnoreParams(payload);

            notifyExecutionFailure();
        }

        return result;
    }

    @Override
    public ActionValidationResult validate(ApplicationContext context, ActionChannel noneOf) {
        ActionValidationResult result = new ActionValidationResult();

        // The checks run left to right, so a missing action or name stops before equals is called;
        // only the exact, case-sensitive name "ping" passes.
        if (getAction() == null || getAction().getName() == null || !getAction().getName().equals(NAME)) {
            HashMap<String,String> ip = new HashMap<>();
            ip.put("reason", "The action name does not match the expected: " + NAME);

            result.setValid(false);
            result.setInvalidityParams(ip);
        } else {
            result.setValid(true);
        }

        return result;
    }
}
