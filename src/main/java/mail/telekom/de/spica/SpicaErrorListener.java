package mail.telekom.de.spica;

/**
 * Receives the error of an asynchronous Spica API call that failed.
 */
public interface SpicaErrorListener {

    void onError(SpicaModuleAPIError error);
}
