package de.meldalio.mail.service.api;

/**
 * 
 * Marker interface for Api Requests whose accept header is removed.
 * 
 *
 */
public interface ApiRequestRemoveAcceptHeader {

}
