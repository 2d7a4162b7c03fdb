/*
 * A marker interface that extends ApiService and declares no members of its own.
 */
package mail.telekom.de.spica.service.api.messaging;

import mail.telekom.de.spica.service.api.ApiService;

public interface SpicaApiService extends ApiService {
}
