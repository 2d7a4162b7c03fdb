package com.zenleren.sdk.tracking.d360.rules;

import com.zenleren.sdk.storage.sql.SQLiteDatabaseController;
import com.zenleren.sdk.tracking.d360.action.ActionController;
import com.zenleren.sdk.tracking.d360.action.ActionReporter;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.action.models.ActionChannel;
import com.zenleren.sdk.tracking.d360.action.models.ActionTrigger;
import com.zenleren.sdk.tracking.d360.rules.filter.ActionFilter;
import com.zenleren.sdk.tracking.d360.rules.filter.ActionFilterResult;
import com.zenleren.sdk.tracking.d360.rules.filter.filter.Expired;
import com.zenleren.sdk.tracking.d360.rules.predicate.Predicate;
import com.zenleren.sdk.tracking.d360.rules.predicate.PredicateException;
import com.zenleren.sdk.tracking.d360.rules.predicate.PredicateFactory;
import com.zenleren.sdk.tracking.d360.storage.ActionEntity;
import com.zenleren.sdk.tracking.d360.storage.ActionGateway;
import com.zenleren.sdk.utils.D360Logger;
import com.zenleren.sdk.utils.DateUtil;
import com.zenleren.sdk.utils.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Engine is responsible for processing the event against the rules and picking the Action to execute.
 */
public class Engine {
    public final String LOG_PREFIX = Engine.class.getSimpleName();
    /**
     * ActionReporter to report the ignored messages
     */
    public ActionReporter mActionReporter;
    /**
     * SQLiteDatabaseController for instantiating the relevant gateway
     */
    public SQLiteDatabaseController mDatabase;
    /**
     * Filters out the actions that should not be executed (e.g. expired ones).
     */
    public ActionFilter mActionFilter;

    /**
     * Creates an Engine instance
     * @param controller A SQLiteDatabaseController for instantiating the relevant {@link ActionGateway}.
     * @param reporter The instance of ActionReporter used for reporting removed actions.
     */
    public Engine(SQLiteDatabaseController controller, ActionReporter reporter) {
        // Only the Expired filter is registered, so expiry is the only reason an action is dropped
        // before event matching.
        this.mDatabase = controller;
        this.mActionReporter = reporter;
        this.mActionFilter = new ActionFilter();
        mActionFilter.addFilter(new Expired());

    }

    /**
     * Report the removal of the Action back to the app
     * @param actionEntity ActionEntity of the removed Action
     */
    private void actionRemovedReport(ActionEntity actionEntity) {
        // A stored payload that no longer parses into an Action is still deleted by the caller,
        // but no ignore report is sent for it.
        Action action = Action.fromString(actionEntity.getPayload());
        if (action != null) {
            mActionReporter.onActionIgnored(action, actionEntity.getMessages());
        }
    }

    /**
     * Extract full Action filter payload from given Action's serialized payload
     *
     * @param actionPayload Payload to be used for creating Action
     * @return JSONObject with "filters" payload or null if none is found
     */
    private JSONObject extractFiltersFromAction(String actionPayload) {

        JSONObject filtersToApply = null;

        if (actionPayload == null) {
            return null;
        }

        try {
            JSONObject completedActionAsJson = new JSONObject(actionPayload);
            // In org.json a missing or non-object "trigger", "p" or "filters" key throws
            // JSONException, so any such action ends up in the catch below and counts as having no
            // filters.
            JSONObject filterWrapper = completedActionAsJson.getJSONObject("trigger");

            JSONObject triggerConfig = null;
            if (filterWrapper != null) {
                triggerConfig = filterWrapper.getJSONObject("p");
            }

            if (triggerConfig != null) {
                filtersToApply = triggerConfig.getJSONObject("filters");
            }

            // Check if there is at least one filter
            if (filtersToApply != null && filtersToApply.length() <= 0) {
                filtersToApply = null;
            }

        } catch (JSONException jsonException) {
            D360Logger.e("[" + LOG_PREFIX + "#extractFiltersFromAction()] Couldn't create valid JSONObject for given action. Message: " + jsonException.getMessage());
        }

        return filtersToApply;
    }

