package mail.notification;

import de.meldalio.mail.common.AccountId;

/**
 * showGrouped has the same signature as show plus a StringValue array.
 */
public interface NotificationHandler {
    void dismiss();

    void record(String first, String second);

    Object show(MailErrorCode type, AccountId accountId, kotlin.coroutines.Continuation continuation);

    Object showGrouped(MailErrorCode type, AccountId accountId, StringValue[] classNames, kotlin.coroutines.Continuation continuation);
}
