/*
 * Turns action lifecycle outcomes into internal analytics events. Each public onAction method logs
 * the action and then calls reportEvent. reportEvent builds a parameter map, picks the event name
 * from the status, and hands the built event to the events controller for logging.
 */
package com.zenleren.sdk.tracking.d360.action;

import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.models.Event;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Map;

public class ActionReporter {

  public enum ActionStatus {
    RECEIVED,
    INVALID,
    IGNORED,
    EXECUTED
  }

  public static final String EV_PARAM_REASON = "reason";
  public static final String EV_PARAM_MESSAGE = "message";

  public final String LOG_PREFIX = "ActionReporter";

  public EventsController mEventsController;

  public ActionReporter(final EventsController eventsController) {
    this.mEventsController = eventsController;
  }

  private void reportEvent(final ActionStatus status, final Action action) {
    reportEvent(status, action, null);
  }

  public void onActionExecuted(final Action action) {
    D360Logger.d("[" + LOG_PREFIX + "#onActionExecuted] " + action);
    reportEvent(ActionStatus.EXECUTED, action);
  }

  /**
   * Ignored and invalid reports carry a reason map, which may be null. Received and executed
   * reports never add extra parameters.
   */
  public void onActionIgnored(final Action action, HashMap<String, String> ignoreParams) {
    D360Logger.d("[" + LOG_PREFIX + "#onActionIgnored] " + action);
    reportEvent(ActionStatus.IGNORED, action, ignoreParams);
  }

  public void onActionInvalid(final Action action, HashMap<String, String> invalidityParams) {
    D360Logger.d("[" + LOG_PREFIX + "#onActionInvalid] " + action);
    reportEvent(ActionStatus.INVALID, action, invalidityParams);
  }

  public void onActionReceived(final Action action) {
    D360Logger.d("[" + LOG_PREFIX + "#onActionReceived] " + action);
    reportEvent(ActionStatus.RECEIVED, action);
  }

  /**
   * In the parameter map, "name" and "tr" are added only when non-null. Additional params are
   * copied after them, so an additional "name" or "tr" key overwrites the action's own value.
   */
  private void reportEvent(final ActionStatus status, final Action action, final HashMap<String, String> additionalParams) {
    HashMap<String, Object> eventParams = new HashMap<>();
    // The action must be non-null, because its getters are called without a check.
    if (action.getName() != null) {
      eventParams.put("name", action.getName());
    }
    if (action.getTrackingPayload() != null) {
      eventParams.put("tr", action.getTrackingPayload());
    }

    // Additional params come from validation or execution results, or from ActionController, e.g.
    // {"message": "action expired at 1700000000000"}.
    if (additionalParams != null) {
      for (Map.Entry<String, String> entry : additionalParams.entrySet()) {
        eventParams.put(entry.getKey(), entry.getValue());
      }
    }

    String eventName = null;
    // eventName starts as null, but all four statuses have a case, so it is always set before the
    // event is built.
    switch (status) {
      case RECEIVED:
        eventName = "d360_report_action_received";
        break;
      case EXECUTED:
        eventName = "d360_report_action_executed";
        break;
      case INVALID:
        eventName = "d360_report_action_invalid";
        break;
      case IGNORED:
        eventName = "d360_report_action_ignored";
        break;
    }

    final Event systemEvent = mEventsController.buildInternalEvent(eventName, eventParams);

    mEventsController.logSystemEvent(systemEvent);
  }
}
