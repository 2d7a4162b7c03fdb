/*
 * Sorts failures carried by MessageEvents, Volley errors and plain exceptions into the cases the
 * mail client handles specially, and turns sending failures into localized strings. Backend errors
 * are recognised by comparing ApiError ids with the constants below. Relogin detection rests
 * entirely on getReloginIntent. getSendingErrorMessage falls back to a generic text whenever no
 * specific case matches.
 */
package de.meldalio.mail.xmoduletransmitters;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;

import de.meldalio.mail.R;
import de.meldalio.mail.thirdparty.AuthenticationException;
import de.meldalio.mail.thirdparty.ThirdPartyTransportException;
import de.meldalio.mail.thirdparty.impl.NotSavedToSentFolderException;

import mail.telekom.de.util.Logger;

import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.spica.SpicaModuleAPIError;
import mail.telekom.de.spica.service.api.ApiError;
import mail.telekom.de.spica.service.api.messaging.MessagingApiError;

public class SpicaErrorInterpreter {
    public static final String TAG                                                                 = SpicaErrorInterpreter.class.getSimpleName();
    /**
     * The backend error ids are compared with equals in isSentNumberExceededError,
     * isStoringMessageError and getSendingErrorMessage.
     */
    public static final String TOO_MANY_STORED_MESSAGES                                            = "trouble.backend.emailcore.tooManyStoredMessages";
    public static final String SENT_TOO_MANY_MESSAGES                                              = "trouble.backend.emailcore.sentTooManyMessages";
    public static final String ERROR_ID_TROUBLE_REQUEST                                            = "trouble.request";
    /**
     * This substring is searched for in the exception message, not in the error id;
     * getSendingErrorMessage maps it, together with the trouble.request id, to the draft-changed
     * text.
     */
    public static final String DRAFT_ID_CHANGED_NOT_FOUND_PATH_AND_ID_COMBINATION_CONTAINS         = "Failed to retrieve message ";

    public static boolean isReloginError(MessageEvent event) {
        return getReloginIntent(event) != null;
    }

    public static boolean isAuthenticationError(MessageEvent event) {
        return event.getException() instanceof AuthenticationException;
    }

    public static boolean isFailedToRetrieveMessage(MessageEvent event) {
        Exception exception = event.getException();

        // The error id is tested with contains, so any id that includes "trouble.request"
        // qualifies, while getSendingErrorMessage needs an exact match; the id and the message
        // must both match.
        return exception instanceof MessagingApiError &&
                ((ApiError)exception).getErrorId().contains(ERROR_ID_TROUBLE_REQUEST)
                && exception.getMessage().contains(DRAFT_ID_CHANGED_NOT_FOUND_PATH_AND_ID_COMBINATION_CONTAINS);
    }

    /**
     * Same test on a Volley error, for callers that hold no MessageEvent.
     */
    public static boolean isFailedToRetrieveMessage(VolleyError exception) {
        return exception instanceof MessagingApiError &&
                ((ApiError)exception).getErrorId().contains(ERROR_ID_TROUBLE_REQUEST)
                && exception.getMessage().contains(DRAFT_ID_CHANGED_NOT_FOUND_PATH_AND_ID_COMBINATION_CONTAINS);
    }

    public static boolean isNoNetworkConnectionError(MessageEvent event) {
        return event.getException() instanceof com.android.volley.NoConnectionError;
    }

    public static boolean isSentNumberExceededError(ApiError error) {
        return error.getErrorId().equals(SENT_TOO_MANY_MESSAGES);
    }

    /**
     * An ApiError is judged only by its id; any other exception counts only when it is a
     * NotSavedToSentFolderException.
     */
    public static boolean isStoringMessageError(Exception error) {
        if (error instanceof ApiError) {
            return ((ApiError)error).getErrorId().equals(TOO_MANY_STORED_MESSAGES);
        }

        return error instanceof NotSavedToSentFolderException;
    }

    public static boolean isSslHandshakeError(MessageEvent event) {
        // Only the direct cause is inspected, one level deep, so a handshake exception nested
        // further down is not reported.
        return event.getException().getCause() instanceof javax.net.ssl.SSLHandshakeException;
    }

    public static Intent getReloginIntent(MessageEvent event) {
        // Successful events never yield an intent. A failure yields whatever its
        // SpicaModuleAPIError supplies, so isReloginError is true only when that intent is
        // non-null.
        if (! event.getSuccess()) {
            Exception reloginException = event.getException();

            if (reloginException instanceof SpicaModuleAPIError) {
                return ((SpicaModuleAPIError) reloginException).getReloginIntent();
            }
        }

        return null;
    }

    public static String getSendingErrorMessage(Context context, Exception exception) {
        Logger.debug(TAG, "error: " + exception);

        // Example: an ApiError with id "trouble.request" whose message lacks the substring matches
        // no inner branch and ends at the generic text. So does a ThirdPartyTransportException
        // without a server message.
        if (exception instanceof ApiError) {
            String errorId = ((ApiError)exception).getErrorId();

            if (errorId.equals(SENT_TOO_MANY_MESSAGES)) {
                return context.getResources().getString(R.string.error_translation_sending_sentTooManyMessages);
            }
            else if (errorId.equals(TOO_MANY_STORED_MESSAGES)) {
                return context.getResources().getString(R.string.error_translation_sending_not_saved_to_sent);
            }
            else if (errorId.equals(ERROR_ID_TROUBLE_REQUEST)) {
                if (exception.getMessage().contains(DRAFT_ID_CHANGED_NOT_FOUND_PATH_AND_ID_COMBINATION_CONTAINS)) {
                    return context.getResources().getString(R.string.error_draft_is_changed_from_other_channel);
                }
            }

        }
        else if (exception instanceof ThirdPartyTransportException) {
            // The server message is passed as the format argument of the SMTP error string.
            if (((ThirdPartyTransportException)exception).hasServerMessage()) {
                return context.getResources().getString(R.string.error_translation_sending_smtp,
                        ((ThirdPartyTransportException)exception).getServerMessage());
            }
        }
        else if (exception instanceof NotSavedToSentFolderException) {
            return context.getResources().getString(R.string.error_translation_sending_not_saved_to_sent);
        }

        return context.getResources().getString(R.string.error_translation_sending_generic);
    }
}
