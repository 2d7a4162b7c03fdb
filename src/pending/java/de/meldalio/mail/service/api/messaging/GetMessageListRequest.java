/*
 * Builds a GET request for one page of a folder's message list. The URL-encoded folder path goes
 * into the content URL, and paging and sorting travel as query parameters stored through the base
 * class. The constructor fixes sorting to newest-received first, picks a timeout once from the
 * current network class, and builds the Gson instance that the success and error parsers share.
 * Callers set the start index and count before the request is sent, and the getters read the same
 * stored parameters back. A successful body becomes a FolderContentResponse, and recognised API
 * errors are rewritten into MessagingApiError-based errors.
 */
package de.meldalio.mail.service.api.messaging;

import android.content.Context;
import android.util.Log;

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

import de.meldalio.mail.model.SortOrder;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.network.UrlEncoder;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.adapter.DateTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.PriorityTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.TrustedDialogResultTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.UuidTypeAdapter;
import de.meldalio.mail.service.internal.spica.data.FolderContentResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;
import de.meldalio.mail.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.json.JSONObject;

public class GetMessageListRequest extends MessagingApiRequest<FolderContentResponse>
{
	private static final String URL = "https://mail-api.example/spica/rest/messaging/v1/folders/{{folderPath}}/content";

	private static final String QUERY_PARAM_START_INDEX_KEY = "startIndex";
	private static final String QUERY_PARAM_COUNT_KEY = "count";
	private static final String QUERY_PARAM_SORT_BY_KEY = "sortBy";
	private static final String QUERY_PARAM_SORT_ORDER_KEY = "sortOrder";

	/**
	 * Shared by parseNetworkResponse and parseNetworkError, with the four adapter factories
	 * registered in the constructor.
	 */
	private final Gson  gson;

    /**
     * Zero only until the constructor runs calculateRequestTimeout; after that it holds 5000 to
     * 15000 ms and does not change, even if the network class does.
     */
    private int mRequestTimeout = 0;

	public GetMessageListRequest(Context context, String folderPath,
			Listener<FolderContentResponse> responseListener,
			ErrorListener errorListener) {
		// The URL is final once super runs, so the folder path must be known at construction; it
		// is encoded before it replaces the {{folderPath}} placeholder.
		super(Request.Method.GET,
                URL.replace("{{folderPath}}",
                UrlEncoder.encode20(folderPath)),
                responseListener,
                errorListener);

        mRequestTimeout = calculateRequestTimeout(context);

		// Default ordering sent with every request is DATE_RECEIVED descending, stored as enum
		// names; both sort setters are private, so callers cannot change it.
		setSortBy(MessageHeader.SortableField.DATE_RECEIVED);
		setSortOrder(SortOrder.DESC);

		// Parsing happens only after the request is dispatched, so building Gson here, after
		// super, is early enough for both parse methods.
		gson = new GsonBuilder()
			.registerTypeAdapterFactory(DateTypeAdapter.FACTORY)
			.registerTypeAdapterFactory(PriorityTypeAdapter.FACTORY)
			.registerTypeAdapterFactory(TrustedDialogResultTypeAdapter.FACTORY)
			.registerTypeAdapterFactory(UuidTypeAdapter.FACTORY)
			.create();
	}

	private void setSortBy(MessageHeader.SortableField sortableField) {
		putQueryParam(QUERY_PARAM_SORT_BY_KEY, sortableField.name());
	}

	public SortOrder getSortOrder() {
		// Reads the stored enum name back; with the constructor default this resolves "DESC"
		// through SortOrder.fromName.
		return SortOrder.fromName(getQueryParam(QUERY_PARAM_SORT_ORDER_KEY));
	}

	private void setSortOrder(SortOrder sortOrder) {
		putQueryParam(QUERY_PARAM_SORT_ORDER_KEY, sortOrder.name());
	}

	public int getStartIndex() {
		final String queryParam = getQueryParam(QUERY_PARAM_START_INDEX_KEY);
		// Returns -1 when no startIndex has been stored; setStartIndex writes plain decimals, so
		// setStartIndex(50) reads back as 50. A non-numeric stored value would make
		// Integer.valueOf throw NumberFormatException.
		return queryParam != null ? Integer.valueOf(queryParam) : -1;
	}

	public void setStartIndex(int startIndex) {
		putQueryParam(QUERY_PARAM_START_INDEX_KEY, String.valueOf(startIndex));
	}

	public int getCount() {
		final String queryParam = getQueryParam(QUERY_PARAM_COUNT_KEY);
		// Same convention as getStartIndex: -1 means no count was stored, otherwise the decimal
		// written by setCount.
		return queryParam != null ? Integer.valueOf(queryParam) : -1;
	}

	public void setCount(int count) {
		putQueryParam(QUERY_PARAM_COUNT_KEY, String.valueOf(count));
	}

	@Override
	protected Response<FolderContentResponse> parseNetworkResponse(NetworkResponse response)
    {
		try {
			// Decodes the raw bytes to text; an UnsupportedEncodingException here lands in the
			// outer catch and becomes a ParseError.
			String body = SpicaResponseParser.parseResponseBody(response);
			try {
			    if ("release".compareTo("vtu") == 0){
                    DebugSaveMessageList(SpicaResponseParser.parseResponseBody(response));
                }
            } catch (Exception e) {

            }
			// Gson returns null for an empty body, so the listener can receive a null
			// FolderContentResponse; malformed JSON throws JsonSyntaxException instead.
			FolderContentResponse folderContentResponse = gson.fromJson(body, FolderContentResponse.class);
			
			return Response.success(folderContentResponse, 
					SpicaResponseParser.parseCacheEntry(response));
		} catch (JsonSyntaxException | UnsupportedEncodingException e) {
			// Parse failures are reported to crash tracking as handled exceptions and then
			// delivered to the error listener wrapped in ParseError.
			ApteligentManager.logHandledException(e);
			return Response.error(new ParseError(e));
		}
	}

    private void DebugSaveMessageList(String raw)
    {
        try
        {
            JSONObject message = new JSONObject(raw);
            String filename = "message_list_" + Long.toString(new Date().getTime()) + ".txt";
            String Text = message.toString(2);
            new File("/sdcard/emma/").mkdirs();

            File file = new File("/sdcard/emma/" + filename);
            file.createNewFile();

            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.append(Text);

            myOutWriter.close();

            fOut.close();
        }
        catch (Exception e)
        {
            Log.d("email", e.toString());
            e.printStackTrace();
        }
    }

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		// Only responses that SpicaErrorParser recognises as API errors are rewritten; any other
		// error is returned unchanged.
		if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
			return SpicaErrorParser.parseApiError(new MessagingApiError(volleyError.networkResponse), gson);
		}
		return volleyError;
	}

    private int calculateRequestTimeout(Context context) {
        int timeout5s = 5000;
        int timeout7s = 7000;
        int timeout10s = 10000;
        int timeout15s = 15000;
        // 5000 ms applies to every network class other than the three cases below.
        int timeout = timeout5s;

        // Slower mobile classes get longer timeouts: M_4G yields 7000 ms, M_3G 10000 ms and M_2G
        // 15000 ms.
        switch (NetworkUtils.getNetworkClass(context)) {
            case M_2G:
                timeout = timeout15s;
                break;
            case M_3G:
                timeout = timeout10s;
                break;
            case M_4G:
                timeout = timeout7s;
                break;
        }
        return timeout;
    }

    @Override
    public int getRequestTimeout() {

        // Overrides the base timeout with the value fixed at construction rather than reading the
        // network again.
        return mRequestTimeout;
    }
}
