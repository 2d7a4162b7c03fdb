/*
 * Stream helpers: closing a Closeable without throwing, and copying one stream into another.
 */
package de.meldalio.mail.util;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtils {
    private static final String TAG = IOUtils.class.getSimpleName();

    /**
     * A null argument is ignored. An IOException from close is handed to logHandledException and
     * logged as a warning, never rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                ApteligentManager.logHandledException(e);
                LogWrapper.w(TAG, "Could not properly close the supplied Closeable of type " + closeable.getClass().getName(), e);
            }
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1. Neither stream is flushed or closed here,
     * so the caller owns both.
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        while (true) {
            int n = input.read(buffer);
            if (-1 != n) {
                output.write(buffer, 0, n);
            } else {
                return;
            }
        }
    }

    private IOUtils() {
    }
}
