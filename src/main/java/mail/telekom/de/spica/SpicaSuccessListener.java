package mail.telekom.de.spica;

/**
 * Receives the result of an asynchronous Spica API call that succeeded.
 */
public interface SpicaSuccessListener<T> {

    void onSuccess(T response);
}
