package com.zenleren.sdk;

import com.zenleren.sdk.tracking.d360.inbox.InboxController;
import com.zenleren.sdk.tracking.d360.inbox.InboxMessage;
import com.zenleren.sdk.utils.D360Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides set of methods for fetching and manipulation with Inbox messages.
 */
public class D360InboxService {

    public static final String TAG = "D360InboxService";
    public InboxController mInboxController;

    public D360InboxService(InboxController controller) {
        this.mInboxController = controller;
        // A null controller is accepted. All methods then log and return, and getOptions returns
        // null.
        if (this.mInboxController == null) sdkNotInitializedLogMessage(TAG);
    }

    private void sdkNotInitializedLogMessage(String method) {
        D360Logger.e("[D360InboxService#" + method + "()] Ignoring this call. SDK is not initialized.");
    }

    /**
     * Fetches inbox messages according to the filters specified in the <code>fetchRequest</code>.
     * Check {@link D360InboxFetchRequest} to see available filters and some convenient factory methods.
     *
     * @param fetchRequest Object that holds the fetch filters
     */
    public void fetch(D360InboxFetchRequest fetchRequest, OnMessagesFetchListener callbackListener) {
        // fetchRequest and the listener go to the controller without null checks.
        if (mInboxController == null) {
            sdkNotInitializedLogMessage("fetch");
            return;
        }
        mInboxController.fetch(fetchRequest, callbackListener);
    }

    /**
     * Sets delegate methods which are called when an inbox action is triggered. Check {@link D360InboxServiceDelegate} for more.
     *
     * @param delegate Delegate instance.
     */
    public D360InboxService setDelegate(D360InboxServiceDelegate delegate) {
        if (mInboxController != null) {
            mInboxController.setDelegate(delegate);
        } else {
            sdkNotInitializedLogMessage("setDelegate");
        }

        // Returns this for chaining even when the SDK is not initialized.
        return this;
    }

    /**
     * Updates a single inbox message state. Use state object to set read state and/or deleted state of a message.
     *
     * @param message The message which will be updated.
     * @param state   State object that holds the updated values.
     * @see D360InboxMessage.State
     */
    public void updateMessage(D360InboxMessage message, D360InboxMessage.State state, OnMessageCompletionListener callbackListener) {
        if (mInboxController == null) {
            sdkNotInitializedLogMessage("updateMessage");
            return;
        }
        // Only the SDK's own InboxMessage subclass is accepted. Any other D360InboxMessage is
        // logged and dropped, and the listener is never called.
        if (!(message instanceof InboxMessage)) {
            D360Logger.d("[D360InboxService#updateMessage()] Invalid message. Aborting");
            return;
        }
        mInboxController.update((InboxMessage) message, state, callbackListener);
    }

    /**
     * Helper method for updating read state of a single message
     */
    public void updateMessageAsRead(D360InboxMessage message, boolean isRead, OnMessageCompletionListener callbackListener) {
        // The message's own State object is changed before updateMessage runs its checks. The
        // message therefore shows the new read state even if the update is aborted. A null message
        // throws here.
        D360InboxMessage.State state = message.getState();
        state.setRead(isRead);
        updateMessage(message, state, callbackListener);
    }

    /**
     * Helper method for updating deleted state of a single message
     */
    public void updateMessageAsDeleted(D360InboxMessage message, boolean isDeleted, OnMessageCompletionListener callbackListener) {
        D360InboxMessage.State state = message.getState();
        state.setDeleted(isDeleted);
        updateMessage(message, state, callbackListener);
    }

    /**
     * Removes a collection of inbox messages
     */
    public void removeMessages(List<D360InboxMessage> messages, OnMessageCompletionListener callbackListener) {
        if (mInboxController == null) {
            sdkNotInitializedLogMessage("removeMessages");
            return;
        }

        // Invalid entries are logged and skipped; the valid ones are still removed. A null entry
        // throws on msg.toString().
        List<InboxMessage> convertedList = new ArrayList<>();
        for (D360InboxMessage msg : messages) {
            if (msg instanceof InboxMessage) {
                convertedList.add((InboxMessage) msg);
            } else {
                D360Logger.w("[D360InboxService#updateMessagesDeletedState()] Invalid message in collection: " + msg.toString() + ". This message probably does not exist in SDK's DB and would not be removed!");
            }
        }

        // For an empty or all-invalid list the controller is not called and the listener is never
        // notified.
        if (!convertedList.isEmpty()) {
            mInboxController.remove(convertedList, callbackListener);
        } else {
            D360Logger.w("[D360InboxService#updateMessagesDeletedState()] No valid inbox message received. Skipping");
        }
    }

