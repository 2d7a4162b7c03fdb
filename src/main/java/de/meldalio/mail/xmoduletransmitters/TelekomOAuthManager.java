/*
 * Connects the app's account sign-in and token requests to the AccountPickerHelper single-sign-on
 * client. login and relogin run the picker; a created account goes through handleAccountSelected,
 * which copies ID-token claims into the account's UserPreferences and applies any preference
 * backup before the caller is told. Each request builds a fresh AccountPickerHelper with the
 * configured client id and an empty secret. ID-token refreshes end in
 * UpdateAccountFromIdTokenListener, which writes the claims, invalidates the token and refreshes
 * the widget. The AccountAuthorizer overloads adapt these callbacks to TokenReponseListener.
 */
package de.meldalio.mail.xmoduletransmitters;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.Gson;

import de.meldalio.mail.ClientConfig;
import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.emma.account.AccountUpdateListener;
import de.meldalio.mail.emma.account.OAuthAuthentication;
import de.meldalio.mail.emma.account.PreferenceBackupUtility;
import de.meldalio.mail.emma.widget.WidgetService;

import sso.client.auth.AccountAuthError;
import sso.client.auth.AuthConstants;
import sso.client.auth.picker.AccountPickerHelper;
import sso.client.auth.model.ClientCredentials;

import mail.telekom.de.util.Logger;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.IdToken;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.preferences.UserPreferences;
import mail.telekom.de.spica.transmission.AccountAuthorizer;
import mail.telekom.de.spica.transmission.AuthorizationService;
import mail.telekom.de.spica.transmission.TokenReponseListener;

/**
 * Emma's OAuthAuthentication implementation
 */
public class TelekomOAuthManager implements OAuthAuthentication, AuthorizationService {
    public static final String TAG = TelekomOAuthManager.class.getSimpleName();

    /**
     * Static and mutable, so every instance and caller in the process sees the same list.
     */
    public static List<String> sAccountsToSyncNameList = new ArrayList<>();
    /**
     * Cache identifiers passed to the helper: the access-token name in getAuthToken, the ID-token
     * name in updateIdToken.
     */
    public static final String ACCESS_TOKEN_CACHE_ID = "de.meldalio.mail.accessTokenCacheName";
    public static final String ID_TOKEN_CACHE_ID = "de.meldalio.mail.idokenCacheName";
    /**
     * Decodes the Base64 payload bytes of an ID token into JSON text in parseIdTokenValue.
     */
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
    public static final Gson GSON = new Gson();

    /**
     * Used only by updatePreferencesFromIdToken to load UserPreferences; the token requests use
     * EmmaApplication.appContext or the calling activity instead.
     */
    public final Context context;

    public TelekomOAuthManager (Context context) {
        this.context = context;
    }

    @Override
    public void login(final Activity activity, final AccountPickerHelper.AccountSelectListener selectAccountListener) {
        AccountPickerHelper accountPickerHelper = new AccountPickerHelper(activity,
                new ClientCredentials(ClientConfig.sam3.client_id.toString(), ""));

        // The wrapper reroutes a created account through handleAccountSelected and forwards
        // cancellation unchanged. onAccountSelected only calls the base implementation, so the
        // caller's onAccountSelected is reached through handleAccountSelected alone.
        accountPickerHelper.selectAccount(activity, new AccountPickerHelper.AccountSelectListener() {
            @Override
            public void onAccountCreated(Account account, String idTokenValue) {
                handleAccountSelected(activity, account, idTokenValue, selectAccountListener);
            }

            @Override
            public void onSelectAccountCancelled(AccountAuthError accountAuthError, String errorMsg, Throwable e) {
                selectAccountListener.onSelectAccountCancelled(accountAuthError, errorMsg, e);
            }

            @Override
            public void onAccountSelected(Account account) {
                super.onAccountSelected(account);
            }

        });
    }

