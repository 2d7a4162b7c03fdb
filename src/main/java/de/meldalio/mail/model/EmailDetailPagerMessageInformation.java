/*
 * Identifies one message for a detail pager by message id, folder and seen flag, and can be passed
 * through a Parcel. writeToParcel and the Parcel constructor must keep the same field order: the
 * string id, then the folder parcelable, then one byte for the seen flag.
 */
package de.meldalio.mail.model;

import android.os.Parcel;
import android.os.Parcelable;

import de.meldalio.mail.model.messaging.Folder;

public class EmailDetailPagerMessageInformation implements Parcelable,
        Comparable {

    private String mMessageId;
    private Folder mFolder;
    private boolean mIsSeen = true;

    public static final Creator<EmailDetailPagerMessageInformation> CREATOR = new Creator<EmailDetailPagerMessageInformation>() {
        @Override
        public EmailDetailPagerMessageInformation createFromParcel(Parcel in) {
            return new EmailDetailPagerMessageInformation(in);
        }

        @Override
        public EmailDetailPagerMessageInformation[] newArray(int size) {
            return new EmailDetailPagerMessageInformation[size];
        }
    };

    protected EmailDetailPagerMessageInformation(final Parcel in) {
        mMessageId = in.readString();
        mFolder = in.readParcelable(Folder.class.getClassLoader());
        // Any nonzero byte reads as seen, which matches the 1 or 0 that writeToParcel writes.
        mIsSeen = in.readByte() != 0;
    }

    public EmailDetailPagerMessageInformation(final String messageId,
            final Folder folder, final boolean isSeen) {
        mMessageId = messageId;
        mFolder = folder;
        mIsSeen = isSeen;
    }

    public EmailDetailPagerMessageInformation(final String messageId,
            final Folder folder) {
        this(messageId, folder, true);
    }

    public String getMessageId() {
        return mMessageId;
    }

    public Folder getFolder() {
        return mFolder;
    }

    public boolean isSeen() {
        return mIsSeen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMessageId);
        dest.writeParcelable(mFolder, flags);
        dest.writeByte((byte) (mIsSeen ? 1 : 0));
    }

    /**
     * Returns 0 when either the message ids are equal or the folders are equal, and -1 otherwise,
     * including for objects of other types, so it never returns a positive value. For example, two
     * different messages in the same folder compare as 0.
     */
    @Override
    public int compareTo(Object another) {
        if (another instanceof EmailDetailPagerMessageInformation) {
            EmailDetailPagerMessageInformation o = (EmailDetailPagerMessageInformation) another;

            if (mMessageId != null && mMessageId.equals(o.getMessageId())) {
                return 0;
            } else if (mFolder != null && mFolder.equals(o.getFolder())) {
                return 0;
            }
        }

        return -1;
    }
}
