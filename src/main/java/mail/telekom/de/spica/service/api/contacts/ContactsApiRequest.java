package mail.telekom.de.spica.service.api.contacts;

import com.android.volley.Response;

import mail.telekom.de.spica.service.api.ApiRequest;

/**
 * A superclass for all requests to SPICA Contacts API.
 */
public abstract class ContactsApiRequest<T> extends ApiRequest<T> {
    /**
     * Used by every subclass that does not override getRequestTimeout. 300000 is five minutes when
     * counted in milliseconds.
     */
    public static final int TIMEOUT_CONTACTS = 300000;
    /**
     * Constructor.
     * @param method    The HTTP method to use.
     * @param url       An URL location that provides a target resource.
     * @param listener  A listener that gets notified of a response.
     * @param errorListener A listener that gets notified of an error.
     */
    public ContactsApiRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public int getRequestTimeout() {
        return TIMEOUT_CONTACTS;
    }
}
