package account3;

import app.attachments.AppEvent;
import kotlinx.coroutines.flow.Flow;
import mail.model2.AppEventInteractionEntity;

import java.io.Closeable;

import kotlin.coroutines.Continuation;

/**
 * Storage for app event interactions. close() releases whatever backs it.
 */
public interface ContentRepository extends Closeable {
    public Object compareContent(AppEvent appEvent, AppEvent appEvent2, Continuation continuation);
    public Object deleteContent(String str, Continuation continuation);
    public Object loadContent(AppEventInteractionEntity appEventInteractionEntity, Continuation continuation);
    /**
     * This is the only method here that returns a Flow directly instead of taking a Continuation.
     */
    public Flow observeContent();
    public Object purgeContent(long j, Continuation continuation);
    public Object saveContent(AppEventInteractionEntity appEventInteractionEntity, boolean z, Continuation continuation);
}
