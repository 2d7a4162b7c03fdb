package com.zenleren.sdk;

import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Object that holds Inbox message data.
 */
public abstract class D360InboxMessage implements Parcelable{
    /**
     * Class that represents an {@link D360InboxMessage} state.
     */
    public static class State {
        /**
         * State is a bit set: READ = 1 and DELETED = READ << 1 = 2, so a read, deleted message has
         * value 3. Each flag must stay a distinct single bit so that one can be set or cleared
         * without touching the other.
         */
        public static final int NONE = 0;
        public final static int READ = 1;
        public final static int DELETED = READ << 1;
        public int mState = NONE;

        public State() {
        }

        /**
         * Both setters start from NONE (0), so their order does not matter.
         */
        public State(boolean isRead, boolean isDeleted) {
            setRead(isRead);
            setDeleted(isDeleted);
        }

        /**
         * Returns an int that represents the internal state of the object.
         */
        public int getValue() {
            return mState;
        }

        /**
         * Indicates whether the state represents a read message. If not, then it represents an unread message.
         */
        public boolean isRead() {
            return isStateSet(READ);
        }

        /**
         * Indicates whether the state represents a deleted message. If not, then it represents a non-deleted message.
         */
        public boolean isDeleted() {
            return isStateSet(DELETED);
        }

        /**
         * Sets the read state.
         *
         * @param isRead Tells whether to include READ state into the state field
         * @return State object with the changes applied.
         */
        public State setRead(boolean isRead) {
            if (isRead) {
                mState |= READ;
            } else {
                // Clears only the READ bit. For example, 3 & ~1 = 2, so DELETED survives.
                mState &= ~(READ);
            }
            // Mutates this object and returns it for chaining. getState hands out the message's
            // own State, so changes through it alter the message.
            return this;
        }

        /**
         * Sets the deleted state.
         *
         * @param isDeleted Tells whether to include DELETED state into the state field
         * @return State object with the changes applied.
         */
        public State setDeleted(boolean isDeleted) {
            if (isDeleted) {
                mState |= DELETED;
            } else {
                mState &= ~(DELETED);
            }
            return this;
        }

        @Override
        public String toString() {
            ArrayList<String> options = new ArrayList<>();

            options.add(isRead() ? "read" : "unread");
            options.add(isDeleted() ? "deleted" : "not deleted");

            return "D360InboxMessage$State[" + TextUtils.join(", ", options) + "]";
        }

        private boolean isStateSet(int type) {
            // True only if every bit of type is set. With single-bit flags this is the same as
            // testing for a non-zero result.
            return (mState & type) == type;
        }
    }

    /**
     * Public, so it can be replaced with null; toString guards against that.
     */
    public State mState = new State();
    public String mTitle;
    public String mBody;
    public long mDate;
    public D360InboxAttachment mAttachment;
    public boolean mExecutable = false;
    public JSONObject mContextualData = null;

    /**
     * The state of the message.
     */
    public State getState() {
        return mState;
    }

    /**
     * Title of the message
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Body text of the message
     */
    public String getBody() {
        return mBody;
    }

    /**
     * Receive date of the message
     */
    public long getDate() {
        return mDate;
    }

    /**
     * Reference of an {@link D360InboxAttachment} object. Could be null, if no attachment exists.
     *
     * @return the file attachment.
     */
    public D360InboxAttachment getAttachment() {
        return mAttachment;
    }

    /**
     * Tells whether the message holds executable logic (tapping on a message should result in an action).
     */
    public boolean isExecutable() {
        return mExecutable;
    }

    /**
     * Key-value contextual data of the message. Could be null.
     */
    public JSONObject getContextualData() {
        return mContextualData;
    }

    @Override
    public String toString() {
        ArrayList<String> options = new ArrayList<>();

        options.add("Title=" + mTitle);
        options.add("Body=" + mBody);
        if (mState != null) options.add("State=" + mState.toString());
        options.add("Date=" + mDate);
        options.add("hasAttachment=" + String.valueOf(mAttachment != null));
        options.add("hasAction=" + mExecutable);
        // Contextual data is listed only when present, while a missing attachment shows as
        // hasAttachment=false.
        if (mContextualData != null) options.add("contextualData=" + mContextualData.toString());

        return "D360InboxMessage[" + TextUtils.join(", ", options) + "]";
    }
}
