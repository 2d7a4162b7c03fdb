/*
 * Hooks that BaseActivity calls from its lifecycle methods, so registered objects can save,
 * restore, resume and clean up.
 */
package de.meldalio.mail.emma.activities;

import android.os.Bundle;

public interface ActivityLifecycleCallback {

    void onRestoreInstanceStateLifecycle(Bundle bundle);

    void onSaveInstanceStateLifecycle(Bundle outState);

    void onDestroyLifecycle();

    void onResume(boolean wasOrientationChanged);

    void onContentChanged();
}
