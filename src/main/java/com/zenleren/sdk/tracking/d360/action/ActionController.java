package com.zenleren.sdk.tracking.d360.action;

import com.zenleren.sdk.services.appactivity.AppStateCallback;
import com.zenleren.sdk.storage.sql.SQLiteDatabaseController;
import com.zenleren.sdk.tracking.d360.action.context.ContextObserver;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.action.models.ActionChannel;
import com.zenleren.sdk.tracking.d360.action.models.ActionTrigger;
import com.zenleren.sdk.tracking.d360.action.models.ActionTriggerEventPayload;
import com.zenleren.sdk.tracking.d360.action.models.ActionTriggerPayload;
import com.zenleren.sdk.tracking.d360.action.models.ApplicationContext;
import com.zenleren.sdk.tracking.d360.action.timer.ActionTimerService;
import com.zenleren.sdk.tracking.d360.storage.ActionEntity;
import com.zenleren.sdk.tracking.d360.storage.ActionGateway;
import com.zenleren.sdk.utils.D360Logger;
import com.zenleren.sdk.utils.DateUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives actions and runs NOW actions at once. EVENT actions are stored for later, and actions
 * with a positive delayFor are scheduled. Each outcome is reported through ActionReporter.
 */
public class ActionController implements AppStateCallback {

  public static final String LOG_PREFIX = "ActionController";

  /**
   * 2 * 1024 * 1024 = 2,097,152 bytes. A preloaded payload at or above this UTF-8 size is not
   * written back to storage.
   */
  public static final int PERSISTABLE_ACTION_MAX_SIZE = 2 * 1024 * 1024;

  public ActionDelegate mActionDelegate;

  public final ActionReporter mActionReporter;

  public final ActionTimerService mActionTimerService = new ActionTimerService();

  public final SQLiteDatabaseController mDatabaseController;

  public ActionController(final ActionReporter actionReporter, final SQLiteDatabaseController databaseController) {
    this.mActionReporter = actionReporter;
    this.mDatabaseController = databaseController;
  }

  /**
   * expiresAt is a numeric string in the same unit as DateUtil.currentTime(). An unparsable, zero
   * or negative value leaves expiresAtTimestamp at 0, and the action then counts as not expired.
   */
  private boolean isExpired(Action action) {
    if (action.getExpiresAt() != null && !action.getExpiresAt().equals("")) {
      long nowTimestamp = DateUtil.currentTime();
      long expiresAtTimestamp = 0;
      try {
        expiresAtTimestamp = Long.valueOf(action.getExpiresAt());
      } catch (NumberFormatException nfe) {
        D360Logger.e("[" + LOG_PREFIX + "#isExpired()] Can't convert given timestamp. Message: " + nfe.getMessage());
      }

      return expiresAtTimestamp > 0 && expiresAtTimestamp < nowTimestamp;
    }
    return false;
  }

  public void dispatchAction(final Action action, final ActionChannel actionChannel) {
    dispatchAction(action, actionChannel, null);
  }

  public ActionDelegate getActionDelegate() {
    return mActionDelegate;
  }

  /**
   * Checks if the given action is executable immediately.
   * Currently it depends on ActionTriggerWhen value type (now or event trigger)
   *
   * @param action
   * @return boolean
   */
  public boolean isExecutableNow(final Action action) {
    final ActionTrigger actionTrigger = action.getActionTrigger();

    // A missing trigger is treated like NOW, so actions without a trigger run on receipt.
    if (actionTrigger == null || actionTrigger.getWhen() == ActionTrigger.When.NOW) {
      // It is the action which has to be executed immediately when it'll be received
      D360Logger.d("[" + LOG_PREFIX + "#isExecutableNow()] Action is executable immediately (NOW): " + action);
      return true;
    }

    return false;
  }

  /**
   * Reported as INVALID, not IGNORED.
   */
  public void onActionFailed(final Action action, HashMap<String, String> params) {
    mActionReporter.onActionInvalid(action, params);
  }

  public void onActionReceived(final Action action, final ActionChannel actionChannel) {
    onActionReceived(action, actionChannel, null);
  }

  @Override
  public void onActivityChange(String newActivityName) {

  }

