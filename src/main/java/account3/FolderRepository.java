/*
 * Declares suspending folder operations for an account, keyed by AccountId plus a String, with
 * list-based bulk calls and a Flow for observation. The nested DefaultImpls fills in omitted
 * optional arguments of setFlags before calling the real method.
 */
package account3;

import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.common.AccountId;
import mail.model2.FolderEntity;

import java.io.Closeable;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Per-account folder operations. Folders are named by a String within an AccountId, and
 * observeFolders() returns a Flow without a Continuation.
 */
public interface FolderRepository extends Closeable {
    abstract class DefaultImpls {
        /**
         * The int i is a bitmask of omitted arguments by position: 4 marks num, 8 marks l, 16
         * marks bool and 32 marks str2, and each marked value is replaced by null. Example: i = 40
         * (8 + 32) keeps num and bool as given and passes null for l and str2.
         */
        public static Object setFlags$default(FolderRepository accountRepository, AccountId accountId, String str, Integer num, Long l, Boolean bool, String str2, Continuation continuation, int i, Object obj) {
            // A non-null final argument throws before any default is applied, so callers must pass
            // null there.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setFlags");
            } else if ((i & 4) != 0) {
                num = null;
            }
            Integer num2 = num;
            if ((i & 8) != 0) {
                l = null;
            }
            Long l2 = l;
            if ((i & 16) != 0) {
                bool = null;
            }
            Boolean bool2 = bool;
            if ((i & 32) != 0) {
                str2 = null;
            }

            // accountId, str and the Continuation always pass through as given; bits 1 and 2 have
            // no effect.
            return accountRepository.setFlags(accountId, str, num2, l2, bool2, str2, continuation);
        }
    }
    public Object createFolder(AccountId accountId, String str, Continuation continuation);
    public Object deleteFolder(AccountId accountId, String str, Continuation continuation);
    public Object deleteFolders(List list, Continuation continuation);
    public Object loadFolders(AccountId accountId, List list, Continuation continuation);
    public Object markFolderRead(AccountId accountId, String str, Continuation continuation);
    public Object moveFolder(AccountId accountId, String str, Continuation continuation);
    public Flow observeFolders(AccountId accountId);
    public Object saveFolder(AccountId accountId, FolderEntity folderEntity, Continuation continuation);
    public Object setFlags(AccountId accountId, String str, Integer num, Long l, Boolean bool, String str2, Continuation continuation);
    public Object updateFolder(AccountId accountId, String str, FolderEntity folderEntity, Continuation continuation);
}