    /**
     * Removes a single inbox message
     */
    public void removeMessage(D360InboxMessage message, OnMessageCompletionListener callbackListener) {
        if (mInboxController == null) {
            sdkNotInitializedLogMessage("removeMessage");
            return;
        }

        if (!(message instanceof InboxMessage)) {
            D360Logger.d("[D360InboxService#removeMessage()] Invalid message. Aborting");
            return;
        }

        mInboxController.remove((InboxMessage) message, callbackListener);
    }

    /**
     * Executes the action of a single inbox message
     */
    public void executeMessage(D360InboxMessage message, OnMessageCompletionListener callbackListener) {
        if (mInboxController == null) {
            sdkNotInitializedLogMessage("executeMessage");
            return;
        }

        if (!(message instanceof InboxMessage)) {
            D360Logger.d("[D360InboxService#executeMessage()] Invalid message. Aborting");
            return;
        }

        mInboxController.execute((InboxMessage) message, callbackListener);
    }

    /**
     * Sets deleted state to a collection of inbox messages.
     *
     * @see D360InboxMessage.State
     */
    public void updateMessagesAsDeleted(List<D360InboxMessage> messages, boolean isDeleted, OnMessageCompletionListener callbackListener) {
        if (mInboxController == null) {
            sdkNotInitializedLogMessage("updateMessagesDeletedState");
            return;
        }

        // Same filtering as removeMessages: non-InboxMessage entries are skipped with a warning.
        List<InboxMessage> convertedList = new ArrayList<>();
        for (D360InboxMessage msg : messages) {
            if (msg instanceof InboxMessage) convertedList.add((InboxMessage) msg);
            else {
                D360Logger.w(
                        "[D360InboxService#updateMessagesDeletedState()] Invalid message in collection: " + msg.toString() + ". This message would not be updated!");
            }
        }

        if (!convertedList.isEmpty()) {
            mInboxController.batchUpdateDeletedState(convertedList, isDeleted, callbackListener);
        } else {
            D360Logger.w("[D360InboxService#updateMessagesDeletedState()] No valid inbox message received. Skipping");
        }
    }

    /**
     * Sets read state to a collection of inbox messages.
     *
     * @see D360InboxMessage.State
     */
    public void updateMessagesAsRead(List<D360InboxMessage> messages, boolean isRead, OnMessageCompletionListener callbackListener) {
        if (mInboxController == null) {
            sdkNotInitializedLogMessage("updateMessagesReadState");
            return;
        }

        List<InboxMessage> convertedList = new ArrayList<>();
        for (D360InboxMessage msg : messages) {
            if (msg instanceof InboxMessage) convertedList.add((InboxMessage) msg);
            else {
                D360Logger.w("[D360InboxService#updateMessagesReadState()] Invalid message in collection: " + msg.toString() + ". This message would not be updated!");
            }
        }

        if (!convertedList.isEmpty()) {
            mInboxController.batchUpdateReadState(convertedList, isRead, callbackListener);
        } else {
            D360Logger.w("[D360InboxService#updateMessagesReadState()] No valid inbox message received. Skipping");
        }
    }

    public D360Options.InboxOptions getOptions() {
        // Null when the SDK is not initialized.
        return mInboxController != null ? mInboxController.getOptions() : null;
    }

    /**
     * Callbacks are invoked by the controller; neither is called when this service aborts before
     * reaching it.
     */
    public interface OnMessagesFetchListener {
        void onSuccess(List<D360InboxMessage> messages);

        void onError();
    }

    public interface OnMessageCompletionListener {
        void onSuccess();

        void onError();
    }
}
