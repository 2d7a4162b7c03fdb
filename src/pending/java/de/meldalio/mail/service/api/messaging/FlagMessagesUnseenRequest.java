/*
 * Builds a request that sets the UNSEEN flag on a list of messages in one folder and maps the
 * reply to a MultiBooleanResponse or a Volley error. The constructor adds one flag entry per
 * message id to a new body. parseNetworkResponse judges the whole reply by the first entry of its
 * result list.
 */
package de.meldalio.mail.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;

import de.meldalio.mail.model.messaging.Flag;
import de.meldalio.mail.service.api.ApiError;
import de.meldalio.mail.service.internal.spica.data.ErrorDescription;
import de.meldalio.mail.service.internal.spica.data.FlagMessageRequest;
import de.meldalio.mail.service.internal.spica.data.MultiBooleanResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class FlagMessagesUnseenRequest extends BaseFlagMessageRequest<MultiBooleanResponse> {

    public FlagMessagesUnseenRequest(String folderPath, List<String> messageIds, Response.Listener<MultiBooleanResponse> listener, Response.ErrorListener errorListener) {
        super(folderPath, listener, errorListener);
        // Assigned before the loop that calls addFlagValueForMessage for each id. With an empty id
        // list the body gets no calls.
        requestBody = new FlagMessageRequest();
        for(String messageId : messageIds) {
            addFlagValueForMessage(messageId, Flag.UNSEEN);
        }
    }

    @Override
    protected Response<MultiBooleanResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            MultiBooleanResponse responseBody = parseFlagMessageResponse(response);
            // The outcome depends only on the first result: results [true, false, false] still
            // give success. Every link of the chain is null-checked, so a partial reply falls
            // through rather than throwing.
            if(responseBody!=null && responseBody.responses!=null && !responseBody.responses.isEmpty() && responseBody.responses.get(0)!=null && responseBody.responses.get(0).booleanFlag!=null &&
                    responseBody.responses.get(0).booleanFlag.value) {
                // Passing null as the cache entry keeps Volley from caching the reply.
                return Response.success(responseBody, null);
            } else if (responseBody != null && responseBody.responses!=null && !responseBody.responses.isEmpty() && responseBody.responses.get(0)!=null && responseBody.responses.get(0).booleanFlag!=null &&
                    responseBody.responses.get(0).booleanFlag.error!=null) {
                // The first flag is not true but has an error description. Its status code, error
                // id and message are copied into a MessagingApiError for the error listener.
                ErrorDescription error = responseBody.responses.get(0).booleanFlag.error;
                ApiError apiError = new MessagingApiError(response);
                apiError.fillInErrorData(error.statusCode, error.errorId, error.message);
                return Response.error(apiError);
            } else {
                // Neither true nor an error description: for example an empty result list, or a
                // first flag whose value is false and whose error is null.
                return Response.error(new ParseError(response));
            }
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // Logged as a handled exception and returned as a ParseError wrapping the original
            // cause.
            ApteligentManager.logHandledException(e);
            return Response.error(new ParseError(e));
        }
    }

}