    /**
     * Picks the most relevant Action payload from the given list of Actions and the current event Payload.
     * The picked Action is removed from the DB, all other candidates are discarded.
     *
     * @param actionEntities List of ActionEntities found for the event.
     * @param publishPayload Payload representing the publish event
     * @return The most relevant Payload of the Action.
     */
    private String findMatchingAction(ArrayList<ActionEntity> actionEntities, String publishPayload) {
        ArrayList<ActionEntity> actionsWithoutFilters = new ArrayList<>();
        ArrayList<ActionEntity> actionsWithFilters = new ArrayList<>();
        String actionPayload = null;
        ArrayList<ActionEntity> actionsMatchingEvent = null;
        ActionGateway actionGateway = (ActionGateway) mDatabase.getGatewayForClass(ActionGateway.class);

        // 1. Split the Actions to with/without filters
        for (ActionEntity actionEntity : actionEntities) {
            // The payload is parsed here only to sort the action; matchActionsWithFilters parses
            // it again to build the predicate.
            if (extractFiltersFromAction(actionEntity.getPayload()) != null) {
                actionsWithFilters.add(actionEntity);
            } else {
                actionsWithoutFilters.add(actionEntity);
            }
        }
        // 2. Get the list of ActionEntities matching the event
        actionsMatchingEvent = matchActionsWithFilters(actionsWithFilters, publishPayload);
        // 3. If there is no matching actions (with filters), we just pick the most relevant one without filters
        if (actionsMatchingEvent.size() == 0) {
            actionsMatchingEvent = actionsWithoutFilters;
        }
        // 4. Pick the most recent one
        ActionEntity actionToExecute = pickNewestAction(actionsMatchingEvent);
        // 5. Take its payload and remove it from storage
        if (actionToExecute != null) {
            // Taken out of the list so the chosen action is deleted without an ignore report and
            // is not discarded with the rest.
            actionsMatchingEvent.remove(actionToExecute);
            actionPayload = actionToExecute.getPayload();
            actionGateway.removeAction(actionToExecute);
        }
        // 6. Everything else will be discarded
        if (actionsMatchingEvent.size() > 0) {
            // All discarded entities share this one map, and each gets an ignore report from
            // removeActions.
            HashMap<String, String> ignoreMessages = new HashMap<>();
            ignoreMessages.put("reason", "discarded");
            ignoreMessages.put("message", "lifo policy");
            for (ActionEntity entityToDiscard : actionsMatchingEvent){
                // populate with discard reason
                entityToDiscard.setMessages(ignoreMessages);
            }
            // remove from storage
            removeActions(actionsMatchingEvent, actionGateway, true);
        }

        return actionPayload;
    }

    /**
     * Filters given list of actions in order to get the list of ones whose filter payload matches the given event payload.
     * @param actions List of ActionEntities to be matched with the event.
     * @param publishPayload Event payload from the publish event.
     * @return The list of actions matching the given event.
     */
    private ArrayList<ActionEntity> matchActionsWithFilters(ArrayList<ActionEntity> actions, String publishPayload) {
        ArrayList<ActionEntity> matchingActions = new ArrayList<>();
        Predicate<JSONObject> predicateFilter = null;
        // prepare the event payload for the predicate
        JSONObject eventValues = prepareEvent(publishPayload);

        for (ActionEntity currentAction : actions) {
            // extract filter payload and parse it
            JSONObject filtersAsJson = extractFiltersFromAction(currentAction.getPayload());
            // process the filter against the event values (JSONObject instance representation of the publishPayload)
            if (filtersAsJson != null) {
                try {
                    // A predicate is built from each action's own filters. If that throws, only
                    // this action is skipped and it is treated as not matching.
                    predicateFilter = PredicateFactory.createFilterPredicate(filtersAsJson);
                    if (predicateFilter != null) {
                        if (predicateFilter.evaluate(eventValues)) {
                            matchingActions.add(currentAction);
                        }
                    }
                } catch (PredicateException predicateException) {
                    D360Logger.e("[" + LOG_PREFIX + "#matchActionsWithFilters()] Can't process the event to extract the filters from an action. Message: " + predicateException.getMessage());
                }
            }
        }

        return matchingActions;
    }

