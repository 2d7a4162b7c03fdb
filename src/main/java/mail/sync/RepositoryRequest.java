/*
 * Defines the keys that identify repository requests: five value classes carrying an account and,
 * for some, folders or a start index, plus three field-free singletons. Value keys compare by
 * exact class and field contents and build hash codes with the multiply-by-31 scheme, so equal
 * keys hash alike and work as map or set keys. Each constructor rejects null fields up front,
 * which lets equals and hashCode dereference fields without guards. toString drops the Key suffix,
 * for example FolderList(account=...).
 */
package mail.sync;

import kotlin.jvm.internal.Intrinsics;
import de.meldalio.mail.common.AccountId;

public interface RepositoryRequest {

    /**
     * Identifies a request keyed on an account alone.
     */
    final class FolderListKey implements RepositoryRequest {

        public final AccountId account;

        public FolderListKey(final AccountId account) {
            // Throws when account is null, so hashCode below can call account.hashCode without a
            // check.
            Intrinsics.checkNotNullParameter(account, "account");
            this.account = account;
        }

        public final AccountId getAccount() {
            return account;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            // instanceof also rejects null, so equals(null) returns false. Because the class is
            // final, no subclass can break symmetry.
            if (!(o instanceof FolderListKey)) return false;
            final FolderListKey that = (FolderListKey) o;
            if (!Intrinsics.areEqual(this.account, that.account)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Equals the account's own hash. Keys of other classes may share that value but never
            // compare equal, because equals checks the class.
            return this.account.hashCode();
        }

        @Override
        public String toString() {
            return "FolderList(account=" + this.account + ")";
        }
    }

    /**
     * Identifies a request for one folder of one account.
     */
    final class MailListKey implements RepositoryRequest {

        public final AccountId account;
        public final String folder;

        public MailListKey(final AccountId account, final String folder) {
            Intrinsics.checkNotNullParameter(account, "account");
            Intrinsics.checkNotNullParameter(folder, "folder");
            this.account = account;
            this.folder = folder;
        }

        public final AccountId getAccount() {
            return account;
        }

        public final String getFolder() {
            return folder;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof MailListKey)) return false;
            final MailListKey that = (MailListKey) o;
            if (!Intrinsics.areEqual(this.account, that.account)) return false;
            if (!Intrinsics.areEqual(this.folder, that.folder)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Worked example: an account hash of 7 and a folder hash of 3 give 7*31+3 = 220. Int
            // arithmetic wraps on overflow, which is acceptable for hashing.
            return this.account.hashCode() * 31 + this.folder.hashCode();
        }

        @Override
        public String toString() {
            return "MailList(account=" + this.account + ", folder=" + this.folder + ")";
        }
    }

    /**
     * Identifies one page of a folder listing by its start index. The index is not range-checked,
     * so negative values are accepted.
     */
    final class MailListPageKey implements RepositoryRequest {

        public final AccountId account;
        public final String folder;
        public final int startIndex;

        public MailListPageKey(final AccountId account, final String folder, final int startIndex) {
            Intrinsics.checkNotNullParameter(account, "account");
            Intrinsics.checkNotNullParameter(folder, "folder");
            this.account = account;
            this.folder = folder;
            this.startIndex = startIndex;
        }

        public final AccountId getAccount() {
            return account;
        }

        public final String getFolder() {
            return folder;
        }

