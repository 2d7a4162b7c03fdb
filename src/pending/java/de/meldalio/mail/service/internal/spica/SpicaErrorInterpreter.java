package de.meldalio.mail.service.internal.spica;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.R;
import mail.telekom.de.model.events.MessageEvent;
import de.meldalio.mail.service.api.ApiError;
import de.meldalio.mail.service.api.messaging.MessagingApiError;
import de.meldalio.mail.thirdparty.AuthenticationException;
import de.meldalio.mail.thirdparty.ThirdPartyTransportException;
import de.meldalio.mail.thirdparty.impl.NotSavedToSentFolderException;

import javax.net.ssl.SSLHandshakeException;

/**
 * Interpreting specific spica error reports
 */
public class SpicaErrorInterpreter {
    private static final String SENT_TOO_MANY_MESSAGES = "trouble.backend.emailcore.sentTooManyMessages";
    private static final String TOO_MANY_STORED_MESSAGES = "trouble.backend.emailcore.tooManyStoredMessages";
    private static final String ERROR_ID_TROUBLE_REQUEST = "trouble.request";
    /**
     * Matched as a substring of the error message, not of the error id.
     */
    private static final String DRAFT_ID_CHANGED_NOT_FOUND_PATH_AND_ID_COMBINATION_CONTAINS = "Failed to retrieve message ";

    private static final String TAG = SpicaErrorInterpreter.class.getSimpleName();

    private SpicaErrorInterpreter() {
        //Private constructor utility class
    }

    /**
     * Analyses error and determine a proper error message for the user
     *
     * @param context used to resolve the message resources
     * @param error   The error of the exception in the spica api while sending a message
     * @return a explantion why sending did fail
     */
    public static String getSendingErrorMessage(Context context, Exception error) {
        LogWrapper.d(TAG, "error: " + error);

        if (error instanceof ApiError) {
            ApiError apiError = (ApiError) error;
            // The error id is dereferenced without a null check, so an ApiError must carry an id
            // here.
            String errorId = apiError.getErrorId();

            if (errorId.equals(SENT_TOO_MANY_MESSAGES)) {
                return context.getResources().getString(R.string.error_translation_sending_sentTooManyMessages);
            } else if (errorId.equals(TOO_MANY_STORED_MESSAGES)) {
                // Too many stored messages produces the same text as a failed save to the sent
                // folder.
                return context.getResources().getString(R.string.error_translation_sending_not_saved_to_sent);
            } else if (errorId.equals(ERROR_ID_TROUBLE_REQUEST) && error.getMessage().contains(DRAFT_ID_CHANGED_NOT_FOUND_PATH_AND_ID_COMBINATION_CONTAINS)) {
                return context.getResources().getString(R.string.error_draft_is_changed_from_other_channel);
            }

        } else if (error instanceof ThirdPartyTransportException) {
            ThirdPartyTransportException tpte = (ThirdPartyTransportException) error;
            if (tpte.hasServerMessage()) {
                // The server's reply is passed as a format argument into the localized string.
                return context.getResources().getString(R.string.error_translation_sending_smtp, tpte.getServerMessage());
            }
        } else if (error instanceof NotSavedToSentFolderException) {
            return context.getResources().getString(R.string.error_translation_sending_not_saved_to_sent);
        }


        // Fallback for everything else, including ApiErrors with unknown ids and transport errors
        // without a server message.
        return context.getResources().getString(R.string.error_translation_sending_generic);
    }

    /**
     * Checks of the given send error is related to have not network connection
     *
     * @param error The error of the exception in the spica api while sending a message
     * @return true if there is no network connection, other wise false
     */
    public static boolean isNoNetworkConnectionError(MessageEvent error) {
        // A null failure cause yields false because instanceof fails on null.
        return error.getFailureCause() instanceof NoConnectionError;
    }

    /**
     * Checks if the given error is a AuthenticationError
     *
     * @param error The error of the exception in the spica api while sending a message
     * @return boolean true if an error is AuthenticationException
     */
    public static boolean isAuthenticationError(MessageEvent error) {
        return error.getFailureCause() instanceof AuthenticationException;
    }

    /**
     * Checks if an error is because message can not be retrieved.
     */
    public static boolean isFailedToRetrieveMessage(MessageEvent e) {
        Exception cause = e.getFailureCause();
        // Unlike the sending check, the id only has to contain trouble.request, and the cause must
        // be a MessagingApiError.
        return cause instanceof MessagingApiError &&
                ((ApiError) cause).getErrorId().contains(ERROR_ID_TROUBLE_REQUEST) &&
                cause.getMessage().contains(DRAFT_ID_CHANGED_NOT_FOUND_PATH_AND_ID_COMBINATION_CONTAINS);
    }

    public static boolean isFailedToRetrieveMessage(VolleyError error) {
        return error instanceof  MessagingApiError
                && ((ApiError)error).getErrorId().contains(ERROR_ID_TROUBLE_REQUEST)
                    && error.getMessage().contains(DRAFT_ID_CHANGED_NOT_FOUND_PATH_AND_ID_COMBINATION_CONTAINS);
    }

    /**
     * Checks if the given error a SSL error
     *
     * @param error The error of the exception in the spica api while sending a message
     * @return boolean true if an error is a SSL error
     */
    public static boolean isSslHandshakeError(MessageEvent error) {
        // Looks one level down, so the SSL exception must be the cause of the failure cause. A
        // null failure cause throws.
        return error.getFailureCause().getCause() instanceof SSLHandshakeException;
    }

    /**
     * Checks if the given error because it could not stored the sent message to the sent folder
     */
    public static boolean isStoringMessageError(Exception error) {
        // Matches the sending-message mapping: both cases produce the not-saved-to-sent text.
        if (error instanceof ApiError) {
            return ((ApiError) error).getErrorId().equals(TOO_MANY_STORED_MESSAGES);
        } else if (error instanceof NotSavedToSentFolderException) {
            return true;
        }
        return false;
    }

    public static boolean isSentNumberExceededError(ApiError error) {
        return error.getErrorId().equals(SENT_TOO_MANY_MESSAGES);
    }

}
