/*
 * Error type for contacts requests: it hands the failed Volley NetworkResponse to ApiError and
 * carries string keys for backend limits and bad requests, which request classes such as
 * GetContactRequest pass to fillInErrorData.
 */
package de.meldalio.mail.service.api.contacts;

import com.android.volley.NetworkResponse;

import de.meldalio.mail.service.api.ApiError;

public class ContactsApiError extends ApiError {

    /**
     * Keys under trouble.backend name server-side limits; keys under trouble.request name faults
     * in what the client sent.
     */
    public static final String TROUBLE_BACKEND_ZAB_TOO_MANY_CONTACTS = "trouble.backend.zab.tooManyContacts";
    public static final String TROUBLE_BACKEND_ZAB_TOO_MANY_BACKUPS = "trouble.backend.zab.tooManyBackups";
    public static final String TROUBLE_BACKEND_ZAB_TOO_MANY_GROUPS = "trouble.backend.zab.tooManyContactGroups";
    public static final String TROUBLE_REQUEST_ZAB_INVALID_CONTACT_ID = "trouble.request.zab.invalidContactId";
    public static final String TROUBLE_REQUEST_ZAB_DUPLICATE_CONTACT_GROUP = "trouble.request.zab.duplicateContactGroup";
    public static final String TROUBLE_REQUEST_ZAB_CONFLICT = "trouble.request.zab.conflictingContactVersion";
    public static final String TROUBLE_REQUEST_ZAB_INVALID_BACKUP_ID = "trouble.request.zab.invalidBackupId";
    public static final String TROUBLE_REQUEST_ZAB_INVALID_CONTACT_GROUP_ID = "trouble.request.zab.invalidContactGroupId";

    public ContactsApiError(NetworkResponse networkResponse) {
        super(networkResponse);
    }
}
