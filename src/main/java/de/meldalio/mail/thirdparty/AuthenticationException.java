/*
 * Backend exception for failed authentication, carrying a detail message and its cause.
 */
package de.meldalio.mail.thirdparty;

public class AuthenticationException extends ThirdPartyBackendException {
    
    public AuthenticationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
