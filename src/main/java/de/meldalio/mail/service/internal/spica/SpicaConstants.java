package de.meldalio.mail.service.internal.spica;

/**
 * Holds header names shared by the Spica request code. It cannot be instantiated.
 */
public final class SpicaConstants {

	/** HTTP Header of Spica token to be sent */
	public static final String HTTP_HEADER_X_USERTOKEN = "X-UserToken";

	/**
	 * Disable constructor.
	 */
	private SpicaConstants() {
		// Utility class
	}

}
