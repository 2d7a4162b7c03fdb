package de.meldalio.mail.emma.services;

import android.content.Context;
import android.content.Intent;

/**
 * Base of the services that hand their work to the BackgroundProcessingService: they address it
 * with the application context.
 */
public abstract class BaseService {

    public final Context mContext;

    public BaseService(Context context) {
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Starts the service that the intent names.
     */
    public void startService(Intent intent) {
        mContext.startService(intent);
    }
}
