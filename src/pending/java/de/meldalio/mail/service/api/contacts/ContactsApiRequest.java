/*
 * Package-private base for contacts requests; it just forwards method, URL and listeners to
 * ApiRequest.
 */
package de.meldalio.mail.service.api.contacts;

import com.android.volley.Response;

import de.meldalio.mail.service.api.ApiRequest;

abstract class ContactsApiRequest<T> extends ApiRequest<T> {

    ContactsApiRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

}
