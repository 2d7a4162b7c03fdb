/*
 * Loads the folder hierarchy for an empty folder path, asking the server for depth 7 and for
 * sorting by folder path. The parsed FolderListResponse is converted into a FolderList. Because
 * the constructor always sets systemFolderSort, the direct subfolders of each folder in the result
 * are then re-sorted with FolderList.SystemFolderOrder before success is returned. Errors
 * recognised as API errors are parsed by SpicaErrorParser, and undecodable or malformed bodies
 * become a ParseError.
 */
package mail.telekom.de.spica.service.api.messaging;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.FolderList;

import java.io.UnsupportedEncodingException;
import java.util.Collections;

import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import mail.telekom.de.spica.service.internal.spica.data.FolderListResponse;

public class GetFolderListRequest extends MessagingApiRequest<FolderList> {
    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://mail-api.example/") + "rest/messaging/v1/folders/{{folderPath}}/hierarchy";
    public final Gson gson;
    /**
     * Encoded and placed into the URL's folder path placeholder by the constructor.
     */
    public static final String ALL_FOLDERS = "";
    public static final String PARAM_MAX_DEPTH_QUERY_KEY = "depth";
    public static final String PARAM_SORT_BY_QUERY_KEY = "sortBy";
    public static final String PARAM_SORT_BY_FOLDER_PATH = "FOLDER_PATH";
    public static final int PARAM_MAX_DEPTH_DEFAULT_VALUE = 7;

    /**
     * Read by parseNetworkResponse to decide whether the client sorts locally; the constructor
     * sets it to true.
     */
    public boolean systemFolderSort = false;

    public GetFolderListRequest(Context context, Response.Listener<FolderList> listener, Response.ErrorListener errorListener) {
        super(Method.GET,
                URL.replace("{{folderPath}}", UrlEncoder.encode20(ALL_FOLDERS)),
                listener,
                errorListener);
        gson = new Gson();

        // Both query parameters are set here, so every request sends depth=7 and
        // sortBy=FOLDER_PATH.
        setMaxDepthParam(PARAM_MAX_DEPTH_DEFAULT_VALUE);
        //sort by folder path
        setSystemFolderSort(true);
    }

    //sub folder depth (default 7)
    private void setMaxDepthParam(int value) {
        putQueryParam(PARAM_MAX_DEPTH_QUERY_KEY, String.valueOf(value));
    }

    /**
     * if set (default), the first level children of each folder are sorted after parsing
     */
    private void setSystemFolderSort(boolean val){
        // The flag only controls the local sort; the sortBy parameter is added whatever val is.
        systemFolderSort = val;
        putQueryParam(PARAM_SORT_BY_QUERY_KEY, PARAM_SORT_BY_FOLDER_PATH);
    }


    @Override
    public VolleyError parseNetworkError(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        return SpicaErrorParser.isApiError(networkResponse) ? SpicaErrorParser.parseNetworkResponse(networkResponse, gson) : error;
    }

    @Override
    public Response<FolderList> parseNetworkResponse(NetworkResponse response) {
        try {
            FolderListResponse parsedResponse = gson.fromJson(SpicaResponseParser.parseResponseBody(response), FolderListResponse.class);
            FolderList result = parsedResponse.toModel();

            // Sorts in place the list returned by getSubFolders. For example, with top-level
            // folders [A, B], only the direct children of A and of B are reordered, and deeper
            // levels keep the order that toModel produced.
            if (systemFolderSort) {
                //sort result here
                for(Folder folder : result){

                    //only need to sort the children childs (first level)
                    Collections.sort(folder.getSubFolders(), new FolderList.SystemFolderOrder());

                    //todo: rekursives sort komplette ebene (oder sogar alle ebenen) für mehr tiefe
                    //rekursive fun damit komplette liste nachher sortiert
                }
            }

            // The cache entry is derived from the response by SpicaResponseParser.
            return Response.success(result, SpicaResponseParser.parseCacheEntry(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
