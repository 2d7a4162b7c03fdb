package de.meldalio.mail.common.exceptions

/**
 * The mailbox already holds as many folders as the server allows, so no folder can be added.
 */
class TooManyFoldersException : Exception()
