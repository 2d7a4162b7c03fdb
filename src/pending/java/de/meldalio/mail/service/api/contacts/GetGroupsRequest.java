/*
 * Downloads contact groups, all of them or only those changed after a sync date, and returns them
 * as a list. It mirrors GetContactsRequest: the date filter is fixed at construction, field names
 * and sort order are added later and appended when Volley calls getUrl, and the JSON body is read
 * into a ContactGroupsResponse whose contactGroups list becomes the result. Unlike
 * GetContactsRequest it takes a plain listener and also accepts raw field name strings.
 */
package de.meldalio.mail.service.api.contacts;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import de.meldalio.mail.model.SortOrder;
import mail.telekom.de.model.contacts.ContactField;
import de.meldalio.mail.model.contacts.ContactGroup;
import de.meldalio.mail.network.UrlEncoder;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.adapter.Base64BitmapTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.DateTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.EventDateTypeAdapter;
import de.meldalio.mail.service.internal.spica.data.ContactGroupsResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GetGroupsRequest extends ContactsApiRequest<List<ContactGroup>> {

    /**
     * Requested field names in insertion order, created on first add; null or empty means the URL
     * gets no field parameters.
     */
    private List<String> includedFields;
    /**
     * Five minutes in milliseconds, returned by getRequestTimeout.
     */
    private static final int TIMEOUT_CONTACTS = 300*1000;
    
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(DateTypeAdapter.FACTORY)
            .registerTypeAdapterFactory(Base64BitmapTypeAdapter.FACTORY)
            .registerTypeAdapterFactory(EventDateTypeAdapter.FACTORY)
            .create();


    private static final String URL = "https://contacts.example/spica/rest/contacts/v1/groups";
    
    
    /*
     *   Gets all contact groups modified after the specified date.
     */
    public GetGroupsRequest(Date lastSyncDate, Response.Listener<List<ContactGroup>> future, Response.ErrorListener errorListener) {
        super(Method.GET, buildURL(lastSyncDate), future, errorListener);
    }

    
    /**
     * A null date returns the bare groups URL; otherwise a MODIFIED_DATE GREATER_THAN filter is
     * appended, with the date formatted as yyyy-MM-ddTHH:mm:ss plus a numeric zone offset and then
     * URL encoded, so a plus in the offset becomes %2B.
     */
    private static String buildURL(Date lastSyncDate){    	
    	String url;
    	if(lastSyncDate==null) //just get all groups
    		url= URL;
    	else{
	    	TreeMap<String,String> querryParams=new TreeMap<String,String>();
	    	String pattern = "yyyy-MM-dd'T'HH:mm:ssZ";
	    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
	    	String dateStr=simpleDateFormat.format(lastSyncDate);
	    	Log.d("logsync","Last Sync Time: "+dateStr);
	    	try{
	    		dateStr=URLEncoder.encode(dateStr,"UTF-8");
	    	}catch(Exception e){};
	    	url=URL+"?filterBy=MODIFIED_DATE&filterOp=GREATER_THAN&filterValue="+dateStr;
    	}
    	Log.d("logsync","URL = "+url);
    	return url;
    }
    
    @Override
    public int getRequestTimeout() {
        return TIMEOUT_CONTACTS;
    }

    /**
     * The count starts at the number of query params, plus one when the URL already contains a
     * question mark, and the first field gets a question mark only if that count is zero. Example:
     * with a sync date and fields A and B the URL ends in the encoded filterValue followed by
     * &field=A&field=B.
     */
    @Override
    public String getUrl() {
        String result;
        
        if(includedFields == null || includedFields.isEmpty()) {
            result = super.getUrl();
        } else {
            result = super.getUrl();
            Map<String, String> queryParams = getQueryParams();
            int queryParamCount = (queryParams != null) ? queryParams.size() : 0;
            if (result.indexOf('?') >= 0) {
                ++queryParamCount;
            }
            
            for(String includedField : includedFields) {
                result += (queryParamCount > 0 ? "&" : "?") + "field" + "=" + UrlEncoder.encode(includedField);
                ++queryParamCount;
            }
        }
        
        return result;
    }

    public void addIncludedField(ContactField field) {
        if(includedFields == null) {
            includedFields = new ArrayList<String>();
        }
        String fieldName=field.name();
        includedFields.add(fieldName);
    }
    /**
     * Takes a field name as given, without checking it against ContactField, so any string can be
     * requested.
     */
    public void addIncludedFieldStr(String fieldName) {
        if(includedFields == null) {
            includedFields = new ArrayList<String>();
        }
    	includedFields.add(fieldName);
    }
    
    public void setSortOrder(SortOrder order) {
        // Sends the enum constant's name as sortOrder; order must not be null.
        putQueryParam("sortOrder", order.name());
    }

    @Override
    protected Response<List<ContactGroup>> parseNetworkResponse(NetworkResponse response) {
        Response<List<ContactGroup>> result;
        try{
            // The body decoded by SpicaResponseParser is both logged and parsed; an encoding
            // failure there lands in the catch below.
            String json = SpicaResponseParser.parseResponseBody(response);
            Log.d("debug","json = "+json);
            ContactGroupsResponse groupsObject = gson.fromJson(json, ContactGroupsResponse.class);
            
            // A null wrapper, as Gson returns for an empty body, or a missing contactGroups list
            // is reported as a ParseError.
            if(groupsObject != null && groupsObject.contactGroups != null){
                     result = Response.success(groupsObject.contactGroups, SpicaResponseParser.parseCacheEntry(response));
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

        if (SpicaErrorParser.isApiError(error.networkResponse)) {
            // API error bodies are parsed into a ContactsApiError with the shared Gson; any other
            // error is returned unchanged.
            parsedError = SpicaErrorParser.parseApiError(new ContactsApiError(error.networkResponse), gson);
            
            
        }
        return parsedError;
    }
}
