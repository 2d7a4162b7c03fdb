/*
 * Fetches message headers from a folder's content endpoint, sorted by date received with the
 * newest first. Callers page through the list by setting count and startIndex after construction;
 * the getters read these values back from the query parameter store and return -1 when a value is
 * unset. The body is parsed into a FolderContentResponse by a Gson that has date, priority,
 * trusted dialog result and UUID adapters. Error bodies recognised as API errors become a
 * MessagingApiError.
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

import de.meldalio.mail.model.messaging.MessageHeader;
import mail.telekom.de.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import mail.telekom.de.model.SortOrder;
import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import mail.telekom.de.spica.service.internal.spica.adapter.DateTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.PriorityTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.TrustedDialogResultTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.UuidTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.data.FolderContentResponse;

import org.json.JSONObject;

public class GetMessageListRequest extends MessagingApiRequest<FolderContentResponse> {
    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://mail-api.example/") + "rest/messaging/v1/folders/{{folderPath}}/content";
    public static final String QUERY_PARAM_COUNT_KEY = "count";
    public static final String QUERY_PARAM_START_INDEX_KEY = "startIndex";
    public static final String QUERY_PARAM_SORT_BY_KEY = "sortBy";
    public static final String QUERY_PARAM_SORT_ORDER_KEY = "sortOrder";

    public final Gson gson;

    public GetMessageListRequest(Context context, String folderPath, Response.Listener<FolderContentResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET,
                URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath)),
                listener,
                errorListener);

        // Both values are stored as query parameters, so every request is sent with
        // sortBy=DATE_RECEIVED and sortOrder=DESC.
        setSortBy(MessageHeader.SortableField.DATE_RECEIVED);
        setSortOrder(SortOrder.DESC);

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(DateTypeAdapter.FACTORY);
        builder.registerTypeAdapterFactory(PriorityTypeAdapter.FACTORY);
        builder.registerTypeAdapterFactory(TrustedDialogResultTypeAdapter.FACTORY);
        builder.registerTypeAdapterFactory(UuidTypeAdapter.FACTORY);

        gson = builder.create();
    }

    /**
     * Re-serialises the JSON with an indent of 2 and writes it to
     * /sdcard/emma/message_list_<millis>.txt, creating the directory first. The current time in
     * milliseconds keeps file names apart. Any exception is logged and swallowed, so this method
     * never throws.
     */
    private void DebugSaveMessageList(String jsonString) {
        try {

            JSONObject jsonObject = new JSONObject(jsonString);
            //just to prevent file overwrite
            String filename = "message_list_" + new Date().getTime() + ".txt";
            String filecontents = jsonObject.toString(2);

            File sdcard = new File("/sdcard/emma/");
            sdcard.mkdirs();

            File file = new File("/sdcard/emma/" + filename);
            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter out = new OutputStreamWriter(fos);
            out.append(filecontents);
            out.close();
            fos.close();
        } catch (Exception e) {
            Logger.debug("email", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The enum constant's name is sent as the value, so renaming a constant changes what the
     * server receives.
     */
    private void setSortBy(MessageHeader.SortableField value) {
        putQueryParam(QUERY_PARAM_SORT_BY_KEY, value.name());
    }

    private void setSortOrder(SortOrder value) {
        putQueryParam(QUERY_PARAM_SORT_ORDER_KEY, value.name());
    }

    /**
     * Stored as a decimal string, which getCount parses back.
     */
    public void setCount(int value) {
        putQueryParam(QUERY_PARAM_COUNT_KEY, String.valueOf(value));
    }

    public void setStartIndex(int index) {
        putQueryParam(QUERY_PARAM_START_INDEX_KEY, String.valueOf(index));
    }

    /**
     * For example, after setCount(50) this returns 50; before any call it returns -1.
     */
    public int getCount() {
        String param = getQueryParam(QUERY_PARAM_COUNT_KEY);
        return param != null ? Integer.valueOf(param) : -1;
    }

    public SortOrder getSortOrder() {
        String param = getQueryParam(QUERY_PARAM_SORT_ORDER_KEY);
        // Reads back the name that setSortOrder stored, which is DESC unless it was changed after
        // construction.
        return SortOrder.fromName(param);
    }

    public int getStartIndex() {
        String param = getQueryParam(QUERY_PARAM_START_INDEX_KEY);
        // As with count, this returns -1 until setStartIndex has been called, e.g. 0 after
        // setStartIndex(0).
        return param != null ? Integer.valueOf(param) : -1;
    }

    @Override
    public VolleyError parseNetworkError(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        // Error bodies are parsed with the adapter-equipped Gson into a MessagingApiError.
        return SpicaErrorParser.isApiError(networkResponse) ? SpicaErrorParser.parseApiError(new MessagingApiError(networkResponse), gson) : error;
    }

    @Override
    public Response<FolderContentResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            final String responseStr = SpicaResponseParser.parseResponseBody(response);
            FolderContentResponse model = gson.fromJson(responseStr, FolderContentResponse.class);
            // The cache entry comes from the response headers via SpicaResponseParser; a body that
            // cannot be decoded or is not valid JSON becomes a ParseError.
            return Response.success(model, SpicaResponseParser.parseCacheEntry(response));
        } catch (JsonSyntaxException | UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
