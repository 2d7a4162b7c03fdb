/*
 * Wraps a failed Volley network response as a messaging-API error by passing it to ApiError.
 */
package de.meldalio.mail.service.api.messaging;

import com.android.volley.NetworkResponse;

import de.meldalio.mail.service.api.ApiError;

/**
 * Error related to Messaging API
 * 
 */
public class MessagingApiError extends ApiError
{
	public MessagingApiError(NetworkResponse response)
	{
		super(response);
	}
}
