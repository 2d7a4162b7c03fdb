/*
 * Pairs a required retryAfter with an errorCode that defaults to the too-many-requests status;
 * only the code reaches CustomException.
 */
package de.meldalio.mail.common.exceptions

import app.loadstate.HttpStatusCodes

data class RateLimitException(
        override var errorCode: Int = HttpStatusCodes.tooManyRequestsCode,
        val retryAfter: Int
): CustomException(errorCode)
