package de.meldalio.mail.thirdparty;

/**
 * Basic type for Third Party mail exceptions
 * 
 * 
 */
public abstract class ThirdPartyMailException extends Exception {

    /**
     * @param detailMessage
     *            the detail message.
     */
    public ThirdPartyMailException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * @param detailMessage
     *            the detail message.
     * @param throwable
     *            the cause.
     */
    public ThirdPartyMailException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
