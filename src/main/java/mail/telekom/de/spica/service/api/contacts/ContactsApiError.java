package mail.telekom.de.spica.service.api.contacts;

import com.android.volley.NetworkResponse;

import mail.telekom.de.spica.service.api.ApiError;

/**
 * A superclass for all errors in responses emitted by SPICA Contacts API.
 * <p/>
 * You should check that the {@link com.android.volley.VolleyError} is actually an {@link ApiError} before assuming
 * it's a request failure.
 *
 */
public class ContactsApiError extends ApiError {
    /**
     * Trouble codes the Contacts API reports. GetContactRequest also sets
     * TROUBLE_REQUEST_ZAB_INVALID_CONTACT_ID itself when it turns a 400 into a 404.
     */
    public static final String TROUBLE_REQUEST_ZAB_INVALID_CONTACT_ID = "trouble.request.zab.invalidContactId";
    public static final String TROUBLE_REQUEST_ZAB_INVALID_CONTACT_GROUP_ID = "trouble.request.zab.invalidContactGroupId";
    public static final String TROUBLE_REQUEST_ZAB_INVALID_BACKUP_ID = "trouble.request.zab.invalidBackupId";
    public static final String TROUBLE_REQUEST_ZAB_CONFLICT = "trouble.request.zab.conflictingContactVersion";
    public static final String TROUBLE_REQUEST_ZAB_DUPLICATE_CONTACT_GROUP = "trouble.request.zab.duplicateContactGroup";
    /**
     * Codes under "trouble.backend" report limits on stored contacts, backups and groups, not
     * invalid request data.
     */
    public static final String TROUBLE_BACKEND_ZAB_TOO_MANY_CONTACTS = "trouble.backend.zab.tooManyContacts";
    public static final String TROUBLE_BACKEND_ZAB_TOO_MANY_BACKUPS = "trouble.backend.zab.tooManyBackups";
    public static final String TROUBLE_BACKEND_ZAB_TOO_MANY_GROUPS = "trouble.backend.zab.tooManyContactGroups";

    /**
     * Constructor.
     *
     * @param response The raw network response.
     */
    public ContactsApiError(NetworkResponse response) {
        super(response);
    }
}
