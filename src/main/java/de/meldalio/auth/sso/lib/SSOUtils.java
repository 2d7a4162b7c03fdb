package de.meldalio.auth.sso.lib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.meldalio.auth.sso.AccountPicker;
import de.meldalio.auth.sso.AuthenticateDialog;
import de.meldalio.auth.sso.AuthenticatorTools;
import de.meldalio.auth.sso.R;
import de.meldalio.mail.util.StringUtils;

import java.io.IOException;

/**
 * This class provides convenience methods for clients to access accounts and tokens of the {@link AccountManager}
 * for type {@link R.string#sso_account_type}.
 */
public class SSOUtils {

  /**
   * The minimum length for a PIN.
   */
  public static int MINIMUM_PWD_LENGTH = 1;
  private final AccountManager accountManager;
  private Context context;
  private SSOClientIdentifier clientIdentifier;
  private String discoveryEndpoint;

  /**
   * Creates a new instance of SSOUtils.
   * 
   * @param context
   *          The context. Must not be null.
   * @param clientIdentifier
   *          The client identifier.
   */
  public SSOUtils(Context context, SSOClientIdentifier clientIdentifier) {
    if (context == null) {
      throw new IllegalArgumentException("Context cannot be null.");
    }
    this.context = context;
    this.clientIdentifier = clientIdentifier;
    this.accountManager = AccountManager.get(context);
    // Must run after context is assigned, because a null or empty endpoint is resolved from the
    // context's resources.
    setDiscoveryEndpoint(null);
  }
  
  /**
   * Creates a new instance of SSOUtils.
   * 
   * @param context
   *          The context. Must not be null.
   * @param clientIdentifier
   *          The client identifier.
   * @param discoveryEndpoint
   *          The discovery endpoint. If this is null or empty, the default discovery endpoint will be used.
   */
  public SSOUtils(Context context, SSOClientIdentifier clientIdentifier, String discoveryEndpoint) {
    if (context == null) {
      throw new IllegalArgumentException("Context cannot be null.");
    }
    this.context = context;
    this.clientIdentifier = clientIdentifier;
    this.accountManager = AccountManager.get(context);
    // Same order rule as above: context first, then the endpoint fallback.
    setDiscoveryEndpoint(discoveryEndpoint);
  }


  /**
   * Returns true, if the given {@link Account} exists in the account manager.
   * 
   * @param account
   *          The account, must not be null.
   * @return True, if the given account exists in the account manager, false otherwise.
   */
  public boolean accountExists(Account account) {
    // A new AuthenticatorTools is built on each call, so a later setDiscoveryEndpoint change
    // applies to every following lookup.
    AuthenticatorTools tools = new AuthenticatorTools(context, getDiscoveryEndpoint());
    return tools.accountExists(account);
  }


  /**
   * Returns the SSO {@link Account} with the given name or null, if no account with this name exists.
   * 
   * @param name
   *          The name of the account, must not be null.
   * @return The SSO account with the given name or null, if no such account exists.
   */
  public Account getAccountByName(String name) {
    AuthenticatorTools tools = new AuthenticatorTools(context, getDiscoveryEndpoint());
    return tools.findAccountByName(name);
  }

  /**
   * Convenience method returning the first found SSO {@link Account} in the account manager.
   * 
   * @return The first found SSO account, or null, if no such accounts exist.
   */
  public Account getFirstAccount() {
    AuthenticatorTools tools = new AuthenticatorTools(context, getDiscoveryEndpoint());
    return tools.getFirstAccount();
  }