        public final int getStartIndex() {
            return startIndex;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof MailListPageKey)) return false;
            final MailListPageKey that = (MailListPageKey) o;
            if (!Intrinsics.areEqual(this.account, that.account)) return false;
            if (!Intrinsics.areEqual(this.folder, that.folder)) return false;
            // startIndex is compared by value, so pages starting at 0 and at 50 of the same folder
            // are distinct keys.
            if (this.startIndex != that.startIndex) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Extends the MailListKey scheme one step. With account hash 7, folder hash 3 and
            // startIndex 20, the result is (7*31+3)*31+20 = 220*31+20 = 6840; Integer.hashCode
            // returns the int itself.
            return (this.account.hashCode() * 31 + this.folder.hashCode()) * 31 + Integer.hashCode(this.startIndex);
        }

        @Override
        public String toString() {
            final AccountId accountId = this.account;
            final String str = this.folder;
            final int i = this.startIndex;
            return "MailListPage(account=" + accountId + ", folder=" + str + ", startIndex=" + i + ")";
        }
    }

    /**
     * Identifies a move between two folders of one account. Source and target are ordered, and
     * equal source and target folders are not rejected.
     */
    final class MoveMailsKey implements RepositoryRequest {

        public final AccountId account;
        public final String sourceFolder;
        public final String targetFolder;

        public MoveMailsKey(final AccountId account, final String sourceFolder, final String targetFolder) {
            Intrinsics.checkNotNullParameter(account, "account");
            Intrinsics.checkNotNullParameter(sourceFolder, "sourceFolder");
            Intrinsics.checkNotNullParameter(targetFolder, "targetFolder");
            this.account = account;
            this.sourceFolder = sourceFolder;
            this.targetFolder = targetFolder;
        }

        public final AccountId getAccount() {
            return account;
        }

        public final String getSourceFolder() {
            return sourceFolder;
        }

        public final String getTargetFolder() {
            return targetFolder;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof MoveMailsKey)) return false;
            final MoveMailsKey that = (MoveMailsKey) o;
            if (!Intrinsics.areEqual(this.account, that.account)) return false;
            if (!Intrinsics.areEqual(this.sourceFolder, that.sourceFolder)) return false;
            if (!Intrinsics.areEqual(this.targetFolder, that.targetFolder)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Order matters. With account hash 1 and folder hashes 2 and 5, (1*31+2)*31+5 = 1028,
            // while swapping the folders gives (1*31+5)*31+2 = 1118.
            return (this.account.hashCode() * 31 + this.sourceFolder.hashCode()) * 31 + this.targetFolder.hashCode();
        }

        @Override
        public String toString() {
            final AccountId accountId = this.account;
            final String str = this.sourceFolder;
            final String str2 = this.targetFolder;
            return "MoveMails(account=" + accountId + ", sourceFolder=" + str + ", targetFolder=" + str2 + ")";
        }
    }

    /**
     * Carries the same fields as MailListKey but is a separate type, so equal field values never
     * make a NotificationKey equal to a MailListKey.
     */
    final class NotificationKey implements RepositoryRequest {

        public final AccountId account;
        public final String folder;

        public NotificationKey(final AccountId account, final String folder) {
            Intrinsics.checkNotNullParameter(account, "account");
            Intrinsics.checkNotNullParameter(folder, "folder");
            this.account = account;
            this.folder = folder;
        }

        public final AccountId getAccount() {
            return account;
        }

        public final String getFolder() {
            return folder;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof NotificationKey)) return false;
            final NotificationKey that = (NotificationKey) o;
            if (!Intrinsics.areEqual(this.account, that.account)) return false;
            if (!Intrinsics.areEqual(this.folder, that.folder)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Uses the same formula as MailListKey, so the two collide in hash for equal fields
            // even though equals keeps them apart.
            return this.account.hashCode() * 31 + this.folder.hashCode();
        }

        @Override
        public String toString() {
            return "Notification(account=" + this.account + ", folder=" + this.folder + ")";
        }
    }

    /**
     * Field-free request kind exposing one shared INSTANCE. It does not override equals, so
     * comparisons are by reference, and an instance made with new would not equal INSTANCE.
     */
    final class RefreshAllKey implements RepositoryRequest {
        public static final RefreshAllKey INSTANCE = new RefreshAllKey();
    }

    /**
     * Follows the same pattern: compare against INSTANCE by reference.
     */
    final class ClearAllKey implements RepositoryRequest {
        public static final ClearAllKey INSTANCE = new ClearAllKey();
    }

    /**
     * Follows the same pattern: compare against INSTANCE by reference.
     */
    final class ResetKey implements RepositoryRequest {
        public static final ResetKey INSTANCE = new ResetKey();
    }
}
