package mail.telekom.de.spica.service.api;

/**
 * Marker interface for requests whose accept header is removed
 */
public interface ApiRequestRemoveAcceptHeader {
}
