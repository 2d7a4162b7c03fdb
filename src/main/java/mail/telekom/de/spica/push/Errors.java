package mail.telekom.de.spica.push;

/**
 * One entry of the errors list of a push-service registration response; the app only keeps the
 * list and reads none of its entries' fields.
 */
public class Errors {
}
