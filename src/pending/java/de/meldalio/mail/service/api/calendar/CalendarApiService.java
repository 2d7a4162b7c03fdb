package de.meldalio.mail.service.api.calendar;

import de.meldalio.mail.service.api.ApiService;

/**
 * Marker interface for calendar services; it adds nothing to ApiService.
 */
public interface CalendarApiService extends ApiService {
    
}
