package de.meldalio.mail.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The path of a mail folder, such as "INBOX" or "INBOX/Work", with '/' between the levels. The
 * app's fixed folders have fixed paths: the inbox, its Drafts, Sent, SPAM and Trash subfolders,
 * the voice box and the local outbox. Paths are compared exactly, except that the inbox, as in
 * IMAP, is named in any case.
 */
public class FolderPath implements Parcelable {

    public static final String SEPARATOR = "/";
    public static final String INBOX = "INBOX";
    public static final String DRAFTS = "INBOX/Drafts";
    public static final String SENT = "INBOX/Sent";
    public static final String SPAM = "INBOX/SPAM";
    public static final String TRASH = "INBOX/Trash";
    public static final String SPRACHBOX = "INBOX/SprachBox";
    public static final String OUTBOX = "OUTBOX";

    /** The folders that every account has, in the order in which they are listed. */
    private static final List<String> PREDEFINED_PATHS =
            Collections.unmodifiableList(Arrays.asList(INBOX, DRAFTS, SENT, SPAM, TRASH));

    @SerializedName("path")
    private String path;

    public FolderPath() {
    }

    public FolderPath(String path) {
        this.path = path;
    }

    protected FolderPath(Parcel in) {
        path = in.readString();
    }

    /** The paths of the folders that every account has. */
    public static List<String> getPredefinedPaths() {
        return PREDEFINED_PATHS;
    }

    /** The folders that are never deleted: the predefined ones. */
    public static List<String> getUndeletablePaths() {
        return PREDEFINED_PATHS;
    }

    public static List<String> getPermanentPaths() {
        return PREDEFINED_PATHS;
    }

    public static List<String> getDefaultPaths() {
        return PREDEFINED_PATHS;
    }

    public static List<String> getFolderNames() {
        return PREDEFINED_PATHS;
    }

    public static List<String> getPaths() {
        return PREDEFINED_PATHS;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The path as a string: the same as getPath. */
    public String getFolderPath() {
        return path;
    }

    /** The levels of the path. */
    public String[] split() {
        return path == null ? new String[0] : path.split(SEPARATOR);
    }

    public boolean isInbox() {
        return INBOX.equalsIgnoreCase(path);
    }

    public boolean isDrafts() {
        return is(DRAFTS);
    }

    public boolean isDraft() {
        return isDrafts();
    }

    public boolean isSent() {
        return is(SENT);
    }

    public boolean isSpam() {
        return is(SPAM);
    }

    public boolean isTrash() {
        return is(TRASH);
    }

    public boolean isSprachBox() {
        return is(SPRACHBOX);
    }

    public boolean isVoicebox() {
        return isSprachBox();
    }

    public boolean isOutbox() {
        return is(OUTBOX);
    }

    /** The app has no fixed archive folder, so no path is the archive. */
    public boolean isArchive() {
        return false;
    }

    public boolean isArchiveSubfolder() {
        return false;
    }

    /** Deleting a mail from the trash or the spam folder deletes it for good: ask first. */
    public boolean needsDeleteConfirmation() {
        return isTrash() || isSpam();
    }

    /** Whether the path lies below the inbox, such as "INBOX/Work". */
    public boolean isInboxSubfolder() {
        return path != null && path.toUpperCase(Locale.ROOT).startsWith(INBOX + SEPARATOR);
    }

    public boolean isInboxSubFolder() {
        return isInboxSubfolder();
    }

    /** The path below the inbox ("Work" for "INBOX/Work"), or the whole path otherwise. */
    public String getSubfolderName() {
        return isInboxSubfolder() ? path.substring(INBOX.length() + SEPARATOR.length()) : path;
    }

    public String getInboxSubfolderName() {
        return getSubfolderName();
    }

    /** Whether the path is the drafts folder or lies below it. */
    public boolean isDraftsSubfolder() {
        return isOrBelow(DRAFTS);
    }

    public boolean isSentSubfolder() {
        return isOrBelow(SENT);
    }

    public boolean isSentSubFolder() {
        return isSentSubfolder();
    }

    public boolean isSpamSubfolder() {
        return isOrBelow(SPAM);
    }

    public boolean isSpamSubFolder() {
        return isSpamSubfolder();
    }

    public boolean isTrashSubfolder() {
        return isOrBelow(TRASH);
    }

    public boolean isTrashSubFolder() {
        return isTrashSubfolder();
    }

    public boolean isOutboxSubfolder() {
        return isOrBelow(OUTBOX);
    }

    public boolean isOutboxSubFolder() {
        return isOutboxSubfolder();
    }

    public boolean isSprachBoxSubFolder() {
        return isOrBelow(SPRACHBOX);
    }

    private boolean is(String fixedPath) {
        return fixedPath.equals(path);
    }

    private boolean isOrBelow(String fixedPath) {
        return path != null && (path.equals(fixedPath) || path.startsWith(fixedPath + SEPARATOR));
    }

    public String toStringCompact() {
        return "FolderPath {" + path + "}";
    }

    @Override
    public String toString() {
        return path;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FolderPath)) {
            return false;
        }
        String other = ((FolderPath) obj).path;
        if (isInbox()) {
            return INBOX.equalsIgnoreCase(other);
        }
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : isInbox() ? INBOX.hashCode() : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<FolderPath> CREATOR = new Creator<FolderPath>() {
        @Override
        public FolderPath createFromParcel(Parcel in) {
            return new FolderPath(in);
        }

        @Override
        public FolderPath[] newArray(int size) {
            return new FolderPath[size];
        }
    };
}
