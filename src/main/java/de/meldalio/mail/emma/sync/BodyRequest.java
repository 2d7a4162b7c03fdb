/*
 * A Volley request that sends an optional string body with a content type chosen by the caller,
 * and parses the reply with Gson as a contact response. Caching is turned off in the constructor.
 * Parsing succeeds only when the decoded response has a non-null contact field, and that field is
 * delivered cast to T, so T must match its type. Every other outcome, including any exception,
 * reaches the error listener as a ParseError.
 */
package de.meldalio.mail.emma.sync;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import mail.telekom.de.spica.service.api.ApiRequest;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.adapter.Base64BitmapTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.DateTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.EventDateTypeAdapter;
import de.meldalio.mail.service.internal.spica.data.ContactResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

public class BodyRequest<T> extends ApiRequest<T> {

    private String mContentType;
    private String mBody = null;
    /**
     * The adapter factories let Gson handle the date, bitmap and event-date field types while
     * deserializing the reply.
     */
    private final Gson gson = new GsonBuilder().
            registerTypeAdapterFactory(DateTypeAdapter.FACTORY).
            registerTypeAdapterFactory(Base64BitmapTypeAdapter.FACTORY).
            registerTypeAdapterFactory(EventDateTypeAdapter.FACTORY).
            create();


    public BodyRequest(int method, String url, Response.Listener<T> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        super.setShouldCache(false);
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public void setBody(String body) {
        mBody = body;
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        Log.d("Volley", "body=" + mBody);
        // With no body set, this falls back to the superclass body. The string is encoded with the
        // platform's default charset.
        return (mBody != null) ? mBody.getBytes() : super.getBody();
    }
    @Override
    public String getBodyContentType() {
        Log.d("Volley", "content type = " + mContentType);
        // Returns null if setContentType was never called.
        return mContentType;
    }


    @SuppressWarnings("unchecked")
    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            Log.d("csync","Received: "+ new String(response.data, "UTF-8"));
            ContactResponse contacts = gson.fromJson(SpicaResponseParser.parseResponseBody(response), ContactResponse.class);

            // Gson returns null for empty input, so an empty body, like a missing contact field,
            // ends in the parse error below.
            if (contacts != null && contacts.contact != null) {
                return (Response<T>) Response.success(contacts.contact, SpicaResponseParser.parseCacheEntry(response));
            }

            return Response.error(new ParseError(new JsonSyntaxException("Could not parse a list of contact objects")));

        } catch (Exception ex) {
            Log.d("csync", "Exception "+ex.getLocalizedMessage());
            ex.printStackTrace();
            ApteligentManager.logHandledException(ex);
            // This catches decoding and JSON failures alike; each one is reported to the tracking
            // manager before being wrapped.
            return Response.error(new ParseError(ex));
        }
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }
}
