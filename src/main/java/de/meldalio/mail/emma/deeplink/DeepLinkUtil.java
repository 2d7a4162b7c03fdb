/*
 * Recognises incoming deep-link intents, checks their content type and command, and records on the
 * intent whether it was handled. It also builds deep-link URIs in the positional layout that
 * DeepLink's constructor reads back. A built URI is the scheme followed by "/email/<email
 * hash>/<command>/<folder hash>/<message id>", optionally followed by colon-joined message ids,
 * seen flags and unique ids. Folder-hash failures and a null message id become empty segments
 * instead of exceptions.
 */
package de.meldalio.mail.emma.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.meldalio.mail.emma.deeplink.DeepLink.CommandType;
import de.meldalio.mail.emma.deeplink.DeepLink.ContentType;
import de.meldalio.mail.util.Intents;

import de.meldalio.mail.model.messaging.MessageHeader;
import app.core.common.util.HashHelper;
import mail.telekom.de.util.Logger;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

import mail.telekom.de.model.authentication.EmmaAccount;

public class DeepLinkUtil {

    public static final String TAG = DeepLinkUtil.class.getSimpleName();

    public static final String DEEP_LINK_HANDLED_FLAG = "DeepLinkHandledFlag";

    /**
     * The null checks run before any path access, so DeepLink's constructor can safely read the
     * path segments. The intent must also match one of the listed Intents predicates.
     */
    public static boolean isDeepLink(Intent intent) {
        return intent != null && intent.getData() != null && intent.getData().getPathSegments() != null &&
                (Intents.isTelekomMailIntent(intent) || Intents.isShowInbox(intent) || Intents.isShowOutbox(intent) || Intents.isShowMessage(intent) || Intents.isReply(intent));
    }

    /**
     * Returns false when the flag extra was never set.
     */
    public static boolean isDeepLinkHandled(Intent intent) {
        return intent.getBooleanExtra(DEEP_LINK_HANDLED_FLAG, false);
    }

    /**
     * Requires segment 0 to be a known content type and segment 2 a known command. "/email/h/view"
     * passes, "/email/h" fails because it has only two segments, and "/EMAIL/h/view" fails because
     * matching is lowercase-exact.
     */
    public static boolean isDeepLinkValid(Intent intent) {
        return isDeepLink(intent) && isValidContentType(intent);
    }

    public static boolean isValidContentType(Intent intent) {
        boolean retVal = false;

        List<String> pathSegments = intent.getData().getPathSegments();
        String contentTypeString = pathSegments.isEmpty() ? "" : pathSegments.get(0);

        if (ContentType.isValid(contentTypeString) && pathSegments.size() > 2) {
            retVal = CommandType.isValid(pathSegments.get(2));
        }

        return retVal;
    }

    /**
     * Stores the given value under the flag, which isDeepLinkHandled later returns.
     */
    public static void setDeepLinkHandled(Intent intent, boolean hadNoCompetence) {
        intent.putExtra(DEEP_LINK_HANDLED_FLAG, hadNoCompetence);
    }

    /**
     * Delegates with no header, which always yields the five-segment form.
     */
    public static Uri generateDeepLinkUri(Context context, EmmaAccount emmaAccount, String folderPath, String spicaMessageId) {
        return generateDeepLinkUri(context, emmaAccount, folderPath, null, spicaMessageId);
    }

    /**
     * Always builds a view link. The message id, seen flag and unique id segments are appended
     * only when the header has a unique id; otherwise the five-segment form is returned.
     */
    public static Uri generateDeepLinkUri(Context context, EmmaAccount emmaAccount, String folderPath, MessageHeader addressListTypes, String spicaMessageId) {
        String emailHash = emmaAccount.getSHA512Hash(context, true);

        String commandType = CommandType.VIEW.toString();

        String folderPathHash;
        // A null folder path or a hashing error is logged and yields an empty folder segment, so a
        // URI is still returned.
        try {
            folderPathHash = HashHelper.Hasher.hash(folderPath);
        } catch(NoSuchAlgorithmException | UnsupportedEncodingException | NullPointerException e) {
            Logger.error(TAG, "The deeplink could not be generated. ", e);
            folderPathHash = "";
        }

        String originalMessageId = "";
        String uniqueMessageId = "";
        String isSeen = "";
        if (addressListTypes != null) {
            if(addressListTypes.getUniqueMessageId() != null) {
                originalMessageId = addressListTypes.getMessageId();
                uniqueMessageId = addressListTypes.getUniqueMessageId();
                isSeen = String.valueOf(addressListTypes.isSeen());
            }
        }

        if(spicaMessageId == null) {
            spicaMessageId = "";
        }

        // The segment order must match DeepLink's parsing: message id, then seen flag, then unique
        // id.
        if (addressListTypes != null && addressListTypes.getUniqueMessageId() != null) {
            return Uri.parse(DeepLink.TELEKOM_MAIL_DEEP_LINK_SCHEME + "/" + ContentType.EMAIL.toString() +
                    "/" + emailHash +
                    "/" + commandType +
                    "/" + folderPathHash +
                    "/" + spicaMessageId +
                    "/" + originalMessageId +
                    "/" + isSeen +
                    "/" + uniqueMessageId);
        } else {
            return Uri.parse(DeepLink.TELEKOM_MAIL_DEEP_LINK_SCHEME + "/" + ContentType.EMAIL.toString() +
                    "/" + emailHash +
                    "/" + commandType +
                    "/" + folderPathHash +
                    "/" + spicaMessageId);
        }
    }

