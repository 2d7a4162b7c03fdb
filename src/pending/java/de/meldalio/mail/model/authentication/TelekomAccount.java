/*
 * Models a mail account whose display name is rebuilt by splitting the account name into a local
 * part and a domain suffix, with "@t-online.de" as the default domain. Both constructors, one from
 * an Android Account and one from a Parcel, run the same parse, create a Settings with a 50 MB
 * attachment limit, and then call initUserPreferences. Address, alias, ads-type and email-feature
 * queries all read through getUserPreferences(). Equality and hashing use only username,
 * usernameSuffix and settings.
 */
package de.meldalio.mail.model.authentication;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.emma.content.UserPreferences;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.util.ArrayList;
import java.util.Locale;

public class TelekomAccount extends EmmaAccount {
    private static final String TAG = TelekomAccount.class.getSimpleName();

    /**
     * Three-state flag stored in the user preferences and compared by the hasEmailFeature*
     * methods.
     */
    public enum EmailFeature {
        UNDEFINED(-1), DISABLED(0), ENABLED(1);

        final int identifier;

        EmailFeature(final int identifier) {
            this.identifier = identifier;
        }

        /**
         * Linear lookup by identifier: fromValue(1) gives ENABLED and fromValue(-1) gives
         * UNDEFINED, while a value with no match such as 5 gives null, not UNDEFINED.
         */
        public static EmailFeature fromValue(final int value) {
            for (final EmailFeature e : values()) {
                if (e.identifier == value) {
                    return e;
                }
            }
            return null;
        }
    }

    public static final Parcelable.Creator<TelekomAccount> CREATOR = new Parcelable.Creator<TelekomAccount>() {

        @Override
        public TelekomAccount createFromParcel(Parcel in) {
            return new TelekomAccount(in);
        }

        @Override
        public TelekomAccount[] newArray(int size) {
            return new TelekomAccount[size];
        }
    };

    private static final int MAX_ATTACHMENT_SIZE = 50 * 1024 * 1024; // 50MB

    private Settings settings = null;
    private String username;
    private String usernameSuffix;

    public static String[] toAccountName(final String usernameInput) throws UsernameParseException {

        if (usernameInput == null) {
            throw new UsernameParseException("Invalid username input: <null>");
        }

        final String username = usernameInput.trim();

        if (TextUtils.isEmpty(username)) {
            throw new UsernameParseException("Invalid username input: <empty>");
        }

        String accountUsername;
        String accountDomain;

        if(username.contains("@")) {
            // split drops trailing empty strings, so "max@" yields one element and fails the
            // length check. "@x" yields {"", "x"} and fails the empty-part check. "a@b@c" yields
            // three parts and also throws.
            final String[] splitUsername = username.split("@");
            if (splitUsername.length != 2 || splitUsername[0] == null || splitUsername[1] == null ||
                    splitUsername[0].length() == 0 || splitUsername[1].length() == 0 ||
                    username.indexOf('@') != username.lastIndexOf('@')) {
                throw new UsernameParseException("Invalid username input: " + username);
            }

            accountUsername = splitUsername[0];
            accountDomain = "@" + splitUsername[1];

            if(accountDomain.toLowerCase(Locale.GERMAN).equalsIgnoreCase("@t-online.de")) {
                accountDomain = "@t-online.de";
            }

        } else {
            accountUsername = username;
            accountDomain = "@t-online.de";
        }

        return new String[] { accountUsername, accountDomain };
    }

    /**
     * If the name cannot be parsed, the error is only logged, and username and usernameSuffix stay
     * null; hashCode and equals null-check both fields for that case.
     */
    public TelekomAccount(final Account account) {
        super(account.name, account.type);
        settings = new Settings(MAX_ATTACHMENT_SIZE);

        try {
            String[] parts = toAccountName(account.name);
            this.username = parts[0];
            this.usernameSuffix = parts[1];
        } catch (UsernameParseException e) {
            ApteligentManager.logHandledException(e);
            LogWrapper.e(TAG, "Error while parsing usernameInput", e);
        }
        initUserPreferences();
    }

