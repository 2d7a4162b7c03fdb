/*
 * Common base for the app's activities. onCreate extends the application's Dagger object graph
 * with an ActivityModule for this activity and injects the ads, preferences, tracking and account
 * managers; onDestroy drops the graph. Save, restore, resume, destroy and content-change events
 * are forwarded to registered ActivityLifecycleCallback objects. The class also records whether
 * this instance was recreated in a different orientation. A static count of started activities
 * detects the app returning to the foreground, when ad sessions may be stopped.
 */
package de.meldalio.mail.emma.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import dagger.ObjectGraph;

import de.meldalio.mail.R;
import de.meldalio.mail.ads.InteractiveMediaAdsManager;
import de.meldalio.mail.dagger.ActivityModule;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.fragments.BaseListFragment;
import de.meldalio.mail.emma.fragments.ContentWrappingFragment;
import de.meldalio.mail.tracking.TrackingManager;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphConsumer;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import mail.telekom.de.util.FontHelper;
import mail.telekom.de.util.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.events.EventSubscriber;
import mail.telekom.de.model.preferences.EmmaPreferences;

public abstract class BaseActivity extends AppCompatActivity implements ObjectGraphProvider, Injectable,
        OrientationChangedListener, EventSubscriber {

    /**
     * Bundle key under which onSaveInstanceState stores the orientation, so the next instance's
     * onCreate can compare against it.
     */
    public static final String STATE_PREVIOUS_ORIENTATION = "statePreviousOrientation";
    
    @Inject
    public InteractiveMediaAdsManager interactiveMediaAdsManager;
    @Inject
    public EmmaPreferences emmaPreferences;
    @Inject
    public TrackingManager trackingManager;
    @Inject
    public EmmaAccountManager emmaAccountManager;

    /**
     * Per-activity graph; it is null before createObjectGraph succeeds and after onDestroy, and
     * then both getObjectGraph and injectFromObjectGraph throw.
     */
    public ObjectGraph objectGraph;
    /**
     * True from onSaveInstanceState until the next onRestoreInstanceState or onResume.
     */
    public boolean saveInstanceStateWasCalled;
    public boolean onDestroyCalled;
    /**
     * True only in a recreated instance whose orientation differs from the saved one, and only
     * until its first onPostResume.
     */
    public boolean wasOrientationChanged;
    public Bundle savedInstanceState;
    /**
     * Callbacks are invoked in registration order for every forwarded event.
     */
    public final List<ActivityLifecycleCallback> lifecycleCallbacks = new ArrayList<>();
    public int mCurrentOrientation = Configuration.ORIENTATION_UNDEFINED;

    public static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Static, so the count is shared by all BaseActivity instances: onStart adds one and onStop
     * removes one; zero means no instance is between onStart and onStop.
     */
    public static int runningActivities = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize and inject object graph.
        createObjectGraph();
        // Injection runs right after the graph is built, so subclass onCreate code sees the
        // injected fields. If createObjectGraph failed, getObjectGraph throws
        // IllegalStateException here.
        getObjectGraph().inject(this);

        onDestroyCalled = false;
        this.savedInstanceState = savedInstanceState;
        mCurrentOrientation = getResources().getConfiguration().orientation;
        // Example: the bundle held portrait (1) and the activity is now landscape (2), so the flag
        // is true. Without a bundle it is false. If the bundle lacks the key, getInt returns 0,
        // which differs from any real orientation, so the flag is true.
        wasOrientationChanged = (savedInstanceState != null && savedInstanceState.getInt(STATE_PREVIOUS_ORIENTATION) != mCurrentOrientation);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
        }
    }

    /**
     * Does nothing unless the flag is set. On tablets only the ContentWrappingFragment is told; on
     * phones every BaseListFragment in the manager is told.
     */
    public void notifyFragmentsOrientationChanged() {
        if (wasOrientationChanged) {
            if (getResources().getBoolean(R.bool.is_tablet)) {
                ContentWrappingFragment fragment = (ContentWrappingFragment) getSupportFragmentManager().findFragmentByTag(ContentWrappingFragment.FRAGMENT_NAME);
                if (fragment != null) {
                    fragment.onOrientationChanged();
                }
            } else {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                // getFragments may return null when no fragment was ever added, so this guard is
                // kept.
                if (fragments != null) {
                    for (Fragment fragment1 : fragments) {
                        if (fragment1 instanceof BaseListFragment) {
                            ((BaseListFragment) fragment1).onOrientationChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        onDestroyCalled = true;

        for (ActivityLifecycleCallback activityLifecycleCallback : lifecycleCallbacks) {
            activityLifecycleCallback.onDestroyLifecycle();
        }

        // The graph is cleared only after the callbacks ran, so they can still use it during
        // destroy.
        objectGraph = null;

        super.onDestroy();
    }

    private List<Object> getGraphModules() {
        List<Object> modules = new ArrayList<>();

        modules.add(new ActivityModule(this));

        return modules;
    }

    public boolean onUpPressed(boolean finishOnUp) {
        return false;
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Cleared after onResume has passed the flag to callbacks and fragments, so the flag is
        // true for only the first resume after a rotation.
        wasOrientationChanged = false;
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        saveInstanceStateWasCalled = false;

        for (ActivityLifecycleCallback lifecycleCallback : lifecycleCallbacks) {
            lifecycleCallback.onRestoreInstanceStateLifecycle(savedInstanceState);
        }

    }

    @Override
    public void onResume() {
        saveInstanceStateWasCalled = false;

        super.onResume();

        for (ActivityLifecycleCallback activityLifecycleCallback : lifecycleCallbacks) {
            activityLifecycleCallback.onResume(wasOrientationChanged);
        }

        // On tablets fragments are notified only when the ContentWrappingFragment is visible;
        // phones are never notified from this method.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            ContentWrappingFragment fragment = (ContentWrappingFragment) getSupportFragmentManager().findFragmentByTag(ContentWrappingFragment.FRAGMENT_NAME);
            if (fragment != null && fragment.isVisible()) {
                notifyFragmentsOrientationChanged();
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveInstanceStateWasCalled = true;

        outState.putInt(STATE_PREVIOUS_ORIENTATION, mCurrentOrientation);

        for (ActivityLifecycleCallback activityLifecycleCallback : lifecycleCallbacks) {
            activityLifecycleCallback.onSaveInstanceStateLifecycle(outState);
        }
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Intentionally does not call super.
    }

    @Override
    public void onSupportContentChanged() {
        super.onSupportContentChanged();
        for (ActivityLifecycleCallback activityLifecycleCallback : lifecycleCallbacks) {
            activityLifecycleCallback.onContentChanged();
        }

        // Fonts are reapplied to the whole view tree after every content change, so views added by
        // setContentView also get them.
        FontHelper.applyFonts(getWindow().getDecorView());
    }

    public final void registerLifecycleCallback(ActivityLifecycleCallback activityLifecycleCallback) {
        lifecycleCallbacks.add(activityLifecycleCallback);
    }

    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    /**
     * Convenience method for navigating to another Activity.
     *
     * @param activityClass
     * @param noAnimation
     * @param addFlagNewTask
     */
    private void navigateToActivity(Class<? extends Activity> activityClass, boolean noAnimation,
                                      boolean addFlagNewTask) {
        Intent intent = new Intent(this, activityClass);

        if (noAnimation) {
            // No transition.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        // Besides starting a new task, CLEAR_TOP removes activities above the target, and finish
        // below also drops this screen.
        if (addFlagNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        startActivity(intent);

        // overridePendingTransition must follow startActivity to suppress that particular
        // transition.
        if (noAnimation) {
            // Disable transition animation.
            overridePendingTransition(0, 0);
        }

        if (addFlagNewTask) {
            finish();
        }

    }

    public void navigateToActivityNoAnimNewTask(Class<? extends Activity> activityClass) {
        navigateToActivity(activityClass, true, true);
    }

    public void safeDismiss(DialogFragment dialog) {
        if (getSupportFragmentManager() != null && dialog != null) {
            Logger.debug(TAG, "Closing Dialog Fragment now");
            // dismissAllowingStateLoss also works after onSaveInstanceState, where plain dismiss
            // would throw IllegalStateException.
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Example: when A starts B, B.onStart runs before A.onStop, so the count goes 1, 2, 1 and
        // never reaches 0. On rotation the old instance's onStop drops the count to 0, but the new
        // instance has the orientation flag set, so the foreground work is skipped.
        if (runningActivities == 0 && !wasOrientationChanged) {
            onAppCameIntoForeground();
        }
        runningActivities++;
    }

    private void onAppCameIntoForeground() {
        // Sessions are stopped and ad tracking reset only when the stored preference asks for it.
        if (emmaPreferences.isStopInteractiveMediaAdsSession()) {
            interactiveMediaAdsManager.stopAllSessions();
            trackingManager.resetAllAdsTracked(emmaAccountManager);
        }
    }

    @Override
    public boolean wasOrientationChanged() {
        return wasOrientationChanged;
    }

    @Override
    public void onStop() {
        super.onStop();

        runningActivities--;
    }

    @Override
    public String getSubscriberId() {
        // Object's default toString gives the class name plus an identity hash, which tells live
        // instances apart.
        return this.toString();
    }

    public void createObjectGraph() {
        try {
            // An existing graph is reused, so a second call does not replace it.
            if (objectGraph == null) {
                // The Application must implement ObjectGraphProvider; any exception is caught and
                // logged, and the graph then stays null.
                ObjectGraph applicationGraph = ((ObjectGraphProvider) this.getApplication()).getObjectGraph();
                // plus creates a child graph that keeps the application bindings and adds this
                // activity's ActivityModule.
                objectGraph = applicationGraph.plus(getGraphModules().toArray());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    @Override
    public ObjectGraph getObjectGraph() {
        if (objectGraph == null) {
            throw new IllegalStateException("ObjectGraph is not initialized.");
        }
        return objectGraph;
    }

    @Override
    public void injectFromObjectGraph(ObjectGraphConsumer target) {
        if (objectGraph == null) {
            throw new IllegalStateException("ObjectGraph is not initialized.");
        }
        objectGraph.inject(target);
    }
}
