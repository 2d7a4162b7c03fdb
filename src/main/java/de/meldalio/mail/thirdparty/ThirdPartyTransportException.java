package de.meldalio.mail.thirdparty;

import de.meldalio.mail.util.StringUtils;

/**
 * Something bad happened while communicating with the SMTP backend
 * 
 */
public class ThirdPartyTransportException extends ThirdPartyBackendException {

    public final boolean temporary;

    public final String serverMessage;
    
    /**
     * Argument order is temporary, serverMessage, detailMessage, cause; the two Strings are easy
     * to swap by mistake.
     */
    public ThirdPartyTransportException(boolean temporary, String serverMessage, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.temporary = temporary;
        this.serverMessage = serverMessage;
    }
    
    public String getServerMessage() {
        return serverMessage;
    }

    public boolean hasServerMessage() {
        return StringUtils.isNotEmpty(serverMessage);
    }
    
    /**
     * Returns <code>true</code> if the underlying exception is of a temporary nature -- i.e.
     * the attempted operation might have succeeded had it just been reattempted later on.
     */
    public boolean isTemporary() {
        // When true, callers may retry the same operation later instead of treating it as final.
        return temporary;
    }

}
