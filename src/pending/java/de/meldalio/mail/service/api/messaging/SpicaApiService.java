/*
 * Marker interface that extends ApiService and declares no members of its own.
 */
package de.meldalio.mail.service.api.messaging;

import de.meldalio.mail.service.api.ApiService;

public interface SpicaApiService extends ApiService {

}
