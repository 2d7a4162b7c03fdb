/*
 * Extends AccountList with a getter for a result that is at once a List, an AccountList.Items and
 * a MutableCollectionLike.
 */
package accounts;

import contacts.AccountList;

import java.util.List;

import markers.MutableCollectionLike;

public interface AccountsQuery extends AccountList {

    AccountsResult getAccountsResult();

    public interface AccountsResult extends List, AccountList.Items, MutableCollectionLike {
    }
}
