/*
 * Declares one yes-or-no check for whether access to device accounts is granted.
 */
package accounts;

public interface PermissionChecker {
    boolean hasAccountsPermission();
}
