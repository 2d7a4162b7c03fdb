/*
 * Adapts requests whose responses arrive as an InputStreamNetworkResponse: the inherited
 * parseNetworkResponse casts the response and passes it to the abstract overload that subclasses
 * implement.
 */
package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import mail.telekom.de.spica.service.api.ApiRequest;
import mail.telekom.de.spica.service.api.InputStreamNetworkResponse;

public abstract class MessagingApiInputStreamRequest<T> extends ApiRequest<T> {

    public MessagingApiInputStreamRequest(int method, String url, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        // The cast assumes an InputStreamNetworkResponse; any other NetworkResponse type throws
        // ClassCastException here.
        return parseNetworkResponse((InputStreamNetworkResponse)networkResponse);
    }

    public abstract Response<T> parseNetworkResponse(InputStreamNetworkResponse response);
}
