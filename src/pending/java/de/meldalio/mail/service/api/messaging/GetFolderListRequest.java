/*
 * Fetches the folder hierarchy in one GET request and returns it as a FolderList. The constructor
 * fixes the URL and query, with depth=7 and sortBy=FOLDER_PATH, and picks a timeout from the
 * current network class. parseNetworkResponse converts the JSON through
 * FolderListResponse.toModel. With system sorting on, it also reorders each folder's subfolders
 * with FolderList.SystemFolderOrder. Error replies are converted with SpicaErrorParser when it
 * recognises them as API errors.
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
import de.meldalio.mail.model.messaging.FolderList;
import de.meldalio.mail.network.UrlEncoder;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.data.FolderListResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;
import de.meldalio.mail.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.Collections;

public class GetFolderListRequest extends MessagingApiRequest<FolderList> {

    private static final String URL = "https://mail-api.example/spica/rest/messaging/v1/folders/{{folderPath}}/hierarchy";

    private static final String ALL_FOLDERS = "";

    private static final int PARAM_MAX_DEPTH_DEFAULT_VALUE = 7;
    private static final String PARAM_MAX_DEPTH_QUERY_KEY = "depth";
    private static final String PARAM_SORT_BY_FOLDER_PATH = "FOLDER_PATH";
    private static final String PARAM_SORT_BY_QUERY_KEY = "sortBy";

    /**
     * Timeout in milliseconds. It is set once in the constructor and read back by
     * getRequestTimeout.
     */
    private int mRequestTimeout = 0;
    private final Gson gson = new Gson();
    private boolean systemFolderSort = false;

    public GetFolderListRequest(Context context, Response.Listener<FolderList> listener, Response.ErrorListener errorListener) {
        super(Method.GET, URL.replace("{{folderPath}}", UrlEncoder.encode20(ALL_FOLDERS)), listener, errorListener);
        // The network class is read only here, so a later change of network does not alter this
        // request's timeout.
        mRequestTimeout = calculateRequestTimeout(context);
        setMaxDepthParam(PARAM_MAX_DEPTH_DEFAULT_VALUE);
        setSystemFolderSort(true);
    }

    /**
     * Sets the maximum traversal depth for each folder in the response.
     *
     * @param maxDepth The maximum depth of folders to include in the response.
     */
    private void setMaxDepthParam(int maxDepth) {
        // Sent as a string query parameter; with the default value the query carries depth=7.
        putQueryParam(PARAM_MAX_DEPTH_QUERY_KEY, String.valueOf(maxDepth));
    }

    /**
     * Sets a flag to use a specific system folder order instead of alphabetical order.
     *
     * @see FolderList.SystemFolderOrder
     */
    private void setSystemFolderSort(boolean b) {
        // The sortBy parameter below is added whatever b is; b only decides whether
        // parseNetworkResponse sorts subfolders locally.
        systemFolderSort = b;

        putQueryParam(PARAM_SORT_BY_QUERY_KEY, PARAM_SORT_BY_FOLDER_PATH);
    }

    @Override
    protected Response<FolderList> parseNetworkResponse(NetworkResponse response) {
        try {
            String responseBody = SpicaResponseParser.parseResponseBody(response);
            FolderListResponse folders = gson.fromJson(responseBody, FolderListResponse.class);
            FolderList model = folders.toModel();

            if(systemFolderSort) {
                /*
                  sort subfolders if sort method is set.
                  currently only system folders sorting is used
                */
                for (Folder folder : model) {
                    Collections.sort(folder.getSubFolders(), new FolderList.SystemFolderOrder());
                }
            }

            // The cache entry is built by SpicaResponseParser from this response.
            return Response.success(model, SpicaResponseParser.parseCacheEntry(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // Decoding and JSON failures are logged as handled and become a ParseError wrapping
            // the cause.
            ApteligentManager.logHandledException(e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            // API error replies are parsed with this request's Gson; other errors are returned
            // unchanged.
            return SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, gson);
        } else {
            return volleyError;
        }
    }

    /**
     * Returns the request timeout in milliseconds for the current network class.
     */
    private int calculateRequestTimeout(Context context) {
        // Slower classes get longer timeouts: 2G 15000 ms, 3G 10000 ms, 4G 7000 ms. Any other
        // value falls to the 5000 ms default.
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
