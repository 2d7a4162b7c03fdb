/*
 * Adapts a TelekomAccount to the AccountAuthorizer interface, answering hash and name lookups by
 * delegating to the wrapped account. Wrappers come from the constructor or either static get
 * factory.
 */
package de.meldalio.mail.xmoduletransmitters;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.spica.transmission.AccountAuthorizer;

public class EmmaAccountWrapper implements AccountAuthorizer
{
    public final TelekomAccount emmaAccount;

    public EmmaAccountWrapper(TelekomAccount emmaAccount) {
        this.emmaAccount = emmaAccount;
    }

    public static EmmaAccountWrapper get(TelekomAccount emmaAccount) {
        return new EmmaAccountWrapper(emmaAccount);
    }

    @Override
    public String getMd5Hash() {
        return emmaAccount.getMd5Hash();
    }

    @Override
    public String getName() {
        // Reads the account's name field directly rather than through a getter.
        return emmaAccount.name;
    }

    @Override
    public TelekomAccount getTelekomAccount() {
        return emmaAccount;
    }

    public static AccountAuthorizer get(EmmaAccount emmaAccount) {
        // A null argument also fails this instanceof test, so null and any non-Telekom EmmaAccount
        // both raise the RuntimeException instead of being wrapped.
        if (!(emmaAccount instanceof TelekomAccount)) {
            throw new RuntimeException("FAIL");
        }
        return new EmmaAccountWrapper((TelekomAccount)emmaAccount);
    }
}
