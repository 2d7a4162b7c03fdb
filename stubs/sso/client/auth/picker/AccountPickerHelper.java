// Stand-in for the SSO client library's AccountPickerHelper (sso.client.*): signs in (adds an
// account), signs in again, and gets tokens, all through Android's AccountManager and so through
// the app's SSO authenticator, which talks to the sign-in service.
package sso.client.auth.picker;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import de.meldalio.auth.sso.AuthenticatorTools;
import sso.client.auth.AccountAuthError;
import sso.client.auth.AuthConstants;
import sso.client.auth.model.ClientCredentials;

public class AccountPickerHelper {

    private static final String KEY_CLIENT_ID = "de.meldalio.auth.sso.clientId";
    private static final String KEY_CLIENT_SECRET = "de.meldalio.auth.sso.clientSecret";
    private static final String KEY_CLAIMS = "de.meldalio.auth.sso.claims";
    private static final String KEY_ID_TOKEN = "de.meldalio.auth.sso.idToken";
    private static final String KEY_SCOPE = "de.meldalio.auth.sso.scope";

    /**
     * Hears the end of a sign-in: an account created (with its ID token) or selected, or the
     * sign-in cancelled.
     */
    public abstract static class AccountSelectListener {
        public void onAccountCreated(Account account, String idToken) {
            onAccountSelected(account);
        }

        public void onAccountSelected(Account account) {
        }

        public void onSelectAccountCancelled(AccountAuthError error, String message, Throwable throwable) {
        }
    }

    /**
     * Hears the end of a token request: the token, a sign-in screen that must be shown first, or
     * the request cancelled.
     */
    public abstract static class AuthTokenListener {
        public abstract void onGetTokenResult(Account account, String token);

        public abstract void onGetTokenCancelled(AccountAuthError error, String message, Throwable throwable);

        public void onLoginIntent(Intent intent) {
            onGetTokenCancelled(AccountAuthError.LOGIN_REQUIRED, "sign-in needed", null);
        }
    }

    private final Context context;
    private final ClientCredentials credentials;

    public AccountPickerHelper(Context context, ClientCredentials credentials) {
        this.context = context;
        this.credentials = credentials;
    }

    /**
     * The claims members (without the enclosing braces) that an ID token request asks for.
     */
    public static String getIdTokenClaims() {
        return "\"" + AuthenticatorTools.OAUTH_CLAIMS_KEY_EMAIL + "\":{\"required\":true}";
    }

    /**
     * Marks the end of a sign-in; the stand-in keeps no state for it.
     */
    public static void notifyAccountSelected() {
    }

    /**
     * Adds an account through the SSO authenticator, which shows its sign-in screen.
     */
    public void selectAccount(Activity activity, final AccountSelectListener listener) {
        AccountManager.get(context).addAccount(accountType(), AuthConstants.Scope.OPEN_ID.toString(), null,
                clientOptions(null), activity, new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        deliverAccount(future, listener);
                    }
                }, null);
    }

    /**
     * Signs the known account in again through the SSO authenticator.
     */
    public void reselectAccount(Activity activity, final Account account, final AccountSelectListener listener) {
        AccountManager.get(context).updateCredentials(account, AuthConstants.Scope.OPEN_ID.toString(),
                clientOptions(null), activity, new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        deliverAccount(future, listener);
                    }
                }, null);
    }

    /**
     * Gets a token of the scope for the account; the cache id is the authenticator's business.
     */
    public void requestToken(Account account, String scope, String cacheId, Bundle options, AuthTokenListener listener) {
        getToken(account, scope, clientOptions(options), listener);
    }

    /**
     * Gets an ID token for the account with the given claims.
     */
    public void requestIdToken(Account account, String cacheId, String claims, Bundle options, AuthTokenListener listener) {
        Bundle withClaims = clientOptions(options);
        withClaims.putString(KEY_CLAIMS, claims);
        // The authenticator answers with the ID token instead of the access token.
        withClaims.putBoolean(KEY_ID_TOKEN, true);
        getToken(account, AuthConstants.Scope.OPEN_ID.toString(), withClaims, listener);
    }

    /**
     * Drops the token from the account manager's cache, for every sign-in account type.
     */
    public void invalidateToken(String token) {
        Set<String> types = new HashSet<>();
        types.add(accountType());
        for (Account account : new AuthenticatorTools(context, null).getAccounts()) {
            types.add(account.type);
        }
        for (String type : types) {
            AccountManager.get(context).invalidateAuthToken(type, token);
        }
    }

    private void getToken(final Account account, String scope, Bundle options, final AuthTokenListener listener) {
        // The authenticator reads the scope from the options.
        options.putString(KEY_SCOPE, scope);
        // The account as the account manager sees it (by name and type), whatever subclass the
        // caller holds.
        AccountManager.get(context).getAuthToken(new Account(account.name, account.type), scope, options, false, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                if (listener == null) {
                    return;
                }
                try {
                    Bundle result = future.getResult();
                    Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
                    if (intent != null) {
                        listener.onLoginIntent(intent);
                    } else {
                        listener.onGetTokenResult(account, result.getString(AccountManager.KEY_AUTHTOKEN));
                    }
                } catch (OperationCanceledException e) {
                    listener.onGetTokenCancelled(AccountAuthError.CANCELLED, e.getMessage(), e);
                } catch (java.io.IOException e) {
                    listener.onGetTokenCancelled(AccountAuthError.NETWORK_ERROR, e.getMessage(), e);
                } catch (Exception e) {
                    listener.onGetTokenCancelled(AccountAuthError.INTERNAL_ERROR, e.getMessage(), e);
                }
            }
        }, null);
    }

    private void deliverAccount(AccountManagerFuture<Bundle> future, AccountSelectListener listener) {
        if (listener == null) {
            return;
        }
        try {
            Bundle result = future.getResult();
            String name = result.getString(AccountManager.KEY_ACCOUNT_NAME);
            String type = result.getString(AccountManager.KEY_ACCOUNT_TYPE);
            if (name == null || type == null) {
                listener.onSelectAccountCancelled(AccountAuthError.INTERNAL_ERROR, "no account", null);
                return;
            }
            listener.onAccountCreated(new Account(name, type), result.getString(KEY_ID_TOKEN));
        } catch (OperationCanceledException e) {
            listener.onSelectAccountCancelled(AccountAuthError.CANCELLED, e.getMessage(), e);
        } catch (java.io.IOException e) {
            listener.onSelectAccountCancelled(AccountAuthError.NETWORK_ERROR, e.getMessage(), e);
        } catch (Exception e) {
            listener.onSelectAccountCancelled(AccountAuthError.INTERNAL_ERROR, e.getMessage(), e);
        }
    }

    private Bundle clientOptions(Bundle options) {
        Bundle bundle = options == null ? new Bundle() : new Bundle(options);
        if (credentials != null) {
            bundle.putString(KEY_CLIENT_ID, credentials.getClientId());
            bundle.putString(KEY_CLIENT_SECRET, credentials.getClientSecret());
        }
        return bundle;
    }

    private String accountType() {
        return context.getString(de.meldalio.auth.sso.R.string.sso_account_type);
    }
}