  /**
   * On app killed we need to cancel timers for actions which should be executed some time later.
   * if these timers haven't been finished at this moment. They'll be restarted after the next app open.
   */
  @Override
  public void onAppClosed() {
    mActionTimerService.cancelAll();
  }

  /**
   * After the app has been opened again we check the not-yet-executed actions with delayed execution time
   * and execute them (or schedule their execution with remaining delays)
   *
   * @param isNewSession
   */
  @Override
  public void onAppOpened(boolean isNewSession) {
    // Runs on the DB task queue. If the DB is unavailable, stored delayed actions are not
    // rescheduled until the next app open.
    mDatabaseController.enqueueTask(ActionGateway.class, new SQLiteDatabaseController.TaskCallback<ActionGateway>() {
      @Override
      public void onFail() {
        D360Logger.w("[" + LOG_PREFIX + "#onAppOpen()] No DB connection for delayed actions");
      }

      @Override
      public void run(final ActionGateway actionGateway) {
        for (final ActionEntity actionEntity : actionGateway.findAllWithDelayUntil()) {
          final long nowTimestamp = DateUtil.dbTimestamp();

          // executeAt and dbTimestamp() share the same unit. For example, executeAt 1000 and now
          // 940 leave 60 seconds. An overdue action is clamped to 0 below.
          double delaySecondsLeft = actionEntity.getExecuteAt() - nowTimestamp;
          if (delaySecondsLeft < 0) {
            // if delay is negative, execute action with 0 delay to execute it right on app open
            delaySecondsLeft = 0;
            D360Logger.i("[" + LOG_PREFIX + "#onAppOpened()] Applying 0-delay for action to execute it right on app open.");
          }

          // An unparsable payload is skipped without a report, and its row stays in storage.
          Action action = Action.fromString(actionEntity.getPayload());

          if (action != null) {
            // Carries the row id so the stored entity can later be found by getDbId().
            action.setDbId(actionEntity.getId());
            action.setDelayFor(delaySecondsLeft);

            // Without a dispatcher the action is reported as ignored, but its row is not removed.
            AbstractActionDispatcher dispatcher = ActionDispatcherFactory.createForAction(action);
            if (dispatcher == null) {
              D360Logger.e("[" + LOG_PREFIX + "#onAppOpened] No dispatcher found for action with name '" + action.getName() + "'");
              HashMap<String, String> ignoreParams = new HashMap<>();
              ignoreParams.put("message", "No dispatcher found for action '" + action.getName() + "'");
              mActionReporter.onActionIgnored(action, ignoreParams);
              continue;
            }
            dispatcher.setAction(action);

            mActionTimerService.scheduleAction(ActionController.this, actionGateway, dispatcher, action);
          }
        }
      }
    });
  }

  /**
   * Called when the preloading of the action's provided definition (Story, Survey, Tooltip, etc...) failed.
   *
   * @param actionEntityRowId
   */
  public void onDefinitionPreloadedFailed(final long actionEntityRowId) {
    // Preloading failed means the action can't be executed correctly, so we do nothing here and leave the
    // underlying action in the storage without execution.
    D360Logger.w("[" + LOG_PREFIX + "#onDefinitionPreloadedFailed] Preloading action failed for id '" + actionEntityRowId + "'");
  }

