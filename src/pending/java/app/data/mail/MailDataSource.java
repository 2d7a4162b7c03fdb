package app.data.mail;

import de.f_2;

import java.io.Closeable;

/**
 * Methods returning Object take their continuation as the last argument. observeAccounts returns
 * f_2 directly without one.
 */
public interface MailDataSource extends Closeable {
        f_2 observeAccounts();

        Object fetchFolders(String accountId, sc.e_2 continuation);

        Object fetchMessages(String folderId, sc.e_2 continuation);

        Object fetchOutbox(String accountId, sc.e_2 continuation);

        Object syncAll(sc.e_2 continuation);

        Object setOnline(boolean online, sc.e_2 continuation);

        Object deleteOlderThan(int days, sc.e_2 continuation);

        Object loadPage(int page, sc.e_2 continuation);

        Object updateFlag(boolean enabled, sc.e_2 continuation);

        Object setFlagged(boolean flag, sc.e_2 continuation);
    }
