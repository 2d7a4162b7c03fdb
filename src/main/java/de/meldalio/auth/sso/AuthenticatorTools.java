/*
 * Manages single-sign-on accounts in the Android AccountManager and exchanges credentials with an
 * OAuth token backend for them. Each backend call first loads a discovery document into config on
 * demand, then POSTs form-encoded parameter lists to the token or revocation endpoint it names.
 * Every request goes through getHttpConnectionResponse, which checks connectivity and turns error
 * bodies, IO failures and JSON failures into AuthenticatorException. Token requests are built from
 * the client id, grant type, scope, optional app credentials and claims. The account helpers
 * filter accounts by the prefix of the configured account type, and upgrade moves the stored
 * refresh token to an account of the current type or a new name and broadcasts the change.
 */
package de.meldalio.auth.sso;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import de.meldalio.auth.sso.lib.ErrorCode;
import de.meldalio.auth.sso.lib.SSOClientIdentifier;
import de.meldalio.mail.util.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Helper class to manage Telekom Single Sign On accounts on Android.
 *
 */
public class AuthenticatorTools {

    /**
     * Bundle keys under which getUrls returns the registration and recovery URLs.
     */
    public static final String RECOVERY_URL = "recovery_url";
    public static final String REGISTER_MAIL_URL = "register_mail_url";

    /**
     * Form parameter names sent to the token and revocation endpoints; getQuery URL-encodes both
     * names and values.
     */
    public static final String OAUTH_KEY_GRANT_TYPE = "grant_type";
    public static final String OAUTH_KEY_USER_NAME = "username";
    public static final String OAUTH_KEY_SCOPE = "scope";
    public static final String OAUTH_KEY_CLAIMS = "claims";
    public static final String OAUTH_KEY_CLIENT_ID = "client_id";
    public static final String OAUTH_KEY_APP_CLIENT_SECRET = "x_telekom.azp_secret";
    public static final String OAUTH_KEY_APP_CLIENT_ID = "x_telekom.azp";
    public static final String OAUTH_KEY_TOKEN = "token";
    public static final String OAUTH_KEY_SID = "sid";
    public static final String OAUTH_KEY_PIN = "pin";
    public static final String OAUTH_KEY_REFRESH_TOKEN = "refresh_token";
    public static final String OAUTH_KEY_PASSWORD = "password";

    /**
     * Values for grant_type: getRefreshToken uses the password grant, and getToken uses the PIN
     * grant when a PIN is given and the refresh-token grant otherwise.
     */
    public static final String OAUTH_GRANT_TYPE_PASSWORD = "password";
    public static final String OAUTH_GRANT_TYPE_PIN = "urn:telekom:com:grant-type:pin";
    public static final String OAUTH_GRANT_TYPE_REFRESH_TOKEN = "refresh_token";

    public static final String OAUTH_CLAIMS_KEY_EMAIL = "urn:telekom.com:email";
    /**
     * Claims request asking for the email claim in the id_token, marked required; getRefreshToken
     * sends it with the login-scope step of the PIN flow.
     */
    public static final String OAUTH_CLAIMS_LOGIN = "{\"id_token\":{\"" + OAUTH_CLAIMS_KEY_EMAIL + "\":{\"required\":true}}}";

    /**
     * Milliseconds, set on every connection opened by sendGet and sendPost.
     */
    public static final int CONNECT_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 5000;

    /**
     * System property naming the discovery document to use in place of the default one (runs and
     * tests point it at the sign-in stand-in on this machine).
     */
    public static final String DISCOVERY_ENDPOINT_SETTING = "meldalio.oidc.discovery.url";

    private Context context;
    /**
     * Stays null until loadConfig fetches the discovery document, and is then kept for the life of
     * this instance.
     */
    private TbsConfig config;

    private String discoveryEndpoint;

    public AuthenticatorTools(final Context context, final String discoveryEndpoint) {
        this.context = context;
        // A null or empty endpoint falls back to the discovery setting, else to the endpoint in the
        // string resources.
        this.discoveryEndpoint = StringUtils.isEmpty(discoveryEndpoint) ?
                System.getProperty(DISCOVERY_ENDPOINT_SETTING, getString(R.string.tbs_discovery_endpoint)) : discoveryEndpoint;
    }

