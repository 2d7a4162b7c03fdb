/*
 * Connects the mail app to the login library. login and relogin pass a created account to
 * handleAccountSelected, which wraps it in a TelekomAccount, copies the ID-token claims into its
 * preferences, applies a preference backup if one exists and then reports the account.
 * updateIdToken and getAuthToken request tokens for an existing account using the application
 * context; the ID-token result goes through UpdateAccountFromIdTokenListener, which applies the
 * claims, invalidates the token, refreshes the widget and notifies the caller. ID tokens are
 * decoded locally by reading the second dot-separated part as Base64URL JSON. A static list tracks
 * account names registered for contact sync.
 */
package de.meldalio.mail.model.authentication;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.meldalio.login.manager.LoginManager;
import de.meldalio.login.config.ClientConfig;
import de.meldalio.login.LoginConstants;
import de.meldalio.login.LoginError;
import de.meldalio.mail.AppConfig;
import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.emma.account.AccountUpdateListener;
import de.meldalio.mail.emma.account.OAuthAuthentication;
import de.meldalio.mail.emma.account.PreferenceBackupUtility;
import de.meldalio.mail.emma.content.UserPreferences;
import de.meldalio.mail.emma.widget.WidgetService;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;
import de.meldalio.mail.util.LogUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class TelekomOAuthManager implements OAuthAuthentication
{
    /**
     * Cache name passed to requestToken for SPICA-scope access tokens in getAuthToken.
     */
    public static final String ACCESS_TOKEN_CACHE_ID = "de.meldalio.mail.accessTokenCacheName";

    /**
     * Cache name under which updateIdToken asks the login library to keep requested ID tokens.
     */
    private static final String ID_TOKEN_CACHE_ID = "de.meldalio.mail.idokenCacheName";
    private static final String TAG = TelekomOAuthManager.class.getSimpleName();

    private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
    private static final Gson GSON;

    /**
     * A plain Gson with no adapters, so IdToken fields are filled from JSON keys by Gson's default
     * field-name mapping.
     */
    static
    {
        final GsonBuilder builder = new GsonBuilder();
        GSON = builder.create();
    }

    /**
     * Each login builds its own LoginManager from the configured client id and an empty second
     * argument. A newly created account and its ID token go to handleAccountSelected, and
     * cancellations reach the caller unchanged. onAccountSelected only runs the library's default.
     */
    @Override
    public void login(final Activity activity, final LoginManager.SelectAccountListener selectAccountListener)
    {
        final ClientConfig clientConfig =
                new ClientConfig(AppConfig.sam3.client_id.toString(), "");
        final LoginManager loginManager = new LoginManager(activity, clientConfig);

        loginManager.login(activity, new LoginManager.SelectAccountListener() {
            @Override
            public void onAccountCreated(Account account, String idTokenValue) {
                TelekomOAuthManager.this.handleAccountSelected(activity, account, idTokenValue, selectAccountListener);
            }

            @Override
            public void onAccountSelected(Account account)
            {
                super.onAccountSelected(account);
            }

            @Override
            public void onSelectAccountCancelled(LoginError reason, String creationData, Throwable error)
            {
                selectAccountListener.onSelectAccountCancelled(reason, creationData, error);
            }
        });
    }

    /**
     * Same flow as login but for a given account; the second value from onAccountCreated is handed
     * on as the ID token, just as in login.
     */
    @Override
    public void relogin(final Activity activity, final Account account, final LoginManager.SelectAccountListener selectAccountListener)
    {
        final ClientConfig clientConfig =
                new ClientConfig(AppConfig.sam3.client_id.toString(), "");
        final LoginManager loginManager = new LoginManager(activity, clientConfig);
        loginManager.relogin(activity, account, new LoginManager.SelectAccountListener() {
            @Override
            public void onAccountCreated(Account createdAccount, String accessToken) {
                TelekomOAuthManager.this.handleAccountSelected(activity, createdAccount, accessToken, selectAccountListener);

            }

            @Override
            public void onSelectAccountCancelled(LoginError reason, String creationData, Throwable error)
            {
                selectAccountListener.onSelectAccountCancelled(reason, creationData, error);
            }
        });
    }

    /**
     * Requests an ID token under the OpenID scope for an existing account; its result goes to
     * UpdateAccountFromIdTokenListener, which writes the claims into this account's preferences
     * and then calls the listener.
     */
    public static void updateIdToken(final TelekomAccount account, final AccountUpdateListener listener)
    {
        final Bundle extraFields = new Bundle();
        extraFields.putString("de.meldalio.auth.oauth.scope", LoginConstants.Scope.OPEN_ID.toString());

        // The claims string from LoginManager is inserted inside the braces, producing
        // {"id_token":{<claims>}}.
        final String tokenRequest = String.format("{\"id_token\":{%1$s}}", LoginManager.getIdTokenClaims());
        final ClientConfig clientConfig =
                new ClientConfig(AppConfig.sam3.client_id.toString(), "");
        final LoginManager loginManager = new LoginManager(EmmaApplication.appContext, clientConfig);
        loginManager.requestIdToken(account, ID_TOKEN_CACHE_ID, tokenRequest, extraFields, new UpdateAccountFromIdTokenListener(EmmaApplication.appContext, account, listener));
    }

    /**
     * The result goes straight to the caller's callback; unlike updateIdToken, no preferences are
     * touched here and no extra fields are sent.
     */
    public static void getAuthToken(final TelekomAccount account, final LoginManager.TokenListener callback)
    {
        final ClientConfig clientConfig =
                new ClientConfig(AppConfig.sam3.client_id.toString(), "");
        final LoginManager loginManager = new LoginManager(EmmaApplication.appContext, clientConfig);
        loginManager.requestToken(account, LoginConstants.Scope.SPICA.toString(), ACCESS_TOKEN_CACHE_ID, null, callback);
    }

    @Override
    public void getAccessToken(Context context, Account account, LoginManager.TokenListener callback) {

    }

    /**
     * A null account is reported as an INTERNAL_ERROR cancellation with no data. Otherwise the
     * library is notified first, the claims are written, and any stored preference backup is
     * applied after them; the caller then receives the original Android Account, not the
     * TelekomAccount.
     */
    private void handleAccountSelected(final Activity activity, final Account account, final String idTokenValue, final LoginManager.SelectAccountListener listener)
    {
        if (account == null)
        {
            listener.onSelectAccountCancelled(LoginError.INTERNAL_ERROR, null, null);
        }
        else
        {
            LoginManager.notifyAccountSelected();

            final TelekomAccount telekomAccount = new TelekomAccount(account);
            updatePreferencesFromIdToken(telekomAccount, idTokenValue);

            if (PreferenceBackupUtility.isBackupAvailable(activity, telekomAccount))
            {
                PreferenceBackupUtility.usePreferenceBackup(activity, telekomAccount);
            }
            
            listener.onAccountSelected(account);
        }
    }

    /**
     * Returns null when the input is null, when it has fewer than two dot-separated parts, or when
     * decoding or JSON parsing throws; the failure is logged and not rethrown. For "aaa.bbb.ccc"
     * only "bbb" is decoded.
     */
    private static IdToken parseIdTokenValue(final String idTokenValue)
    {
        IdToken idToken = null;

        if (idTokenValue != null)
        {
            final String[] tokenParts = idTokenValue.split("\\.");
            if (tokenParts.length < 2)
            {
                LogUtil.d(TAG, String.format("Received invalid JSON web token: '%s'", idTokenValue));
                return null;
            }

            // second part contains the Base64-encoded JSON payload
            final String tokenPayloadBase64 = tokenParts[1];
            try
            {
                // Mapping '-' to '+' and '_' to '/' turns the Base64URL alphabet of JWT parts into
                // the standard alphabet that Base64.DEFAULT expects.
                final byte[] decodedTokenPayloadBytes = Base64.decode(tokenPayloadBase64.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
                final String decodedTokenPayload = new String(decodedTokenPayloadBytes, DEFAULT_CHARSET);
                LogUtil.d(TAG, String.format("Decoded JSON web token payload: %s", decodedTokenPayload));
                idToken = GSON.fromJson(decodedTokenPayload, IdToken.class);
            }
            catch (final Exception e)
            {
                LogUtil.d(TAG, String.format("Failed to parse JSON web token payload: '%s'", tokenPayloadBase64), e);
                ApteligentManager.logHandledException(e);
            }
        }

        return idToken;
    }

    /**
     * If the token does not parse, the preferences are left untouched. Five values are copied
     * every time, but the ads type is written only when it differs from the stored one. For
     * example, going from ADS_DEFAULT to ADS_SMALL_AMOUNT sets the type and turns the interactive
     * media ads display off. A token matching the stored type leaves the display flag as it was.
     */
    public static void updatePreferencesFromIdToken(final TelekomAccount telekomAccount, final String idTokenValue)
    {
        final IdToken idToken = parseIdTokenValue(idTokenValue);

        if (idToken != null)
        {
            final UserPreferences userPreferences = telekomAccount.getUserPreferences();
            userPreferences.setEmailAllowed(idToken.getEmailAllowedFeatureFlagF());
            userPreferences.setRealEmailAddress(idToken.getRealEmailAddress());
            userPreferences.setAliasAddresses(idToken.getAdditionalEmail());
            userPreferences.setStoreTime(idToken.getStoreTime());
            userPreferences.setFolderDepth(idToken.getFolderDepth());

            final EmmaAccount.AdsAccountType adsAccountType = idToken.getAdsAccountType();
            if (!userPreferences.getAdsAccountType().equals(adsAccountType))
            {
                userPreferences.setAdsAccountType(adsAccountType);
                userPreferences.setInteractiveMediaAdsDisplayEnabled(adsAccountType != EmmaAccount.AdsAccountType.ADS_SMALL_AMOUNT);
            }
        }
    }

    /**
     * Static and process-wide, not tied to any instance; the register method keeps each name at
     * most once.
     */
    private static List<String> sAccountsToSyncNameList = new ArrayList<>();

    public static boolean hasRegisteredContactSyncAccounts()
    {
        return !sAccountsToSyncNameList.isEmpty();
    }

    /**
     * Null names and names already in the list are ignored, so registering twice leaves one entry.
     */
    public static void registerAccountForContactSync(final String accountToSyncName)
    {
        if (accountToSyncName != null && !sAccountsToSyncNameList.contains(accountToSyncName))
        {
            sAccountsToSyncNameList.add(accountToSyncName);
        }
    }

    /**
     * Null or unknown names are ignored; one call removes the single stored entry.
     */
    public static void deRegisterAccountForContactSync(final String accountToSyncName)
    {
        if (accountToSyncName != null && sAccountsToSyncNameList.contains(accountToSyncName))
        {
            sAccountsToSyncNameList.remove(accountToSyncName);
        }
    }

    /**
     * A null token fails fast with IllegalArgumentException; otherwise a LoginManager with no
     * client config is built just to invalidate the token.
     */
    public static void invalidateToken(final String accessToken)
    {
        if (accessToken == null)
        {
            throw new IllegalArgumentException("Token must not be null.");
        }
        else
        {
            final LoginManager loginManager = new LoginManager(EmmaApplication.appContext, null);
            loginManager.invalidateToken(accessToken);
        }
    }

    //region Inner type: UpdateAccountFromIdTokenListener

    private static final class UpdateAccountFromIdTokenListener extends LoginManager.TokenListener
    {
        /**
         * One instance serves a single updateIdToken request; delegate may be null, and every
         * callback checks it before use.
         */
        private final Context context;
        private final TelekomAccount telekomAccount;
        private final AccountUpdateListener delegate;

        public UpdateAccountFromIdTokenListener(final Context context, final TelekomAccount telekomAccount, final AccountUpdateListener delegate)
        {
            this.context = context;
            this.telekomAccount = telekomAccount;
            this.delegate = delegate;
        }

        /**
         * The claims are stored before the ID token is invalidated, so its value is no longer
         * needed afterwards. The widget is refreshed before the delegate hears of success. The log
         * call dereferences account, so a null account would throw here.
         */
        @Override
        public void onGetTokenResult(final Account account, final String idTokenValue)
        {
            LogUtil.d(TAG, String.format("onGetTokenResult(%s)", account.name));

            updatePreferencesFromIdToken(telekomAccount, idTokenValue);

            final LoginManager loginManager = new LoginManager(context, null);
            loginManager.invalidateToken(idTokenValue);

            WidgetService.refreshWidget(context);

            if (delegate != null)
            {
                delegate.onSuccess(telekomAccount);
            }
        }

        /**
         * Any cancellation reaches the delegate only as a failure; the reason and error are only
         * logged.
         */
        @Override
        public void onGetTokenCancelled(final LoginError reason, final String creationData, final Throwable error)
        {
            LogUtil.d(TAG, String.format("onGetTokenCancelled(%s, '%s')", reason, creationData), error);

            if (delegate != null)
            {
                delegate.onFailure();
            }
        }

        /**
         * A login intent is only logged and is not started; the request counts as a failure for
         * the delegate.
         */
        @Override
        public void onLoginIntent(final Intent intent)
        {
            LogUtil.d(TAG, String.format("onLoginIntent(%s)", intent));

            if (delegate != null)
            {
                delegate.onFailure();
            }
        }

    }
    //endregion
}
