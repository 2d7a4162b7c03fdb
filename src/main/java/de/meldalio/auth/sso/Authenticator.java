package de.meldalio.auth.sso;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import de.meldalio.auth.sso.lib.ErrorCode;
import de.meldalio.auth.sso.lib.SSOClientIdentifier;
import de.meldalio.mail.util.StringUtils;

/**
 * As a standard Android {@link AbstractAccountAuthenticator} the Authenticator
 * processes requests from the Android {@link AccountManager} (like addAccount,
 * editProperties, confirmCredentials, updateCredentials, etc.) related to
 * authorising accounts.
 */
public class Authenticator extends AbstractAccountAuthenticator
{
	/*
	 * Key that flags whether an existing account is re-authenticated.
	 */
	public static final String REAUTH_CASE = "de.meldalio.auth.sso.reAuth";
	/**
	 * Key that is used to set the update account name.
	 */
	public static final String KEY_UPDATED_ACCOUNT = "de.meldalio.sso.updatedAccount";
	/**
	 * Broadcast action for an updated account.
	 */
	public static final String ACTION_UPDATE_ACCOUNT = "de.meldalio.auth.sso.UPDATE_ACCOUNT";
	/**
	 * Key that is used to set the authentication scope.
	 */
	public static final String KEY_SCOPE = "de.meldalio.auth.sso.scope";
	/*
	 * User id space of the system
	 */
	public static final int AID_SYSTEM = 1000;
	public static final String KEY_USERNAME = "de.meldalio.sso.username";
	public static final String KEY_PASSWORD = "de.meldalio.sso.password";
	public static final String KEY_DISCOVERY_ENDPOINT = "de.meldalio.sso.discoveryEndpoint";
	public static final String KEY_ORIENTATION = "de.meldalio.sso.orientation";
	public static final int ORIENTATION_UNSPECIFIED = 0;
	public static final int ORIENTATION_LOCK_PORTRAIT = 1;
	public static final int ORIENTATION_LOCK_LANDSCAPE = 2;
	public static final String KEY_ADD_ACCOUNT = "de.meldalio.sso.addAccount";
	/**
	 * Key that is used to set the access token type.
	 */
	public static final String KEY_AUTH_TOKEN_TYPE = "de.meldalio.auth.sso.tokenType";
	/**
	 * Key that is used to set the account for which the authentication should be used.
	 */
	public static final String KEY_ACCOUNT = "de.meldalio.auth.sso.account";
	/**
	 * Key that is used to set the client id.
	 */
	public static final String KEY_CLIENT_ID = "de.meldalio.auth.sso.clientId";
	/**
	 * Key that is used to set the client secret.
	 */
	public static final String KEY_CLIENT_SECRET = "de.meldalio.auth.sso.clientSecret";
	/**
	 * Key that is used to set the PIN. Used if the token needs a PIN to be refreshed.
	 */
	public static final String KEY_PIN = "de.meldalio.auth.sso.pin";
	/**
	 * Key that is used to specify the claims.
	 */
	public static final String KEY_CLAIMS = "de.meldalio.auth.sso.claims";
	/**
	 * Key that selects whether the id token is returned instead of the access token.
	 */
	public static final String KEY_IDTOKEN = "de.meldalio.auth.sso.idToken";
	private Context context;

	/**
	 * Instantiates a new authenticator, which is the data structure Android
	 * expects to query for operations like addAccount.
	 *
	 * @param context
	 *            The caller's {@link Context}.
	 */
	public Authenticator(Context context)
	{
		super(context);
		this.context = context;
	}

	/**
	 * From {@link AbstractAccountAuthenticator}: Editing properties is not
	 * supported.
	 *
	 * @param response The {@link AccountAuthenticatorResponse} to be used to deliver the result.
	 * @param accountType The account type for which the properties should be edited
	 */
	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
	{
		return null;
	}

