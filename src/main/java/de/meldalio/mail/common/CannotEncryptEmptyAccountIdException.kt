package de.meldalio.mail.common

/**
 * This exception should be thrown if an empty account id is passed for encryption purposes
 */
class CannotEncryptEmptyAccountIdException : Throwable()
