/*
 * A caller passes the future as both listeners of a Spica call and then blocks in get(); a
 * callback stores its value, sets done and wakes the waiters, all under the same monitor. A later
 * second callback overwrites its own field, and doGet throws whenever an error is set, so an error
 * wins over a result in either order.
 */
package mail.telekom.de.spica;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future for a Spica call that answers through a success and an error listener: it is both
 * listeners, and get() waits for either. An error comes out of get() as an ExecutionException
 * whose cause is the SpicaModuleAPIError.
 */
public class SpicaRequestFuture<T> implements Future<T>, SpicaSuccessListener<T>, SpicaErrorListener {

    private boolean done;
    private T result;
    private SpicaModuleAPIError error;

    public static <E> SpicaRequestFuture<E> newFuture() {
        return new SpicaRequestFuture<>();
    }

    private SpicaRequestFuture() {
    }

    @Override
    public synchronized void onSuccess(T response) {
        result = response;
        done = true;
        notifyAll();
    }

    @Override
    public synchronized void onError(SpicaModuleAPIError error) {
        this.error = error;
        done = true;
        notifyAll();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancelling is not supported: this returns false and leaves any get() waiting.
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized T get() throws InterruptedException, ExecutionException {
        while (!done) {
            wait();
        }
        return doGet();
    }

    @Override
    public synchronized T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The deadline is fixed once, so early wakeups only shorten the next wait; a 5 s timeout
        // woken after 2 s waits 3 s more.
        long end = System.currentTimeMillis() + unit.toMillis(timeout);
        while (!done) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new TimeoutException();
            }
            wait(left);
        }
        return doGet();
    }

    private T doGet() throws ExecutionException {
        if (error != null) {
            throw new ExecutionException(error);
        }
        return result;
    }
}
