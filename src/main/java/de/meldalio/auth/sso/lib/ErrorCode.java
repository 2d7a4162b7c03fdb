/*
 * Maps the error strings used in error responses to enum constants, each carrying its string
 * (INTERNAL_ERROR carries null). forErrorResponse does the reverse lookup by scanning all
 * constants in declaration order.
 */
package de.meldalio.auth.sso.lib;

/**
 * The error code of
 * {@link de.meldalio.auth.sso.lib.SSOUtils.TokenResultListener#onGetTokenCancelled(ErrorCode, String, Throwable)}
 * and
 * {@link de.meldalio.auth.sso.lib.SSOUtils.SelectAccountListener#onSelectAccountCancelled(ErrorCode, String, Throwable)}
 * .
 */
public enum ErrorCode {

    // @formatter:off
  INTERNAL_ERROR(null),
  ACCESS_VIOLATION("access_violation"),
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
  // @formatter:on

  private final String error;

  private ErrorCode(String error) {
    this.error = error;
  }

  public String getError() {
    return error;
  }

  @Override
  public String toString() {
    // Returns the error string rather than the constant name, so INTERNAL_ERROR yields null here.
    return error;
  }

  public static ErrorCode forErrorResponse(String errorResponse) {
    // Stays the result for null input or an unmatched string such as "foo".
    ErrorCode code = INTERNAL_ERROR;
    if (errorResponse != null) {
      for (ErrorCode errorCode : ErrorCode.values()) {
        // INTERNAL_ERROR never matches, because equals with its null error is false.
        if (errorResponse.equals(errorCode.error)) {
          code = errorCode;
          break;
        }
      }
    }
    return code;
  }
}
