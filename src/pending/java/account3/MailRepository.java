package account3;

import android.content.Intent;

import app.loadstate.AccountConfig;
import app.loadstate.AccountPatch;
import de.f_2;
import de.meldalio.mail.common.AccountId;
import mail.model2.AccountEntity;
import mail.model2.AdvertisingType;
import mail.model2.ImageResizeSetting;

import java.io.Closeable;
import java.time.Instant;

import sc.e_2;

/**
 * Account operations. Each method except the observe ones takes an e_2 as its last argument and
 * returns Object. Closing releases the repository.
 */
public interface MailRepository extends Closeable {

    /**
     * Static helpers that fill in omitted arguments. In the mask i, bit 4 means z was left out.
     */
    abstract class DefaultImpls {
        public static Object setAdvertisingType$default(
                MailRepository mailRepository,
                AccountId accountId,
                AdvertisingType advertisingType,
                boolean z,
                e_2 continuation,
                int i,
                Object obj) {
            // The trailing argument must always be null; anything else is rejected with
            // UnsupportedOperationException.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setAdvertisingType");
            } else if ((i & 4) != 0) {
                // For example, i = 4 turns z into false, while i = 0 keeps the z the caller
                // passed.
                z = false;
            }
            return mailRepository.setAdvertisingType(accountId, advertisingType, z, continuation);
        }

        public static Object setDisplayName$default(
                MailRepository mailRepository,
                AccountId accountId,
                String str,
                boolean z,
                e_2 continuation,
                int i,
                Object obj) {
            if (obj != null) {
                // The same rule applies here: a non-null trailing argument is never accepted.
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setDisplayName");
            } else if ((i & 4) != 0) {
                // Bit 4 again stands for z: i = 4 turns it into false, and i = 0 leaves it as
                // given.
                z = false;
            }

            return mailRepository.setDisplayName(accountId, str, z, continuation);
        }
    }
    public Object addAccount(String str, String str2, String str3, String str4, e_2 continuation);
    public Object clearAll(e_2 continuation);
    public Object clearCache(e_2 continuation);
    public Object deleteAccount(AccountId accountId, e_2 continuation);
    public Object findAccount(String str, e_2 continuation);
    public Object getAccount(AccountId accountId, e_2 continuation);
    public Object getAccountByEmail(String str, e_2 continuation);
    public Object getAccountByName(String str, e_2 continuation);
    public Object getAccountCount(e_2 continuation);
    public Object getAccountList(e_2 continuation);
    public Object getDefaultAccount(e_2 continuation);
    public Object getPushState(AccountId accountId, e_2 continuation);
    public Object getQuota(AccountId accountId, e_2 continuation);
    public Object getSettings(AccountId accountId, e_2 continuation);
    public Object handleIntent(Intent intent, e_2 continuation);
    public Object insertAccount(AccountEntity accountEntity, e_2 continuation);
    public Object insertRule(AccountPatch accountPatch, e_2 continuation);
    public Object logout(AccountId accountId, e_2 continuation);
    public f_2 observeAccountState();
    public f_2 observeActiveAccount();
    public Object refreshAccount(AccountId accountId, e_2 continuation);
    public Object removeAccountData(AccountId accountId, e_2 continuation);
    public Object renameFolder(AccountId accountId, String str, e_2 continuation);
    public Object resetAccount(AccountId accountId, e_2 continuation);
    public Object saveFolder(AccountConfig accountConfig, e_2 continuation);
    /**
     * When this is called through setAdvertisingType$default, z defaults to false.
     */
    public Object setAdvertisingType(AccountId accountId, AdvertisingType advertisingType, boolean z, e_2 continuation);
    public Object setBackupEnabled(AccountId accountId, boolean z, e_2 continuation);
    /**
     * The flag is a boxed Boolean, so null is a value callers can pass.
     */
    public Object setDefaultAccount(AccountId accountId, Boolean bool, e_2 continuation);
    /**
     * When this is called through setDisplayName$default, z defaults to false.
     */
    public Object setDisplayName(AccountId accountId, String str, boolean z, e_2 continuation);
    public Object setEnabled(AccountId accountId, boolean z, e_2 continuation);
    public Object setLanguage(AccountId accountId, String str, e_2 continuation);
    public Object setLastSync(AccountId accountId, Instant instant, e_2 continuation);
    public Object setMaxSize(AccountId accountId, long j, e_2 continuation);
    public Object setMuted(AccountId accountId, boolean z, e_2 continuation);
    public Object setNotificationsEnabled(AccountId accountId, boolean z, e_2 continuation);
    /**
     * The interval is a boxed Integer, so callers may pass null.
     */
    public Object setPollInterval(AccountId accountId, Integer num, e_2 continuation);
    public Object setSyncEnabled(AccountId accountId, boolean z, e_2 continuation);
    public Object setVibrateEnabled(AccountId accountId, boolean z, e_2 continuation);
    public Object syncAccount(AccountId accountId, e_2 continuation);
    public Object updateAccount(AccountEntity accountEntity, e_2 continuation);
    public Object updateSignature(AccountId accountId, String str, boolean z, e_2 continuation);
    public Object updateSyncSettings(AccountId accountId, ImageResizeSetting imageResizeSetting, e_2 continuation);
}
