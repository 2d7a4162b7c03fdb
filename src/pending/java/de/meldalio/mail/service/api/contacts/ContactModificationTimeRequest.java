/*
 * Asks the contacts service for the time of its latest contact change and returns the
 * globalLastModified value from the JSON body as a plain string, without converting it to a date.
 */
package de.meldalio.mail.service.api.contacts;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.meldalio.mail.service.internal.spica.SpicaResponseParser;

import org.json.JSONObject;

/**
 *  Provides information about the latest modification time for contacts.
 *
 */
public class ContactModificationTimeRequest extends ContactsApiRequest<String> {

    private static final String URL = "https://contacts.example/spica/rest/contacts/v1";
    
    
    public ContactModificationTimeRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, buildURL(), listener, errorListener);
    }

    
    private static String buildURL(){    	
    	// Resolves to the base URL followed by /all/lastmodified; no query parameters are added.
    	String url= URL + "/all/lastmodified";
    	Log.d("GET","URL = "+url);
    	return url;
    }
    
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
    	
        String jsonResult =null;
        try {        
            // The body is decoded with the platform default charset, not through
            // SpicaResponseParser as the other contacts requests do.
            String json = new String(response.data);
            JSONObject jsonObj = new JSONObject(json);
            jsonResult = jsonObj.getString("globalLastModified");
         } catch (Exception e) {
            return Response.error(new ParseError(e));
  	  }
       
        // If the body is not JSON or lacks globalLastModified, a ParseError is reported
        // instead.
        return Response.success(jsonResult, SpicaResponseParser.parseCacheEntry(response));
    }
    
   

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
    	// The error is only logged and returned as is; unlike GetContactRequest it is never turned
    	// into a ContactsApiError.
    	Log.e("GET",error.toString());
    	error.printStackTrace();
    	return error;
    }
}
