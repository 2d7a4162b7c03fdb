package de.meldalio.mail.emma.services;

import android.content.Context;
import android.content.Intent;

/**
 * Starts an action of the BackgroundProcessingService that concerns no single account.
 */
public class ServiceLauncher extends BaseService {

    public ServiceLauncher(Context context) {
        super(context);
    }

    public void launch(BackgroundProcessingService.Action action) {
        Intent intent = new Intent(mContext, BackgroundProcessingService.class);
        intent.putExtra(BackgroundProcessingService.KEY_ACTION_ID, action.name());
        startService(intent);
    }
}