  /**
   * This method is called when the given (within Action) external resources (for example Survey or Overlay JSON) was fully loaded
   * and has to be persisted within the action payload. If the resulting action payload size is exceeding the maximum persistable size
   * we'll not persist the payload.
   *
   * @param actionEntityRowId
   * @param fixedPayload
   */
  public void onDefinitionPreloadedSucceeded(final long actionEntityRowId, final String fixedPayload) {

    // Runs on the DB task queue. A row that no longer exists, or whose payload can't be parsed, is
    // ignored.
    mDatabaseController.enqueueTask(ActionGateway.class, new SQLiteDatabaseController.TaskCallback<ActionGateway>() {

      @Override
      public void run(final ActionGateway actionGateway) {

        final ActionEntity actionEntity = actionGateway.findOneById(actionEntityRowId);
        Action action = null != actionEntity ? Action.fromString(actionEntity.getPayload()) : null;

        if (null == action) {
          D360Logger.w("[" + LOG_PREFIX + "#onDefinitionPreloadedSucceeded()] ActionEntity for id '" + actionEntityRowId + "' doesn't exist. Ignoring request.");
          return;
        }

        D360Logger.d("[" + LOG_PREFIX + "#onDefinitionPreloadedSucceeded()] Update ActionEntity with rowId '" + actionEntityRowId + "'");

        // The preloaded definition replaces the payload of the Action parsed from storage. The
        // whole action is then serialized back into the entity.
        action.setPayload(fixedPayload);

        // get a byte array of currently fixed payload and count its size
        boolean payloadFitsStorageSize = false;
        try {
          // Counts UTF-8 bytes, not characters, and must be strictly below the limit. If UTF-8 is
          // unsupported, the flag stays false and nothing is stored.
          payloadFitsStorageSize = fixedPayload.getBytes("UTF-8").length < PERSISTABLE_ACTION_MAX_SIZE;
        } catch (UnsupportedEncodingException uee) {
          D360Logger.e("[" + LOG_PREFIX + "#onDefinitionPreloadedSucceeded()] Can't count the payload data length using encoding UTF-8. Message: " + uee
            .getMessage());
        }

        if (payloadFitsStorageSize) {
          try {
            // On a JSONException the stored row is left unchanged.
            actionEntity.setPayload(action.toJson().toString());

            actionGateway.updateAction(actionEntity);
          } catch (JSONException e) {
            D360Logger.d(
              "[" + LOG_PREFIX + "#onDefinitionPreloadedSucceeded()] Can't get the correct action string representation. Message: " + e.getMessage());
          }
        } else {
          D360Logger.d("[" + LOG_PREFIX + "#onDefinitionPreloadedSucceeded()] The action's asset is too large to store it in DB");
        }

      }

      @Override
      public void onFail() {
        // do nothing - if DB is not accessible, we can't update the action payload
      }
    });

  }

  /**
   * Inserts or updates the stored row for an action and returns what upsert returns. If toJson
   * throws or returns null, the entity is still saved with a null payload.
   */
  public ActionEntity persistAction(final Action action, final ActionGateway actionGateway) {

    // Get JSON-serialized action
    String payloadString = null;
    try {
      JSONObject payloadJson = action.toJson();
      if (payloadJson != null) {
        payloadString = payloadJson.toString();
      }
    } catch (JSONException e) {
      D360Logger.e("[" + LOG_PREFIX + "#persistAction()] JSON parsing exception. Message: " + e.getMessage());
      e.printStackTrace();
    }

    D360Logger.d("[" + LOG_PREFIX + "#persistAction] backendId: " + action.getBackendId());

    // Update existing entity or create a new one
    // 1. check ActionEntity by its backendId
    ActionEntity actionEntity = actionGateway.findOneByBackendId(action.getBackendId());
    if (actionEntity == null && action.getDbId() > 0) {
      // 2. check ActionEntity by its storage ID
      actionEntity = actionGateway.findOneById(action.getDbId());
    }

    final int nowTimestamp = DateUtil.dbTimestamp();

    if (null != actionEntity) {
      // there's already an action in our storage
      D360Logger.d("[" + LOG_PREFIX + "#persistAction] ActionEntity already exists: #" + actionEntity.getId());
    } else {
      // create a new record from currently received action
      D360Logger.d("[" + LOG_PREFIX + "#persistAction] Create new ActionEntity from action.");
      actionEntity = new ActionEntity();
      // createdAt is set only for new rows. updatedAt and backendId are refreshed on every call.
      actionEntity.setCreatedAt(nowTimestamp);
    }

    actionEntity.setBackendId(action.getBackendId())
      .setUpdatedAt(nowTimestamp)
      .setPayload(payloadString);

    // An unparsable expiresAt leaves the entity's stored expiresAt unchanged.
    if (action.getExpiresAt() != null) {
      try {
        actionEntity.setExpiresAt(DateUtil.dbTimestamp(Long.parseLong(action.getExpiresAt())));
      } catch (NumberFormatException nfe) {
        D360Logger.w("[" + LOG_PREFIX + "#persistAction()] Couldn't set ExpiresAt value. Message: " + nfe.getMessage());
      }
    }

    // Dereferenced without a null check. onActionReceived only calls this after
    // prePersistValidation, which rejects a null trigger.
    final ActionTrigger actionTrigger = action.getActionTrigger();

    // If action is a delayed action or an action which has to be executed on some event, persist database parameters
    if (actionEntity.getExecuteAt() == 0 && actionTrigger.getWhen() == ActionTrigger.When.EVENT) {
      final ActionTriggerEventPayload triggerEventPayload = (ActionTriggerEventPayload) actionTrigger.getTriggerPayload();

      actionEntity.setTriggerEventName(triggerEventPayload.getEventName());
    }

    // executeAt is computed once. An existing value of 1 or more is kept, so re-persisting never
    // moves the execution time. For example, delayFor 1.5 adds 1500 ms to currentTime() before the
    // dbTimestamp conversion.
    if (actionEntity.getExecuteAt() < 1 && actionTrigger.getWhen() == ActionTrigger.When.NOW && action.getDelayFor() > 0) {

      final double millisToDelay = action.getDelayFor() * 1000;

      final long executeTimestamp = Double.valueOf(DateUtil.currentTime() + millisToDelay).longValue();
      final int executeTimestampSeconds = DateUtil.dbTimestamp(executeTimestamp);

      actionEntity.setExecuteAt(executeTimestampSeconds);
    }

    // onActionReceived uses the returned entity's id for preload.
    return actionGateway.upsert(actionEntity);
  }

