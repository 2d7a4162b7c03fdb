package de.d360.android.sdk.v2.utils;

import com.zenleren.sdk.utils.D360Logger;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import de.d360.android.sdk.v2.core.D360SdkCore;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Central class that stores the current state of the Application,
 * i.e. whether it has UI that is shown to the user.
 */
public class ApplicationState {
    /**
     * States
     */
    public enum State  { VISIBLE, HIDDEN, DESTROYED };

    /** Delay in milliseconds before a state change is applied. {@value} */
    public static final int DEFAULT_DELAY = 1000;

    /**
     * new Handler() binds to the Looper of the thread that creates the singleton, so the first
     * getInstance() call must come from a thread that has a Looper; the delayed state changes run
     * on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Both states start as DESTROYED, so the first VISIBLE counts as a change and fires
     * onApplicationOpened; the shown callers only ever pass VISIBLE or HIDDEN.
     */
    private State previousState = State.DESTROYED;
    private State currentState = State.DESTROYED;
    /**
     * null means no delayed change is pending; the posted runnable does nothing while it is null.
     */
    private State delayedState = null;
    boolean screenLocked = false;
    private boolean dispatchUiOperationCalled = false;
    private boolean waitingFirstStartOverlay = false;
    private boolean blockingActionInQueue = false;


    /**
     * Contains all {@link Activity} instances that are currently between {@link Activity#onResume()}
     * and {@link Activity#onStop()} as identified by their individual {@link Activity#hashCode()}.<br>
     * NOT the same as <b>focused activities</b>.
     */
    private Set<Integer> activeActivities;

    /**
     * Contains all {@link Activity} instances that have the window focus as identified by their individual
     * {@link Activity#hashCode()}.
     */
    private Set<Integer> focusedActivities;

    /**
     * This object is used for synchronization of access.
     */
    private final ReentrantLock lock = new ReentrantLock();


    /**
     * Private constructor to prevent instantiation; creates the activity sets.
     */
    private ApplicationState() {
        activeActivities = new HashSet<Integer>();
        focusedActivities = new HashSet<Integer>();
    }