    /**
     * Returns the most recent Action.
     * @param actionEntities List of actions from which the most recent one will be returned.
     * @return The most recent Action or null (if actionEntities is empty)
     */
    private ActionEntity pickNewestAction (ArrayList<ActionEntity> actionEntities) {
        ActionEntity selectedAction = null;

        // An empty list yields null, which makes findMatchingAction return a null payload.
        if (actionEntities.size() == 1) {
            selectedAction = actionEntities.get(0);
        } else if (actionEntities.size() > 1) {
            selectedAction = actionEntities.get(0);

            for (ActionEntity currentAction : actionEntities) {
                // The comparison is strict, so on equal createdAt values the entity earliest in
                // the list wins.
                if (selectedAction.getCreatedAt() < currentAction.getCreatedAt()) {
                    selectedAction = currentAction;
                }
            }
        }

        return selectedAction;
    }

    /**
     * Mimic the structure of the event trigger for the found Actions. Mostly used in pairing between triggers and the ActionPayloads.
     * @param payload Payload to be used for creating event representation.
     * @return Representation of the event that will match the Actions in DB.
     */
    private JSONObject prepareEvent(String payload) {
        JSONObject retVal = null;

        if(payload != null) {
            try {
                JSONObject payloadJson = new JSONObject(payload);
                retVal = new JSONObject();
                // For example, {"name":"x"} becomes {"event":{"name":"x"}}, matching the path
                // "event.name" read in getActionPayloadForEvent.
                retVal.put("event", payloadJson);
            } catch (JSONException jsonException) {
                D360Logger.e("[" + LOG_PREFIX + "#prepareEvent()] Can't create correct JSON object for given payload. Message: " + jsonException.getMessage());
            }
        }

        return retVal;
    }

