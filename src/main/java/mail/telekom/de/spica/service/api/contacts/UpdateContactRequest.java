/*
 * Sends a contact to the contacts API as a JSON body and parses the contact the server returns.
 * The constructor builds the Gson, then initRequest serialises the contact into mBody and sets the
 * content type and tag, and caching is switched off. Volley later reads the body and content type
 * through getBody and getBodyContentType. parseNetworkResponse then unwraps a ContactResponse from
 * the reply.
 */
package mail.telekom.de.spica.service.api.contacts;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import mail.telekom.de.util.Logger;

import java.nio.charset.StandardCharsets;

import mail.telekom.de.model.contacts.Contact;
import mail.telekom.de.spica.service.api.ApiRequest;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.adapter.Base64BitmapTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.DateTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.EventDateTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.data.ContactResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An HTTP request for modifications of a contact entry.
 *
 */
public class UpdateContactRequest<T> extends ApiRequest<Contact>{

    /**
     * URLUpdate carries a {{contactId}} placeholder and URLInsert is the bare collection path; the
     * constructor takes its URL from the caller rather than from these.
     */
    public static final String URLUpdate = System.getProperty("meldalio.spica.older.url", "https://spica.mailservice.example/spica/") + "rest/contacts/v1/{{contactId}}";
    public static final String URLInsert = System.getProperty("meldalio.spica.older.url", "https://spica.mailservice.example/spica/") + "rest/contacts/v1";

    // body of the request
    public String mBody = null;
    // content type of the body
    public String mContentType;

    public final Gson gson;

    /**
     * The caller chooses both the HTTP method and the URL; the tag argument is handed to setTag
     * inside initRequest.
     */
    public UpdateContactRequest(int method, String url, Contact contact, String tag, Response.Listener<Contact> responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        GsonBuilder b = new GsonBuilder();
        b.registerTypeAdapterFactory(DateTypeAdapter.FACTORY);
        b.registerTypeAdapterFactory(Base64BitmapTypeAdapter.FACTORY);
        b.registerTypeAdapterFactory(EventDateTypeAdapter.FACTORY);
        gson = b.create();
        initRequest(contact, tag);
        // With caching off, Volley neither stores nor serves a cached response for this request.
        super.setShouldCache(false);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Logger.log("Volley", "body=" + mBody);
        // When initRequest failed and left mBody null, the body falls back to the superclass
        // implementation.
        return mBody != null ? mBody.getBytes() : super.getBody();
    }

    @Override
    public String getBodyContentType() {
        Logger.log("Volley", "content type = " + mContentType);
        // Returns null if initRequest never reached setContentType.
        return mContentType;
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    @Override
    public Response<Contact> parseNetworkResponse(NetworkResponse networkResponse) {

        try {
            // The raw body is decoded as UTF-8 only for the log line; parsing uses
            // SpicaResponseParser's own decoding.
            String responseBody = new String(networkResponse.data, StandardCharsets.UTF_8 );
            Logger.log("csync", "Received: " + responseBody);
            String jsonString = SpicaResponseParser.parseResponseBody(networkResponse);

            ContactResponse contactResponse = gson.fromJson(jsonString, ContactResponse.class);

            return contactResponse != null && contactResponse.contact != null
                    ? Response.success(contactResponse.contact, SpicaResponseParser.parseCacheEntry(networkResponse))
                    : Response.error(new ParseError(new JsonSyntaxException("Could not parse a list of contact objects")));
        }
        catch (Exception exception) {
            Logger.log("csync", "Exception " + exception.getLocalizedMessage() );
            exception.printStackTrace();
            // Every exception, including JSON syntax and decoding failures, is logged and
            // delivered as a ParseError.
            return Response.error(new ParseError(exception));
        }

    }

    /**
     * Initializes the request object based on the given parameters.
     *
     * @param contact The contact the will be sent to the remote service.
     * @param tag     The tag of the request.
     */
    private void initRequest(Contact contact, String tag) {

        // If toJson throws JSONException, none of body, content type or tag is set, yet
        // construction still completes.
        try {
            JSONObject o = contact.toJson(false);
            // Removing modifiedDate means the request body never carries the contact's
            // modification time.
            o.remove("modifiedDate");

            JSONObject blackListed = new JSONObject(o.toString());
            blackListed.remove("picture");
            setBody(o.toString());
            setContentType("application/json");
            setTag(tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the body of this request object.
     * @param body The body of the request as a string.
     */
    public void setBody(String body) {
        mBody = body;
    }

    public void setContentType( String contentType ) {
        mContentType = contentType;
    }

}
