package mail.sync;

import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.common.AccountId;
import kotlin.coroutines.Continuation;

import java.io.Closeable;
import java.util.List;

/**
 * Folder operations keyed by account; only observeFolderList is non-suspending and returns a Flow.
 */
public interface FolderRepository extends Closeable {
    Flow observeFolderList(final AccountId accountId, final boolean includeSubfolders);

    Object createNewFolder(final AccountId accountId, final String uuid, final Continuation<?> continuation);

    Object deleteFolder(final AccountId accountId, final String folderId, final Continuation<?> continuation);

    /**
     * orderedItems is a raw List, so the element type is not checked at compile time.
     */
    Object reorderFolders(final List orderedItems, final Continuation<?> continuation);

    Object renameFolder(final AccountId accountId, final String folderId, final String title, final Continuation<?> continuation);
}