    /**
     * Retrieve a (static) instance of ApplicationState
     *
     * @return
     *        - the ApplicationState instance
     */
    public static ApplicationState getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Set the flag stating whether the screen is locked or not.
     *
     * @param locked
     *        - state
     */
    public void setScreenLocked(boolean locked) {
        // Holds the same lock as the delayed runnable, so locking the screen and applying a
        // delayed state never interleave.
        lock.lock();
        try {
            screenLocked = locked;
            D360Logger.i("(ApplicationState#setScreenLocked()) Screen lock state: " + String.valueOf(locked));

            // Unlocking schedules nothing; the state stays as it is until the next activity or
            // focus callback.
            if (locked) {
                // Cancel any pending delayed state change
                // and clear the delayedState.
                handler.removeMessages(0);
                // Clearing this also turns a runnable that is already queued into a no-op.
                delayedState = null;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Check if screen is currently locked.
     *
     * @return
     *         true if screen is locked
     */
    public boolean isScreenLocked() {
        return screenLocked;
    }

    /**
     * Activities are tracked by hashCode, so resuming the same activity twice adds only one entry.
     */
    public void onActivityResume(Activity activity) {
        if (null != activity) {
            activeActivities.add(activity.hashCode());
            // Fires whenever exactly one activity is active after the add, including a repeated
            // resume of the only active activity.
            if (1 == activeActivities.size()) {
                delayedUpdateState(State.VISIBLE);
            }
        }
    }

    public void onActivityStop(Activity activity) {
        if (null != activity) {
            activeActivities.remove(activity.hashCode());
            // HIDDEN is scheduled only when no activity is active and none holds focus, so a
            // focused window keeps the app visible after its onStop.
            if (activeActivities.isEmpty() && focusedActivities.isEmpty()) {
                delayedUpdateState(State.HIDDEN);
            }
        }
    }

    public void onActivityFocusChanged(Activity activity, boolean hasFocus) {
        if (null != activity) {
            if (hasFocus) {
                // Only one activity is treated as focused at a time; gaining focus replaces the
                // previous entry even if its focus loss was never reported.
                focusedActivities.clear();
                focusedActivities.add(activity.hashCode());
            } else {
                focusedActivities.remove(activity.hashCode());
                if (activeActivities.isEmpty() && focusedActivities.isEmpty()) {
                    delayedUpdateState(State.HIDDEN);
                }
            }
        }
    }

    /**
     * Set the application state from having just been called via intent to the visible state.
     */
    public void onSetIntent() {
        // Applies at once, without the delay, and leaves any pending delayed change queued, which
        // can still override it after DEFAULT_DELAY.
        updateState(State.VISIBLE);
    }

    /**
     * Each call cancels the pending change and restarts the timer, so only the last state in a
     * burst applies. Example: HIDDEN at t=0 and VISIBLE at t=500 give only VISIBLE at t=1500, and
     * no listener fires if the app was already VISIBLE.
     */
    private synchronized void delayedUpdateState(State state) {
        lock.lock();
        try {
            handler.removeMessages(0);
            delayedState = state;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lock.lock();
                    try {
                        // delayedState is read when the runnable runs, not when it is posted.
                        if (null != delayedState) {
                            D360Logger.i("(ApplicationState#delayedUpdateState()) " + "Delayed app state change to value: " + String.valueOf(delayedState) + ", with delay time: " + String.valueOf(DEFAULT_DELAY));
                            updateState(delayedState);
                        }
                    } finally {
                        lock.unlock();
                    }
                }
            }, DEFAULT_DELAY);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Update the state of the application to the new value.
     * Will invoke the appropriate listeners and remember
     * the previous state.
     * <p/>
     * At the moment an event is only registered when the new state is different from the old one.
     *
     * @param newState
     */
    private void updateState(State newState) {
        // Repeating the current state fires no listener and keeps previousState unchanged.
        if (newState != currentState) {
            previousState = currentState; // remember the old state
            currentState = newState; // update the new state

            // notify listeners
            switch (currentState) {
                case VISIBLE:
                    D360SdkCore.onApplicationOpened();
                    break;

                case HIDDEN:
                    D360SdkCore.onApplicationClosed();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Get if the application is currently in the foreground (VISIBLE state)
     *
     * @return
     *        - has app at least one activity still running
     */
    public boolean isApplicationInForeground() {
        return State.VISIBLE == currentState;
    }

    /**
     * Get the current application state.
     * @return
     *         application state.
     */
    public State getCurrentState() {
        return currentState;
    }

    /**
     * Get the previous application state.
     * @return
     *        application state.
     */
    public State getPreviousState() {
        return previousState;
    }

    /**
     * Check whether Airplane Mode is currently active.
     *
     * @return
     *        - true if Airplane Mode is on
     */
    public boolean isAirplaneModeOn() {
        boolean airplaneMode = false;

        // Without an application context this reports false.
        Context ctx = D360SdkCore.getApplicationContext();
        if (null != ctx) {
            // Below API 17 the setting is read through Settings.System, from API 17 on through
            // Settings.Global; any value above 0 counts as on, and a missing setting reads as 0.
            if ((android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
                    ? Settings.System.getInt(ctx.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) > 0
                    : Settings.Global.getInt(ctx.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) > 0) {
                airplaneMode = true;
            }
        }

        D360Logger.i("(ApplicationState#isAirplaneModeOn()) Value: " + String.valueOf(airplaneMode));
        return airplaneMode;
    }

    public boolean isDispatchUiOperationCalled() {
        return dispatchUiOperationCalled;
    }

    public void setDispatchUiOperationCalled(boolean dispatchUiOperationCalled) {
        this.dispatchUiOperationCalled = dispatchUiOperationCalled;
    }

    /**
     * Reads currentState, so this stays false during the DEFAULT_DELAY after the first resume,
     * until VISIBLE is applied.
     */
    public boolean canStartOverlayActivity() {
        return isApplicationInForeground() &&
               isDispatchUiOperationCalled();
    }

    public boolean isWaitingFirstStartOverlay() {
        return waitingFirstStartOverlay;
    }

    public void setWaitingFirstStartOverlay(boolean waitingFirstStartOverlay) {
        this.waitingFirstStartOverlay = waitingFirstStartOverlay;
    }

    public boolean isBlockingActionInQueue() {
        return blockingActionInQueue;
    }

    public void setBlockingActionInQueue(boolean blockingActionInQueue) {
        this.blockingActionInQueue = blockingActionInQueue;
    }

    /** Holder for the single instance of {@link ApplicationState} */
    private static class InstanceHolder  {
        /** Instance of {@link ApplicationState} */
        private static final ApplicationState instance = new ApplicationState();
    }
}