    /**
     * Only the base state comes from the parcel. username and usernameSuffix are parsed again from
     * the account name, as in the other constructor.
     */
    public TelekomAccount(Parcel parcel) {
        // toAccountName(name) runs after super(parcel), so it parses the inherited name field as
        // the base constructor left it.
        super(parcel);
        settings = new Settings(MAX_ATTACHMENT_SIZE);

        try {
            String[] parts = toAccountName(name);
            this.username = parts[0];
            this.usernameSuffix = parts[1];
        } catch (UsernameParseException e) {
            ApteligentManager.logHandledException(e);
            LogWrapper.e(TAG, "Error while parsing usernameInput", e);
        }
        initUserPreferences();
    }

    /**
     * Prefers the real address from the preferences; when that is null or empty, it falls back to
     * the parsed display name, for example "max@t-online.de".
     */
    @Override
    public String getEmailAddress() {
        final String realEmailAddress = getUserPreferences().getRealEmailAddress();

        return TextUtils.isEmpty(realEmailAddress) ? getAccountDisplayName() : realEmailAddress;
    }

    /**
     * False both when the preferences return no list (null) and when the list is empty.
     */
    public boolean hasAlias() {
        final ArrayList<String> aliases = getAliases();
        return aliases != null && aliases.size() != 0;
    }

    public ArrayList<String> getAliases() {
        return getUserPreferences().getAliasAddresses();
    }

    @Override
    public boolean isDefaultAccountType() {
        return EmmaAccount.AdsAccountType.ADS_DEFAULT == getUserPreferences().getAdsAccountType();
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public String getAccountDisplayName() {
        return username + usernameSuffix;
    }

    /**
     * Each of the three feature checks returns false when the preferences are null, so all three
     * can be false at once.
     */
    @Override
    public boolean hasEmailFeatureEnabled() {
        return getUserPreferences() != null && getUserPreferences().getEmailFeatureStatus() == EmailFeature.ENABLED;
    }

    @Override
    public boolean hasEmailFeatureUndefined() {
        return getUserPreferences() != null && getUserPreferences().getEmailFeatureStatus() == EmailFeature.UNDEFINED;
    }

    @Override
    public boolean hasEmailFeatureDisabled() {
        return getUserPreferences() != null && getUserPreferences().getEmailFeatureStatus() == EmailFeature.DISABLED;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("TelekomAccount{");
        builder.append("settings=");
        builder.append(settings);
        builder.append(", username='");
        builder.append(username);
        builder.append('\'');
        builder.append(", usernameSuffix='");
        builder.append(usernameSuffix);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }

    @Override
    public int hashCode() {

        int result = 1;

        // Standard 31-multiplier combination over the same three fields that equals compares, so
        // equal accounts get equal hashes; settings needs no null check because both constructors
        // assign it.
        result = 31 * result + (username == null ? 0 : username.hashCode());
        result = 31 * result + (usernameSuffix == null ? 0 : usernameSuffix.hashCode());
        result = 31 * result + settings.hashCode();

        return result;
    }

    @Override
    public boolean equals(final Object object) {

        boolean equals = false;

        if (this == object) {
            equals = true;
        } else if (object != null && object instanceof TelekomAccount) {

            final TelekomAccount account = (TelekomAccount) object;

            equals =
                    (username == null ? account.username == null : username.equals(account.username))
                            && (usernameSuffix == null ? account.usernameSuffix == null
                                    : usernameSuffix.equals(account.usernameSuffix)) &&
                            settings.equals(account.settings);
        }

        return equals;
    }

    /**
     * Writes the default preference values for this account before building the UserPreferences
     * object. The method is final, so a subclass cannot change what the constructors run.
     */
    @Override
    protected final UserPreferences initUserPreferences() {
        UserPreferences.setDefaults(this);
        return new UserPreferences(this);
    }
}
