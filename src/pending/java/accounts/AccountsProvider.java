/*
 * Supplies an accounts query through a single getter.
 */
package accounts;

public interface AccountsProvider {

    AccountsQuery getAccounts();
}
