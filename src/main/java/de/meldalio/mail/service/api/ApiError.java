package de.meldalio.mail.service.api;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Http error response.
 */
public class ApiError extends VolleyError {

	
	/**
	 * Status code of the error response.
	 */
	private int statusCode;
	
	
	/**
	 * Error Id of the error response.
	 */
	private String errorId;
	
	
	/**
	 * Message of the error response.
	 */
	private String message;
	
	
	
	/**
	 * Constructor.
	 * 
	 * @param response	Original {@link NetworkResponse}.
	 */
	public ApiError(NetworkResponse response) {
		// Until fillInErrorData runs, the status code is 0 and the error id and message are null.
		super(response);
	}
	
	
	
	/**
	 * Fills in the error data.
	 * @param statusCode	Status code.
	 * @param errorId		Error Id.
	 * @param message		Error message.
	 */
	public void fillInErrorData(int statusCode, String errorId, String message) {
		this.statusCode = statusCode;
		this.errorId = errorId;
		this.message = message;
	}



	/**
	 * @return	Returns the statusCode.
	 */
	public int getStatusCode() {
		return statusCode;
	}


	
	/**
	 * @return	Returns the error Id.
	 */
	public String getErrorId() {
		return errorId;
	}
	
	
	
	/**
	 * @return	Returns the error message.
	 */
	@Override
	public String getMessage() {
		// This returns only the message from fillInErrorData, not the Throwable detail message, so
		// it is null until that call.
		return message;
	}
	
	
	
	/**
	 * Overrides {@link Throwable#getLocalizedMessage()} to return the same message as getMessage().
	 * @return	Returns the error message.
	 */
	@Override
	public String getLocalizedMessage() {
		return message;
	}
	
	
	
	@Override
	public String toString() {
		return "{" +
				"status=" + statusCode +
				", errorId=" + errorId +
				", message=" + message +
				"}";
	}
}
