/*
 * Fetches one contact by id with an HTTP GET and turns both replies and failures into typed
 * results. The constructor fills the id into the URL template and builds a Gson with three type
 * adapter factories. That one Gson instance parses the ContactResponse wrapper on success and the
 * API error body on failure. Picture options are added afterwards as query parameters through
 * putQueryParam.
 */
package mail.telekom.de.spica.service.api.contacts;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import mail.telekom.de.model.contacts.Contact;
import mail.telekom.de.model.contacts.PictureScalingMode;
import mail.telekom.de.model.contacts.PictureSize;
import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.service.api.ApiError;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.adapter.Base64BitmapTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.DateTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.EventDateTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.data.ContactResponse;

/**
 * An HTTP GET request for retrieval of a single contact from SPICA Contacts API
 * specified by its id.
 */
public class GetContactRequest extends ContactsApiRequest<Contact> {
    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://spica.mailservice.example/spica/") + "rest/contacts/v1/{{contactId}}";

    public final Gson gson;

    /**
     * Constructor.
     *
     * @param contactId     The contact id to look up.
     * @param listener      A {@link Response} listener containing a parsed contact object.
     * @param errorListener An error listener.
     */
    public GetContactRequest(String contactId, Response.Listener<Contact> listener, Response.ErrorListener errorListener) {
        // The id passes through UrlEncoder.encode20 before it replaces the {{contactId}}
        // placeholder; the URL is fixed here, so the id cannot change after construction.
        super(Method.GET, URL.replace("{{contactId}}", UrlEncoder.encode20(contactId)), listener, errorListener);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapterFactory(DateTypeAdapter.FACTORY);
        gsonBuilder.registerTypeAdapterFactory(Base64BitmapTypeAdapter.FACTORY);
        gsonBuilder.registerTypeAdapterFactory(EventDateTypeAdapter.FACTORY);
        gson = gsonBuilder.create();
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {

        // Only responses that SpicaErrorParser recognises as API errors are rewrapped; any other
        // failure is returned as it came.
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {

            volleyError = new ContactsApiError(volleyError.networkResponse);

            // parseApiError returns a VolleyError that need not be an ApiError, hence the
            // instanceof check before the status code is read.
            volleyError = SpicaErrorParser.parseApiError((ContactsApiError) volleyError, gson);
            if (volleyError instanceof ApiError) {
                ApiError apiError = (ApiError) volleyError;
                // A 400 whose message is exactly this text is passed to fillInErrorData as 404
                // with TROUBLE_REQUEST_ZAB_INVALID_CONTACT_ID, keeping the message. Example:
                // status 400 with "Missing address book or contact" returns as 404, while a 400
                // with any other message keeps its parsed status.
                if (apiError.getStatusCode() == 400
                        && "Missing address book or contact".equals(volleyError.getMessage())) {
                    apiError.fillInErrorData( 404, ContactsApiError.TROUBLE_REQUEST_ZAB_INVALID_CONTACT_ID, volleyError.getMessage());
                    return apiError;
                }
            }
        }

        return volleyError;
    }

    @Override
    public Response<Contact> parseNetworkResponse(NetworkResponse networkResponse) {

        try {
            String jsonString = SpicaResponseParser.parseResponseBody(networkResponse);

            ContactResponse contactResponse = gson.fromJson(jsonString, ContactResponse.class);

            // A reply that parses but lacks the contact field, or an empty body that Gson turns
            // into null, becomes a ParseError instead of a null contact.
            return contactResponse != null && contactResponse.contact != null
                    ? Response.success(contactResponse.contact, SpicaResponseParser.parseCacheEntry(networkResponse))
                    : Response.error(new ParseError(new JsonSyntaxException("Could not parse a list of contact objects")));
        }
        catch (JsonSyntaxException | UnsupportedEncodingException exception) {
            return Response.error(new ParseError(exception));
        }
    }

    /**
     * Sets a scaling mode for a picture property of a contact object.
     *
     * @param scalingMode A scaling mode.
     */
    public void setPictureScalingMode(PictureScalingMode scalingMode) {
        // The enum constant's name is sent as the value; a null mode throws NullPointerException
        // here.
        putQueryParam("pictureScalingMode", scalingMode.name());
    }

    /**
     * Sets a desired size of the picture of a contact.
     *
     * @param pictureSize A picture size.
     */
    public void setPictureSize(PictureSize pictureSize) {
        putQueryParam("pictureSize", pictureSize.name());
    }
}
