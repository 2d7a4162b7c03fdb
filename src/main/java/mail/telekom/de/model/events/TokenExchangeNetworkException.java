/*
 * Checked exception with no message or cause, told apart only by its type.
 */
package mail.telekom.de.model.events;

public class TokenExchangeNetworkException extends Exception {

    public TokenExchangeNetworkException() {

    }
}