  /**
   * Selects the SSO account to be used. If no account exists, the {@link AccountManager} is started in order to add
   * one. If <b>forcePicker</b> is true or no account has been preselected, an account picker UI will be shown in order
   * to select an account. Otherwise the preselected account is selected without further UI.<br>
   * <br>
   * The result of this method call will be delivered to the <b>listener</b> asynchronously.
   * 
   * @param preselectedAccount
   *          An account already selected previously. This may be null.
   * @param forcePicker
   *          If this is true, the user will always need to select an account. Otherwise, if a selected account has
   *          already been selected (<code>preselectedAccount</code>), this will be returned without user interaction.
   * @param options
   *          A bundle of options. Can be null.
   * @param listener
   *          The result listener, must not be null.
   * @return The account picker shown, or null, if none has been shown.
   */
  public AccountPicker selectAccount(Account preselectedAccount, boolean forcePicker, Bundle options,
          SelectAccountListener listener) {
    AccountPicker accountPicker = null;
    
    if (listener == null) {
      throw new IllegalArgumentException("Result listener must not be null.");
    }

    // A saved account that is no longer registered is swapped for its upgraded counterpart before
    // the account list is checked.
    if (preselectedAccount != null && !accountExists(preselectedAccount)) {
      // maybe the account has been upgraded before
      preselectedAccount = findUpgradedAccount(preselectedAccount);
    }

    AuthenticatorTools tools = new AuthenticatorTools(context, getDiscoveryEndpoint());
    Account[] accounts = tools.getAccounts();
    
    // With no accounts, the add-account flow runs and its result comes back through the callback.
    if (accounts.length == 0) {
      // No accounts available, start login activity.
      addAccount(options, listener);
    } else if (forcePicker || preselectedAccount == null) {
      // Start account picker in order to select an account
      accountPicker = showAccountPicker(accounts, preselectedAccount, options, listener);
    } else {   
      if (preselectedAccount != null) {
        // Select account without account picker.
        accountSelected(preselectedAccount, listener);
      } else {
        // Select the first account from the list
        accountSelected(accounts[0], listener);
      }
    }
    // Null unless the picker was shown. On the direct path, listener.onAccountSelected has already
    // been called before this returns.
    return accountPicker;
  }

  /**
   * Tries to find a managed / upgraded account for the given account.
   * 
   * @param account
   *          The old account, must not be null.
   * @return The upgraded account.
   */
  public Account findUpgradedAccount(Account account) {
    AuthenticatorTools tools = new AuthenticatorTools(context, getDiscoveryEndpoint());
    return tools.findUpgradedAccount(account);
  }

  /**
   * Shows the account picker UI. You'll receive the result in the {@link SelectAccountListener}.
   * 
   * @param accounts
   *          A list of accounts to present to the user. Must not be empty.
   * @param preselectedAccount
   *          The account already selected which should be highlighted. May be null.
   * @param options
   *          Options passed to the account picker.
   * @param listener
   *          The listener for the result. Must not be null.
   * @return The account picker shown.
   */
  public AccountPicker showAccountPicker(Account[] accounts, Account preselectedAccount, Bundle options,
          SelectAccountListener listener) {
    // The picker needs at least one entry, so null and empty arrays are both rejected.
    if (accounts == null || accounts.length == 0) {
      throw new IllegalArgumentException("Account list must not be empty.");
    }
    if (listener == null) {
      throw new IllegalArgumentException("Listener must not be null.");
    }
    AccountPicker accountPicker = new AccountPicker(context, this, accounts, preselectedAccount, options, listener);
    accountPicker.show();
    return accountPicker;
  }

  /**
   * Shows the account picker UI. You'll receive the result in the {@link SelectAccountListener}.
   * 
   * @param savedAccountPickerState
   *          The saved state the account picker activity. Must not be null.
   * @param listener
   *          The result listener. Must not be null.
   * @return The account picker shown.
   */
  public AccountPicker showAccountPicker(Bundle savedAccountPickerState, SelectAccountListener listener) {
    if (savedAccountPickerState == null) {
      throw new IllegalArgumentException("Saved state must not be null.");
    }
    if (listener == null) {
      throw new IllegalArgumentException("Listener must not be null.");
    }
    // Rebuilds the picker from state saved by an earlier instance instead of from an account list.
    AccountPicker accountPicker = new AccountPicker(context, this, savedAccountPickerState, listener);
    accountPicker.show();
    return accountPicker;
  }

