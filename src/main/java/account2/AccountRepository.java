/*
 * Wraps the Android AccountManager for accounts of one app-defined type, whose type string comes
 * from the ResourceText lookup of AccountTypes.ACCOUNT_TYPE. Most methods build or look up an
 * Account by name and that type, then read or write its tokens as user data and auth tokens, or
 * change its contacts sync through ContentResolver. Lookup-based operations (remove, rename,
 * access token) report outcomes as LoadResult values rather than throwing, with a general
 * exception carrying code 5001 when the account is missing. parseIdToken turns the stored id token
 * hint into an AccountInfo by reading three claims from the token's JSON payload.
 */
package account2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;
import kotlin.text.Regex;

import app.account2.AccountTypes;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Base64;

import app.idtoken.AccountInfo;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.common.exceptions.TelekomGeneralException;

import app.loadstate.LoadResult;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import kotlin.Unit;

import app.attachments.ResourceText;

import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;

public final class AccountRepository {
    public static final void consumeFuture(AccountManagerFuture<Bundle> accountManagerFuture) {
    }

    public final AccountManager accountManager;

    /**
     * Only used to resolve the account type string, which every name-based method needs to build
     * or filter accounts.
     */
    public final ResourceText textProvider;

    public AccountRepository(AccountManager accountManager, ResourceText resourceText) {
        Intrinsics.checkNotNullParameter(accountManager, "accountManager");

        Intrinsics.checkNotNullParameter(resourceText, "textManager");
        this.accountManager = accountManager;
        this.textProvider = resourceText;
    }

    /**
     * Sync is turned off before the account is removed; the returned boolean is AccountManager's
     * own removal result.
     */
    public final boolean deleteAccount(Account account) {
        Intrinsics.checkNotNullParameter(account, "account");
        disableSync(account);
        return this.accountManager.removeAccountExplicitly(account);
    }

    public final void disableSync(Account account) {
        setSyncEnabled(account, false);
    }

