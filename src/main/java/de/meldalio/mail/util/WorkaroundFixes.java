package de.meldalio.mail.util;

import de.meldalio.login.util.LogWrapper;

/**
 * Workaround fixes for buggy platform behaviors.
 */
public final class WorkaroundFixes {

    private static final String TAG = WorkaroundFixes.class.getSimpleName(); 
    
    /** Hidden as this is a stateless utility class without any members. */
    private WorkaroundFixes() {}

    /**
     * Loads the {@code android.os.AsyncTask} class on the calling thread ahead of its first use.
     */
    public static void fixAsyncTaskWrongLooper() {
        
        try {
            // Class.forName also runs the class's static initializers, so whatever they bind to
            // the current thread is set up here. Call this on the thread that should own it,
            // before any other use of the class.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException ignored) {
            // the exception is only logged
            LogWrapper.e(TAG, "Exception is ignored",ignored);
        }
    }
}
