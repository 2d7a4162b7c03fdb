/*
 * SMTP settings of an account being set up, adding to the shared server values a flag that says
 * whether the server needs a login. The flag follows the shared values everywhere they go: it is
 * appended last in the parcel and read last, it is compared in serverSettingsAreEqual, and it is
 * set on the editor after copyToEditor in both write methods. Those write methods either commit to
 * the preferences or export to a bundle for a new Android account.
 */
package de.meldalio.mail.thirdparty.value;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import de.meldalio.mail.thirdparty.TransportPreferences;
import de.meldalio.mail.thirdparty.TransportSettings;

/**
 * SMTP settings of an account being set up.
 */
public class ThirdPartyTransportSettings extends ThirdPartyMailServerSettings implements TransportSettings {

    /**
     * Lets readParcelable in ThirdPartyAccountData rebuild this type from its parcel.
     */
    public static final Parcelable.Creator<ThirdPartyTransportSettings> CREATOR = new Parcelable.Creator<ThirdPartyTransportSettings>() {
        @Override
        public ThirdPartyTransportSettings createFromParcel(Parcel in) {
            return new ThirdPartyTransportSettings(in);
        }

        @Override
        public ThirdPartyTransportSettings[] newArray(int size) {
            return new ThirdPartyTransportSettings[size];
        }
    };

    public boolean authenticationRequired;

    public ThirdPartyTransportSettings() {
    }

    public ThirdPartyTransportSettings(Parcel in) {
        super(in);
        // Read after super, because writeToParcel appends the flag after the base fields; a
        // non-zero int reads as true.
        authenticationRequired = in.readInt() != 0;
    }

    /**
     * Copies the values of the given preferences.
     */
    public static ThirdPartyTransportSettings fromPreferences(TransportPreferences preferences) {
        ThirdPartyTransportSettings settings = new ThirdPartyTransportSettings();
        settings.setHost(preferences.getHost());
        settings.setPort(preferences.getPort());
        settings.setConnectionSecurity(preferences.getConnectionSecurity());
        settings.setTrustCertificate(preferences.isTrustCertificate());
        settings.setUserName(preferences.getUserName());
        settings.setPassword(preferences.getPassword());
        settings.setIsGmailOAuth(preferences.isGmailOauth());
        // The Gmail flag and the login flag are both copied here, so the object mirrors everything
        // the preferences return.
        settings.setAuthenticationRequired(preferences.isAuthenticationRequired());
        return settings;
    }

    @Override
    public boolean isAuthenticationRequired() {
        return authenticationRequired;
    }

    public void setAuthenticationRequired(boolean authenticationRequired) {
        this.authenticationRequired = authenticationRequired;
    }

    @Override
    public boolean serverSettingsAreEqual(ThirdPartyMailServerSettings other) {
        // super returns false for null before the instanceof test runs, and instanceof guards the
        // cast. An IMAP settings object with the same host, port, security, trust and credentials
        // is still unequal, because it is not a ThirdPartyTransportSettings.
        return super.serverSettingsAreEqual(other)
                && other instanceof ThirdPartyTransportSettings
                && authenticationRequired == ((ThirdPartyTransportSettings) other).authenticationRequired;
    }

    /**
     * Writes these values, under the keys of the given preferences, into the bundle that becomes the
     * new Android account's user data. The preferences themselves are not changed.
     */
    public void copyToBundle(TransportPreferences preferences, Bundle target) {
        TransportPreferences.TransportPreferencesEditor editor = preferences.edit();
        copyToEditor(editor);
        // copyToEditor stages only the shared values, so the login flag is added separately before
        // the export.
        editor.setAuthenticationRequired(authenticationRequired);
        // Exporting fills only target; the preferences are not changed.
        editor.exportToBundle(target);
    }

    /**
     * Writes these values into the given preferences.
     */
    public void copyToPreferences(TransportPreferences preferences) {
        TransportPreferences.TransportPreferencesEditor editor = preferences.edit();
        copyToEditor(editor);
        // Set before commit, so the flag is stored in the same write as the shared values.
        editor.setAuthenticationRequired(authenticationRequired);
        editor.commit();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended last, after all base fields, to match the read order in the Parcel constructor.
        dest.writeInt(authenticationRequired ? 1 : 0);
    }
}