  /**
   * Starts the {@link AccountManager} in order to create a new SSO account.
   * 
   * @param options
   *          Arbitrary additional data to be passed to the {@link AccountManager}.
   * @param listener
   *          The result listener. Must not be null.
   */
  public void addAccount(Bundle options, final SelectAccountListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException("Listener must not be null.");
    }
    // Null when the context is not an Activity. AccountManager then does not launch the login UI
    // itself and returns it under KEY_INTENT.
    final Activity activity = getActivity();
    accountManager.addAccount(context.getString(R.string.sso_account_type), null, null, options, activity,
            new AccountManagerCallback<Bundle>() {

              @Override
              public void run(AccountManagerFuture<Bundle> future) {
                // Every path below ends in exactly one listener call. A cancelled future reports
                // CANCELLED_BY_USER with no message.
                if (future.isDone()) {
                  if (future.isCancelled()) {
                    listener.onSelectAccountCancelled(ErrorCode.CANCELLED_BY_USER, null, null);
                  } else {
                    try {
                      Bundle result = future.getResult();
                      // Only present when no Activity was passed. The client must start this
                      // intent, or the flow stops here.
                      if (result.containsKey(AccountManager.KEY_INTENT)) {
                        listener.onLoginIntent((Intent) result.getParcelable(AccountManager.KEY_INTENT));
                      } else {
                        handleSelectAccountResult(result, listener);
                      }
                    } catch (OperationCanceledException e) {
                      // All three getResult exceptions are reported as INTERNAL_ERROR, with the
                      // exception passed along.
                      listener.onSelectAccountCancelled(ErrorCode.INTERNAL_ERROR, e.getLocalizedMessage(), e);
                    } catch (IOException e) {
                      listener.onSelectAccountCancelled(ErrorCode.INTERNAL_ERROR, e.getLocalizedMessage(), e);
                    } catch (AuthenticatorException e) {
                      listener.onSelectAccountCancelled(ErrorCode.INTERNAL_ERROR, e.getLocalizedMessage(), e);
                    }
                  }
                }
              }
            }, null);
  }

  /**
   * Gives AccountManager an Activity only when the context is one.
   */
  private Activity getActivity() {
    Activity activity;
    if (context instanceof Activity) {
      activity = (Activity) context;
    } else {
      activity = null;
    }
    return activity;
  }

  /**
   * Evaluates a result bundle for account selection and delivers it to the listener.<br/>
   * 
   * Evaluated keys:
   * <ul>
   * <li>{@link AccountManager#KEY_ACCOUNT_NAME}</li>
   * <li>{@link AccountManager#KEY_ACCOUNT_TYPE}</li>
   * <li>{@link AccountManager#KEY_ERROR_CODE}</li>
   * <li>{@link AccountManager#KEY_ERROR_MESSAGE}</li>
   * </ul>
   * 
   * @param result
   *          The bundle to be evaluated, must not be null.
   * @param listener
   *          The result listener, must not be null.
   */
  public void handleSelectAccountResult(Bundle result, SelectAccountListener listener) {
    if (result == null) {
      throw new IllegalArgumentException("Result bundle must not be null.");
    }
    if (listener == null) {
      throw new IllegalArgumentException("Listener must not be null");
    }

    // The error code is converted with valueOf, so it must be an ErrorCode constant name. A
    // lowercase error string or a null value throws instead of reaching the listener.
    if (result.containsKey(AccountManager.KEY_ERROR_CODE)) {
      listener.onSelectAccountCancelled(ErrorCode.valueOf(result.getString(AccountManager.KEY_ERROR_CODE)),
              result.getString(AccountManager.KEY_ERROR_MESSAGE), null);
    } else {
      // The Account constructor throws IllegalArgumentException when the name or type is empty, so
      // a success bundle must carry both.
      Account account = new Account(result.getString(AccountManager.KEY_ACCOUNT_NAME),
              result.getString(AccountManager.KEY_ACCOUNT_TYPE));
      // The listener gets the result of upgrade, not this account object.
      accountSelected(account, listener);
    }
  }

  /**
   * Acquires an OAuth2 token for an account. It delivers the token to the given result listener.<br>
   * 
   * @param account
   *          The account, must not be null.
   * @param scope
   *          The scope string. Must not be empty.
   * @param intentText
   *          The display name. Must not be null.
   * @param options
   *          Arbitrary additional information. May be null.
   * @param listener
   *          The listener for the result. Must not be null.
   */
  public void getAuthToken(Account account, String scope, String intentText, Bundle options,
          final TokenResultListener listener) {
    checkParameters(account, scope, intentText, listener);

    Bundle bundle;
    if (options == null) {
      bundle = new Bundle();
    } else {
      // The caller's own bundle is used, so the keys added below (scope, client id, client secret)
      // stay in it after the call.
      bundle = options;
    }
    bundle.putString("de.meldalio.auth.sso.scope", scope);
    // When a PIN is supplied, the returned token is dropped from the AccountManager cache. The
    // next request then goes back to the authenticator.
    boolean invalidate = bundle.containsKey("de.meldalio.auth.sso.pin");
    getToken(account, intentText, bundle, invalidate, listener);
  }

  /**
   * Acquires an OAuth2 token for an account. It delivers the token to the given result listener after attempting to
   * authenticate against the authorization server.<br>
   * 
   * @param account
   *          The account, must not be null.
   * @param scope
   *          The scope string. Must not be empty.
   * @param intentText
   *          The display name. Must not be null.
   * @param options
   *          Arbitrary additional information. May be null. Can for example contain the key
   *          {@code de.meldalio.auth.sso.pin}.
   * @param listener
   *          The result listener. Must not be null.
   * @param accountListener
   *          The account listener.
   */
  public void getAuthTokenWithAuthentication(Account account, String scope, String intentText, Bundle options,
          TokenResultListener listener, SelectAccountListener accountListener) {

    checkParameters(account, scope, intentText, listener);

    // Null options become an empty bundle. A caller's bundle is passed on to the dialog as is.
    Bundle params = (options == null) ? new Bundle() : options;

    AuthenticateDialog authDialog = new AuthenticateDialog(context, account, scope, intentText, params,
            clientIdentifier, listener, accountListener, getDiscoveryEndpoint());

    // Results arrive through listener and accountListener from the dialog, not from this method.
    authDialog.show();
  }

  private void checkParameters(Account account, String scope, String intentText, final TokenResultListener listener) {
    if (account == null) {
      throw new IllegalArgumentException("Account must not be null.");
    }
    // StringUtils.isEmpty rejects a null scope as well as an empty one.
    if (StringUtils.isEmpty(scope)) {
      throw new IllegalArgumentException("Scope must not be empty.");
    }
    if (intentText == null) {
      throw new IllegalArgumentException("Display name must not be null.");
    }
    if (listener == null) {
      throw new IllegalArgumentException("Result listener must not be null.");
    }

  }

  /**
   * Acquires an OpenID connect ID Token for an account. It delivers the token to the given result listener.<br>
   * 
   * @param account
   *          The account, must not be null.
   * @param intentText
   *          The display name. Must not be null.
   * @param claims
   *          The [optional claims request] https://openid.net/specs/openid-connect-core-1_0.html#ClaimsParameter.
   * @param options
   *          Arbitrary additional information. May be null.
   * @param listener
   *          The result listener, must not be null.
   */
  public void getIdToken(Account account, String intentText, String claims, Bundle options, TokenResultListener listener) {
    // No scope check here, because the scope is always set to "openid" below.
    if (account == null) {
      throw new IllegalArgumentException("Account must not be null.");
    }
    if (intentText == null) {
      throw new IllegalArgumentException("Display name must not be null.");
    }
    if (listener == null) {
      throw new IllegalArgumentException("Result listener must not be null.");
    }

    Bundle bundle;
    if (options == null) {
      bundle = new Bundle();
    } else {
      bundle = options;
    }

    // These keys overwrite any that the caller's bundle already holds. Claims may be null and are
    // then stored as null.
    bundle.putBoolean("de.meldalio.auth.sso.idToken", true);
    bundle.putString("de.meldalio.auth.sso.claims", claims);
    bundle.putString("de.meldalio.auth.sso.scope", "openid");

    // ID tokens are always invalidated after delivery, so each call reaches the authenticator
    // instead of the cache.
    getToken(account, intentText, bundle, true, listener);
  }

  /**
   * Invokes the {@link AccountManager} in order to get an auth token for the given account and token type.<br>
   * 
   * If the result contains an intent, it is delivered to the listener's {@code onLoginIntent}.
   * 
   * @param account
   *          The account. Must not be null.
   * @param intentText
   *          The display name. Must not be null.
   * @param options
   *          Arbitrary additional options.
   * @param invalidate
   *          Whether the received token is invalidated in the {@link AccountManager} cache.
   * @param listener
   *          The listener for the result. Must not be null.
   */
  private void getToken(Account account, String intentText, Bundle options, final boolean invalidate,
          final TokenResultListener listener) {
    // Checked before touching the bundle. An unknown account is reported synchronously as
    // INVALID_ACCOUNT and AccountManager is never called.
    if (!accountExists(account)) {
      listener.onGetTokenCancelled(ErrorCode.INVALID_ACCOUNT, null, null);
      return;
    }

    // clientIdentifier must be non-null here, and neither constructor checks it.
    options.putString("de.meldalio.auth.sso.clientId", clientIdentifier.clientId);
    // The secret is optional. Its key is left out rather than set to null.
    if (clientIdentifier.clientSecret != null) {
      options.putString("de.meldalio.auth.sso.clientSecret", clientIdentifier.clientSecret);
    }

    final Activity activity = getActivity();

    // intentText is passed as AccountManager's authTokenType, which also keys the token cache for
    // this account.
    accountManager.getAuthToken(account, intentText, options, activity, new AccountManagerCallback<Bundle>() {
      @Override
      public void run(AccountManagerFuture<Bundle> future) {
        if (future.isDone()) {
          if (future.isCancelled()) {
            // Unlike addAccount, cancellation here carries a localized message.
            listener.onGetTokenCancelled(ErrorCode.CANCELLED_BY_USER, context.getString(R.string.sso_error_cancelled_by_user),
                    null);
          } else {
            try {
              final Bundle result = future.getResult();
              if (result.containsKey(AccountManager.KEY_INTENT)) {
                listener.onLoginIntent((Intent) result.getParcelable(AccountManager.KEY_INTENT));
              } else {
                // The invalidate flag is passed through, so the token is removed from the cache
                // after it is read.
                handleTokenResult(result, listener, invalidate);
              }
            } catch (AuthenticatorException e) {
              listener.onGetTokenCancelled(ErrorCode.INTERNAL_ERROR, e.getLocalizedMessage(), e);
            } catch (OperationCanceledException e) {
              listener.onGetTokenCancelled(ErrorCode.INTERNAL_ERROR, e.getLocalizedMessage(), e);
            } catch (IOException e) {
              listener.onGetTokenCancelled(ErrorCode.INTERNAL_ERROR, e.getLocalizedMessage(), e);
            }
          }
        }
      }
    }, null);
  }

  public String getDiscoveryEndpoint() {
    return discoveryEndpoint;
  }

  public void setDiscoveryEndpoint(String discoveryEndpoint) {
   // Null or empty falls back to the discovery setting, else to the endpoint from resources, so
   // the stored value is never empty after this call.
   this.discoveryEndpoint = StringUtils.isEmpty(discoveryEndpoint) ? System.getProperty(AuthenticatorTools.DISCOVERY_ENDPOINT_SETTING, context.getResources().getString(R.string.tbs_discovery_endpoint)) : discoveryEndpoint;
  }

  /**
   * Evaluates a result bundle for account/token selection and delivers it to the listener.<br/>
   * 
   * Evaluated keys:
   * <ul>
   * <li>{@link AccountManager#KEY_ACCOUNT_NAME}</li>
   * <li>{@link AccountManager#KEY_ACCOUNT_TYPE}</li>
   * <li>{@link AccountManager#KEY_AUTHTOKEN}</li>
   * <li>{@link AccountManager#KEY_ERROR_CODE}</li>
   * <li>{@link AccountManager#KEY_ERROR_MESSAGE}</li>
   * </ul>
   * 
   * @param bundle
   *          The bundle to be evaluated, must not be null.
   * @param listener
   *          The result listener, must not be null.
   */
  public void handleTokenResult(Bundle bundle, TokenResultListener listener, boolean invalidate) {
    if (bundle == null) {
      throw new IllegalArgumentException("Result bundle must not be null.");
    }
    if (listener == null) {
      throw new IllegalArgumentException("Listener must not be null.");
    }
    // Same valueOf rule as handleSelectAccountResult: the code must be a constant name.
    if (bundle.containsKey(AccountManager.KEY_ERROR_CODE)) {
      listener.onGetTokenCancelled(ErrorCode.valueOf(bundle.getString(AccountManager.KEY_ERROR_CODE)),
              bundle.getString(AccountManager.KEY_ERROR_MESSAGE), null);
    } else {
      Account account = new Account(bundle.getString(AccountManager.KEY_ACCOUNT_NAME),
              bundle.getString(AccountManager.KEY_ACCOUNT_TYPE));
      String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
      // Invalidation uses the account type from the result bundle and happens before the listener
      // sees the token. The token string is still delivered.
      if (invalidate) {
        accountManager.invalidateAuthToken(account.type, token);
      }
      listener.onGetTokenResult(account, token);
    }
  }

  /**
   * Deletes a token from the cache of the {@link AccountManager}.
   * 
   * @param token
   *          The token to be removed. Must not be null.
   */
  public void invalidateToken(String token) {
    if (token == null) {
      throw new IllegalArgumentException("Token must not be null.");
    }
    // Uses the SSO account type from resources, so it only clears tokens cached for that type.
    accountManager.invalidateAuthToken(context.getString(R.string.sso_account_type), token);
  }

  private void accountSelected(Account account, SelectAccountListener listener) {
    AuthenticatorTools tools = new AuthenticatorTools(context, getDiscoveryEndpoint());
    // Every selection path ends here, so the listener always receives the upgraded account.
    Account managedAccount = tools.upgrade(account, null);
    listener.onAccountSelected(managedAccount);
  }

  /**
   * The listener interface to be implemented by clients that wish to do something after an account selection result is
   * available.
   */
  public static abstract class SelectAccountListener {

    /**
     * The client must start the specified intent, otherwise the {@link AccountManager#addAccount(String, String, String[], Bundle, android.app.Activity, AccountManagerCallback, android.os.Handler)}
     * will not continue.
     * 
     * @param intent
     *          The intent describing the activity to be started by the app.
     */
    public void onLoginIntent(Intent intent) {

    }

    /**
     * Called, when the {@link AccountManager#addAccount(String, String, String[], Bundle, android.app.Activity, AccountManagerCallback, android.os.Handler)}
     * or the account selection has been cancelled.
     * 
     * @param errorCode
     *          The error code. See {@link ErrorCode} for possible values.
     * @param errorMessage
     *          The error description.
     * @param throwable
     *          Optional thrown exception or null.
     */
    public abstract void onSelectAccountCancelled(ErrorCode errorCode, String errorMessage, Throwable throwable);

    /**
     * Called, when the account selection has finished successfully.
     * 
     * @param account
     *          The selected account.
     */
    public abstract void onAccountSelected(Account account);
  }

  /**
   * The listener interface for creating tokens.
   */
  public static abstract class TokenResultListener {

    /**
     * The client must start the specified intent, otherwise the
     * {@link AccountManager#getAuthToken(Account, String, Bundle, android.app.Activity, android.accounts.AccountManagerCallback, android.os.Handler)}
     * does not continue.
     * 
     * @param intent
     *          The intent describing the activity to be started by the app.
     */
    public void onLoginIntent(Intent intent) {}

    /**
     * Called, when the {@code getAuthToken} has been cancelled.
     * 
     * @param errorCode
     *          The error code. See {@link ErrorCode} for possible values.
     * @param errorMessage
     *          The error description.
     * @param throwable
     *          Optional thrown exception or null.
     */
    public abstract void onGetTokenCancelled(ErrorCode errorCode, String errorMessage, Throwable throwable);

    /**
     * Called, if a valid token could be returned.
     * 
     * @param account
     *          The account which has been used.
     * @param token
     *          The token.
     */
    public abstract void onGetTokenResult(Account account, String token);

  }
}
