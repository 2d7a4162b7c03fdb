/*
 * Turns error strings into typed codes; any string not listed, and null, becomes INTERNAL_ERROR.
 */
package mail.telekom.de.spica.transmission;

public enum ErrorCodeSpica {
    /**
     * Its string is null, so no input can match it; forErrorResponse returns it only as the
     * fallback.
     */
    INTERNAL_ERROR(null),
    CANCELLED_BY_USER("cancelled"),
    IO_ERROR("io_error"),
    NO_NETWORK("no_network"),
    INVALID_RESPONSE("invalid_response"),
    INVALID_ACCOUNT("invalid_account"),
    INVALID_CLIENT("invalid_client"),
    INVALID_GRANT("invalid_grant"),
    INVALID_REQUEST("invalid_request"),
    INVALID_SCOPE("invalid_scope"),
    INVALID_TOKEN("invalid_token"),
    SERVER_ERROR("server_error"),
    DISCOVERY_ERROR("discovery_error");

    public final String error;
    private ErrorCodeSpica(String s) {
        error = s;
    }

    /**
     * Scans values() with exact, case-sensitive equals: "invalid_token" gives INVALID_TOKEN, while
     * "Invalid_Token", an unknown string or null gives INTERNAL_ERROR.
     */
    public static ErrorCodeSpica forErrorResponse(String error){
        ErrorCodeSpica internalError = INTERNAL_ERROR;
        if(error != null){
            for(ErrorCodeSpica spicaError :ErrorCodeSpica.values()){
                if(error.equals(spicaError.error)){
                    return spicaError;
                }
            }
        }
        return internalError;
    }

    public String getError() {
        return error;
    }
}
