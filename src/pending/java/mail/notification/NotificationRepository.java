package mail.notification;

import de.meldalio.mail.common.AccountId;

/**
 * Every method taking a kotlin.coroutines.Continuation takes it last and returns Object. Only clearAll, cancelAll,
 * isEnabled, parseId and record take no continuation.
 */
public interface NotificationRepository {
    Object cancel(AccountId accountId, kotlin.coroutines.Continuation continuation);

    Object clear(AccountId accountId, kotlin.coroutines.Continuation continuation);

    Object remove(AccountId accountId, kotlin.coroutines.Continuation continuation);

    void clearAll();

    void cancelAll();

    Object deleteByHash(String hash, kotlin.coroutines.Continuation continuation);

    boolean isEnabled();

    Object loadAll(kotlin.coroutines.Continuation continuation);

    Object lookupByHash(String hash, kotlin.coroutines.Continuation continuation);

    Object markRead(String hash, kotlin.coroutines.Continuation continuation);

    NotificationWithId parseId(String value);

    Object post(NotificationData data, kotlin.coroutines.Continuation continuation);

    void record(int id, String first, String second);

    Object refresh(kotlin.coroutines.Continuation continuation);

    Object removeByHash(String hash, kotlin.coroutines.Continuation continuation);

    Object cancelByHash(String hash, kotlin.coroutines.Continuation continuation);

    Object show(MailErrorCode type, AccountId accountId, kotlin.coroutines.Continuation continuation);

    Object subscribe(String first, String second, kotlin.coroutines.Continuation continuation);

    Object sync(String value, kotlin.coroutines.Continuation continuation);

    Object unsubscribe(AccountId accountId, boolean flag, kotlin.coroutines.Continuation continuation);

    Object update(int first, int second, kotlin.coroutines.Continuation continuation);

    public static abstract class NotificationRepositoryDefaults {
        // Uses false for the boolean parameter when bit 2 of the mask is set.
        public static Object unsubscribeDefaults(NotificationRepository notificationRepository, AccountId accountId, boolean flag, kotlin.coroutines.Continuation continuation, int mask, Object superHandler) {
            // A non-null superHandler is rejected before the mask is read, so default arguments
            // never reach a super call.
            if (superHandler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unsubscribe");
            }
            // Only the flag has a default. accountId and continuation pass through unchanged
            // whatever the mask holds.
            if ((mask & 2) != 0) {
                flag = false;
            }
            return notificationRepository.unsubscribe(accountId, flag, continuation);
        }
    }
}
