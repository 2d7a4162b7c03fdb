/*
 * Base of the IMAP and SMTP settings used during account setup, holding the server values both
 * share as plain public fields. Instances move between screens as parcels: the subclass writes
 * these fields first and appends its own, and its Parcel constructor calls the one here before
 * reading the rest. Values go into stored preferences through copyToEditor, which only stages
 * them; the subclass then commits the editor or exports it to a bundle. serverSettingsAreEqual
 * compares the same connection values that copyToEditor stages.
 */
package de.meldalio.mail.thirdparty.value;

import android.os.Parcel;
import android.os.Parcelable;

import de.meldalio.mail.thirdparty.ConnectionSecurity;
import de.meldalio.mail.thirdparty.MailServerPreferences;
import de.meldalio.mail.thirdparty.MailServerSettings;

/**
 * Server settings entered or discovered while an account is set up, held as plain values until they
 * are written to an account's preferences.
 */
public abstract class ThirdPartyMailServerSettings implements MailServerSettings, Parcelable {

    public String host;
    public int port;
    /**
     * Null until chosen; it is parcelled as the enum constant's name, or as null.
     */
    public ConnectionSecurity connectionSecurity;
    public boolean trustCertificate;
    public String userName;
    public String password;
    /**
     * True when the account signs in through Google instead of with the stored password.
     */
    public boolean isGmailOAuth;

    public ThirdPartyMailServerSettings() {
    }

    public ThirdPartyMailServerSettings(Parcel in) {
        // The read order must match writeToParcel field for field: host, port, security, trust,
        // user name, password, Gmail flag.
        host = in.readString();
        port = in.readInt();
        String security = in.readString();
        // valueOf throws IllegalArgumentException on a name that no enum constant has, so constant
        // names must not change while parcels are around.
        connectionSecurity = security != null ? ConnectionSecurity.valueOf(security) : null;
        // Booleans travel as ints; any non-zero value reads as true, matching the 1 that
        // writeToParcel writes.
        trustCertificate = in.readInt() != 0;
        userName = in.readString();
        password = in.readString();
        isGmailOAuth = in.readInt() != 0;
    }

    @Override
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public ConnectionSecurity getConnectionSecurity() {
        return connectionSecurity;
    }

    public void setConnectionSecurity(ConnectionSecurity connectionSecurity) {
        this.connectionSecurity = connectionSecurity;
    }

    @Override
    public boolean isTrustCertificate() {
        return trustCertificate;
    }

    public void setTrustCertificate(boolean trustCertificate) {
        this.trustCertificate = trustCertificate;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean isGmailOauth() {
        return isGmailOAuth;
    }

    public void setIsGmailOAuth(boolean isGmailOAuth) {
        this.isGmailOAuth = isGmailOAuth;
    }

    /**
     * True when host, port, security, certificate trust, user name and password all match.
     */
    public boolean serverSettingsAreEqual(ThirdPartyMailServerSettings other) {
        if (other == null) {
            return false;
        }
        // The Gmail OAuth flag is not compared; two settings that differ only in that flag count
        // as equal. For example, two IMAP settings for the same host on port 993 with identical
        // credentials are equal whether or not either one uses Google sign-in.
        return equal(host, other.host)
                && port == other.port
                && connectionSecurity == other.connectionSecurity
                && trustCertificate == other.trustCertificate
                && equal(userName, other.userName)
                && equal(password, other.password);
    }

    /**
     * Stages the shared values in the given editor; the caller commits or exports them.
     */
    public void copyToEditor(MailServerPreferences.MailServerPreferencesEditor editor) {
        // Only the values shared by IMAP and SMTP are staged; the Gmail OAuth flag and any
        // subclass fields are not, so the subclasses add their own fields to the editor.
        editor.setHost(host);
        editor.setPort(port);
        editor.setConnectionSecurity(connectionSecurity);
        editor.setTrustCertificate(trustCertificate);
        editor.setUserName(userName);
        editor.setPassword(password);
    }

    private static boolean equal(String a, String b) {
        // Null-tolerant: two nulls are equal, and null against any string is unequal.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(host);
        dest.writeInt(port);
        // The enum goes by name so that a null security survives the round trip.
        dest.writeString(connectionSecurity != null ? connectionSecurity.name() : null);
        dest.writeInt(trustCertificate ? 1 : 0);
        dest.writeString(userName);
        dest.writeString(password);
        dest.writeInt(isGmailOAuth ? 1 : 0);
    }

    @Override
    public String toString() {
        // The password is left out, because these values end up in log lines.
        return getClass().getSimpleName() + "[host=" + host + ", port=" + port + ", security=" + connectionSecurity
                + ", trustCertificate=" + trustCertificate + ", userName=" + userName + ", gmailOAuth=" + isGmailOAuth + "]";
    }
}
