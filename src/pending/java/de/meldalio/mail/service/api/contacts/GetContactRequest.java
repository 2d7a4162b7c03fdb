/*
 * Loads a single contact by id over GET. The id goes into the URL template, optional picture size
 * and scaling mode become query parameters, and the JSON body is read into a ContactResponse
 * wrapper whose contact becomes the result. On failure, API error bodies are turned into a
 * ContactsApiError, and a 400 for a missing contact is re-labelled as a 404 with the invalid
 * contact id key.
 */
package de.meldalio.mail.service.api.contacts;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import mail.telekom.de.model.contacts.Contact;
import de.meldalio.mail.model.contacts.PictureScalingMode;
import de.meldalio.mail.model.contacts.PictureSize;
import de.meldalio.mail.network.UrlEncoder;
import de.meldalio.mail.service.api.ApiError;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.adapter.Base64BitmapTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.DateTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.EventDateTypeAdapter;
import de.meldalio.mail.service.internal.spica.data.ContactResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;

public class GetContactRequest extends ContactsApiRequest<Contact> {

    private static final String URL = "https://contacts.example/spica/rest/contacts/v1/{{contactId}}";
    
    /**
     * The adapters let Gson read dates, event dates and Base64 pictures in the contact JSON; the
     * same instance also parses error bodies in parseNetworkError.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(DateTypeAdapter.FACTORY)
            .registerTypeAdapterFactory(Base64BitmapTypeAdapter.FACTORY)
            .registerTypeAdapterFactory(EventDateTypeAdapter.FACTORY)
            .create();
    
    public GetContactRequest(String contactId, Response.Listener<Contact> listener, Response.ErrorListener errorListener) {
        // The id is passed through UrlEncoder.encode20 before it replaces the {{contactId}}
        // placeholder, so the raw id never enters the path.
        super(Method.GET, URL.replace("{{contactId}}", UrlEncoder.encode20(contactId)), listener, errorListener);
    }
    
    public void setPictureSize(PictureSize size) {
        // The enum constant's name is sent as the pictureSize value; size must not be null, since
        // name() is called on it.
        putQueryParam("pictureSize", size.name());
    }
    
    public void setPictureScalingMode(PictureScalingMode mode) {
        putQueryParam("pictureScalingMode", mode.name());
    }

    @Override
    protected Response<Contact> parseNetworkResponse(NetworkResponse response) {
        Response<Contact> result;
        try{
            String json = new String(response.data);
            
            String body = SpicaResponseParser.parseResponseBody(response);
            // Gson returns null for an empty body, and a body without a contact object leaves
            // contact null; both cases fall into the ParseError branch below.
            ContactResponse ContactResponseObject = gson.fromJson(body, ContactResponse.class);
            
            if(ContactResponseObject != null && ContactResponseObject.contact != null){
                     result = Response.success(ContactResponseObject.contact, SpicaResponseParser.parseCacheEntry(response));
             }else {
                 result = Response.error(new ParseError(new JsonSyntaxException("Could not parse a list of contact objects")));
             }
            
        }catch (JsonSyntaxException | UnsupportedEncodingException e) {
           ApteligentManager.logHandledException(e);
           result = Response.error(new ParseError(e));
        }
        return result;
    }
    
    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        VolleyError parsedError = error;
        
        
            // Only responses that SpicaErrorParser recognises as API errors are rewritten;
            // anything else reaches the listener unchanged.
            if (SpicaErrorParser.isApiError(error.networkResponse)) {
               parsedError = SpicaErrorParser.parseApiError(new ContactsApiError(error.networkResponse), gson);
             
               if (parsedError instanceof ApiError) {
                   ApiError apiError = (ApiError)parsedError;
                   // Example: a 400 whose message is exactly Missing address book or contact
                   // becomes a 404 carrying TROUBLE_REQUEST_ZAB_INVALID_CONTACT_ID, so callers can
                   // treat it as an unknown contact; any other 400 keeps its data.
                   if (apiError.getStatusCode() == 400) {
                       if ("Missing address book or contact".equals(parsedError.getMessage())) {
                           apiError.fillInErrorData(404, ContactsApiError.TROUBLE_REQUEST_ZAB_INVALID_CONTACT_ID, parsedError.getMessage());
                       }
                   }
               }            
            } 
      
        
        return parsedError;
    }

}
