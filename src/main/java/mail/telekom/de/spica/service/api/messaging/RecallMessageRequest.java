/*
 * Asks the server to undo an email that was just sent, by POSTing the undo token as a one-entry
 * JSON object. The reply is parsed into a RecallMessageResponse. The class extends
 * MessagingApiRequest without a type argument, so the listener and the success value are untyped.
 * The storeMessage header is set in the constructor, while the token is read from mUndoId only
 * when getBody runs.
 */
package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.meldalio.mail.service.internal.spica.data.RecallMessageResponse;
import mail.telekom.de.util.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;

public class RecallMessageRequest extends MessagingApiRequest {
    public static final String TAG = RecallMessageRequest.class.getSimpleName();

    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://api.mail.example/spica/") + "rest/messaging/v1/emails/undo";

    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    public final Gson gson = new Gson();

    public static final String KEY_UNDO_TOKEN = "undoToken";
    public static final String KEY_STORE_MESSAGE = "storeMessage";

    public String mUndoId;

    public RecallMessageRequest(String undoId, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
        // With a null undoId the constructor returns early: it sets no storeMessage header, and
        // mUndoId stays null when getBody reads it.
        if (undoId == null) {
            return;
        }

        // The storeMessage flag travels as a request header with the value "true", not inside the
        // JSON body.
        putHeader(KEY_STORE_MESSAGE, "true");
        mUndoId = undoId;
    }

    @Override
    public byte[] getBody() {
        Logger.log(TAG, KEY_UNDO_TOKEN + " " + mUndoId);
        // A new one-entry map is built on each call, giving JSON of the form {"undoToken":
        // <mUndoId>}.
        Map<String, String> params = new HashMap<>();
        params.put(KEY_UNDO_TOKEN, mUndoId);
        return gson.toJson(params).getBytes(CHARSET_UTF8);
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            // Creates a new default Gson here instead of reusing the gson field.
            return SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, new Gson());
        } else {
            return volleyError;
        }
    }

    @Override
    public Response<RecallMessageResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            String jsonString = SpicaResponseParser.parseResponseBody(networkResponse);
            RecallMessageResponse response = gson.fromJson(jsonString, RecallMessageResponse.class);
            return Response.success(response, null);
        } catch (UnsupportedEncodingException ex) {
            return Response.error(new ParseError(ex));
        }
    }
}
