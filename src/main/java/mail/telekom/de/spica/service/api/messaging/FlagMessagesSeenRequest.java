/*
 * Marks the given messages as seen in one folder by pairing each uid with Flag.SEEN in the
 * inherited request body. Only the first entry of the MultiBooleanResponse decides the outcome. A
 * true first flag delivers the whole response, and a false one with an error description becomes a
 * MessagingApiError.
 */
package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;

import de.meldalio.mail.model.messaging.Flag;

import java.io.UnsupportedEncodingException;
import java.util.List;

import mail.telekom.de.spica.service.api.ApiError;
import mail.telekom.de.spica.service.internal.spica.data.ErrorDescription;
import mail.telekom.de.spica.service.internal.spica.data.FlagMessageRequest;
import mail.telekom.de.spica.service.internal.spica.data.MultiBooleanResponse;

public class FlagMessagesSeenRequest extends BaseFlagMessageRequest<MultiBooleanResponse> {

    public FlagMessagesSeenRequest(String folderPath,
                                   List<String> messageUids,
                                   Response.Listener<MultiBooleanResponse> responseListener,
                                   Response.ErrorListener errorListener) {

        super(folderPath, responseListener, errorListener);

        // Resets the body so it holds only these uids. The loop then adds one SEEN entry per uid
        // in list order, duplicates included. messageUids must not be null.
        requestBody = new FlagMessageRequest();

        for(String messageUid : messageUids) addFlagValueForMessage(messageUid, Flag.SEEN);
    }

    @Override
    public Response<MultiBooleanResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            MultiBooleanResponse parsedResponse = parseFlagMessageResponse(response);

            if(parsedResponse != null) {
                // Only responses.get(0) is examined, so the results of later entries do not change
                // the outcome.
                if(parsedResponse.responses != null &&
                   !parsedResponse.responses.isEmpty() &&
                    parsedResponse.responses.get(0) != null &&
                    parsedResponse.responses.get(0).booleanFlag != null) {

                    if(parsedResponse.responses.get(0).booleanFlag.value) {
                        // The whole parsed response is delivered, so listeners can still inspect
                        // the other entries.
                        return Response.success(parsedResponse, null);
                    } else {
                        if(parsedResponse.responses.get(0).booleanFlag.error != null) {
                            ErrorDescription errorDescription = parsedResponse.responses.get(0).booleanFlag.error;

                            // The first entry's status code, error id and message are copied into
                            // a MessagingApiError built around the raw response.
                            ApiError result = new MessagingApiError(response);
                            result.fillInErrorData(errorDescription.statusCode, errorDescription.errorId, errorDescription.message);

                            return Response.error(result);
                        }
                    }
                }
            }

            // This is reached for a null or empty response, a missing first flag, or a false flag
            // without an error description. All of these are reported as a ParseError around the
            // raw response.
            return Response.error(new ParseError(response));

        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