    /**
     * Same layout as the view variant, but the command comes from the caller and the email hash
     * uses the one-argument getSHA512Hash overload. The three trailing segments are added whenever
     * a header is given.
     */
    public static Uri generateDeepLinkUri(Context context, EmmaAccount emmaAccount, String folderPath, MessageHeader addressListTypes, String spicaMessageId, CommandType commandType) {
        String emailHash = emmaAccount.getSHA512Hash(context);

        String commandTypeString = commandType.toString();

        String folderPathHash;
        try {
            folderPathHash = HashHelper.Hasher.hash(folderPath);
        } catch(NoSuchAlgorithmException | UnsupportedEncodingException | NullPointerException e) {
            Logger.error(TAG, "The deeplink could not be generated. ", e);
            folderPathHash = "";
        }

        String originalMessageId = "";
        String uniqueMessageId = "";
        String isSeen = "";
        if (addressListTypes != null) {
            originalMessageId = addressListTypes.getMessageId();
            uniqueMessageId = addressListTypes.getUniqueMessageId();
            isSeen = String.valueOf(addressListTypes.isSeen());
        }

        if(spicaMessageId == null) {
            spicaMessageId = "";
        }

        if (addressListTypes != null) {
            return Uri.parse(DeepLink.TELEKOM_MAIL_DEEP_LINK_SCHEME + "/" + ContentType.EMAIL.toString() +
                    "/" + emailHash +
                    "/" + commandTypeString +
                    "/" + folderPathHash +
                    "/" + spicaMessageId +
                    "/" + originalMessageId +
                    "/" + isSeen +
                    "/" + uniqueMessageId);
        } else {
            return Uri.parse(DeepLink.TELEKOM_MAIL_DEEP_LINK_SCHEME + "/" + ContentType.EMAIL.toString() +
                    "/" + emailHash +
                    "/" + commandTypeString +
                    "/" + folderPathHash +
                    "/" + spicaMessageId);
        }
    }

    /**
     * Builds an eight-segment view link for several headers. Ids, seen flags and unique ids are
     * each joined with ":" in list order, so two headers give "m1:m2", "true:false" and "u1:u2",
     * which DeepLink splits back into parallel lists.
     */
    public static Uri generateDeepLinkUriWithMessageHeaderList(Context context, EmmaAccount emmaAccount, String folderPath, List<MessageHeader> addressListTypesList, String spicaMessageId) {

        String emailHash = emmaAccount.getSHA512Hash(context, true);

        String commandType = CommandType.VIEW.toString();

        String folderPathHash;
        try {
            folderPathHash = HashHelper.Hasher.hash(folderPath);
        } catch(NoSuchAlgorithmException | UnsupportedEncodingException | NullPointerException e) {
            Logger.error(TAG, "The deeplink could not be generated. ", e);
            folderPathHash = "";
        }

        String originalMessageId = "";
        String uniqueMessageId = "";
        String isSeen = "";
        Iterator<MessageHeader> addressListTypesIterator = addressListTypesList.iterator();
        MessageHeader addressListTypes;
        // The first header is written without a separator so no list starts with a colon. An empty
        // header list leaves all three segments empty.
        if (addressListTypesIterator.hasNext()) {
            addressListTypes = addressListTypesIterator.next();
            originalMessageId = addressListTypes.getMessageId();
            uniqueMessageId = addressListTypes.getUniqueMessageId();
            isSeen = String.valueOf(addressListTypes.isSeen());
        }

        while (addressListTypesIterator.hasNext()) {
            addressListTypes = addressListTypesIterator.next();
            originalMessageId += ":" + addressListTypes.getMessageId();
            uniqueMessageId += ":" + addressListTypes.getUniqueMessageId();
            isSeen += ":" + addressListTypes.isSeen();
        }

        if(spicaMessageId == null) {
            spicaMessageId = "";
        }

        return Uri.parse(DeepLink.TELEKOM_MAIL_DEEP_LINK_SCHEME + "/" + ContentType.EMAIL.toString() +
                "/" + emailHash +
                "/" + commandType +
                "/" + folderPathHash +
                "/" + spicaMessageId +
                "/" + originalMessageId +
                "/" + isSeen +
                "/" + uniqueMessageId);
    }

}