    /**
     * Fetches and parses the discovery document only while config is null. A failed fetch leaves
     * config null, so the next call tries again. A parse failure becomes INTERNAL_ERROR, and IO
     * failures arrive already wrapped by getHttpConnectionResponse.
     */
    private void loadConfig() throws AuthenticatorException {
        if (config == null) {
            try {
                config = new TbsConfig(getHttpConnectionResponse(discoveryEndpoint, HTTP_METHOD.GET, null));
            } catch (final JSONException e) {
                throw new AuthenticatorException(ErrorCode.INTERNAL_ERROR, e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Opens a GET or POST connection, reads the whole response body as UTF-8 and returns it as one
     * string. A failed read with an error body becomes an AuthenticatorException built from that
     * body. Other IO failures become IO_ERROR, and JSON failures become INTERNAL_ERROR.
     */
    private String getHttpConnectionResponse(final String endpoint, HTTP_METHOD method, List<Map.Entry> params) throws AuthenticatorException {
        HttpURLConnection urlConnection = null;
        // Throws NO_NETWORK before any connection is opened.
        checkOnlineStatus();
        try {
            switch (method) {
                case GET:
                    urlConnection = sendGet(endpoint, params);
                    break;
                case POST:
                    urlConnection = sendPost(endpoint, params);
                    break;
                default:
                    break;
            }
            urlConnection.connect();
            final InputStream stream;
            try {
                // HttpURLConnection throws IOException here for HTTP error statuses; its error
                // stream then holds the server's body. When there is no error stream, the original
                // exception is rethrown and reported as IO_ERROR.
                stream = urlConnection.getInputStream();
            } catch (final IOException i) {
                final InputStream errorStream = urlConnection.getErrorStream();
                if (errorStream == null) {
                    throw i;
                }
                // If the error body cannot be parsed, the resulting JSONException is caught below
                // and reported as INTERNAL_ERROR.
                throw new AuthenticatorException(new ErrorResponse(readInputStream(errorStream)));
            }

            final String result = readInputStream(stream);
            urlConnection.disconnect();
            return result;

        } catch (final IOException e) {
            throw new AuthenticatorException(ErrorCode.IO_ERROR, "IO problem during token request", e);
        } catch (final JSONException e) {
            throw new AuthenticatorException(ErrorCode.INTERNAL_ERROR, e.getLocalizedMessage(), e);
        } finally {
            // Runs on every path, including the exception paths, so the connection is released
            // whatever happens.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

    }


    /**
     * toString returns the HTTP verb that sendGet and sendPost pass to setRequestMethod.
     */
    public enum HTTP_METHOD {
        GET("GET"),
        POST("POST");
        private String value;

        private HTTP_METHOD(String string) {
            value = string;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Opens a POST connection and, when there are parameters, writes them as one form-encoded
     * UTF-8 body. The caller reads the response afterwards.
     */
    private HttpURLConnection sendPost(final String endpoint, List<Map.Entry> params) throws IOException {

        final URL url = new URL(endpoint);
        final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setReadTimeout(READ_TIMEOUT);
        urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
        urlConnection.setRequestMethod(HTTP_METHOD.POST.toString());
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        // Callers always pass a non-null list. An empty list sends no body at all.
        if (params.size() > 0) {
            final OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getQuery(params));
            writer.flush();
            writer.close();
            os.close();
        }

        return urlConnection;

    }

    /**
     * Appends the encoded parameters as a query string, adding "?" only when at least one
     * parameter is present. For example, endpoint E with scope=x becomes E?scope=x.
     */
    private HttpURLConnection sendGet(final String endpoint, List<Map.Entry> params) throws IOException {

        String url = endpoint;
        if (params != null && params.size() > 0) {
            url += "?" + getQuery(params);
        }

        final URL submitUrl = new URL(url);
        final HttpURLConnection urlConnection = (HttpURLConnection) submitUrl.openConnection();
        urlConnection.setReadTimeout(READ_TIMEOUT);
        urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
        urlConnection.setRequestMethod(HTTP_METHOD.GET.toString());
        urlConnection.setDoInput(true);

        return urlConnection;
    }

    /**
     * Concatenates lines without separators, so a body "a\nb" comes back as "ab". Closing the
     * reader also closes the underlying stream.
     */
    private String readInputStream(final InputStream inputStream) throws IOException {
        final BufferedReader r = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        final StringBuilder total = new StringBuilder();
        String line;
        while ((line = r.readLine()) != null) {
            total.append(line);
        }
        r.close();
        return total.toString();
    }

    /**
     * Returns an HTTP proxy built from the system settings, or null when no proxy host is set. API
     * level 14 and above reads the JVM properties http.proxyHost and http.proxyPort, with -1 when
     * the port is absent; older levels ask android.net.Proxy.
     */
    private Proxy getSystemProxy() {

        String proxyHost = null;
        int proxyPort = -1;

        final boolean isGreaterEqualIceCreamSandwich = Build.VERSION.SDK_INT >= 14;
        if (isGreaterEqualIceCreamSandwich) {
            proxyHost = System.getProperty("http.proxyHost");
            final String port = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt(port != null ? port : "-1");
        } else {
            proxyHost = android.net.Proxy.getHost(context);
            proxyPort = android.net.Proxy.getPort(context);
        }

        if (proxyHost != null && !proxyHost.equals("")) {
            return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
        } else {
            return null;
        }
    }

    private String getString(final int resourceId) {
        return context.getResources().getString(resourceId);
    }

    /**
     * Stores the refresh token as the account's AccountManager password. An existing account is
     * updated only when the response carries a refresh token, so a null token never erases a
     * stored one. A missing account is added with empty user data.
     */
    public void setAccountData(final Account account, final TokenResponse accountData) {
        final AccountManager accountManager = AccountManager.get(context);
        final Account[] accounts = accountManager.getAccountsByType(account.type);
        boolean found = false;

        for (final Account acc : accounts) {
            if (acc.equals(account)) {
                found = true;
                break;
            }
        }

        if (found) {
            if (accountData.refreshToken != null) {
                accountManager.setPassword(account, accountData.refreshToken);
            }
        } else {
            final Bundle userData = new Bundle();
            accountManager.addAccountExplicitly(account, accountData.refreshToken, userData);
        }
    }

    /**
     * Returns the registration and recovery URLs, each carrying the sid parameter. It returns null
     * when the configuration cannot be loaded; that failure is only logged at debug level.
     */
    public Bundle getUrls() {

        try {

            loadConfig();

            // The isTablet resource chooses between the plain URLs and the mobile URLs from the
            // discovery document.
            final boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);

            String registerMailUrl;
            String recoveryUrl;

            if (isTablet) {
                registerMailUrl = config.registerMailUrl;
                recoveryUrl = config.recoveryUrl;
            } else {
                registerMailUrl = config.registerMailMobileUrl;
                recoveryUrl = config.recoveryMobileUrl;
            }

            final Bundle bundle = new Bundle();
            bundle.putString(REGISTER_MAIL_URL, appendSid(registerMailUrl));
            bundle.putString(RECOVERY_URL, appendSid(recoveryUrl));

            return bundle;

        } catch (final AuthenticatorException e) {

            Log.d(getClass().getName(), getString(R.string.sso_error_ignored_load_form_urls), e);

        }
        return null;
    }

    /**
     * Adds sid, taken from string resources, as an extra query parameter. A URL ending in ?a=1
     * becomes ?a=1&sid=<value>; a URL with no query gains ?sid=<value>.
     */
    private String appendSid(final String registerMailUrl) {
        return Uri.parse(registerMailUrl).buildUpon()
                .appendQueryParameter(OAUTH_KEY_SID, getString(R.string.sso_sid_parameter))
                .build().toString();
    }

    private String executeRequest(final String endpoint, List<Map.Entry> params) throws AuthenticatorException {
        return getHttpConnectionResponse(endpoint, HTTP_METHOD.POST, params);
    }

    /**
     * Joins the entries in list order as key=value pairs separated by "&", encoding keys and
     * values as UTF-8 form data. For example, grant_type=password and scope "a b" give
     * grant_type=password&scope=a+b.
     */
    private String getQuery(List<Map.Entry> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Map.Entry pair : params) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            result.append(URLEncoder.encode(pair.getKey().toString(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue().toString(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Loads config first so that the token endpoint is known. A response body that is not a valid
     * token response is reported as INVALID_RESPONSE; HTTP errors have already become exceptions
     * inside executeRequest.
     */
    private TokenResponse executeTokenRequest(List<Map.Entry> params) throws AuthenticatorException {
        loadConfig();
        try {
            final String response = executeRequest(config.tokenEndpoint, params);
            return new TokenResponse(response);
        } catch (final JSONException e) {
            throw new AuthenticatorException(ErrorCode.INVALID_RESPONSE, "Malformed JSON response", e);
        }
    }

    /**
     * Backend service call to get the refresh token. The resource owner password
     * credentials pass themselves as arguments and are not persisted.
     *
     * @return The token response containing the refresh token.
     * @throws AuthenticatorException Thrown if an error occured during a backend service call.
     */
    public TokenResponse getRefreshToken(final String username, final String password,
                                         final String scope, final SSOClientIdentifier appCredentials,
                                         final String pin, final String claims) throws AuthenticatorException {

        // A non-empty PIN selects a two-step flow. Without a PIN, a single password-grant request
        // uses the caller's scope, app credentials and claims.
        boolean useEmailLogin = !StringUtils.isEmpty(pin);
        TokenResponse tr;

        if (useEmailLogin) {
            // The first step uses the login scope from resources, sends no app credentials and
            // requests the email claim. The caller's claims argument is not used on this path.
            final List<Map.Entry> params = getTokenRequestOptions(
                    OAUTH_GRANT_TYPE_PASSWORD,
                    getString(R.string.tbs_login_scope), null, OAUTH_CLAIMS_LOGIN);

            // The grant type password with the login scope takes PIN,
            // username and password
            params.add(new AbstractMap.SimpleEntry<>(OAUTH_KEY_PIN, pin));
            params.add(new AbstractMap.SimpleEntry<>(OAUTH_KEY_USER_NAME, username));
            params.add(new AbstractMap.SimpleEntry<>(OAUTH_KEY_PASSWORD, password));

            // The refresh token from this login is then exchanged, through getToken without a PIN,
            // for a token in the caller's scope with the caller's app credentials.
            final TokenResponse loginResponse = executeTokenRequest(params);

            //Get the token for the original scope using the refresh token from login
            tr = getToken(scope, loginResponse.refreshToken, appCredentials, null, null);

            //Fall back to the login refresh token if none was returned
            if (StringUtils.isEmpty(tr.refreshToken)) {
                // Keeps the login refresh token when the second response has an empty one, so the
                // caller always gets a refresh token when the login returned one.
                tr.refreshToken = loginResponse.refreshToken;
            }

            // The id token always comes from the login step, the one that asked for the email
            // claim, replacing any id token from the second step.
            tr.idToken = loginResponse.idToken;

        } else {
            final List<Map.Entry> params = getTokenRequestOptions(
                    OAUTH_GRANT_TYPE_PASSWORD, scope, appCredentials, claims);

            params.add(new AbstractMap.SimpleEntry<>(OAUTH_KEY_USER_NAME, username));
            params.add(new AbstractMap.SimpleEntry<>(OAUTH_KEY_PASSWORD, password));

            tr = executeTokenRequest(params);

        }
        return tr;
    }

    /**
     * Requests a token for the given scope using a refresh token, optionally with a PIN.
     *
     * @param scope The desired scope.
     * @return The token response of the backend.
     * @throws AuthenticatorException Thrown if an error occured during a backend service call.
     */
    public TokenResponse getToken(final String scope, final String refreshToken,
                                  final SSOClientIdentifier appCredentials, String pin, final String claims) throws AuthenticatorException {

        // Example: with an empty PIN, the body holds client_id, grant_type=refresh_token, scope,
        // any credentials and claims, then refresh_token. With a PIN, grant_type is the PIN grant,
        // and pin is added before refresh_token.
        final List<Map.Entry> params;
        if (StringUtils.isEmpty(pin)) {
            params = getTokenRequestOptions(
                    OAUTH_GRANT_TYPE_REFRESH_TOKEN, scope, appCredentials, claims);
        } else {
            params = getTokenRequestOptions(
                    OAUTH_GRANT_TYPE_PIN, scope, appCredentials, claims);
            //PIN login
            params.add(new AbstractMap.SimpleEntry<>(OAUTH_KEY_PIN, pin));
        }

        // Both grant types pass the refresh token
        params.add(new AbstractMap.SimpleEntry<>(OAUTH_KEY_REFRESH_TOKEN, refreshToken));
        return executeTokenRequest(params);
    }

    /**
     * Builds the common token-request parameters in a fixed order: client_id, grant_type, scope,
     * then x_telekom.azp and x_telekom.azp_secret when credentials are given, then claims when
     * non-empty. Callers append grant-specific entries after these.
     */
    private List<Map.Entry> getTokenRequestOptions(
            final String grantType, final String scope,
            final SSOClientIdentifier appCredentials, final String claims) {

        if (grantType == null) {
            throw new IllegalArgumentException("Grant type must not be null.");
        }

        // A scope of only whitespace is rejected as well.
        if (scope == null || scope.trim().length() == 0) {
            throw new IllegalArgumentException("Scope must not be empty.");
        }

        // The client id is needed for all grant types
        final List<Map.Entry> params = getBaseRequestOptions();
        // The grant type is refresh token, PIN or password
        params.add(new AbstractMap.SimpleEntry<>(OAUTH_KEY_GRANT_TYPE, grantType));
        // The scope is always needed
        params.add(new AbstractMap.SimpleEntry<>(OAUTH_KEY_SCOPE, scope));
        //Optional application credentials
        if (appCredentials != null) {
            params.add(new AbstractMap.SimpleEntry<>(OAUTH_KEY_APP_CLIENT_ID, appCredentials.clientId));
            // The app client id is sent without a secret when the secret is null.
            if (appCredentials.clientSecret != null) {
                params.add(new AbstractMap.SimpleEntry<>(OAUTH_KEY_APP_CLIENT_SECRET, appCredentials.clientSecret));
            }
        }
        //Optional claims
        if (!StringUtils.isEmpty(claims)) {
            params.add(new AbstractMap.SimpleEntry<>(OAUTH_KEY_CLAIMS, claims));
        }

        return params;
    }

    /**
     * Returns a new mutable list each time, so callers can append entries without affecting other
     * requests.
     */
    private List<Map.Entry> getBaseRequestOptions() {
        final List<Map.Entry> params = new ArrayList<Map.Entry>();
        final String clientId = getString(R.string.telekom_sso_client_id);
        // Use the client id as defined in each client string resources
        params.add(new AbstractMap.SimpleEntry<>(OAUTH_KEY_CLIENT_ID, clientId));
        return params;
    }

    /**
     * Enumerates all telekom accounts available, i.e. those whose type starts with the
     * unversioned prefix of @R.string.sso_account_type.
     *
     * @return The array of accounts found that start with the telekom account type.
     */
    public Account[] getAccounts() {
        // Scans accounts of every type and keeps those whose type passes the prefix check,
        // whatever their version suffix.
        final Account[] accounts = AccountManager.get(context).getAccounts();
        final List<Account> telekomAccounts = new ArrayList<Account>();

        for (final Account account : accounts) {
            if (isTelekomAccount(account)) {
                telekomAccounts.add(account);
            }
        }

        return telekomAccounts.toArray(new Account[telekomAccounts.size()]);
    }

    /**
     * Delivers the first of all available telekom account.
     *
     * @return The first telekom account found or null, if there is none.
     */
    public Account getFirstAccount() {
        final Account[] accounts = getAccounts();
        // Returns the first match in AccountManager order, or null when no account matches.
        return accounts.length > 0 ? getAccounts()[0] : null;
    }

    /**
     * Reads the text after the last dot as a version number. "a.b.sso.3" gives 3, while "a.b.sso"
     * gives "sso", which is not all digits, and therefore 0.
     */
    private int getAccountVersion(final String accountType) {
        final String version = accountType.substring(accountType.lastIndexOf(".") + 1);
        return version.matches("^\\d+$") ? Integer.parseInt(version) : 0;
    }

    /**
     * Version of the account type configured in resources; accounts below it are upgraded.
     */
    private int getLibraryAccountVersion() {
        return getAccountVersion(getString(R.string.sso_account_type));
    }

    /**
     * Update the account version.
     *
     * @param oldAccount The old account.
     * @return The new updated account.
     */
    public Account upgrade(final Account oldAccount, final String upgradeToName) {

        // Throws for a null account or one that fails the prefix check.
        if (oldAccount == null) {
            throw new IllegalArgumentException("Account must not be null.");
        }

        if (!isTelekomAccount(oldAccount)) {
            throw new IllegalArgumentException("Invalid account type.");
        }

        // Only an older version triggers an upgrade. An account whose version is equal or higher
        // is left as it is unless its name changes.
        final boolean versionDiffers = getAccountVersion(oldAccount.type) < getLibraryAccountVersion();
        // An empty target name means the name is kept.
        final boolean nameDiffers = !StringUtils.isEmpty(upgradeToName) && !oldAccount.name.equals(upgradeToName);

        Account newAccount = null;

        if (versionDiffers || nameDiffers) {
            final String newName = nameDiffers ? upgradeToName : oldAccount.name;
            newAccount = new Account(newName, getString(R.string.sso_account_type));
            final AccountManager accountManager = AccountManager.get(context);
            // The password, which holds the refresh token, moves to the new account. The old
            // account is cleared before the asynchronous removeAccount runs, so the token does not
            // stay on the old account while removal is pending.
            final String oldPassword = accountManager.getPassword(oldAccount);
            accountManager.setPassword(oldAccount, null);
            accountManager.addAccountExplicitly(newAccount, oldPassword, null);
            accountManager.removeAccount(oldAccount, null, null);
            // Notifies listeners after the swap so they can replace references to the old account.
            broadcastAccountUpdate(oldAccount, newAccount);
        } else {
            newAccount = oldAccount;
        }
        return newAccount;
    }

    /**
     * Listeners receive the old account under the extra de.meldalio.auth.sso.account and the new
     * one under de.meldalio.sso.updatedAccount.
     */
    private void broadcastAccountUpdate(final Account oldAccount, final Account newAccount) {
        final Intent upgradeBroadcastIntent = new Intent("de.meldalio.auth.sso.UPDATE_ACCOUNT");
        upgradeBroadcastIntent.putExtra("de.meldalio.auth.sso.account", oldAccount);
        upgradeBroadcastIntent.putExtra("de.meldalio.sso.updatedAccount", newAccount);
        context.sendBroadcast(upgradeBroadcastIntent);
    }

    /**
     * Revokes a given refresh token.
     *
     * @param token the token to be revoked
     * @throws AuthenticatorException Thrown if an error occured during a backend service call or
     *                                the server side revocation failed.
     */
    public void revoke(String token) throws AuthenticatorException {
        // POSTs client_id and token to the revocation endpoint from the discovery document. The
        // response body is discarded; an HTTP error status surfaces as an AuthenticatorException.
        loadConfig();
        List<Map.Entry> params = getBaseRequestOptions();
        params.add(new AbstractMap.SimpleEntry<>(OAUTH_KEY_TOKEN, token));
        executeRequest(config.revocationEndpoint, params);
    }

    /**
     * Convenience method to check if network is available.
     *
     * @throws AuthenticatorException Thrown if no network is available.
     */
    public void checkOnlineStatus() throws AuthenticatorException {
        // A network that is still connecting counts as online; only a missing or disconnected
        // active network throws.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            throw new AuthenticatorException(ErrorCode.NO_NETWORK, getString(R.string.sso_error_no_network), null);
        }
    }

    /**
     * Checks accounts of every type. Account equality compares both name and type, so the same
     * name under another version's type does not match.
     */
    public boolean accountExists(final Account account) {
        boolean result = false;
        final Account[] accounts = AccountManager.get(context).getAccounts();
        for (final Account existingAccount : accounts) {
            if (existingAccount.equals(account)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Matches on the configured type up to and including its last dot. With a configured type
     * "a.b.sso.2", the prefix is "a.b.sso.", which accepts "a.b.sso.1" and "a.b.sso.7". A null
     * account returns false.
     */
    private boolean isTelekomAccount(final Account account) {
        final String accountTypeTelekom = getString(R.string.sso_account_type);
        return account != null
                && account.type.startsWith(accountTypeTelekom.substring(0, accountTypeTelekom.lastIndexOf(".") + 1));
    }

    /**
     * Finds a telekom account with a specified name, disregarding any version differences.
     *
     * @param name The account name we search for.
     * @return The account found or @null, if not found.
     */
    public Account findAccountByName(final String name) {
        // Returns the first account with this exact name among the accounts passing the prefix
        // check, whatever its version.
        for (final Account account : getAccounts()) {
            if (account.name.equals(name)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Finds an upgraded account for an account.
     *
     * @param oldAccount The old account possibly an old version.
     * @return Returns the first telekom account that has the same name
     * as the oldAccount argument. Or @null, if the account is not a telekom account or no
     * telekom account with the same name exists.
     */
    public Account findUpgradedAccount(final Account oldAccount) {
        // Because accounts of any version match, this may return oldAccount itself when it has not
        // been upgraded.
        if (isTelekomAccount(oldAccount)) {
            return findAccountByName(oldAccount.name);
        } else {
            return null;
        }
    }
}
