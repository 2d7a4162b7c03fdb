/*
 * An ArrayList of Android Account objects that also serves as an accounts query result, plus a
 * flag telling whether it was redacted. The Object-typed lookup and removal overrides first reject
 * anything that is not an Account, returning false or -1. Accounts then go to the ArrayList
 * behavior through the Account-typed helpers. Both constructors take a Set, so a new list starts
 * in the set's iteration order without duplicates.
 */
package accounts;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import android.accounts.Account;

import java.util.ArrayList;
import java.util.Set;

import app.contacts.where.WhereFilter;

import collectionsupport.CollectionUtils;

/**
 * Both the redacted flag and the overrides below sit on a plain ArrayList, so later adds are not
 * checked for type or duplicates.
 */
public final class AccountsResultList extends ArrayList implements AccountsQuery.AccountsResult {
    /**
     * Set once at construction: false through the one-argument constructor, true for results of
     * redact.
     */
    public final boolean redacted;

    public int getCount() {
        return super.size();
    }

    public boolean isRedacted() {
        return this.redacted;
    }

    public int indexOfAccount(Account account) {
        return super.indexOf(account);
    }

    public int lastIndexOfAccount(Account account) {
        return super.lastIndexOf(account);
    }

    public boolean containsAccount(Account account) {
        return super.contains(account);
    }

    public boolean removeAccount(Account account) {
        return super.remove(account);
    }

    @Override
    public AccountsQuery.AccountsResult redact() {
        // Copies this list, passes it through WhereFilter.filter and turns the result into an
        // order-keeping set, which drops duplicates. The new instance is marked redacted, and this
        // list stays as it is.
        return new AccountsResultList(CollectionsKt.toSet(WhereFilter.filter(CollectionUtils.toList(this))), true);
    }

    @Override
    public final boolean contains(Object obj) {
        // A non-Account argument, such as a String, returns false without searching the list.
        if (!(obj instanceof Account)) {
            return false;
        }
        return containsAccount((Account) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Account)) {
            return -1;
        }
        return indexOfAccount((Account) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Account)) {
            return -1;
        }
        return lastIndexOfAccount((Account) obj);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof Account)) {
            return false;
        }
        return removeAccount((Account) obj);
    }

    @Override
    public final int size() {
        return getCount();
    }

    public String toString() {
        // trimIndent strips the shared indentation, leaving a multi-line block with the size, the
        // accounts joined by the library's default separator, and the redacted flag.
        return StringsKt.trimIndent("\n            AccountsQuery.Result {\n                Number of accounts found: " + size() + "\n                Accounts: " + CollectionUtils.joinToString$default(this, null, null, null, 0, null, null, 63, null) + "\n                isRedacted: " + isRedacted() + "\n            }\n        ");
    }

    public AccountsResultList(Set set, boolean redacted) {
        // The ArrayList copy constructor takes the set's elements in iteration order.
        super(set);
        this.redacted = redacted;
    }

    /**
     * Public entry that fixes redacted to false after the null check.
     */
    public AccountsResultList(Set accounts) {
        this(requireAccounts(accounts), false);
    }

    // Runs the parameter check before delegating to the main constructor.
    private static Set requireAccounts(Set accounts) {
        Intrinsics.checkNotNullParameter(accounts, "accounts");
        return accounts;
    }
}