  /**
   * Perform additional validation before we store the action to our local storage.
   *
   * @param action
   * @return
   */
  public boolean prePersistValidation(final Action action) {

    // NOW actions are unpersistable cause they should be executed immediately
    final ActionTrigger actionTrigger = action.getActionTrigger();

    if (null == actionTrigger || actionTrigger.getWhen() != ActionTrigger.When.EVENT) {
      // only EVENT actions are persistable - they are persisted and will be executed later on the triggering event occur
      return false;
    }

    final ActionTriggerPayload triggerPayload = actionTrigger.getTriggerPayload();

    // Check that all required trigger parameter are there...
    if (!(triggerPayload instanceof ActionTriggerEventPayload)) return false;

    final ActionTriggerEventPayload eventPayload = (ActionTriggerEventPayload) triggerPayload;

    // An EVENT action without an event name could never be triggered, so it is rejected.
    if (eventPayload.getEventName() == null || eventPayload.getEventName().isEmpty()) {
      return false;
    }

    return true;
  }

  /**
   * Returns true only when the action has a positive dbId, its row exists, and removeAction
   * reports at least one row removed.
   */
  public boolean removeActionFromDb(final ActionGateway actionGateway, final Action action) {
    if (action.getDbId() > 0) {
      final ActionEntity actionEntity = actionGateway.findOneById(action.getDbId());
      if (actionEntity != null) {
        return removeActionFromDb(actionGateway, actionEntity);
      }
    }
    return false;
  }

  private boolean removeActionFromDb(final ActionGateway actionGateway, final ActionEntity actionEntity) {
    return actionGateway.removeAction(actionEntity) > 0;
  }

  public void setActionDelegate(final ActionDelegate actionDelegate) {
    this.mActionDelegate = actionDelegate;
  }