    /**
     * Requests a fresh ID token with the openid scope passed in an extra bundle. The %1$s
     * placeholder puts the claims string inside the braces, so a claims string c yields
     * {"id_token":{c}}. The result is handled by UpdateAccountFromIdTokenListener.
     */
    public void updateIdToken(TelekomAccount account, final AccountUpdateListener accountUpdateListener) {
        final Bundle addiotionalScopeBundle = new Bundle();
        addiotionalScopeBundle.putString("de.meldalio.auth.oauth.scope", AuthConstants.Scope.OPEN_ID.toString());
        String updatePayload = String.format("{\"id_token\":{%1$s}}", AccountPickerHelper.getIdTokenClaims());
        // Built on the application context rather than an activity, so no screen has to be showing
        // when this is called.
        AccountPickerHelper accountPickerHelper = new AccountPickerHelper(EmmaApplication.appContext,
                                    new ClientCredentials(ClientConfig.sam3.client_id.toString(), ""));
        accountPickerHelper.requestIdToken(account,
                        ID_TOKEN_CACHE_ID,
                        updatePayload, addiotionalScopeBundle,
                        new UpdateAccountFromIdTokenListener(EmmaApplication.appContext, account, accountUpdateListener));
    }

    /**
     * Same flow as login, except that the picker reselects the given account instead of letting
     * the user pick one.
     */
    @Override
    public void relogin(final Activity activity, final Account account, final AccountPickerHelper.AccountSelectListener selectAccountListener) {
        AccountPickerHelper accountPickerHelper = new AccountPickerHelper(activity,
                new ClientCredentials(ClientConfig.sam3.client_id.toString(), ""));
        accountPickerHelper.reselectAccount(activity, account, new AccountPickerHelper.AccountSelectListener() {
            @Override
            public void onAccountSelected(Account account) {
                super.onAccountSelected(account);
            }
            @Override
            public void onSelectAccountCancelled(AccountAuthError accountAuthError, String errorMsg, Throwable e) {
                selectAccountListener.onSelectAccountCancelled(accountAuthError, errorMsg, e);
            }
            @Override
            public void onAccountCreated(Account account, String idTokenValue) {
                handleAccountSelected(activity, account, idTokenValue, selectAccountListener);
            }
        });
    }

    /**
     * invalidates the given token
     * 
     * @param  token the token as obtained by an earlier call to {@link #getAuthToken(TelekomAccount, AccountPickerHelper.AuthTokenListener)}
     */
    @Override
    public void invalidateToken(String token) {
        // Rejects null before any helper is created.
        if (null == token) {
            throw new IllegalArgumentException("Token must not be null.");
        }

        // create a new AccountPickerHelper as we are not interested in further callbacks
        AccountPickerHelper accountPickerHelper = new AccountPickerHelper(EmmaApplication.appContext, null);

        accountPickerHelper.invalidateToken(token);
    }

    /**
     * Asks for a SPICA-scope access token cached under ACCESS_TOKEN_CACHE_ID, with no extra
     * bundle. The callback receives a result, a cancellation or a login intent.
     */
    public void getAuthToken(TelekomAccount account, AccountPickerHelper.AuthTokenListener getAuthTokenCallback) {
        AccountPickerHelper accountPickerHelper = new AccountPickerHelper(EmmaApplication.appContext,
                new ClientCredentials(ClientConfig.sam3.client_id.toString(), ""));

        accountPickerHelper.requestToken(account, AuthConstants.Scope.SPICA.toString(), ACCESS_TOKEN_CACHE_ID, null, getAuthTokenCallback);
    }

    /**
     * Order matters: the picker is notified, then token claims are written, and only then is a
     * stored preference backup applied. The caller hears of the account last. A null account
     * becomes an INTERNAL_ERROR cancellation, and nothing else runs.
     */
    private void handleAccountSelected(Activity activity, Account account,
                                       String idTokenValue, AccountPickerHelper.AccountSelectListener selectAccountListener) {
        if (null == account) {
            selectAccountListener.onSelectAccountCancelled(AccountAuthError.INTERNAL_ERROR, null, null);
            return;
        }

        AccountPickerHelper.notifyAccountSelected();

        // The account wrapper is built on the application context, not on the activity.
        TelekomAccount telekomAccount = new TelekomAccount(activity.getApplicationContext(), account);
        // Aktualisiere Preferences im Account
        updatePreferencesFromIdToken(telekomAccount, idTokenValue);

        if (PreferenceBackupUtility.isBackupAvailable(activity, telekomAccount)) {
            PreferenceBackupUtility.usePreferenceBackup(activity, telekomAccount);
        }

        selectAccountListener.onAccountSelected(account);
    }

