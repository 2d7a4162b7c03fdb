/*
 * Tracks which activity instances are currently resumed and, from that, decides whether the app as
 * a whole is open or closed, reporting changes to registered callbacks. onResume records an
 * instance id, tells each callback which activity class became active, and checks the state at
 * once. onStop removes the id and checks the state only after a one-second delay, so a stop
 * followed quickly by another resume leaves the list non-empty and no close is reported.
 * AppStateHandler does the check under mLock and notifies callbacks only when the state really
 * changes.
 */
package com.zenleren.sdk.services.appactivity;

import android.app.Activity;
import android.os.Handler;

import com.zenleren.sdk.utils.D360Logger;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class AppActivityWatcher {

    public static final String LOG_TAG = "AppActivityWatcher";

    /**
     * Application state
     */
    public enum AppState {
        OPEN,
        CLOSE
    }

    /**
     * Starts as CLOSE, so the first resumed activity is a change and produces onAppOpened(true).
     */
    public AppState mAppState = AppState.CLOSE;
    public ReentrantLock mLock = new ReentrantLock();
    public Handler mHandler = new Handler();
    /**
     * A list rather than a set. If the same instance is resumed twice, it holds two equal ids, and
     * removeActivity drops both on a single stop.
     */
    public ArrayList<String> mOpenedActivities = new ArrayList<>();
    public ArrayList<AppStateCallback> mAppStateCallbacks = new ArrayList<>();
    /**
     * Passed to the first state change only, then cleared in AppStateHandler.run.
     */
    public boolean mIsColdStart = true;

    /**
     * Adding hashCode keeps two live instances of the same activity class apart, e.g.
     * "com.x.MainActivity" + "1234" versus "com.x.MainActivity" + "5678".
     */
    private String formId(Activity a) {
        return a.getClass().getName() + String.valueOf(a.hashCode());
    }

    /**
     * Notify the callbacks about the last known app state
     * @param needDelay is delay requires in order to fire up the events. {@code true} - delay required, {@code false} no delay
     */
    private void notifyCallbacks(boolean needDelay) {
        mLock.lock();
        try {
            Runnable runnable = new AppStateHandler();
            if (needDelay) {
                // Drops pending handler messages with code 0 before posting, so that repeated
                // stops tend to leave one delayed check instead of several.
                mHandler.removeMessages(0);
                mHandler.postDelayed(runnable, 1000);
            } else
                runnable.run();
        } finally {
            mLock.unlock();
        }
    }

    private void removeActivity(String generic) {
        for(int i = 0; i < mOpenedActivities.size(); i++) {
            String actual = mOpenedActivities.get(i);
            if (actual.contentEquals(generic)) {
                mOpenedActivities.remove(i);
                // Steps back because remove shifts the next element into index i, which must still
                // be compared.
                i--;
            }
        }
    }

    public class AppStateHandler implements Runnable {
        private AppStateHandler() {}

        @Override
        public void run() {
            mLock.lock();
            try {
                // Any recorded id means OPEN; an empty list means CLOSE.
                AppState newState = mOpenedActivities.size() > 0? AppState.OPEN : AppState.CLOSE;
                if (mAppState != newState) {
                    D360Logger.d("[" + AppStateHandler.class.getEnclosingClass().getSimpleName()
                            + "." + AppStateHandler.class.getSimpleName() + "#run()" + "] Switching the app state: " + mAppState + " -> " + newState);
                    mAppState = newState;
                    notifyAppState(mAppState, mIsColdStart);
                    mIsColdStart = false;
                }
            } finally {
                mLock.unlock();
            }
        }

        private void notifyAppState(AppState appState, boolean isColdStart) {
            for (AppStateCallback cb : mAppStateCallbacks)
                switch (appState) {
                    case OPEN:
                        cb.onAppOpened(isColdStart);
                        break;
                    case CLOSE:
                        cb.onAppClosed();
                        break;
                }
        }
    }

    /**
     * Attach an executor callbacks to listen when app open/close events occurs
     * @param executor object that implements an {@code AppStateCallback} interface
     */
    public void addAppStateCallback(AppStateCallback executor) {
        mAppStateCallbacks.add(executor);
    }

    public void onResume(Activity activity) {
        String id = formId(activity);
        mOpenedActivities.add(id);
        String className = activity.getClass().getName();
        for (AppStateCallback cb : mAppStateCallbacks)
            cb.onActivityChange(className);
        notifyCallbacks(false);
    }

    public void onStop(Activity activity) {
        String id = formId(activity);
        removeActivity(id);
        notifyCallbacks(true);
    }
}
