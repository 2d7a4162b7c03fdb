/*
 * Stores and queries app event interactions by forwarding every operation to one local
 * ContentRepository. Each suspending method hands its Continuation straight through, so the source
 * decides when the call completes or suspends. The flow from observeAppEvents is the source's own.
 * close closes that injected source.
 */
package mail.sync;

import kotlin.jvm.internal.Intrinsics;
import account3.ContentRepository;
import app.attachments.AppEvent;
import kotlinx.coroutines.flow.Flow;
import mail.model2.AppEventInteractionEntity;
import kotlin.coroutines.Continuation;

import java.io.IOException;

public final class AppEventInteractionRepositoryImpl implements AppEventInteractionRepository {

    public final ContentRepository appEventInteractionLocalDataSource;

    public AppEventInteractionRepositoryImpl(final ContentRepository appEventInteractionLocalDataSource) {
        Intrinsics.checkNotNullParameter(appEventInteractionLocalDataSource, "appEventInteractionLocalDataSource");
        this.appEventInteractionLocalDataSource = appEventInteractionLocalDataSource;
    }

    @Override
    public Object replaceAppEvents(final AppEvent oldEvent, final AppEvent newEvent, final Continuation continuation) {
        return appEventInteractionLocalDataSource.compareContent(oldEvent, newEvent, continuation);
    }

    @Override
    public Object getAppEventsByAccount(final AppEventInteractionEntity accountId, final Continuation continuation) {
        return appEventInteractionLocalDataSource.loadContent(accountId, continuation);
    }

    @Override
    public Flow observeAppEvents() {
        return appEventInteractionLocalDataSource.observeContent();
    }

    @Override
    public void close() throws IOException {
        appEventInteractionLocalDataSource.close();
    }

    @Override
    public Object deleteAppEventsOlderThan(final long timestampMillis, final Continuation continuation) {
        return appEventInteractionLocalDataSource.purgeContent(timestampMillis, continuation);
    }

    @Override
    public Object updateAppEvent(final AppEventInteractionEntity data, final boolean active, final Continuation continuation) {
        return appEventInteractionLocalDataSource.saveContent(data, active, continuation);
    }

    @Override
    public Object deleteAppEventById(final String uuid, final Continuation continuation) {
        return appEventInteractionLocalDataSource.deleteContent(uuid, continuation);
    }
}
