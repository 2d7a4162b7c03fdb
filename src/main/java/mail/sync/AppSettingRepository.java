package mail.sync;

import kotlinx.coroutines.flow.Flow;
import mail.model2.AccountConsentStatus;
import mail.model2.Design;
import kotlin.coroutines.Continuation;

import java.io.Closeable;

/**
 * Parameter names here differ from the implementation's; arguments bind by position only, so go by
 * order, not by name.
 */
public interface AppSettingRepository extends Closeable {
    Object getAppSettingValue(final String accountSettings, final Continuation<?> continuation);

    Object setAppSettingValue(final String uuid, final Continuation<?> continuation);

    Object removeAppSetting(final String accountSettings, final Continuation<?> continuation);

    Object clearAppSettings(final Continuation<?> continuation);

    Object setTrackingEnabled(final boolean enabled, final Continuation<?> continuation);

    /**
     * Not suspending; callers collect the returned Flow.
     */
    Flow observeAppSettings();

    Object updateAppSettings(final AccountConsentStatus accountConsentStatus, final Continuation<?> continuation);

    Object setDarkModeEnabled(final boolean enabled, final Continuation<?> continuation);

    Object setNotificationsEnabled(final boolean enabled, final Continuation<?> continuation);

    Object saveAppSetting(final Design data, final Continuation<?> continuation);
}
