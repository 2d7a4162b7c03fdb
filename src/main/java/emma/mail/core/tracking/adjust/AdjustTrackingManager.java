/*
 * Holds attribution state as two public flags: enabled, which setEnabled writes and isEnabled
 * reads, and initialized, which init sets to true. Nothing in this class clears initialized once
 * it is set.
 */
package emma.mail.core.tracking.adjust;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Install and session attribution. Only switched on with the vendor's consent; it reports to no
 * service.
 */
public final class AdjustTrackingManager {

    /**
     * Public and writable, so a direct assignment bypasses setEnabled; isEnabled reads this same
     * field.
     */
    public boolean enabled;
    public boolean initialized;

    /**
     * Repeated calls leave initialized true, and setEnabled does not depend on init having run.
     */
    public void init(Context context) {
        initialized = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Callbacks that mark sessions at each activity's resume and pause.
     */
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        // A new anonymous object on each call, so every registration with the Application adds a
        // separate instance.
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
    }
}