    /**
     * Enabling first marks the account syncable for the contacts authority so automatic sync can
     * run; disabling only turns automatic sync off and leaves the syncable flag as it was.
     */
    public final void setSyncEnabled(Account account, boolean enabled) {
        if (enabled) {
            ContentResolver.setIsSyncable(account, ContactsContract.AUTHORITY, 1);
        }
        ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, enabled);
    }

    public final void setContactSyncEnabled(String accountName, boolean enabled) {
        Intrinsics.checkNotNullParameter(accountName, "account");
        String text = this.textProvider.getString(AccountTypes.ACCOUNT_TYPE);
        Account account = new Account(accountName, text);
        setSyncEnabled(account, enabled);
        // Turning automatic sync off does not stop a sync already running or queued, so a disable
        // also cancels pending contacts syncs for the account.
        if (!enabled) {
            ContentResolver.cancelSync(account, ContactsContract.AUTHORITY);
        }
    }

    public final void triggerSync(String accountName) {
        Intrinsics.checkNotNullParameter(accountName, "account");
        String text = this.textProvider.getString(AccountTypes.ACCOUNT_TYPE);
        Account account = new Account(accountName, text);
        requestForcedSync(account);
    }

    /**
     * Runs a linear scan over the accounts of the app type instead of building an Account
     * directly, so a missing name yields an error result rather than a removal call; any exception
     * from AccountManager is also returned as an Error.
     */
    public final LoadResult removeAccount(String accountName) {
        Account account;
        Intrinsics.checkNotNullParameter(accountName, "account");
        try {
            // Matches on name among accounts of the app's own type, and the first match is removed.
            Account[] accounts = this.accountManager.getAccountsByType(this.textProvider.getString(AccountTypes.ACCOUNT_TYPE));
            Intrinsics.checkNotNullExpressionValue(accounts, "getAccounts(...)");
            int length = accounts.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    account = null;
                    break;
                }
                account = accounts[i];
                if (Intrinsics.areEqual(account.name, accountName)) {
                    break;
                }
                i++;
            }
            if (account != null) {
                disableSync(account);
                this.accountManager.removeAccountExplicitly(account);
                return new LoadResult.Success(Unit.INSTANCE);
            }
            // Reached when no account of the app type has that name, for example after it was
            // removed in system settings.
            return new LoadResult.Error(new TelekomGeneralException(5001, null, "Account is already removed from your Account Manager"), null);
        } catch (Exception e) {
            return new LoadResult.Error(e, null);
        }
    }

    /**
     * Uses the same name scan as removeAccount; Success means only that the rename was requested,
     * since the returned future is not awaited and no callback is given.
     */
    public final LoadResult renameAccount(String accountName, String newName) {
        Intrinsics.checkNotNullParameter(accountName, "account");
        Intrinsics.checkNotNullParameter(newName, "newName");
        try {
            ResourceText resourceText = this.textProvider;
            String text = resourceText.getString(AccountTypes.ACCOUNT_TYPE);
            Account[] accountsByType = this.accountManager.getAccountsByType(text);
            Intrinsics.checkNotNullExpressionValue(accountsByType, "getAccountsByType(...)");
            int length = accountsByType.length;
            int i = 0;
            Account account;
            while (true) {
                if (i >= length) {
                    account = null;
                    break;
                }
                account = accountsByType[i];
                if (Intrinsics.areEqual(account.name, accountName)) {
                    break;
                }
                i++;
            }
            if (account == null) {
                return new LoadResult.Error(new TelekomGeneralException(5001, null, "Account to rename was not found"), null);
            }
            this.accountManager.renameAccount(account, newName, null, null);
            return new LoadResult.Success(Unit.INSTANCE);
        } catch (Exception e) {
            return new LoadResult.Error(e, null);
        }
    }

    /**
     * Looks up the accounts of the given account's type and checks membership with Account
     * equality, which compares both name and type; a null account passes a null type.
     */
    public final boolean hasAccount(AccountManager accountManager, Account account) {
        Account[] accountsByType = accountManager.getAccountsByType(account != null ? account.type : null);
        Intrinsics.checkNotNullExpressionValue(accountsByType, "getAccountsByType(...)");
        return ArraysKt.contains(accountsByType, account);
    }

    /**
     * Returns every account visible to the app, of any type, not just the app's own type.
     */
    public final List<Account> getAccounts2() {
        Account[] accounts = this.accountManager.getAccounts();
        Intrinsics.checkNotNullExpressionValue(accounts, "getAccounts(...)");
        return ArraysKt.toList(accounts);
    }

    /**
     * The three extras ask the sync manager to run a contacts sync now, ignoring backoff and the
     * user's sync settings.
     */
    public final void requestForcedSync(Account account) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("force", true);
        bundle.putBoolean("ignore_backoff", true);
        bundle.putBoolean("ignore_settings", true);
        requestContactsSync(account, bundle);
    }

    public final void requestContactsSync(Account account, Bundle bundle) {
        ContentResolver.requestSync(account, ContactsContract.AUTHORITY, bundle);
    }

    /**
     * For an existing account only the tokens are refreshed, and only when a refresh token is
     * given; a null refresh token leaves the existing account untouched, including its access
     * token.
     */
    public final void addAccount(String accountName, String idToken, String accessToken, String refreshToken) {
        Intrinsics.checkNotNullParameter(accountName, "email");
        String text = this.textProvider.getString(AccountTypes.ACCOUNT_TYPE);
        Account account = new Account(accountName, text);
        if (hasAccount(this.accountManager, account)) {
            if (refreshToken != null) {
                this.accountManager.setUserData(account, "refresh-token", refreshToken);
                this.accountManager.setAuthToken(account, "full_access", accessToken);
                return;
            }
            return;
        }
        // New accounts get an empty password, with the id token hint and refresh token stored as
        // user data, so later reads go through getUserData rather than getPassword.
        Bundle bundle = new Bundle();
        bundle.putString("id_token_hint", idToken);
        bundle.putString("refresh-token", refreshToken);
        this.accountManager.addAccountExplicitly(account, "", bundle);
        this.accountManager.setAuthToken(account, "full_access", accessToken);
    }

    /**
     * A null password fails the not-null check and throws; after a migration the password is
     * empty, so repeated calls skip straight to reading the user data.
     */
    public final String getRefreshToken(String accountName) {
        Intrinsics.checkNotNullParameter(accountName, "email");
        String text = this.textProvider.getString(AccountTypes.ACCOUNT_TYPE);
        Account account = new Account(accountName, text);
        String password = this.accountManager.getPassword(account);
        Intrinsics.checkNotNull(password);
        // A refresh token kept as the account password is moved to user data.
        if (!password.isEmpty()) {
            this.accountManager.setPassword(account, "");
            this.accountManager.setUserData(account, "refresh-token", password);
        }
        return this.accountManager.getUserData(account, "refresh-token");
    }

    /**
     * Returns an Error when the account does not exist, when the cached token is null or empty, or
     * when getAuthToken throws; the underlying exception is not kept in the last case.
     */
    public final LoadResult<String> getAccessToken(String accountName) {
        LoadResult.Error error;
        Intrinsics.checkNotNullParameter(accountName, "accountName");
        String text = this.textProvider.getString(AccountTypes.ACCOUNT_TYPE);
        Account account = new Account(accountName, text);
        if (!hasAccount(this.accountManager, account)) {
            return new LoadResult.Error(new TelekomGeneralException(5001, null, "Account not found"), null);
        }
        try {
            // getResult blocks until AccountManager answers, so this must not run on the main
            // thread; notifyAuthFailure is false, so no user prompt is raised when no token is
            // available.
            Bundle result = this.accountManager.getAuthToken(account, "full_access", new Bundle(), false, new AccountManagerCallback<Bundle>() {
                @Override
                public final void run(AccountManagerFuture<Bundle> accountManagerFuture) {
                    AccountRepository.consumeFuture(accountManagerFuture);
                }
            }, null).getResult();
            CharSequence string = result.getString("authtoken");
            if (string != null && string.length() != 0) {
                return new LoadResult.Success(string);
            }
            error = new LoadResult.Error(new TelekomGeneralException(5001, null, "Access token is empty"), "");
            return error;
        } catch (Exception e) {
            error = new LoadResult.Error(new TelekomGeneralException(5001, null, "Error during fetching access token"), null);
            return error;
        }
    }

    /**
     * The not-null check throws when the account has no stored id token hint, before parsing is
     * attempted.
     */
    public final AccountInfo getIdTokenHint(String accountName) {
        Intrinsics.checkNotNullParameter(accountName, "accountName");
        String text = this.textProvider.getString(AccountTypes.ACCOUNT_TYPE);
        Account account = new Account(accountName, text);
        String userData = this.accountManager.getUserData(account, "id_token_hint");
        Intrinsics.checkNotNullExpressionValue(userData, "getUserData(...)");
        return parseIdToken(userData);
    }

    /**
     * Returns null when the token has fewer than two non-trailing segments, for example "abc" or
     * "abc.", and otherwise decodes the second segment; a missing claim or bad JSON throws,
     * rethrown unchecked.
     */
    public final AccountInfo parseIdToken(String str) {
        try {
            List parts;
            // Split the token at dots and drop trailing empty segments.
            Regex regex = new Regex("\\.");
            List tokens = regex.split(str, 0);
            if (!tokens.isEmpty()) {
                // Walks backwards to the last non-empty segment; for "a.b." the split gives
                // ["a","b",""], previous() stops at "b", nextIndex() is 1, and take(2) keeps
                // ["a","b"]. An all-empty list falls through to emptyList.
                ListIterator listIterator = tokens.listIterator(tokens.size());
                while (true) {
                    if (listIterator.hasPrevious()) {
                        if (!(((String) listIterator.previous()).length() == 0)) {
                            parts = CollectionsKt.take(tokens, listIterator.nextIndex() + 1);
                            break;
                        }
                    } else {
                        parts = CollectionsKt.emptyList();
                        break;
                    }
                }
            } else {
                parts = CollectionsKt.emptyList();
            }
            String[] strArr = (String[]) ((Collection) parts).toArray(new String[0]);
            if (strArr.length <= 1) {
                return null;
            }
            // The payload is the second segment, Base64 URL-safe encoded (flag 8).
            byte[] decode = Base64.decode(strArr[1], 8);
            Intrinsics.checkNotNull(decode);
            Charset charset = Charsets.UTF_8;
            JSONObject jSONObject = new JSONObject(new String(decode, charset));
            // Each claim is read with getString, which throws if the key is absent, so all three
            // must be present in the payload.
            String tlmb = jSONObject.getString("urn:telekom.com:tlmb");
            Intrinsics.checkNotNullExpressionValue(tlmb, "getString(...)");
            AccountId accountId = new AccountId(tlmb);
            String mainEmail = jSONObject.getString("urn:telekom.com:mainEmail");
            Intrinsics.checkNotNullExpressionValue(mainEmail, "getString(...)");
            String f136 = jSONObject.getString("urn:telekom.com:f136");
            Intrinsics.checkNotNullExpressionValue(f136, "getString(...)");
            return new AccountInfo(accountId, mainEmail, f136);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes the value into every account of the app type whose name matches; with no match
     * nothing happens and no error is reported.
     */
    public final void setRefreshToken(String accountName, String value) {
        Intrinsics.checkNotNullParameter(accountName, "accountName");
        Intrinsics.checkNotNullParameter(value, "value");
        String text = this.textProvider.getString(AccountTypes.ACCOUNT_TYPE);
        for (Account account : this.accountManager.getAccountsByType(text)) {
            if (Intrinsics.areEqual(account.name, accountName)) {
                this.accountManager.setUserData(account, "refresh-token", value);
            }
        }
    }

    /**
     * Overwrites the cached auth token with a fixed non-empty placeholder instead of clearing it,
     * so getAccessToken still sees a non-empty token for a matching account afterwards.
     */
    public final void invalidateToken(String accountName) {
        Intrinsics.checkNotNullParameter(accountName, "accountName");
        String text = this.textProvider.getString(AccountTypes.ACCOUNT_TYPE);
        for (Account account : this.accountManager.getAccountsByType(text)) {
            if (Intrinsics.areEqual(account.name, accountName)) {
                this.accountManager.setAuthToken(account, "full_access", "Invalidated token");
            }
        }
    }

    /**
     * Stores an empty auth token only when the account exists, yet always returns Success;
     * getAccessToken afterwards treats that empty token as an error.
     */
    public final LoadResult<Unit> grantFullAccess(String accountName) {
        Intrinsics.checkNotNullParameter(accountName, "accountName");
        String text = this.textProvider.getString(AccountTypes.ACCOUNT_TYPE);
        Account account = new Account(accountName, text);
        if (hasAccount(this.accountManager, account)) {
            this.accountManager.setAuthToken(account, "full_access", "");
        }
        return new LoadResult.Success(Unit.INSTANCE);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
