package mail.telekom.de.spica.service.internal.spica;

/**
 * Holds header names shared by the spica request code. It is final, so it cannot be subclassed.
 */
public final class SpicaConstants {

    /**
     * Name of the token used by spica for authentication
     */
    public static final String HTTP_HEADER_X_USERTOKEN = "X-UserToken";
}
