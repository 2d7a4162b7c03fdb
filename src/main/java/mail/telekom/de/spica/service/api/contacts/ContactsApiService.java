package mail.telekom.de.spica.service.api.contacts;

import mail.telekom.de.spica.service.api.ApiService;

/**
 * Defines the inner structure of an ApiService that handles contact requests.
 */
public interface ContactsApiService extends ApiService {
}
