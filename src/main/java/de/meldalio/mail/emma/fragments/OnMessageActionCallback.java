package de.meldalio.mail.emma.fragments;

import java.util.List;

/**
 * This interface defines callbacks that should be invoked in the appropriate times,
 * whenever an email was manipulated by actions such as marking it as spam, moving it to other folder
 * or deleting it
 */
public interface OnMessageActionCallback {

    /**
     * Will be triggered after successfully moving messages from one folder to another.
     *
     * @param messageIds      ids of the messages affected
     * @param sourceFolderIds the folders from where the messages were moved
     */
    void onMessageActionMoved(List<String> messageIds, List<String> sourceFolderIds);

    /**
     * Will be triggered after successfully deleting messages from a folder.
     *
     * @param messageIds      ids of the messages affected
     * @param sourceFolderIds the folders from where the messages were deleted
     */
    void onMessageActionDeleted(List<String> messageIds, List<String> sourceFolderIds);

    /**
     * Will be triggered after successfully marking messages as spam.
     *
     * @param messageIds      ids of the messages affected
     * @param sourceFolderIds the folders of the messages reported as spam
     */
    void onMessageActionSpamReported(List<String> messageIds, List<String> sourceFolderIds);

    /**
     * Callback for when actions on emails ie. "delete" or "move" have been executed,
     * in order to notify the activity that it should e.g. refresh.
     *
     * @param mailPath path of the manipulated messages
     */
    void onMessagesManipulatedByPath(final String mailPath);

}
