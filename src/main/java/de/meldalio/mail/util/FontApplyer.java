/*
 * Lets a view or adapter apply a named font itself.
 */
package de.meldalio.mail.util;

import android.view.View;

@FunctionalInterface
public interface FontApplyer {
	View applyFont(final View view, String name);
}
