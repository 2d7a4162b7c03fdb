/*
 * Sets the UNSEEN flag on a list of messages in one folder and turns the server's reply into a
 * success or an error. The constructor builds a new FlagMessageRequest body and adds one UNSEEN
 * entry per message id through the base class. parseNetworkResponse parses the reply into a
 * MultiBooleanResponse and decides the outcome from its first entry alone.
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

public class FlagMessagesUnseenRequest extends BaseFlagMessageRequest<MultiBooleanResponse> {

    public FlagMessagesUnseenRequest(String folderPath, List<String> messageIds
            , Response.Listener<MultiBooleanResponse> listener, Response.ErrorListener errorListener) {
        super(folderPath, listener, errorListener);

        // The body is created here and then filled by the loop, so an empty messageIds list leaves
        // it with nothing added.
        requestBody = new FlagMessageRequest();
        for (String messageId : messageIds) {
            addFlagValueForMessage(messageId, Flag.UNSEEN);
        }
    }

    @Override
    public Response<MultiBooleanResponse> parseNetworkResponse(NetworkResponse response) {
        // Only responses.get(0) is checked. A true value gives success with no cache entry. A
        // false value that carries an error description becomes a MessagingApiError with that
        // status code, error id and message. A null model, an empty list, a missing booleanFlag,
        // or false without an error all become a ParseError.
        try {
            MultiBooleanResponse responseModel = parseFlagMessageResponse(response);
            //TODO: handle multiple responses?
            boolean hasValidResponse = responseModel != null &&
                responseModel.responses != null &&
                !responseModel.responses.isEmpty() &&
                responseModel.responses.get(0) != null &&
                responseModel.responses.get(0).booleanFlag != null;

            if(hasValidResponse){

                //actual response
                if(responseModel.responses.get(0).booleanFlag.value){
                    return Response.success(responseModel, null);
                }else {
                    //maybe error
                    if(responseModel.responses.get(0).booleanFlag.error != null){
                        ErrorDescription errorDescription = responseModel.responses.get(0).booleanFlag.error;
                        ApiError parsedNetworkError = new MessagingApiError(response);
                        parsedNetworkError.fillInErrorData(errorDescription.statusCode, errorDescription.errorId, errorDescription.message);
                        return Response.error(parsedNetworkError);
                    }else{
                        //why could that happen?
                        return Response.error(new ParseError(response));
                    }
                }
            }else{
                return Response.error(new ParseError(response));
            }
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // A body that cannot be decoded or is not valid JSON becomes a ParseError that wraps
            // the cause.
            return Response.error(new ParseError(e));
        }

    }
}
