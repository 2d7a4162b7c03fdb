/*
 * Requests content previews for several messages of one folder in a single GET, with their ids
 * joined by commas in the "id" query parameter of the URL. The body is parsed into a
 * MessageListContentPreviewsResponse by a Gson that has adapters for dates, priorities, trusted
 * dialog results and UUIDs. Error bodies recognised as API errors are parsed into a
 * MessagingApiError with that same Gson.
 */
package mail.telekom.de.spica.service.api.messaging;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import mail.telekom.de.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.List;

import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import mail.telekom.de.spica.service.internal.spica.adapter.DateTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.PriorityTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.TrustedDialogResultTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.UuidTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.data.MessageListContentPreviewsResponse;

public class GetMessageContentPreviewWrapperRequest extends MessagingApiRequest<MessageListContentPreviewsResponse> {

    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://mail-api.example/") + "rest/messaging/v1/folders/{{folderPath}}/previews";
    public static final String QUERY_PARAM_MESSAGE_IDS_KEY = "id";

    public static final String TAG = GetMessageContentPreviewWrapperRequest.class.getName();

    public final Gson gson;

    public GetMessageContentPreviewWrapperRequest(Context context, String folderPath, List<String> messageIds, Response.Listener<MessageListContentPreviewsResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET,
                prepareUrl(messageIds, folderPath),
                listener,
                errorListener);

        // These adapter factories convert fields of their types in the JSON using the project's
        // own adapters, not Gson's defaults; GetMessageListRequest registers the same set.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(DateTypeAdapter.FACTORY);
        builder.registerTypeAdapterFactory(PriorityTypeAdapter.FACTORY);
        builder.registerTypeAdapterFactory(TrustedDialogResultTypeAdapter.FACTORY);
        builder.registerTypeAdapterFactory(UuidTypeAdapter.FACTORY);

        gson = builder.create();
    }

    /**
     * Static so that it can run inside the super(...) arguments. The ids are joined with commas
     * and no trailing comma, and they are not URL-encoded here. For example, ["12","15","20"]
     * gives ".../previews?id=12,15,20". A null or empty list, or a list that joins to an empty
     * string, gives the URL with no query string.
     */
    public static String prepareUrl(List<String> messageIds, String folderPath) {
        String result = URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath));
        String idString = "";
        int i = 0;
        if (messageIds != null) {
            for (String id : messageIds) {
                // Only the last element, at index size-1, is added without a following comma.
                if (i < messageIds.size() - 1) {
                    idString = idString.concat(id + ",");
                } else {
                    idString = idString.concat(id);
                }
                ++i;
            }
            Logger.debug(TAG, "message ids to get previews of: " + idString);
        }

        if (!idString.equals("")) {
            result = result.concat("?id=" + idString);
        }

        return result;
    }

    public String getCount() {
        return getQueryParam(QUERY_PARAM_MESSAGE_IDS_KEY);
    }

    @Override
    public VolleyError parseNetworkError(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        // Error bodies are parsed with the same adapter-equipped Gson that is used for successful
        // responses.
        return SpicaErrorParser.isApiError(networkResponse) ? SpicaErrorParser.parseApiError(new MessagingApiError(networkResponse), gson) : error;
    }

    @Override
    public Response<MessageListContentPreviewsResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            final String responseStr = SpicaResponseParser.parseResponseBody(response);

            MessageListContentPreviewsResponse model = gson.fromJson(responseStr, MessageListContentPreviewsResponse.class);
            // The cache entry is derived from the response headers by SpicaResponseParser.
            return Response.success(model, SpicaResponseParser.parseCacheEntry(response));
        } catch (JsonSyntaxException | UnsupportedEncodingException e) {
            // A body that cannot be decoded or is not valid JSON becomes a ParseError that wraps
            // the cause.
            return Response.error(new ParseError(e));
        }
    }
}