    /**
     * Aktualisiere einen Nutzeraccount mit Hilfe eines ID token
     */
    public final class UpdateAccountFromIdTokenListener extends AccountPickerHelper.AuthTokenListener {

        /**
         * Non-static inner class: onGetTokenResult calls the enclosing manager's
         * updatePreferencesFromIdToken, so each instance keeps a reference to its manager.
         */
        public final Context context;
        public final TelekomAccount telekomAccount;

        public final AccountUpdateListener delegate;

        public UpdateAccountFromIdTokenListener(Context context,
                                                TelekomAccount telekomAccount, AccountUpdateListener delegate) {
            this.context = context;
            this.telekomAccount = telekomAccount;
            this.delegate = delegate;
        }
        /**
         * Both cancellation and a login intent count as failure; the intent is only logged, not
         * started. A null delegate drops the outcome.
         */
        @Override
        public void onGetTokenCancelled(AccountAuthError accountAuthError, String errorMsg, Throwable throwable) {
            Logger.debug(TAG, String.format("onGetTokenCancelled(%s, '%s')", accountAuthError, errorMsg), new Object[]{throwable});

            if (this.delegate != null) {
                this.delegate.onFailure();
            }
        }
        @Override
        public void onLoginIntent(Intent intent) {
            Logger.debug(TAG, String.format("onLoginIntent(%s)", intent));

            if (this.delegate != null) {
                this.delegate.onFailure();
            }
        }
        /**
         * Claims are written first, then the received token is invalidated, then the widget is
         * refreshed. The delegate is told last, so it sees the updated preferences. account.name
         * is read for logging, so a null account fails here.
         */
        @Override
        public void onGetTokenResult(Account account, String idToken) {
            Logger.debug(TAG, String.format("onGetTokenResult(%s)", account.name));

            TelekomOAuthManager.this.updatePreferencesFromIdToken(this.telekomAccount, idToken);
            AccountPickerHelper accountPickerHelper = new AccountPickerHelper(this.context, null);
            accountPickerHelper.invalidateToken(idToken);

            WidgetService.refreshWidget(this.context);

            if (this.delegate != null) {
                this.delegate.onSuccess(this.telekomAccount);
            }
        }

    }

    /**
     * Aktualisiere zum Nutzeraccount hinterlegte Daten basierend auf dem ID token.
     * Dieser enthaelt ein Base64 kodiertes Json Object.
     *
     * @param account Nutzeraccount der aktualisiert werden soll.
     * @param idTokenValue ID token (Teile, getrennt durch "."; aus Teil 2 wird der JSON gelesen)
     */
    public void updatePreferencesFromIdToken(TelekomAccount account, String idTokenValue) {
        // A null result means the token was missing or unreadable, and the preferences are left
        // untouched.
        IdToken idToken = parseIdTokenValue(idTokenValue);

        if (idToken == null) {
            return;
        }

        // Loaded with the manager's own context field, not the listener's context.
        UserPreferences userPreferences = account.getUserPreferences(context);

        // Aktualisiere die lokalen Nutzereinstellungen.
        userPreferences.setAccountMode(idToken.getAccountMode());
        // An account of mode 1 has its own mailbox (its address is the token's main address).
        userPreferences.setEmailFeature((idToken.getAccountMode() == 1 ? TelekomAccount.EmailFeature.ENABLED : TelekomAccount.EmailFeature.DISABLED).identifier);
        // Aktuelle Emailadresse in den Nutzereinstellungen
        userPreferences.setRealEmailAddressFromIdToken(idToken.getEmailAddress());
        // Alias Emails in den Nutzereinstellungen
        userPreferences.setAliasAddresses(idToken.getAdditionalEmails());
        // Aktualisiere Status Code.
        userPreferences.setStatusCode(idToken.getStatusCode());
        // Aktualisiere Ordner-Tiefe.
        userPreferences.setFolderDepth(idToken.getTypeCode());
        // Example: accountId 5 and tenantId 0 give true; tenantId 3 or accountId 0 give false.
        boolean isREST = idToken.getAccountId() != 0 && idToken.getTenantId() == 0;
        // Aktualisiere Zustand von REST flag. (AccountId != 0 und TenantId == 0)
        userPreferences.setRestEnabled(isREST);
        // Aktualisiere AdsAccount type
        EmmaAccount.AdsAccountType adsflag = idToken.getAdsAccountType();

        // The ads type and ads-enabled flag are written only when the type changes, while the
        // premium flag is rewritten on every call. Example: a change to ADS_SMALL_AMOUNT sets ads
        // disabled and premium true; any other type gives premium false, and ads enabled only if
        // the type changed.
        if (!userPreferences.getAdsAccountType().equals(adsflag)) {
            userPreferences.setAdsAccountType(adsflag);

            // Aktualisiere Ad enabled status
            userPreferences.setAdsEnabled(adsflag != EmmaAccount.AdsAccountType.ADS_SMALL_AMOUNT);
        }

        // Ist der Nutzer ein Premium Nutzer?
        userPreferences.setAccountIsPremium(adsflag == EmmaAccount.AdsAccountType.ADS_SMALL_AMOUNT);
    }

