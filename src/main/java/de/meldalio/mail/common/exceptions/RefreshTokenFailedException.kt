/*
 * Takes no message, cause or fields, so the type alone tells callers what failed.
 */
package de.meldalio.mail.common.exceptions

class RefreshTokenFailedException() : Exception() {}
