package mail.sync;

import de.meldalio.mail.common.AccountId;
import kotlin.coroutines.Continuation;

import java.io.Closeable;

public interface LoginRepository extends Closeable {
    Object logoutAccount(final AccountId accountId, final Continuation<?> continuation);

    Object checkLoginStatus(final AccountId accountId, final Continuation<?> continuation);

    Object loginAccount(final AccountId accountId, final Continuation<?> continuation);

    Object changePassword(final AccountId accountId, final String state, final Continuation<?> continuation);

    /**
     * Both flags default to true through the helper below, unlike the false defaults in
     * MailRepository.
     */
    Object requireLogin(final AccountId accountId, final boolean forceDialog, final boolean showInitialState, final Continuation<?> continuation);

    Object refreshAuthState(final AccountId accountId, final Continuation<?> continuation);

    abstract class LoginRepositoryDefaults {
        public static Object requireLoginWithDefaults(LoginRepository repository, AccountId accountId, boolean forceDialog, boolean initialState, Continuation<?> continuation, int mask, Object marker) {
            // A non-null marker means a super call with defaults, which this helper rejects by
            // throwing.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requireLogin");
            }
            // mask 2 forces forceDialog to true and mask 4 forces initialState to true; mask 6
            // sets both, whatever the caller passed.
            return repository.requireLogin(accountId, (mask & 2) != 0 ? true : forceDialog, (mask & 4) != 0 ? true : initialState, continuation);
        }
    }
}
