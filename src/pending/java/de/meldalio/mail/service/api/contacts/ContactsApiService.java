/*
 * Marker interface for contacts services; it adds nothing to ApiService.
 */
package de.meldalio.mail.service.api.contacts;

import de.meldalio.mail.service.api.ApiService;

public interface ContactsApiService extends ApiService {
    
}
