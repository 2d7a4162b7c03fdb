package de.d360.android.sdk.v2.storage.db.model;

import de.d360.android.sdk.v2.utils.D360Time;

/**
 * Model implementing AbstractModel interface. Holds information about pushes.
 * 
 */
public class PushModel extends AbstractModel {
    /** Id of push notification sender */
    private String senderId;
    /** Last received timestamp in Unix format. */
    private long receivedTimestamp;
    /** Last duplicated timestamp in UNIX format. */
    private long lastDuplicatedTimestamp;
    /** Counter for same pushes received. */
    private long duplicatedCount;

    /**
     * @return senderId id of push sender
     */
    public String getSenderId() {
        return senderId;
    }

    /**
     * Set id of push sender
     */
    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    /**
     * @return unix timestamp of last received push
     */
    public long getReceivedTimestamp() {
        return receivedTimestamp;
    }

    /**
     * Sets last received timestamp in Unix format.
     * 
     * @param lastReceivedTimestamp Last received timestamp in Unix format.
     */
    public void setReceivedTimestamp(long lastReceivedTimestamp) {
        // Stored as given, with no substitution of the current time for 0, unlike
        // QueueMessageModel's timestamp setters.
        this.receivedTimestamp = lastReceivedTimestamp;
    }

    /**
     * @return unix timestamp of last duplicated push
     */
    public long getLastDuplicatedTimestamp() {
        return lastDuplicatedTimestamp;
    }
    
    /**
     * Sets last duplicated timestamp in Unix format.
     * 
     * @param lastDuplicatedTimestamp Last duplicated timestamp in Unix format.
     */
    public void setLastDuplicatedTimestamp(long lastDuplicatedTimestamp) {
        this.lastDuplicatedTimestamp = lastDuplicatedTimestamp;
    }

    /**
     * @return Returns the duplicatedCount.
     */
    public long getDuplicatedCount() {
        return duplicatedCount;
    }

    /**
     * Sets the duplicated count.
     */
    public void setDuplicatedCount(long count) {
        this.duplicatedCount = count;
    }

    /**
     * Increases the duplicated count and update its timestamp.
     */
    public void increaseDuplicatedCount() {
        // Only the duplicate fields change. receivedTimestamp keeps the time of the last received
        // push, and lastDuplicatedTimestamp gets the current time in seconds.
        duplicatedCount++;
        this.lastDuplicatedTimestamp = D360Time.currentTimestampSeconds();
    }
}
