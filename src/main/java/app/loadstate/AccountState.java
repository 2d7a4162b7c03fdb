/*
 * Read-only view of an account's name and its active, deleted and locked flags.
 */
package app.loadstate;

public interface AccountState {
    String getAccountName();

    boolean isAccountActive();

    boolean isAccountDeleted();

    boolean isAccountLocked();
}
