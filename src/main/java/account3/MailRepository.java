/*
 * Declares the account operations of the mail layer: adding, looking up, listing and removing
 * accounts, per-account setters, sync and logout, intent handling, and two Flows for account
 * state. The nested DefaultImpls supplies false for the boolean of setAdvertisingType and
 * setDisplayName when a caller omits it, then calls the interface method, so implementers only
 * write the full-argument versions.
 */
package account3;

import android.content.Intent;

import app.loadstate.AccountConfig;
import app.loadstate.AccountPatch;
import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.common.AccountId;
import mail.model2.AccountEntity;
import mail.model2.AdvertisingType;
import mail.model2.ImageResizeSetting;

import java.io.Closeable;
import java.time.Instant;

import kotlin.coroutines.Continuation;

/**
 * Account operations. Each method except the observe ones takes a Continuation as its last argument and
 * returns Object. Closing releases the repository.
 */
public interface MailRepository extends Closeable {

    /**
     * Both helpers share one shape: a non-null trailing Object rejects the call, and bit value 4
     * of the mask stands for the third argument, the boolean.
     */
    abstract class DefaultImpls {
        /**
         * Example: mask 4 with z = true calls setAdvertisingType with z false, while mask 0 keeps
         * true. Other bits are ignored, because accountId and advertisingType have no default.
         */
        public static Object setAdvertisingType$default(
                MailRepository mailRepository,
                AccountId accountId,
                AdvertisingType advertisingType,
                boolean z,
                Continuation continuation,
                int i,
                Object obj) {
            // The check runs first, so a non-null obj throws UnsupportedOperationException even
            // when no bit is set.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setAdvertisingType");
            } else if ((i & 4) != 0) {
                z = false;
            }
            return mailRepository.setAdvertisingType(accountId, advertisingType, z, continuation);
        }

        /**
         * Same rules as setAdvertisingType$default: only bit value 4 matters, and it forces the
         * boolean to false while the name string passes as given, null included.
         */
        public static Object setDisplayName$default(
                MailRepository mailRepository,
                AccountId accountId,
                String str,
                boolean z,
                Continuation continuation,
                int i,
                Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setDisplayName");
            } else if ((i & 4) != 0) {
                z = false;
            }

            // The helper does not check accountId or str, so any null reaches the implementation
            // unchanged.
            return mailRepository.setDisplayName(accountId, str, z, continuation);
        }
    }
    public Object addAccount(String str, String str2, String str3, String str4, Continuation continuation);
    public Object clearAll(Continuation continuation);
    public Object clearCache(Continuation continuation);
    public Object deleteAccount(AccountId accountId, Continuation continuation);
    public Object findAccount(String str, Continuation continuation);
    public Object getAccount(AccountId accountId, Continuation continuation);
    public Object getAccountByEmail(String str, Continuation continuation);
    public Object getAccountByName(String str, Continuation continuation);
    public Object getAccountCount(Continuation continuation);
    public Object getAccountList(Continuation continuation);
    public Object getDefaultAccount(Continuation continuation);
    public Object getPushState(AccountId accountId, Continuation continuation);
    public Object getQuota(AccountId accountId, Continuation continuation);
    public Object getSettings(AccountId accountId, Continuation continuation);
    /**
     * Takes an Android Intent, the only parameter here that comes from the platform rather than
     * the mail model.
     */
    public Object handleIntent(Intent intent, Continuation continuation);
    public Object insertAccount(AccountEntity accountEntity, Continuation continuation);
    public Object insertRule(AccountPatch accountPatch, Continuation continuation);
    public Object logout(AccountId accountId, Continuation continuation);
    public Flow observeAccountState();
    public Flow observeActiveAccount();
    public Object refreshAccount(AccountId accountId, Continuation continuation);
    public Object removeAccountData(AccountId accountId, Continuation continuation);
    public Object renameFolder(AccountId accountId, String str, Continuation continuation);
    public Object resetAccount(AccountId accountId, Continuation continuation);
    public Object saveFolder(AccountConfig accountConfig, Continuation continuation);
    public Object setAdvertisingType(AccountId accountId, AdvertisingType advertisingType, boolean z, Continuation continuation);
    public Object setBackupEnabled(AccountId accountId, boolean z, Continuation continuation);
    /**
     * The flag is a boxed Boolean, so unlike the primitive boolean setters it can also be null.
     */
    public Object setDefaultAccount(AccountId accountId, Boolean bool, Continuation continuation);
    public Object setDisplayName(AccountId accountId, String str, boolean z, Continuation continuation);
    public Object setEnabled(AccountId accountId, boolean z, Continuation continuation);
    public Object setLanguage(AccountId accountId, String str, Continuation continuation);
    /**
     * The time is a java.time.Instant, a point on the UTC timeline rather than a local date.
     */
    public Object setLastSync(AccountId accountId, Instant instant, Continuation continuation);
    /**
     * The size is a primitive long, so zero and negative values reach the implementation; nothing
     * here bounds them.
     */
    public Object setMaxSize(AccountId accountId, long j, Continuation continuation);
    public Object setMuted(AccountId accountId, boolean z, Continuation continuation);
    public Object setNotificationsEnabled(AccountId accountId, boolean z, Continuation continuation);
    /**
     * The interval is a boxed Integer and may be null, unlike setMaxSize's primitive long.
     */
    public Object setPollInterval(AccountId accountId, Integer num, Continuation continuation);
    public Object setSyncEnabled(AccountId accountId, boolean z, Continuation continuation);
    public Object setVibrateEnabled(AccountId accountId, boolean z, Continuation continuation);
    public Object syncAccount(AccountId accountId, Continuation continuation);
    public Object updateAccount(AccountEntity accountEntity, Continuation continuation);
    public Object updateSignature(AccountId accountId, String str, boolean z, Continuation continuation);
    public Object updateSyncSettings(AccountId accountId, ImageResizeSetting imageResizeSetting, Continuation continuation);
}
