package mail.notification;

import de.meldalio.mail.common.AccountId;

/**
 * Every method taking an sc.e_2 takes it last and returns Object. Only clearAll, cancelAll,
 * isEnabled, parseId and record take no continuation.
 */
public interface NotificationRepository {
    Object cancel(AccountId accountId, sc.e_2 continuation);

    Object clear(AccountId accountId, sc.e_2 continuation);

    Object remove(AccountId accountId, sc.e_2 continuation);

    void clearAll();

    void cancelAll();

    Object deleteByHash(String hash, sc.e_2 continuation);

    boolean isEnabled();

    Object loadAll(sc.e_2 continuation);

    Object lookupByHash(String hash, sc.e_2 continuation);

    Object markRead(String hash, sc.e_2 continuation);

    NotificationWithId parseId(String value);

    Object post(NotificationData data, sc.e_2 continuation);

    void record(int id, String first, String second);

    Object refresh(sc.e_2 continuation);

    Object removeByHash(String hash, sc.e_2 continuation);

    Object cancelByHash(String hash, sc.e_2 continuation);

    Object show(MailErrorCode type, AccountId accountId, sc.e_2 continuation);

    Object subscribe(String first, String second, sc.e_2 continuation);

    Object sync(String value, sc.e_2 continuation);

    Object unsubscribe(AccountId accountId, boolean flag, sc.e_2 continuation);

    Object update(int first, int second, sc.e_2 continuation);

    public static abstract class NotificationRepositoryDefaults {
        // Uses false for the boolean parameter when bit 2 of the mask is set.
        public static Object unsubscribeDefaults(NotificationRepository notificationRepository, AccountId accountId, boolean flag, sc.e_2 continuation, int mask, Object superHandler) {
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
