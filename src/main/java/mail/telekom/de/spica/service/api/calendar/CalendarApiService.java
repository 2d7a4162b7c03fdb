package mail.telekom.de.spica.service.api.calendar;

import mail.telekom.de.spica.service.api.ApiService;

/**
 * Defines the inner structure of an ApiService that handles calendar requests.
 */
public interface CalendarApiService extends ApiService {
}
