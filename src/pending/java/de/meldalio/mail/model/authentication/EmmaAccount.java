package de.meldalio.mail.model.authentication;

import android.accounts.Account;
import android.os.Parcel;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.emma.content.UserPreferences;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;
import de.meldalio.mail.util.Crypto;
import de.meldalio.mail.util.Hash;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * An Android Account that adds lazily loaded user preferences. The transient field is skipped by
 * Java serialization and by Gson's default rules.
 */
public abstract class EmmaAccount extends Account {

    public abstract String getAccountDisplayName();

    protected abstract UserPreferences initUserPreferences();

    public abstract String getEmailAddress();

    private transient volatile UserPreferences userPreferences;

    public abstract boolean isDefaultAccountType();

    public EmmaAccount(String name, String type) {
        super(name, type);
    }

    public EmmaAccount(Parcel in) {
        super(in);
    }

    public abstract Settings getSettings();

    /**
     * Returns a new plain Account with the same name and type and none of the subclass state.
     */
    public final Account getAccount() {
        return new Account(name, type);
    }

    public boolean isNotificationsEnabled() {
        return getUserPreferences().getPushNotification();
    }

    public int isContactSyncEnabled() {
        return getUserPreferences().isContactSyncEnabled();
    }

    public String getMd5Hash() {
        return getMd5Hash(this);
    }

    public String getSHA512Hash() {
        return getSHA512Hash(false);
    }


    /**
     * Generates a hash of this account's e-mail address. The SHA-512 algorithm is used for generation.
     * @param useLowerCase indicates if the hashed string has to be first converted to a lower case string
     * @return the calculated hash or <code>null</code> if something goes wrong.
     */
    public String getSHA512Hash(boolean useLowerCase) {
        return getSHA512Hash(getEmailAddress(), useLowerCase);
    }


    /**
     * Generates a hash for the given address. The SHA-512 algorithm is used for generation.
     * @param useLowerCase indicates if the hashed string has to be first converted to a lower case string
     * @return the calculated hash or <code>null</code> if something goes wrong.
     */
    public static String getSHA512Hash(String emailAddress, boolean useLowerCase) {
        // Returns null when hashing fails. A null emailAddress throws NullPointerException,
        // because it is not caught here.
        String result = null;

        try {
            // toLowerCase() uses the default locale, so the lowered text can differ between
            // devices.
            final String addressToHash = useLowerCase ? emailAddress.toLowerCase() : emailAddress;
            result = Crypto.SHA512.encrypt(addressToHash);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            ApteligentManager.logHandledException(e);
            LogWrapper.e("EmmaAccount", e.getLocalizedMessage(), e);
        }

        return result;
    }

    public final UserPreferences getUserPreferences() {
        if (userPreferences == null) {
            userPreferences = initUserPreferences();
        }
        return userPreferences;
    }

    /**
     * Indicates whether the account has enabled the E-Mail feature or not.
     * @return <code>true</code> if it has, <code>false</code> otherwise.
     */
    public boolean hasEmailFeatureEnabled() {
        return true;
    }

    /**
     * Indicates whether the account has the E-Mail feature undefined or not.
     * @return <code>true</code> if it is, <code>false</code> otherwise.
     */
    public boolean hasEmailFeatureUndefined() {
        return false;
    }

    /**
     * Indicates whether the account has the E-Mail feature disabled or not.
     * @return <code>true</code> if it is, <code>false</code> otherwise.
     */
    public boolean hasEmailFeatureDisabled() {
        return false;
    }


    /**
     * Determines if the user has currently enabled the display of ads or news.
     * For a {@link AdsAccountType#ADS_DEFAULT} account it returns `true`,
     * for a {@link AdsAccountType#ADS_SMALL_AMOUNT} account it returns `false`
     * and for {@link AdsAccountType#ADS_SOME_AMOUNT} the user can enable or disable the ads in the settings
     * and this method reflects the users choice.
     *
     * @return true if the user has ads turned on, false otherwise.
     */
    public boolean areAdsActivated() {
        boolean activated;
        // ADS_LARGE_AMOUNT and any value not listed fall through to true. Only ADS_SOME_AMOUNT
        // reads the user's setting.
        switch (getUserPreferences().getAdsAccountType()) {
            case ADS_SMALL_AMOUNT:
                activated = false;
                break;
            case ADS_SOME_AMOUNT:
                activated = getUserPreferences().getInteractiveMediaAdsDisplayEnabled();
                break;
            case ADS_LARGE_AMOUNT:
            case ADS_DEFAULT:
            default:
                activated = true;
                break;
        }
        return activated;
    }

    public AdsAccountType getAdsAccountType() {
        return getUserPreferences().getAdsAccountType();
    }

    /**
     * Static, so plain Account objects hash the same way as getMd5Hash() does for an EmmaAccount
     * with the same name and type.
     */
    public static String getMd5Hash(Account account) {
        return Hash.md5OrHashCode(account.name + "-" + account.type);
    }

    public void setNewsAdInfoDialogShown() {
        getUserPreferences().setNewsAdsDialogShown();
    }

    public boolean hasAdInfoDialogBeenShown() {
        if (userPreferences == null) {
            userPreferences = getUserPreferences();
        }
        return userPreferences.hasNewsAdInfoDialogBeenShown();
    }

    public boolean hasEmailRecallEnabled() {
        if (userPreferences == null) {
            userPreferences = getUserPreferences();
        }
        return userPreferences.getEmailRecall();
    }

    /**
     * fromValue() maps any unknown identifier to ADS_DEFAULT. For example, fromValue(7) returns
     * ADS_DEFAULT.
     */
    public enum AdsAccountType {

        /**
         * Any account that is not suitable for any other AdsAccountType.
         */
        ADS_DEFAULT(0),
        /**
         * Account with advertisingS = true.
         */
        ADS_SMALL_AMOUNT(1),
        /**
         * Account with advertisingM = true.
         */
        ADS_SOME_AMOUNT(2),
        /**
         * Account with advertisingL = true.
         */
        ADS_LARGE_AMOUNT(3);

        /**
         * Lookup is by this number, so changing a number changes which constant a stored value
         * maps back to.
         */
        private final int identifier;

        private AdsAccountType(int identifier) {
            this.identifier = identifier;
        }

        public static AdsAccountType fromValue(int id) {
            for (AdsAccountType each : values()) {
                if (each.identifier == id) {
                    return each;
                }
            }
            return ADS_DEFAULT;
        }
    }

}
