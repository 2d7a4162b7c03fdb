package de.meldalio.mail.thirdparty;

/**
 * Something bad happend while communicating with the backend
 * 
 * 
 */
public class ThirdPartyBackendException extends ThirdPartyMailException {

    /**
     * Base for backend failures; subclasses narrow the cause: authentication, network, transport.
     */
    public ThirdPartyBackendException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
