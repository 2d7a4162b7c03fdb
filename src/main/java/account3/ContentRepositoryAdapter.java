/*
 * Adapts an InteractionStore to ContentRepository. The store is checked non-null when the adapter
 * is built and is the adapter's only state. Each suspending method maps to one store method under
 * another name, for example compareContent to getInteractionRange and purgeContent to
 * loadInteractionsSince. observeContent returns the store's Flow without suspending, and close is
 * passed straight to the store.
 */
package account3;

import kotlin.jvm.internal.Intrinsics;

import app.attachments.AppEvent;
import app.realm.InteractionStore;
import kotlinx.coroutines.flow.Flow;
import mail.model2.AppEventInteractionEntity;
import mail.model2.EntityRef;

import java.io.IOException;

import kotlin.coroutines.Continuation;

/**
 * Forwards each call to the InteractionStore, passing the Continuation through unchanged and returning the
 * store's result as is.
 */
public final class ContentRepositoryAdapter implements ContentRepository {
    public final InteractionStore storage;

    public ContentRepositoryAdapter(InteractionStore localStorage) {
        Intrinsics.checkNotNullParameter(localStorage, "localStorage");
        this.storage = localStorage;
    }

    @Override
    public Object deleteContent(String str, Continuation $completion) {
        // The id is looked up together with the fixed reference EntityRef.MAIL, so callers cannot
        // choose another reference through this method.
        return this.storage.findInteractionById(EntityRef.MAIL, str, $completion);
    }

    @Override
    public Object loadContent(AppEventInteractionEntity appEventInteractionEntity, Continuation $completion) {
        return this.storage.addInteraction(appEventInteractionEntity, $completion);
    }

    @Override
    public void close() throws IOException {
        // Unlike the folder and settings adapters, this makes no instanceof Closeable check, so
        // the store's close runs on every call.
        this.storage.close();
    }

    @Override
    public Object saveContent(AppEventInteractionEntity appEventInteractionEntity, boolean z, Continuation $completion) {
        return this.storage.updateInteraction(appEventInteractionEntity, z, $completion);
    }

    @Override
    public Object compareContent(AppEvent appEvent, AppEvent appEvent2, Continuation $completion) {
        return this.storage.getInteractionRange(appEvent, appEvent2, $completion);
    }

    @Override
    public Object purgeContent(long j, Continuation $completion) {
        return this.storage.loadInteractionsSince(j, $completion);
    }

    @Override
    public Flow observeContent() {
        return this.storage.observeInteractions();
    }
}
