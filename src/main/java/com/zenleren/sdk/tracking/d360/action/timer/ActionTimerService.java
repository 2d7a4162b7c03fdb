/*
 * Schedules stored actions to run after their delay, using one java.util.Timer per action, kept in
 * mTimers under the action's database id. scheduleAction first persists and preloads the action.
 * It starts a timer only when the app is in the foreground and no timer exists for that id. Each
 * timer runs an ActionTimerTask, then cancels itself and removes its own map entry, while
 * cancelAll stops every pending timer. The synchronized methods and the block inside each timer's
 * task share this object's monitor, which guards every change to mTimers made here.
 */
package com.zenleren.sdk.tracking.d360.action.timer;

import android.annotation.SuppressLint;

import com.zenleren.sdk.storage.sql.structure.AbstractEntity;
import com.zenleren.sdk.tracking.d360.action.AbstractActionDispatcher;
import com.zenleren.sdk.tracking.d360.action.ActionController;
import com.zenleren.sdk.tracking.d360.action.context.ContextObserver;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.action.models.ApplicationContext;
import com.zenleren.sdk.tracking.d360.storage.ActionGateway;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The service that schedules the future execution of actions
 */

public class ActionTimerService {
    public static final String LOG_PREFIX = "ActionTimerService";

    /**
     * Silences the Android lint hint that suggests a sparse array for Long keys. An entry is
     * removed when its timer's task finishes or when cancelAll clears the map.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Long, Timer> mTimers = new HashMap<>();

    /**
     * Timer.cancel discards each pending task, so a cancelled action is never dispatched and
     * nothing here deletes its row from the database. A task that is already running is not
     * interrupted.
     */
    public synchronized void cancelAll() {

        if (mTimers.size() > 0) {
            D360Logger.i("[" + LOG_PREFIX + "#cancelAll()] " + "Canceling all scheduled timers");

            for (Timer timer : mTimers.values()) {
                timer.cancel();
            }
            mTimers.clear();
        } else {
            D360Logger.d("[" + LOG_PREFIX + "#cancelAll()] " + "No timers to cancel");
        }
    }

    public synchronized void scheduleAction(ActionController actionController, ActionGateway actionGateway, AbstractActionDispatcher dispatcher, Action action) {
        // Delay is given in seconds, the timer expects milliseconds
        Double delay = action.getDelayFor() * 1000.0;
        // Persisting and preloading happen before the scheduling checks, so an action that gets no
        // timer is still stored and preloaded.
        AbstractEntity actionEntity = actionController.persistAction(action, actionGateway);
        action.setDbId(actionEntity.getId());

        // Preload the persisted action
        dispatcher.preload(actionEntity.getId());

        // The containsKey check keeps at most one timer per database id. A null application
        // context counts as not being in the foreground.
        if (!mTimers.containsKey(action.getDbId()) && isAppInForeground()) {
            D360Logger.i("[" + LOG_PREFIX + "#scheduleAction()] Scheduling the Action: " + action.getDbId());

            final ActionTimerTask actionTimerTask = new ActionTimerTask(actionController, actionGateway, action.getDbId());
            final Timer t = new Timer();
            // Captured so that the finishing task can check its own map entry below.
            final Long actionId = action.getDbId();
            // delay.longValue() drops any fraction, so 2.5 s becomes 2500 ms and 0.0004 s becomes
            // 0 ms, which runs at once. Timer.schedule throws IllegalArgumentException for a
            // negative delay, so getDelayFor must not be negative.
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        actionTimerTask.run();
                    } finally {
                        // Cancelling ends this single-use Timer's thread after its one task has
                        // run, even if the task threw.
                        t.cancel();
                        synchronized (ActionTimerService.this) {
                            // The identity check removes the entry only if it still maps to this
                            // timer. For example, cancelAll may clear the map while this task is
                            // running and the same id may then be scheduled again; this old task
                            // then leaves the new timer's entry in place.
                            if (mTimers.get(actionId) == t) {
                                mTimers.remove(actionId);
                            }
                        }
                    }
                }
            }, delay.longValue());
            // The put comes after schedule, but the task needs this same lock to remove its entry.
            // So even a zero delay cannot remove the entry before it is added.
            mTimers.put(action.getDbId(), t);
        } else {
            D360Logger.d("[" + LOG_PREFIX + "#scheduleAction()] " + "The action can't be scheduled");
        }
    }

    /**
     * Returns false when the observer returns no application context.
     */
    private boolean isAppInForeground() {
        ApplicationContext applicationContext = ContextObserver.getInstance().getApplicationContext();

        return applicationContext != null &&
            applicationContext.getApplicationState() == ApplicationContext.ApplicationState.FOREGROUND;
    }
}
