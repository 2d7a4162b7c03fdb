package de.meldalio.mail.emma.services.account.login;

/**
 * The login step against the Spica service; the main screen logs the failures of a login under
 * this class's name.
 */
public class SpicaLoginProcessor {
}
