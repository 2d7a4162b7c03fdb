/*
 * Fetches a single folder by path and returns the Folder held in the reply's folder field. The
 * timeout is chosen from the network class when the request is built and reported through
 * getRequestTimeout. Error replies that SpicaErrorParser recognises as API errors are converted by
 * it, and other errors pass through as they are.
 */
package de.meldalio.mail.service.api.messaging;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.network.UrlEncoder;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.data.SingleFolderResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;
import de.meldalio.mail.util.NetworkUtils;

import java.io.UnsupportedEncodingException;

public class GetFolderRequest extends MessagingApiRequest<Folder> {

    private static final String URL = "https://mail-api.example/spica/rest/messaging/v1/folders/{{folderPath}}";

    private final Gson gson = new Gson();

    /**
     * Milliseconds. It is set from the network class in the constructor, and 0 holds only until
     * then.
     */
    private int mRequestTimeout = 0;

    public GetFolderRequest(Context context, String folderPath, Response.Listener<Folder> listener, Response.ErrorListener errorListener) {
        // The folder path is passed through UrlEncoder.encode20 before it replaces the placeholder
        // in the URL template.
        super(Method.GET, URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath)), listener, errorListener);
        mRequestTimeout = calculateRequestTimeout(context);
    }

    @Override
    protected Response<Folder> parseNetworkResponse(NetworkResponse response) {
        try {
            String responseBody = SpicaResponseParser.parseResponseBody(response);
            SingleFolderResponse folderResponse = gson.fromJson(responseBody, SingleFolderResponse.class);
            // If the reply parses but lacks a folder field, Gson leaves that field null, and null
            // is delivered as the success value. The cache entry comes from SpicaResponseParser.
            return Response.success(folderResponse.folder, SpicaResponseParser.parseCacheEntry(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            ApteligentManager.logHandledException(e);
            // Decoding and JSON errors are logged as handled and returned as a ParseError wrapping
            // the cause.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Only recognised API error replies are rebuilt, using this request's Gson.
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            return SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, gson);
        } else {
            return volleyError;
        }
    }

    /**
     * Returns the request timeout in milliseconds for the current network class.
     */
    private int calculateRequestTimeout(Context context) {
        // Example: on a 3G connection the request waits 10000 ms. On any network class not listed
        // here it waits 5000 ms.
        int requestTimeout;
        switch (NetworkUtils.getNetworkClass(context)) {
            case M_2G:
                requestTimeout = 15000;
                break;
            case M_3G:
                requestTimeout = 10000;
                break;
            case M_4G:
                requestTimeout = 7000;
                break;
            default:
                requestTimeout = 5000;
                break;
        }
        return requestTimeout;
    }

    @Override
    public int getRequestTimeout() {
        return mRequestTimeout;
    }
}
