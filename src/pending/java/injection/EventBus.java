/*
 * Event bus keeping, per event class, a ConcurrentHashMap from each subscriber to the executor it
 * is notified on. The queue starts as an empty ArrayDeque, so posted events are buffered until
 * drainQueue runs; after that the queue is null and posts skip buffering. Registration, buffering
 * and the queue swap all synchronize on the bus itself.
 */
package injection;

import events.Event;
import events.Poster;
import events.Registrar;
import events.Subscriber;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class EventBus implements Poster, Registrar {

    public final Map subscribers = new HashMap<>();
    public final Executor executor;

    public Queue queue = new ArrayDeque<>();

    public EventBus(Executor executor) {
        this.executor = executor;
    }

    public static void notifySubscriber(Map.Entry entry, Event event) {
        ((Subscriber) entry.getKey()).onEvent(event);
    }

    @Override
    public void register(Class cls, Subscriber subscriber) {
        registerHandler(cls, executor, subscriber);
    }

    public void drainQueue() {
        Queue events;
        synchronized (this) {
            events = queue;
            // Setting the queue to null under the lock ends buffering, so the re-posts below are
            // not queued again, and a second drainQueue finds null and does nothing.
            queue = null;
        }
        if (events != null) {
            // Buffered events are posted again in the order they arrived.
            for (Object event : events) {
                android.support.v4.media.session.b_2.a(event);
                post((Event) event);
            }
        }
    }

    public final synchronized Set getSubscribers(Event event) {
        throw null;
    }

    @SuppressWarnings("unchecked")
    public void post(Event event) {
        Preconditions.checkNotNull(event);
        // While the queue exists, events are held back instead of being delivered.
        synchronized (this) {
            Queue queue = this.queue;
            if (queue != null) {
                queue.add(event);
                return;
            }
        }

        for (Map.Entry entry : (Set<Map.Entry>) getSubscribers(event)) {
            ((Executor) entry.getValue()).execute(() -> notifySubscriber(entry, event));
        }
    }

    public synchronized void registerHandler(
            Class cls,
            Executor executor,
            Subscriber subscriber) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(executor);
        // The per-class map is created once; registering the same subscriber again replaces its
        // executor rather than adding a second entry.
        if (!subscribers.containsKey(cls)) {
            subscribers.put(cls, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) subscribers.get(cls)).put(subscriber, executor);
    }
}
