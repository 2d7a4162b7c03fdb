package de.meldalio.mail.emma.services;

import android.content.Context;
import android.content.Intent;

import mail.telekom.de.model.LoginTrigger;

/**
 * Asks the BackgroundProcessingService to refresh the login of an account, so that its token
 * carries the account's current claims. The refresh is silent: it shows no login screen.
 */
public class DefaultLoginService extends BaseService {

    public DefaultLoginService(Context context) {
        super(context);
    }

    public void updateClaims(String accountName, LoginTrigger loginTrigger) {
        if (accountName == null) {
            return;
        }
        Intent intent = new Intent(mContext, BackgroundProcessingService.class);
        intent.putExtra(BackgroundProcessingService.KEY_ACTION_ID, BackgroundProcessingService.Action.REFRESH_LOGIN.name());
        intent.putExtra("KEY_ACCOUNT_NAME_FOR_LOGIN_PROCESSOR", accountName);
        intent.putExtra("LOGIN_TRIGGER_TYPE-type", loginTrigger);
        intent.putExtra("LOGIN_IS_SILENT", true);
        startService(intent);
    }
}
