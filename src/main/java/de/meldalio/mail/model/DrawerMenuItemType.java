/*
 * Enumerates the kinds of entry a DrawerMenuItem can carry.
 */
package de.meldalio.mail.model;

public enum DrawerMenuItemType {
    ACCOUNT, NORMAL, BROWSER, ACCOUNT_USER_INTERACTION_REQUIRED
}