	/**
	 * From {@link AbstractAccountAuthenticator}: Adding accounts.
	 * <p>
	 * Returns a Bundle that contains an Intent that can be used to add an
	 * account, or an error Bundle if the caller is not allowed. The
	 * Authenticator activity {@link AuthenticatorActivity} will be invoked.
	 *
	 * @param response The {@link AccountAuthenticatorResponse} to be used to deliver the result.
	 * @param accountType The account type for which an account should be added
	 * @param authTokenType The authentication token type that should be used
	 * @param requiredFeatures The required features
	 * @param options Additional options passed to {@link AuthenticatorActivity}
	 */
	@Override
	public Bundle addAccount(final AccountAuthenticatorResponse response, final String accountType, final String authTokenType, final String[] requiredFeatures, Bundle options)
	{
		Bundle reply = null;

		if (!isCallerAccessAllowed(options))
		{
			reply = getErrorBundle(ErrorCode.ACCESS_VIOLATION, "The caller is not allowed to access this service.");
		}
		else
		{
			if (options == null)
			{
				options = new Bundle();
			}

			options.putBoolean(KEY_ADD_ACCOUNT, true);

			final Intent authenticatorActivityIntent = new Intent(context, AuthenticatorActivity.class);
			authenticatorActivityIntent.putExtras(options);
			authenticatorActivityIntent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
			authenticatorActivityIntent.putExtra(KEY_AUTH_TOKEN_TYPE, authTokenType);
			authenticatorActivityIntent.putExtra(KEY_ACCOUNT, (Parcelable) null);
			authenticatorActivityIntent.putExtra(REAUTH_CASE, false);

			reply = new Bundle();
			reply.putParcelable(AccountManager.KEY_INTENT, authenticatorActivityIntent);
		}

		return reply;
	}

	private Bundle getErrorBundle(ErrorCode errorCode, String errorMessage)
	{
		final Bundle reply = new Bundle();
		reply.putString(AccountManager.KEY_ERROR_CODE, errorCode.name());
		reply.putString(AccountManager.KEY_ERROR_MESSAGE, errorMessage);

		return reply;
	}

	@Deprecated
	private Bundle getActivityIntentBundle(final AccountAuthenticatorResponse response, final String authTokenType, final Bundle options, final Account account, final boolean reauth)
	{
		final Intent authenticatorActivityIntent;

		authenticatorActivityIntent = new Intent(context, AuthenticatorActivity.class);
		authenticatorActivityIntent.putExtras(options);
		authenticatorActivityIntent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		authenticatorActivityIntent.putExtra(KEY_AUTH_TOKEN_TYPE, authTokenType);
		authenticatorActivityIntent.putExtra(KEY_ACCOUNT, account);

		if (account != null && !StringUtils.isEmpty(account.name))
		{
			authenticatorActivityIntent.putExtra(REAUTH_CASE, reauth);
		}

		final Bundle reply = new Bundle();
		reply.putParcelable(AccountManager.KEY_INTENT, authenticatorActivityIntent);
		return reply;
	}

	/**
	 * From {@link AbstractAccountAuthenticator}: Checking credentials is not
	 * supported this way.
	 *
	 * @param response The {@link AccountAuthenticatorResponse} to be used to deliver the result.
	 * @param account The account for which credentials should be confirmed
	 * @param options Additional options passed to the operation
	 */
	@Override
	public Bundle confirmCredentials(final AccountAuthenticatorResponse response, final Account account, final Bundle options)
	{
		return null;
	}

