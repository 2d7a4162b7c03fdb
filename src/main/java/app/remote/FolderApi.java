/*
 * Declares suspending folder operations for an account: create, delete, list, rename and resync.
 * Each takes a Continuation and returns Object, which in Kotlin's suspend form is either the
 * result or the coroutine suspension marker. A nested helper follows the Kotlin default-argument
 * convention to supply the optional string of getFolders.
 */
package app.remote;

import de.meldalio.mail.common.AccountId;

import kotlin.coroutines.Continuation;

public interface FolderApi {

    abstract class RemoteSourceDefaults {
        // Bit 4 of the mask marks the folder argument as omitted, which then defaults to null.
        public static Object getFolders$default(FolderApi folderApi, AccountId accountId, int i, String str, Continuation continuation, int i2, Object obj) {
            // A non-null trailing marker means a super call with defaults was attempted, and the
            // helper refuses it instead of dispatching.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFolders");
            }
            // Example: mask 6 gives 6 & 4 = 4, so str becomes null; mask 0 or 2 keeps the caller's
            // str. Other bits are not checked here.
            if ((i2 & 4) != 0) {
                str = null;
            }
            return folderApi.getFolders(accountId, i, str, continuation);
        }
    }

    Object createNewFolder(AccountId accountId, String str, Continuation continuation);

    Object deleteFolder(AccountId accountId, String str, Continuation continuation);

    Object getFolders(AccountId accountId, int i, String str, Continuation continuation);

    Object renameFolder(AccountId accountId, String str, String str2, Continuation continuation);

    Object resyncFolder(AccountId accountId, String str, int i, long j, Continuation continuation);
}