    /**
     * Removes ActionEntities from DB
     * @param actionEntities List of actions to be removed from DB.
     * @param actionGateway ActionGateway to access the DB.
     * @param sendReport true if action report is to be sent, false otherwise
     * @return Returns if all entities from given list are deleted.
     */
    private boolean removeActions(ArrayList<ActionEntity> actionEntities, ActionGateway actionGateway, boolean sendReport) {
        boolean retVal = false;
        int okCounter = 0;
        int allCounter = actionEntities.size();
        for (ActionEntity actionEntity : actionEntities) {
            // A report is sent only for rows the gateway actually deleted. The method returns true
            // only if every entity was deleted, and an empty list yields true (0 == 0).
            if (actionGateway.removeAction(actionEntity) > 0) {
                if(sendReport) {
                    actionRemovedReport(actionEntity);
                }
                okCounter++;
            }
        }
        if(okCounter == allCounter) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Replaces the trigger of the given action inline with trigger executing the action immediately.
     *
     * @param actionString The Action that should be in form of String, so it can be transfered to and from DB easily.
     * @return Payload of the given Action in form of String with the trigger replaced, the unchanged input if the
     * Action can't be serialized, or null if it can't be parsed.
     */
    public String applyExecuteNowTrigger (String actionString) {
        String triggeredActionString = null;
        Action action = Action.fromString(actionString);

        if(action != null) {
            // The default ActionTrigger replaces whatever trigger was stored with the action.
            ActionTrigger actionTrigger = new ActionTrigger();
            action.setActionTrigger(actionTrigger);
            try {
                triggeredActionString = action.toJson().toString();
            } catch (JSONException jsonException) {
                // If serialization fails, the original string is returned with its stored trigger
                // still in place.
                triggeredActionString = actionString;
                D360Logger.d("[" + LOG_PREFIX + "#applyExecuteNowTrigger()] Invalid Action's JSON payload. Message: " + jsonException.getMessage());
            }
        }

        return triggeredActionString;
    }

    /**
     * Removes all expired Actions from the DB.
     */
    public void clearExpiredActions() {
        mDatabase.enqueueTask(
                ActionGateway.class,
                new SQLiteDatabaseController.TaskCallback<ActionGateway>() {
                    @Override
                    public void onFail() {
                        // not important
                    }

                    @Override
                    public void run(ActionGateway actionGateway) {
                        // This deletes against the current DB timestamp. A failed task is silently
                        // dropped.
                        actionGateway.removeExpiredActions(DateUtil.dbTimestamp());
                    }
                }
        );
    }

    /**
     * Finds the Action payload in the database with the given trigger name loads it and calls ActionController to run it.
     *
     * @param publishEvent     The name of the publish event that happened
     * @param actionController ActionController instance that will receive the payload of the Action with the given trigger name.
     */
    public void findAndExecuteActionForEvent(final String publishEvent, final ActionController actionController) {
        // The lookup runs as a queued DB task, so this method returns before any action is found
        // or dispatched.
        mDatabase.enqueueTask(ActionGateway.class, new SQLiteDatabaseController.TaskCallback<ActionGateway>() {
            @Override
            public void onFail() {
                D360Logger.w("[" + LOG_PREFIX + "#getActionPayloadForEvent.onFail()] No DB connection for executing the action");
            }

            @Override
            public void run(ActionGateway actionGateway) {

                // publishEvent is the whole JSON payload of the event, not just its name. The name
                // is read from inside it.
                String actionPayload = getActionPayloadForEvent(publishEvent, actionGateway);
                Action action = null;

                if (actionPayload != null) {
                    // The trigger is replaced so the dispatched action runs at once rather than
                    // waiting on its stored trigger.
                    action = Action.fromString(applyExecuteNowTrigger(actionPayload));
                }

                if (action != null) {
                    actionController.dispatchAction(action, ActionChannel.RULE_ENGINE);
                }
            }
        });
    }

    /**
     * Finds the appropriate Action in database for the given event and returns its payload.
     * @param publishPayload Payload of the called event.
     * @param actionGateway ActionGateway to access the DB and fetch correct ActionEntity.
     * @return The payload of the appropriate Action to be dispatched.
     */
    public String getActionPayloadForEvent(final String publishPayload, final ActionGateway actionGateway) {
        String actionPayload = null;
        JSONObject preparedEvent = prepareEvent(publishPayload);
        ArrayList<ActionEntity> allActions = null;

        // get all actions triggered by the event name from DB
        if (preparedEvent != null) {
            try {
                // The actions are looked up by the "name" field of the published JSON, read
                // through the "event" wrapper.
                allActions = actionGateway.findAllWithEventTriggerName((String) JSONHelper.getWithDotNotation(preparedEvent, "event.name"));
            } catch (JSONException jsonException) {
                D360Logger.e("[" + LOG_PREFIX + "#getActionPayloadForEvent()] Can't process the event to extract the filters from an action. Message: " + jsonException.getMessage());
            }
        }

        if (allActions != null) {
            // filter Actions with the configured ActionFilter
            ActionFilterResult filteringResults = mActionFilter.filterActions(allActions);
            // get the valid actions
            ArrayList<ActionEntity> validActions = filteringResults.getMatchingActions();
            // remove  the ones marked as invalid
            ArrayList<ActionEntity> invalidActions = filteringResults.getNotMatchingActions();
            removeActions(invalidActions, actionGateway, true);
            // pick the action matching the event
            actionPayload = findMatchingAction(validActions, publishPayload);
        }

        return actionPayload;
    }
}
