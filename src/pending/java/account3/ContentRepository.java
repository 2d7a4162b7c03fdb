package account3;

import app.attachments.AppEvent;
import de.f_2;
import mail.model2.AppEventInteractionEntity;

import java.io.Closeable;

import sc.e_2;

/**
 * Storage for app event interactions. close() releases whatever backs it.
 */
public interface ContentRepository extends Closeable {
    public Object compareContent(AppEvent appEvent, AppEvent appEvent2, e_2 continuation);
    public Object deleteContent(String str, e_2 continuation);
    public Object loadContent(AppEventInteractionEntity appEventInteractionEntity, e_2 continuation);
    /**
     * This is the only method here that returns an f_2 directly instead of taking an e_2.
     */
    public f_2 observeContent();
    public Object purgeContent(long j, e_2 continuation);
    public Object saveContent(AppEventInteractionEntity appEventInteractionEntity, boolean z, e_2 continuation);
}