	/**
	 * From {@link AbstractAccountAuthenticator}: Returns an access token for the given account. The access token signals for
	 * which service the account has access rights.
	 * <p>
	 * If a previously generated token is still valid, then this token is
	 * returned. Otherwise, if possible, a refreshToken is used to generate a
	 * new access token. If neither the usage of a previously generate access
	 * token nor the usage of a refresh token leads to a result, then the
	 * Activity {@link AuthenticatorActivity} is invoked to reauthorise the
	 * account and generate an access token.
	 * </p>
	 *
	 * @param response The {@link AccountAuthenticatorResponse} to be used to deliver the result
	 * @param account The account for which an access token should be returned
	 * @param authTokenType The authentication token type that should be used. This will be used to differentiate the tokens
	 * @param options Additional options passed to the operation and to {@link AuthenticatorActivity}
	 */
	@Override
	public Bundle getAuthToken(final AccountAuthenticatorResponse response, final Account account, final String authTokenType, final Bundle options)
	{
		Bundle reply;
		final Intent authenticatorActivityIntent;

		if (!isCallerAccessAllowed(options))
		{
			reply = getErrorBundle(ErrorCode.ACCESS_VIOLATION, "The caller is not allowed to access this service.");
		}
		else if (options == null)
		{
			reply = getErrorBundle(ErrorCode.INVALID_SCOPE, "No scope provided");
		}
		else
		{
			final AccountManager am = AccountManager.get(context);
			final AuthenticatorTools authenticatorTools = new AuthenticatorTools(context, options.getString(KEY_DISCOVERY_ENDPOINT));

			final String scope = options.getString(KEY_SCOPE);
			final String claims = options.getString(KEY_CLAIMS);
			final SSOClientIdentifier clientIdentifier = new SSOClientIdentifier(options.getString(KEY_CLIENT_ID), options.getString(KEY_CLIENT_SECRET));

			reply = new Bundle();

			String result = am.peekAuthToken(account, authTokenType);
			if (TextUtils.isEmpty(result))
			{
				final String refreshToken = am.getPassword(account);
				if (refreshToken != null)
				{
					try
					{
						TokenResponse tokenResponse = authenticatorTools.getToken(scope, refreshToken, clientIdentifier, options.getString(KEY_PIN), claims);
						if (options.getBoolean(KEY_IDTOKEN))
						{
							result = tokenResponse.idToken;
						}
						else
						{
							result = tokenResponse.accessToken;
						}

						if(tokenResponse.refreshToken != null)
						{
							authenticatorTools.setAccountData(account, tokenResponse);
						}
					}
					catch (AuthenticatorException e)
					{
						if (ErrorCode.INVALID_GRANT.equals(e.getErrorResponse().getErrorCode()))
						{
							Log.d(getClass().getName(), "Refresh token for " + account.name + " has expired.");
						}
						else
						{
							return getErrorBundle(e.getErrorResponse().getErrorCode(), e.getErrorResponse().errorDescription);
						}
					}
				}
			}

			if (result != null)
			{
				reply.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
				reply.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
				reply.putString(AccountManager.KEY_AUTHTOKEN, result);
				reply.putString(KEY_SCOPE, scope);
			}
			else
			{
				authenticatorActivityIntent = new Intent(context, AuthenticatorActivity.class);
				authenticatorActivityIntent.putExtras(options);
				authenticatorActivityIntent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
				authenticatorActivityIntent.putExtra(KEY_AUTH_TOKEN_TYPE, authTokenType);
				authenticatorActivityIntent.putExtra(KEY_ACCOUNT, account);

				authenticatorActivityIntent.putExtra(REAUTH_CASE, true);
				reply.putParcelable(AccountManager.KEY_INTENT, authenticatorActivityIntent);
			}
		}
		return reply;
	}

	private boolean isCallerAccessAllowed(Bundle options)
	{
		boolean result = true;

		if (options != null)
		{
			int callerUid = options.getInt(AccountManager.KEY_CALLER_UID, 0);
			if (callerUid > AID_SYSTEM)
			{
				result = false;

				PackageManager pm = context.getPackageManager();
				try
				{
					Signature[] callerSignature = pm.getPackageInfo(pm.getNameForUid(callerUid), PackageManager.GET_SIGNATURES).signatures;
					Signature[] ownSignatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

					for (Signature callerSig : callerSignature)
					{
						for (Signature ownSig : ownSignatures)
						{
							result |= ownSig.equals(callerSig);
						}
					}
				}
				catch (PackageManager.NameNotFoundException e)
				{
					Log.e(getClass().getSimpleName(), "Unable to determine package information for non-system uid " + callerUid);
				}
			}
		}

		return result;
	}

	/**
	 * From {@link AbstractAccountAuthenticator}:Getting a label for the authentication type is not supported.
	 */
	@Override
	public String getAuthTokenLabel(final String authTokenType)
	{
		return null;
	}

	/**
	 * From {@link AbstractAccountAuthenticator}:Updating of credentials is not
	 * supported this way.
	 */
	@Override
	public Bundle updateCredentials(final AccountAuthenticatorResponse response, final Account account, final String authTokenType, final Bundle options)
	{
		return null;
	}

	/**
	 * From {@link AbstractAccountAuthenticator}:Querying of features is not
	 * supported.
	 */
	@Override
	public Bundle hasFeatures(final AccountAuthenticatorResponse response, final Account account, final String[] features)
	{
		return null;
	}

	/**
	 * From {@link AbstractAccountAuthenticator}:Checking for deletion of an
	 * account is overwritten to start the {@link RevocationService} with the
	 * account's refresh token before the default handling.
	 */
	@Override
	public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account) throws NetworkErrorException
	{
		final AccountManager am = AccountManager.get(context);
		final String refreshToken = am.getPassword(account);
		if (!StringUtils.isEmpty(refreshToken))
		{
			Intent serviceIntent = new Intent(context, RevocationService.class);
			serviceIntent.putExtra("refresh_token", refreshToken);
			context.startService(serviceIntent);
		}
		return super.getAccountRemovalAllowed(response, account);
	}
}
