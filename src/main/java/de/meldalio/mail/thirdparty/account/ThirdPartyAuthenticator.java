/*
 * Handles AccountManager requests for the third-party account type. addAccount returns an Intent
 * for CreateThirdPartyAccountActivity that carries the caller's AccountAuthenticatorResponse, and
 * that activity later completes the request through the response. The other authenticator
 * operations return null. ThirdPartyAuthenticatorService exposes an instance through its binder.
 */
package de.meldalio.mail.thirdparty.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.meldalio.mail.thirdparty.activities.CreateThirdPartyAccountActivity;

import mail.telekom.de.util.Logger;

/**
 * Account authenticator backing {@link ThirdPartyAuthenticatorService}.
 */
public class ThirdPartyAuthenticator extends AbstractAccountAuthenticator {

    public static final String TAG = ThirdPartyAuthenticator.class.getSimpleName();
    /**
     * Result bundle key under which CreateThirdPartyAccountActivity puts the created platform
     * Account, next to the standard name and type keys. Building it from the class name makes a
     * clash with AccountManager keys unlikely.
     */
    public static final String KEY_EMMA_ACCOUNT = ThirdPartyAuthenticator.class.getName() + "#EmmaAccount";

    public final Context context;

    public ThirdPartyAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        Logger.log(TAG, "addAccount requested, sending appropriate Intent");
        final Bundle result = new Bundle();

        // Returning KEY_INTENT instead of an account leaves creation to the activity.
        // AccountManager either starts this Intent itself or hands it to the caller, depending on
        // whether an activity was passed to addAccount. The response extra is how the activity
        // reports the outcome.
        final Intent intent = new Intent(context, CreateThirdPartyAccountActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        result.putParcelable(AccountManager.KEY_INTENT, intent);

        return result;
    }

    // The methods below are stubs that return null.

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account,
                                     Bundle options) {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return null;
    }
}
