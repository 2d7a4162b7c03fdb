/*
 * Carries one message's identifiers through a Parcel: message id, unique message id, folder and
 * seen flag, with subject and account held only in memory. writeToParcel and the Parcel
 * constructor handle exactly those four fields in the same order. After a round trip, subject and
 * account come back as their "" defaults. compareTo treats two entries as matching when any one
 * identifier agrees.
 */
package mail.telekom.de.model;

import android.os.Parcel;
import android.os.Parcelable;

import de.meldalio.mail.model.messaging.Folder;

public class EmailDetailPagerMessageInformation implements Parcelable, Comparable {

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

    public String mMessageId;
    public Folder mFolder;
    public boolean mIsSeen = false;
    public String mSubject = "";
    public String mAccount = "";
    public String mUniqueMessageId;

    /**
     * Defaults isSeen to true, and leaves subject and account as "".
     */
    public EmailDetailPagerMessageInformation(String messageId, String uniqueMessageId, Folder folder) {
        this(messageId, uniqueMessageId, folder, true);
    }

    public EmailDetailPagerMessageInformation(String messageId, String uniqueMessageId, Folder folder, boolean isSeen) {
        mMessageId = messageId;
        mFolder = folder;
        mIsSeen = isSeen;
        mUniqueMessageId = uniqueMessageId;
    }

    public EmailDetailPagerMessageInformation(String messageId, String uniqueMessageId, Folder folder, boolean isSeen, String account, String subject) {
        mMessageId = messageId;
        mFolder = folder;
        mIsSeen = isSeen;
        mSubject = subject;
        mAccount = account;
        mUniqueMessageId = uniqueMessageId;
    }

    /**
     * The read order (message id, folder, seen byte, unique id) must mirror writeToParcel, or
     * every field after a mismatch is misread.
     */
    public EmailDetailPagerMessageInformation(Parcel in) {
        this.mMessageId = in.readString();
        this.mFolder = in.readParcelable(Folder.class.getClassLoader());
        this.mIsSeen = in.readByte() != 0;
        this.mUniqueMessageId = in.readString();
    }

    public String getAccount() {
        return mAccount;
    }

    public Folder getFolder() {
        return mFolder;
    }

    public String getMessageId() {
        return mMessageId;
    }

    /**
     * Returns 0 if the message id, the folder or the unique id matches, and -1 otherwise,
     * including for objects of other types. It never returns a positive value.
     */
    @Override
    public int compareTo(Object o) {
        if (!(o instanceof EmailDetailPagerMessageInformation)) {
            return -1;
        }
        EmailDetailPagerMessageInformation detailPagerMessageInformation = (EmailDetailPagerMessageInformation) o;
        if (mMessageId.equals(detailPagerMessageInformation.getMessageId()))
            return 0;
        if (mFolder.equals(detailPagerMessageInformation.getFolder()))
            return 0;
        if (mUniqueMessageId.equals(detailPagerMessageInformation.getUniqueMessageId()))
            return 0;
        return -1;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getUniqueMessageId() {
        return mUniqueMessageId;
    }

    public boolean isSeen() {
        return mIsSeen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mMessageId);
        parcel.writeParcelable(mFolder, i);
        // The boolean travels as a byte: 1 for true and 0 for false, read back as true for any
        // non-zero byte.
        parcel.writeByte((byte) (mIsSeen ? 1 : 0));
        parcel.writeString(mUniqueMessageId);
    }
}
