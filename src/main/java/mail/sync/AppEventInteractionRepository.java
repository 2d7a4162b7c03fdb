package mail.sync;

import app.attachments.AppEvent;
import kotlinx.coroutines.flow.Flow;
import mail.model2.AppEventInteractionEntity;
import kotlin.coroutines.Continuation;

import java.io.Closeable;

/**
 * Each Object-returning method is a Kotlin suspend function seen from Java: it completes through
 * the trailing Continuation.
 */
public interface AppEventInteractionRepository extends Closeable {

    Object replaceAppEvents(final AppEvent oldEvent, final AppEvent newEvent, final Continuation<?> continuation);

    Object getAppEventsByAccount(final AppEventInteractionEntity entity, final Continuation<?> continuation);

    /**
     * Not suspending; callers collect the returned Flow themselves.
     */
    Flow observeAppEvents();

    Object deleteAppEventsOlderThan(final long timestampMillis, final Continuation<?> continuation);

    Object updateAppEvent(final AppEventInteractionEntity entity, final boolean active, final Continuation<?> continuation);

    Object deleteAppEventById(final String state, final Continuation<?> continuation);
}