  /**
   * Order: the expiry check, then dispatcher lookup, delay scheduling, validation, and finally
   * execution. Expired actions never get a dispatcher.
   */
  public void dispatchAction(final Action action, final ActionChannel actionChannel, final ActionCallback actionCallback) {
    final HashMap<String, String> ignoreParams = new HashMap<>();

    if (isExpired(action)) {
      D360Logger.i("[" + LOG_PREFIX + "#dispatchAction] The action is expired");
      ignoreParams.put("message", "action expired at " + action.getExpiresAt());

      mActionReporter.onActionIgnored(action, ignoreParams);
      return;
    }

    AbstractActionDispatcher dispatcher = ActionDispatcherFactory.createForAction(action);
    // Reported as INVALID here, while onAppOpened and onActionReceived report a missing dispatcher
    // as IGNORED. The callback is not notified.
    if (dispatcher == null) {
      D360Logger.e("[" + LOG_PREFIX + "#dispatchAction] No dispatcher found for action with name '" + action.getName() + "'");
      ignoreParams.put("message", "No dispatcher found for action '" + action.getName() + "'");
      mActionReporter.onActionInvalid(action, ignoreParams);
      return;
    }
    dispatcher.setAction(action).setActionCallback(actionCallback);

    // The DELAYED_ACTION channel skips this branch even when delayFor > 0. Without that exclusion,
    // an action dispatched on that channel would be scheduled again instead of run.
    if (action.getDelayFor() > 0 && actionChannel != ActionChannel.DELAYED_ACTION) {
      D360Logger.i("[" + LOG_PREFIX + "#dispatchAction] The action is scheduled to dispatch in " + action.getDelayFor() + " seconds");

      mDatabaseController.enqueueTask(ActionGateway.class, new SQLiteDatabaseController.TaskCallback<ActionGateway>() {
        @Override
        public void run(final ActionGateway actionGateway) {
          mActionTimerService.scheduleAction(ActionController.this, actionGateway, dispatcher, action);
        }

        @Override
        public void onFail() {
          D360Logger.w("[" + LOG_PREFIX + "#dispatchAction()] No DB connection for action: " + action);
        }
      });
      return;
    }

    // Validation gets the current ApplicationContext from the ContextObserver singleton.
    final ApplicationContext applicationContext = ContextObserver.getInstance().getApplicationContext();
    final ActionValidationResult actionValidationResult = dispatcher.validate(applicationContext, actionChannel);

    if (actionValidationResult.isValid()) {
      final ActionExecutionResult actionExecutionResult = dispatcher.execute();

      if (actionExecutionResult.isExecuted()) {
        mActionReporter.onActionExecuted(action);
      } else {
        mActionReporter.onActionIgnored(action, actionExecutionResult.getIgnoreParams());
      }

    } else {
      // This method calls actionCallback only on validation failure.
      if (actionCallback != null) {
        actionCallback.onExecutionFailure();
      }

      mActionReporter.onActionIgnored(action, actionValidationResult.getInvalidityParams());
    }
  }

  public void onActionReceived(final Action action, final ActionChannel actionChannel, final ActionCallback actionCallback) {
    if (action == null) {
      D360Logger.d("[" + LOG_PREFIX + "#onActionReceived()] Empty action received");
      return;
    }

    // actionChannel must not be null. RECEIVED is reported for every channel except
    // DISPLAY_CHOICE_MANUAL.
    if (!actionChannel.equals(ActionChannel.DISPLAY_CHOICE_MANUAL)) {
      mActionReporter.onActionReceived(action);
    }

    // There are three outcomes. The action is dispatched now, persisted and preloaded for a later
    // event, or reported as ignored.
    if (isExecutableNow(action)) {
      dispatchAction(action, actionChannel, actionCallback);
    } else if (prePersistValidation(action)) {
      D360Logger.d("[" + LOG_PREFIX + "#onActionReceived()] Received action is persistable for later execution. Action: " + action);

      // the received action is pre-persistable -- the action is stored to the storage and further ignored until the execution
      mDatabaseController.enqueueTask(ActionGateway.class, new SQLiteDatabaseController.TaskCallback<ActionGateway>() {

        @Override
        public void run(final ActionGateway actionGateway) {
          final ActionEntity actionEntity = persistAction(action, actionGateway);

          AbstractActionDispatcher dispatcher = ActionDispatcherFactory.createForAction(action);
          if (dispatcher == null) {
            D360Logger.d("[" + LOG_PREFIX + "#onActionReceived()] No dispatcher found for action with name '" + action.getName() + "'");
            HashMap<String, String> ignoreParams = new HashMap<>();
            ignoreParams.put("message", "No dispatcher found for action '" + action.getName() + "'");
            mActionReporter.onActionIgnored(action, ignoreParams);
            return;
          }

          // preload receives the stored row id. onDefinitionPreloadedSucceeded/Failed look the
          // action up by that id.
          dispatcher.setActionCallback(actionCallback).setAction(action).preload(actionEntity.getId());
        }

        @Override
        public void onFail() {
          // -- no DB connection
        }
      });
    } else {
      HashMap<String, String> ignoreParams = new HashMap<>();
      ignoreParams.put("message", "The action is neither executable now nor persistable");

      mActionReporter.onActionIgnored(action, ignoreParams);
    }

  }
}
