/*
 * Supplies the account a request is authorized for, with its name and hash.
 */
package mail.telekom.de.spica.transmission;

import mail.telekom.de.model.authentication.TelekomAccount;

public interface AccountAuthorizer {
    TelekomAccount getTelekomAccount();

    String getName();

    String getMd5Hash();
}
