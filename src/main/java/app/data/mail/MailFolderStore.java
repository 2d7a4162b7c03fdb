/*
 * Closeable contract for per-account folder records and their sync bookkeeping, in which every
 * method except getFolders suspends with a Continuation last.
 */
package app.data.mail;

import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.common.AccountId;

import java.io.Closeable;
import java.util.List;

import mail.model2.FolderEntity;

/**
 * Folders are addressed by account plus path, except getFolderByName, which matches by name.
 * getFolders returns Flow without a continuation.
 */
public interface MailFolderStore extends Closeable {
        /**
         * Every sync field is boxed and therefore nullable, and highestModSeq is a Boolean whose
         * value travels separately as a String.
         */
        Object updateFolderSyncState(AccountId accountId, String folderPath, Integer uidValidity, Long uidNext, Boolean highestModSeq, String highestModSeqValue, kotlin.coroutines.Continuation continuation);

        Object createFolder(AccountId accountId, String folder, kotlin.coroutines.Continuation continuation);
        Object saveSettings(AccountId accountId, FolderEntity settings, kotlin.coroutines.Continuation continuation);
        Object getFolderByName(AccountId accountId, String name, kotlin.coroutines.Continuation continuation);
        Object getFolder(AccountId accountId, String path, kotlin.coroutines.Continuation continuation);
        Flow getFolders(AccountId accountId);
        Object updateFolder(AccountId accountId, String path, FolderEntity folder, kotlin.coroutines.Continuation continuation);
        Object deleteFolder(AccountId accountId, String path, kotlin.coroutines.Continuation continuation);
        /**
         * ids here and messages in markAsRead are raw Lists, so the compiler does not check their
         * element types.
         */
        Object deleteMessages(AccountId accountId, List ids, kotlin.coroutines.Continuation continuation);
        /**
         * The only method here without an AccountId.
         */
        Object markAsRead(List messages, kotlin.coroutines.Continuation continuation);
    }
