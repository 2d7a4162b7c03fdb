package de.meldalio.mail.spica.model.api

/**
 * An Enum with the possible message flags
 */
enum class MessageFlags {
    /**
     * Flags come in opposite pairs, except DELETED, which has no counterpart.
     */
    SEEN, UNSEEN, DELETED, FLAGGED, NOT_FLAGGED
}
