package mail.telekom.de.spica.service.api.contacts;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import mail.telekom.de.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mail.telekom.de.model.SortOrder;
import mail.telekom.de.model.contacts.ContactField;
import mail.telekom.de.model.contacts.ContactGroup;
import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.adapter.Base64BitmapTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.DateTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.EventDateTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.data.ContactGroupsResponse;

/**
 * An HTTP GET request for retrieval of a collection of groups from SPICA Contacts API.
 */
public class GetGroupsRequest extends ContactsApiRequest<List<ContactGroup>> {
    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://spica.mailservice.example/spica/") + "rest/contacts/v1/groups";

    public final Gson gson;
    /**
     * Same value as ContactsApiRequest.TIMEOUT_CONTACTS, but it hides that field and is what
     * getRequestTimeout below returns. Changing one does not change the other.
     */
    public static final int TIMEOUT_CONTACTS = 300000;

    public List<String> includedFields;

    /**
     * Constructor.
     *
     * @param date          Only groups modified after this time are requested, or all if null.
     * @param listener      A listener that is notified eventually with a list of parsed contact group objects.
     * @param errorListener A listener that is notified of an error encountered while performing a request.
     */
    public GetGroupsRequest(Date date, Response.Listener<List<ContactGroup>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, buildURL(date), listener, errorListener);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapterFactory(DateTypeAdapter.FACTORY);
        gsonBuilder.registerTypeAdapterFactory(Base64BitmapTypeAdapter.FACTORY);
        gsonBuilder.registerTypeAdapterFactory(EventDateTypeAdapter.FACTORY);
        gson = gsonBuilder.create();
    }

    /**
     * Same delta-sync URL scheme as GetContactsRequest.buildURL, on the groups resource. A null
     * since requests all groups.
     */
    public static String buildURL(Date since) {
        Map<String,String> params = new TreeMap<>();
        String uri = URL;
        if (since != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            String filterParam = formatter.format(since);
            Logger.log("logsync", "Last Sync Time: " + filterParam);
            try {
                filterParam = URLEncoder.encode(filterParam, "UTF-8");
            } catch (Exception ignored) {
            }

            uri += "?filterBy=MODIFIED_DATE";
            uri += "&filterOp=GREATER_THAN";
            uri += "&filterValue=" + filterParam;
        }

        Logger.log("logsync", "URL = " + uri);
        return uri;
    }

    /**
     * Adds the "contactField" entry to the list of included fields; the argument is not used.
     *
     * @param fieldName  A field name.
     */
    public void addIncludedFieldStr(String fieldName){
        if (includedFields == null) {
            includedFields = new ArrayList<>();
        }
        includedFields.add("contactField");
        return;
    }

    /**
     * Adds a specified field to the list of included fields to return with each contact group.
     *
     * @param field      A contact field to include.
     */
    public void addIncludedField(ContactField field) {
        // Created lazily, and getUrl treats null and empty the same. Duplicates are kept.
        if (includedFields == null) {
            includedFields = new ArrayList<>();
        }
        String name = field.name();
        includedFields.add(name);
    }

    @Override
    public String getUrl() {
        if (includedFields == null || includedFields.isEmpty()) {
            return super.getUrl();
        }
        else {
            String url = super.getUrl();
            // The separator logic is the same as in GetContactsRequest.getUrl: '&' once any query
            // param or filter exists, '?' otherwise.
            int count = (getQueryParams() != null? getQueryParams().size(): 0) + (url.indexOf('?') >= 0? 1: 0);
            for (String name : includedFields) {
                url += count > 0? '&': '?';
                url += "field=" + UrlEncoder.encode(name);
                count++;
            }
            return url;
        }
    }

    @Override
    public VolleyError parseNetworkError( VolleyError volleyError) {

        // Same API error wrapping as GetContactsRequest.
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            volleyError = new ContactsApiError(volleyError.networkResponse);
            volleyError = SpicaErrorParser.parseApiError((ContactsApiError) volleyError, gson);
        }

        return volleyError;
    }

    @Override
    public Response<List<ContactGroup>> parseNetworkResponse(NetworkResponse networkResponse) {

        try {
            String jsonString = SpicaResponseParser.parseResponseBody(networkResponse);
            // Logs the whole response body.
            Logger.log("debug", "json = " + jsonString);
            ContactGroupsResponse groups = gson.fromJson(jsonString, ContactGroupsResponse.class);

            // A response without a contactGroups list becomes a ParseError. An empty list is still
            // a success.
            return groups != null && groups.contactGroups != null
                    ? Response.success(groups.contactGroups, SpicaResponseParser.parseCacheEntry(networkResponse))
                    : Response.error(new ParseError(new JsonSyntaxException("Could not parse a list of contact objects")));
        }
        catch (JsonSyntaxException | UnsupportedEncodingException exception) {
            return Response.error( new ParseError(exception));
        }
    }

    /**
     * Sets the sort order of the result collection.
     *
     * @param order  A sort order.
     */
    public void setSortOrder(SortOrder order) {
        putQueryParam ("sortOrder", order.name());
    }
    /**
     * Returns this class's own TIMEOUT_CONTACTS, not the superclass field.
     */
    @Override
    public int getRequestTimeout(){ return TIMEOUT_CONTACTS; }
}
