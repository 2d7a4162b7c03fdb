package de.meldalio.mail.emma.account;

import android.accounts.Account;
import android.app.Activity;

import sso.client.auth.picker.AccountPickerHelper;

/**
 * login lets the user pick an account. relogin requires an account Android already knows. Both
 * report through the listener.
 */
public interface OAuthAuthentication {

    /**
     * Let the user choose their account and initiate the login procedure.
     */
    void login(Activity context, AccountPickerHelper.AccountSelectListener onCompleteListener);

    /**
     * Perform re-login of an previously added account, which has to be already known to Android.
     */
    void relogin(Activity context, Account account, AccountPickerHelper.AccountSelectListener onCompleteListener);
}
