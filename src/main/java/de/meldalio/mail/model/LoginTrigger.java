/*
 * Enumerates the places that can trigger a login.
 */
package de.meldalio.mail.model;

public enum LoginTrigger {
    TYPE_MAIN_ACTIVITY,
    TYPE_COMPOSE_ACTIVITY,
    TYPE_ACCOUNT_MANAGEMENT_FRAGMENT
}
