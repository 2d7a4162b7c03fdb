/*
 * Holds the fully qualified name of the app's C2D_MESSAGE permission.
 */
package de.meldalio.mail;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "de.meldalio.mail.permission.C2D_MESSAGE";
	}
}
