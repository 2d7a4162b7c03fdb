package mail.sync;

import android.content.Intent;

import app.account2.AccountInfo;
import app.loadstate.AccountConfig;
import app.loadstate.AccountPatch;
import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.common.AccountId;
import mail.model2.AccountEntity;
import mail.model2.AdvertisingType;
import mail.model2.ImageResizeSetting;
import kotlin.coroutines.Continuation;

import java.io.Closeable;
import java.time.Instant;

/**
 * Account operations. Each Object-returning method is a suspend call that completes through its
 * Continuation, while the two Flow methods return at once.
 */
public interface AccountRepository extends Closeable {
    Object loadAccounts(final Continuation<?> continuation);

    Object removeAccountData(final AccountId accountId, final Continuation<?> continuation);

    Object getAccountInfo(final AccountId accountId, final Continuation<?> continuation);

    Object setAccountAlias(final AccountId accountId, final String title, final Continuation<?> continuation);

    Object getAccountSettings(final AccountId accountId, final Continuation<?> continuation);

    /**
     * Here the address comes before the accountId, the reverse of most other methods in this
     * interface.
     */
    Object setDefaultSender(final String address, final AccountId accountId, final Continuation<?> continuation);

    Object setAutoSync(final AccountId accountId, final boolean enabled, final Continuation<?> continuation);

    Object setMailSyncEnabled(final AccountId accountId, final boolean enabled, final Continuation<?> continuation);

    /**
     * The updateRemote flag travels with the signature in a single call.
     */
    Object updateSignature(final AccountId accountId, final String signature, final boolean updateRemote, final Continuation<?> continuation);

    Object getSignature(final AccountId accountId, final Continuation<?> continuation);

    /**
     * color is a boxed Integer, so callers can pass null, which an int parameter could not carry.
     */
    Object setAccountColor(final AccountId accountId, final Integer color, final Continuation<?> continuation);

    Object saveNotificationToken(final AccountInfo info, final Continuation<?> continuation);

    Object getAccountSyncState(final AccountId accountId, final Continuation<?> continuation);

    /**
     * Both arguments are Strings, accountId first and email second; swapping them compiles without
     * error.
     */
    Object updateAccountCredentials(final String accountId, final String email, final Continuation<?> continuation);

    Object getAccountCount(final Continuation<?> continuation);

    Object saveAccountConfig(final AccountConfig accountConfig, final Continuation<?> continuation);

    Object getAccountByName(final String email, final Continuation<?> continuation);

    Object getCurrentAccount(final Continuation<?> continuation);

    Object setCalendarSyncEnabled(final AccountId accountId, final boolean enabled, final Continuation<?> continuation);

    Object getAccountFolders(final AccountId accountId, final Continuation<?> continuation);

    Object handleIntentAccount(final Intent intent, final Continuation<?> continuation);

    /**
     * The state String comes after the entity; the interface gives no format for it.
     */
    Object storeAttachment(final AccountEntity accountEntity, final String state, final Continuation<?> continuation);

    Object getAccountAvatar(final AccountId accountId, final Continuation<?> continuation);

    Object deleteAccountCache(final AccountId accountId, final Continuation<?> continuation);

    Flow observeAccountList();

    Object handleIntentSettings(final Intent intent, final Continuation<?> continuation);

    Object updateAttachment(final AccountEntity id, final AdvertisingType entity, final Continuation<?> continuation);

    Object setAccountEnabled(final AccountId accountId, final boolean enabled, final Continuation<?> continuation);

    Object getDefaultAccount(final Continuation<?> continuation);

    Object updateAccountType(final AccountId accountId, final ImageResizeSetting imageResizeSetting, final Continuation<?> continuation);

    Object getAccountPassword(final AccountId accountId, final Continuation<?> continuation);

    Object getAccountLanguage(final AccountId accountId, final Continuation<?> continuation);

    /**
     * An Instant is an absolute point in time, so no time zone enters the stored value.
     */
    Object setLastSyncTime(final AccountId accountId, final Instant syncTimestamp, final Continuation<?> continuation);

    Object getAccountOverview(final Continuation<?> continuation);

    Object setAccountVisible(final AccountId accountId, final boolean visible, final Continuation<?> continuation);

    Object getAccountByIdentifier(final String email, final Continuation<?> continuation);

    /**
     * quotaLimit is a long and is not range-checked at this level; negative values are accepted by
     * the type.
     */
    Object setAccountQuota(final AccountId accountId, final long quotaLimit, final Continuation<?> continuation);

    /**
     * isDefault is a boxed Boolean, so null is a third possible value alongside true and false.
     */
    Object setAccountDefault(final AccountId accountId, final Boolean isDefault, final Continuation<?> continuation);

    Object setAccountMuted(final AccountId accountId, final boolean muted, final Continuation<?> continuation);

    Object getAccountLabel(final AccountId accountId, final Continuation<?> continuation);

    Object applyAccountPatch(final AccountPatch accountPatch, final Continuation<?> continuation);

    Object logoutAllAccounts(final Continuation<?> continuation);

    Object getAccountByEmail(final String accountId, final Continuation<?> continuation);

    /**
     * Again the title comes before the accountId, unlike setAccountAlias, which takes the
     * accountId first.
     */
    Object setAccountTitle(final String title, final AccountId accountId, final Continuation<?> continuation);

    Object resetAccounts(final Continuation<?> continuation);

    /**
     * Like observeAccountList, this returns a Flow at once and does not suspend.
     */
    Flow observeAccountStatus();

    Object removeAccountByName(final String accountId, final Continuation<?> continuation);
}
