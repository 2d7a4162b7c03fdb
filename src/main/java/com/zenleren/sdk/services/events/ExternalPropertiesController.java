package com.zenleren.sdk.services.events;

import com.zenleren.sdk.storage.KeyValueStorage;

/**
 * Controller responsible for management of the external data, such as custom properties.
 */
public class ExternalPropertiesController {

    /**
     * set, get and remove all use this key. Changing it would hide ids already stored under the
     * old one.
     */
    public final String USER_ID_STORAGE_KEY = "ExternalUserID";

    public KeyValueStorage mKeyValueStorage;

    public ExternalPropertiesController(KeyValueStorage keyValueStorage) {
        mKeyValueStorage = keyValueStorage;
    }

    /**
     * Change the external user ID.
     * If you need to set a custom user id, you may store it here
     * @param externalUserId an external user ID. E.g. ID of the user.
     */
    public void changeExternalUserId(String externalUserId) {
        mKeyValueStorage.setString(USER_ID_STORAGE_KEY, externalUserId);
    }

    /**
     * Get the saved external user ID
     * @return external user ID post by {@link #changeExternalUserId(String)} method
     */
    public String getExternalUserId() {
        // This is read from storage on each call, so events built after changeExternalUserId pick
        // up the new id at once.
        return mKeyValueStorage.getString(USER_ID_STORAGE_KEY);
    }

    /**
     * Check whether another user id is valid or not
     * @param anotherUserId alternative user ID
     * @return true if another user id is valid or false otherwise
     */
    public boolean isValidExternalUserId(String anotherUserId) {
        // Whitespace-only ids count as valid. changeExternalUserId does not run this check itself.
        return anotherUserId != null && anotherUserId.isEmpty() == false;
    }

    /**
     * Remove the external user ID from the storage
     */
    public void removeExternalUserId() {
        mKeyValueStorage.remove(USER_ID_STORAGE_KEY);
    }
}
