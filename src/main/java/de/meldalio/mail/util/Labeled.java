/*
 * Single-method interface: implementers supply an int through getLabelId, so a lambda fits.
 */
package de.meldalio.mail.util;

@FunctionalInterface
public interface Labeled {
    int getLabelId();
}
