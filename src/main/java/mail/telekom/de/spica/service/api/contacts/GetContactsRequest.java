package mail.telekom.de.spica.service.api.contacts;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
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

import mail.telekom.de.model.SortOrder;
import mail.telekom.de.model.contacts.Contact;
import mail.telekom.de.model.contacts.ContactField;
import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.adapter.Base64BitmapTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.DateTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.EventDateTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.data.ContactsResponse;

/**
 * An HTTP GET request for retrieval of a collection of contacts from SPICA Contacts API.
 */
public class GetContactsRequest extends ContactsApiRequest<List<Contact>> {
    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://spica.mailservice.example/spica/") + "rest/contacts/v1";

    public final Gson gson;

    public List<String> includedFields;

    /**
     * Constructor.
     *
     * @param date          Only contacts modified after this time are requested, or all if null.
     * @param listener      A listener that is notified eventually with a list of parsed contact objects.
     * @param errorListener A listener that is notified of an error encountered while performing a request.
     */
    public GetContactsRequest(Date date, RequestFuture<List<Contact>> listener, Response.ErrorListener errorListener) {
        // A null date requests all contacts. Otherwise only contacts modified after it are
        // requested.
        super(Method.GET, buildURL(date), listener, errorListener);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapterFactory(DateTypeAdapter.FACTORY);
        gsonBuilder.registerTypeAdapterFactory(Base64BitmapTypeAdapter.FACTORY);
        gsonBuilder.registerTypeAdapterFactory(EventDateTypeAdapter.FACTORY);
        gson = gsonBuilder.create();
    }

    /**
     * Builds the delta-sync URL. The pattern ends in Z, so the device time zone offset is written
     * as, for example, "+0100". URLEncoder then turns '+' into "%2B" and ':' into "%3A", so the
     * timestamp survives as one query value.
     */
    public static String buildURL(Date since) {
        String uri = URL;
        if (since != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            String filterParam = formatter.format(since);
            Logger.log("logsync", "Last Sync Time: " + filterParam);
            try {
                // UTF-8 is always supported, so the unencoded fallback is not expected to be used.
                filterParam = URLEncoder.encode(filterParam, "UTF-8");
            } catch (Exception ignored) {
            }

            // Starts with '?' because URL itself carries no query string.
            uri += "?filterBy=MODIFIED_DATE";
            uri += "&filterOp=GREATER_THAN";
            uri += "&filterValue=" + filterParam;
        }

        Logger.log("logsync", "URL = " + uri);
        return uri;
    }

    /**
     * Adds a specified field to the list of included fields to return with each contact.
     *
     * @param field      A contact field to include.
     */
    public void addIncludedField(ContactField field) {
        // Created lazily, and getUrl treats null and empty the same. Duplicates are kept and sent
        // twice.
        if (includedFields == null) {
            includedFields = new ArrayList<>();
        }
        includedFields.add(field.name());
    }

    @Override
    public String getUrl() {
        // Appends one "field=" parameter per included field after the URL from the superclass.
        if (includedFields == null || includedFields.isEmpty()) {
            return super.getUrl();
        }
        else {
            String url = super.getUrl();
            // The first separator depends on the number of query params. With sortOrder set and
            // two fields, the URL ends in "&field=<first>&field=<second>". With no params, the
            // first separator is '?', unless the URL already has a filter.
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

        // Same API error wrapping as GetContactRequest, but without the 400-to-404 rewrite.
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            volleyError = new ContactsApiError(volleyError.networkResponse);
            volleyError = SpicaErrorParser.parseApiError((ContactsApiError) volleyError, gson);
        }

        return volleyError;
    }

    @Override
    public Response<List<Contact>> parseNetworkResponse( NetworkResponse networkResponse) {

        try {
            String jsonString = SpicaResponseParser.parseResponseBody(networkResponse);

            ContactsResponse contacts = gson.fromJson(jsonString, ContactsResponse.class);

            // A response without a contacts list becomes a ParseError. An empty list is still a
            // success.
            return contacts != null && contacts.contacts != null
                    ? Response.success(contacts.contacts, SpicaResponseParser.parseCacheEntry( networkResponse))
                    : Response.error( new ParseError(new JsonSyntaxException("Could not parse a list of contact objects")));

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
        // Sent as the enum constant name.
        putQueryParam ("sortOrder", order.name());
    }
}