    /**
     * Parse the value of an ID token.
     *
     * @param idTokenValue Value of ID token
     * @return parsed ID token
     */
    public static IdToken parseIdTokenValue(String idTokenValue) {
        if (idTokenValue == null) {
            return null;
        }

        // The dot is escaped because split takes a regular expression. For "a.b.c" the payload is
        // part one, "b". A value without a dot, such as "abc", has one part and is rejected.
        String[] idTokenParts = idTokenValue.split("\\.");

        if (idTokenParts.length < 2) {
            Logger.debug(TAG, "Received invalid JSON web token");

            return null;
        }

        String idTokenPayloadEncoded = idTokenParts[1];

        try {
            // URL-safe Base64 decoding. Any exception from decoding, charset conversion or Gson
            // falls into the catch block and gives null.
            byte[] idTokenPayloadDecoded = Base64.decode(idTokenPayloadEncoded, Base64.URL_SAFE);
            String idTokenPayloadJson = new String(idTokenPayloadDecoded, DEFAULT_CHARSET);

            Logger.debug(TAG, String.format("Decoded JSON web token payload: %s", idTokenPayloadJson));

            // Gson maps the JSON fields onto IdToken by name.
            IdToken idToken = GSON.fromJson(idTokenPayloadJson, IdToken.class);

            return idToken;
        }
        catch (Exception e) {
            Logger.debug(TAG, String.format("Failed to parse JSON web token payload: '%s'", idTokenPayloadEncoded), e);

            return null;
        }
    }

    /**
     * Adapts the access-token request to TokenReponseListener. The cancellation reason is passed
     * as null; the message and throwable are passed on. With a null listener, results are dropped.
     */
    @Override
    public void getAuthToken(AccountAuthorizer account, final TokenReponseListener tokenResponseListener)
    {
        getAuthToken(account.getTelekomAccount(), new AccountPickerHelper.AuthTokenListener()
                {
                    @Override
                    public void onGetTokenCancelled(AccountAuthError accountAuthError, String s, Throwable throwable)
                    {
                        if (null != tokenResponseListener)
                        {
                            // TODO convert error?
                            tokenResponseListener.onGetTokenCancelled(null, s, throwable);
                        }
                    }

                    @Override
                    public void onGetTokenResult(Account account, String s)
                    {
                        if (null != tokenResponseListener)
                        { tokenResponseListener.onGetTokenResult(account, s); }
                    }

                    @Override
                    public void onLoginIntent(Intent intent)
                    {
                        // The base handling runs before the login intent is forwarded.
                        super.onLoginIntent(intent);
                        if (null != tokenResponseListener)
                        { tokenResponseListener.onLoginIntent(intent); }
                    }
                });
    }

    @Override
    public void updateIdToken(AccountAuthorizer account, final TokenReponseListener tokenResponseListener)
    {
        // Failure arrives as a cancellation with all arguments null. Success passes the updated
        // account with a null token string, because the ID token was already consumed and
        // invalidated in UpdateAccountFromIdTokenListener.
        updateIdToken(account.getTelekomAccount(), new AccountUpdateListener(){
            @Override
            public void onFailure()
            {
                if (null != tokenResponseListener)
                {
                    // TODO convert error?
                    tokenResponseListener.onGetTokenCancelled(null, null, null);
                }
            }

            @Override
            public void onSuccess(TelekomAccount account)
            {
                if (null != tokenResponseListener)
                { tokenResponseListener.onGetTokenResult(account, null); }
            }
        });
    }
}
