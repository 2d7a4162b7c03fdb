/*
 * Builds a GET search request over a folder with recursive always set to true, carrying the query
 * text, paging and an optional field selection as query parameters. The constructor first calls
 * setDefaults, which stores contains, recursive, startIndex and count and creates the Gson used by
 * both parse methods. It then adds indexed applyTo parameters when asked to search all fields. All
 * setters are private, so the parameters are fixed once the request is constructed. The timeout is
 * a constant five minutes, and successful bodies map to SearchListResponse.
 */
package de.meldalio.mail.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import de.meldalio.mail.network.UrlEncoder;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.adapter.DateTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.PriorityTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.TrustedDialogResultTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.UuidTypeAdapter;
import de.meldalio.mail.service.internal.spica.data.SearchListResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class GetRecursiveSearchRequest extends MessagingApiRequest<SearchListResponse> {

    /**
     * 5 * 60000 = 300000 ms, five minutes, returned for every search regardless of network class.
     */
    private static final int TIMEOUT_SEARCH = 5 * 60000;
    private static final String URL = "https://mail-api.example/rest/messaging/v1/folders/{{folderPath}}/search";

    private static final String QUERY_PARAM_CONTAINS = "contains";
    private static final String QUERY_PARAM_RECURSIVE = "recursive";
    private static final String QUERY_PARAM_COUNT_KEY = "count";
    private static final String QUERY_PARAM_START_INDEX_KEY = "startIndex";
    private static final String QUERY_PARAM_APPLY_TO = "applyTo";

    /** Search in senders/from */
    private static final String APPLY_TO_SENDER = "SENDER";
    /** Search in "reply to" */
    private static final String APPLY_TO_REPLY_TO = "REPLY_TO";
    /** Search in all recipients */
    private static final String APPLY_TO_RECIPIENTS = "RECIPIENTS";
    /** Search in CCs */
    private static final String APPLY_TO_RECIPIENTS_CC = "RECIPIENTS_CC";
    /** Search in BCCs */
    private static final String APPLY_TO_RECIPIENTS_BCC = "RECIPIENTS_BCC";
    /** Search in subject */
    private static final String APPLY_TO_SUBJECT = "SUBJECT";
    /** Search in body */
    private static final String APPLY_TO_BODY = "BODY";

    /**
     * Not final because setDefaults assigns it rather than the constructor body; it is non-null
     * once construction finishes.
     */
    private Gson gson;

    public GetRecursiveSearchRequest(String folderPath, String query, boolean searchInAll,
                                     int startIndex, int count,
                                     Listener<SearchListResponse> responseListener, ErrorListener errorListener) {

        super(Request.Method.GET,
                URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath)), responseListener, errorListener);

        // Must run during construction because it also creates gson, which both parse methods
        // dereference.
        setDefaults(query, startIndex, count);

        // When false, no applyTo parameters are added at all.
        if(searchInAll) {
            List<String> searchInFieldsParams = new ArrayList<String>();
            searchInFieldsParams.add(APPLY_TO_SENDER);
            searchInFieldsParams.add(APPLY_TO_REPLY_TO);
            searchInFieldsParams.add(APPLY_TO_RECIPIENTS);
            searchInFieldsParams.add(APPLY_TO_RECIPIENTS_CC);
            searchInFieldsParams.add(APPLY_TO_RECIPIENTS_BCC);
            searchInFieldsParams.add(APPLY_TO_SUBJECT);
            searchInFieldsParams.add(APPLY_TO_BODY);

            setSearchInParams(searchInFieldsParams);
        }
    }

    /**
     * Each field gets its own indexed key, so the seven searchInAll fields produce
     * applyTo[0]=SENDER through applyTo[6]=BODY in list order; an empty list adds nothing.
     */
    private void setSearchInParams(List<String> searchFields) {
        int index = 0;
        for(String field : searchFields) {
            putQueryParam(QUERY_PARAM_APPLY_TO + "[" + index + "]", field);
            index++;
        }
    }

    private void setDefaults(String query, int startIndex, int count) {

        setContains(query);
        // Always true; no constructor argument turns the recursive search off.
        setRecursive(true);

        setStartIndex(startIndex);
        setCount(count);

        gson = new GsonBuilder()
                .registerTypeAdapterFactory(DateTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(PriorityTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(TrustedDialogResultTypeAdapter.FACTORY)
                .registerTypeAdapterFactory(UuidTypeAdapter.FACTORY)
                .create();
    }

    @Override
    public int getRequestTimeout() { return TIMEOUT_SEARCH; }

    public String getContains() {
        return getQueryParam(QUERY_PARAM_CONTAINS);
    }

    private void setContains(String value) {
        putQueryParam(QUERY_PARAM_CONTAINS, value);
    }

    private void setRecursive(boolean recursive) {
        putQueryParam(QUERY_PARAM_RECURSIVE, Boolean.toString(recursive));
    }

    private void setStartIndex(int startIndex) {
        putQueryParam(QUERY_PARAM_START_INDEX_KEY, String.valueOf(startIndex));
    }

    public int getCount() {
        final String queryParam = getQueryParam(QUERY_PARAM_COUNT_KEY);
        // Returns the count stored by the constructor, or -1 when no count parameter is stored.
        return queryParam != null ? Integer.valueOf(queryParam) : -1;
    }

    private void setCount(int count) {
        putQueryParam(QUERY_PARAM_COUNT_KEY, String.valueOf(count));
    }

    @Override
    protected Response<SearchListResponse> parseNetworkResponse(NetworkResponse response) {

        try {
            String body = SpicaResponseParser.parseResponseBody(response);
            // Gson returns null for an empty body, and that null is passed to success as the
            // SearchListResponse.
            SearchListResponse object = gson.fromJson(body, SearchListResponse.class);

            return Response.success(object, SpicaResponseParser.parseCacheEntry(response));
        } catch (JsonSyntaxException | UnsupportedEncodingException e) {
            // JSON and decoding failures are logged as handled exceptions and delivered wrapped in
            // ParseError.
            ApteligentManager.logHandledException(e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Only responses recognised as API errors are rewritten into a parsed MessagingApiError;
        // every other error is returned unchanged.
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            return SpicaErrorParser.parseApiError(new MessagingApiError(volleyError.networkResponse), gson);
        }
        return volleyError;
    }
}
