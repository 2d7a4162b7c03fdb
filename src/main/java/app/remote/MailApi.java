package app.remote;

import de.meldalio.mail.common.AccountId;

import java.util.List;

import mail.model2.SendMailRequest;

import kotlin.coroutines.Continuation;

public interface MailApi {

    abstract class MailApiDefaults {
        // Bit 4 of the mask marks the page argument as omitted, which then defaults to null.
        public static Object getFolderMessageIds(
                 MailApi mailApi,
                 AccountId accountId,
                 String str,
                 Integer num,
                Continuation continuation,
                int i,
                Object obj
        ) {
            // A non-null marker signals a super call with defaults, which is refused by throwing.
            if (obj != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: getMailIdsInFolder"
                );
            }
            // When bit 4 is set, any supplied num is discarded and null is sent instead; all other
            // arguments pass through as given.
            return mailApi.getFolderMessageIds(
                    accountId,
                    str,
                    (i & 4) != 0 ? null : num,
                    continuation
            );
        }
    }

    Object getEmailsWithPreviews(AccountId accountId, String str, List list, Continuation continuation);

    /**
     * The parameter is Integer rather than int so that null can express an omitted page.
     */
    Object getFolderMessageIds(AccountId accountId, String str, Integer num, Continuation continuation);

    Object clearFolder(AccountId accountId, String str, Continuation continuation);

    Object deleteMailsFromFolder(AccountId accountId, String str, List list, Continuation continuation);

    Object deleteMailsFromFolderPermanently(AccountId accountId, String str, List list, Continuation continuation);

    Object extendedSearchMessages(AccountId accountId, String str, int i, int i2, Continuation continuation);

    Object getAttachmentByteData(AccountId accountId, String str, String str2, int i, Continuation continuation);

    Object getMail(AccountId accountId, String str, String str2, Continuation continuation);

    Object getMails(AccountId accountId, String str, List list, Continuation continuation);

    Object moveMails(AccountId accountId, String str, List list, String str2, Continuation continuation);

    Object recallMail(AccountId accountId, String str, Continuation continuation);

    /**
     * Here the boolean follows the request, but in sendMail it comes before it, so keep the
     * positions straight when calling.
     */
    Object saveOrUpdateDraftEmail(AccountId accountId, SendMailRequest sendMailRequest, boolean z, Continuation continuation);

    /**
     * This takes two strings before the two ints, while extendedSearchMessages takes one string.
     */
    Object searchMessages(AccountId accountId, String str, String str2, int i, int i2, Continuation continuation);

    Object sendMail(AccountId accountId, boolean z, SendMailRequest sendMailRequest, Continuation continuation);

    Object setReadFlag(AccountId accountId, String str, List list, boolean z, Continuation continuation);
}
