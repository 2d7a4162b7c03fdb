package de.meldalio.mail.thirdparty;

/**
 *  Errors happening on network level (e.g. connection timeout, or host name could not be resolved)
 * or other unanticipated errors, which can not be recovered from.
 */
public class NetworkException extends ThirdPartyBackendException {
    
    public NetworkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
