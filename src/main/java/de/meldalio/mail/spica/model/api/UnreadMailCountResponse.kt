package de.meldalio.mail.spica.model.api

/**
 * Answer to the unread-count request of the inbox; no caller reads its fields.
 */
class UnreadMailCountResponse
