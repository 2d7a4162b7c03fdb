package app.data.mail;

import Vb.i_2;
import io.realm.kotlin.RealmConfiguration;

import Xd.b_2;
import Xd.k_2;

import de.meldalio.mail.common.exceptions.DatabaseOpeningException;

import java.io.Closeable;
import timber.log.Timber;

/**
 * Keeps at most one realm open at a time per session. Each successful open increments the shared
 * ReferenceCounter, and close decrements it.
 */
public abstract class RealmSession implements Closeable {

    public final RealmConfiguration realmConfiguration;
    public i_2 realm;

    public RealmSession(RealmConfiguration realmConfiguration) {
        this.realmConfiguration = realmConfiguration;
    }

    /**
     * Opens only on the first call after construction or close and reuses that realm afterwards, but returns a new
     * LoggingRealm wrapper on every call.
     */
    public final i_2 openRealm() {
        if (realm == null) {
            int count = 0;
            boolean open = false;

            // Opening is retried, pausing between failed attempts, until it succeeds or gives up
            do {
                count++;
                try {
                    long startMark = k_2.a.a();
                    this.realm = i_2.l.e(realmConfiguration);
                    long elapsed = k_2.a_2.j(startMark);
                    Timber.tag("PerformanceLogger").w("Realm opening took " + b_2.w(elapsed) + "ms on thread: " + Thread.currentThread().getName());

                    ReferenceCounter.Companion.retain();

                    open = true;
                } catch (Exception e) {
                    // At most 21 attempts with 500 ms pauses between failures, roughly 10 seconds
                    // of waiting before giving up.
                    if (count > 20) {
                        throw sneakyThrow(new DatabaseOpeningException("Opening failed after multiple attempts", e));
                    }
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException interrupted) {
                        // The InterruptedException is rethrown unchanged rather than wrapped.
                        throw sneakyThrow(interrupted);
                    }
                }
            } while (!open);
        }
        if (realm != null) {
            return new LoggingRealm(realm);
        }

        throw new IllegalStateException("Realm must be initialized");
    }

    @Override
    public void close() {
        // Decrements only when a realm was actually opened.
        if (realm != null) {
            realm.close();
            realm = null;
            ReferenceCounter.Companion.release();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
