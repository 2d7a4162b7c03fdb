/*
 * Kinds of drawer entries, held in DrawerMenuItem's type field.
 */
package mail.telekom.de.model;

public enum DrawerMenuItemType {
    ACCOUNT,
    NORMAL,
    BROWSER,
    ACCOUNT_USER_INTERACTION_REQUIRED;
}
