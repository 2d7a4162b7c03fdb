/*
 * Lets server and app configs be ranked by one comparator through their Status.
 */
package de.meldalio.mail.thirdparty.settings.mozilla;

@FunctionalInterface
public interface WithStatus {
    Status getStatus();
}
