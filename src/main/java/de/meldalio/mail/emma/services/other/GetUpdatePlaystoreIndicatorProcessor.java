package de.meldalio.mail.emma.services.other;

import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.xmoduletransmitters.UpdateManager;
import mail.telekom.de.util.Logger;

import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.model.update.UpdateInformation;
import mail.telekom.de.spica.service.api.update.UpdateAvailableRequest;

/**
 * The update check: at most once a week it reads the store's version of the app from the update
 * server into the UpdateManager, then posts "event_action_get_update", on which MainActivity shows
 * the update hint when the store's version is newer (else the rating hint).
 */
public class GetUpdatePlaystoreIndicatorProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = GetUpdatePlaystoreIndicatorProcessor.class.getSimpleName();
    public static final String EVENT_ACTION = "event_action_get_update";

    @Inject
    public UpdateManager updateManager;

    public GetUpdatePlaystoreIndicatorProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void run() {
        if (updateManager.updateFromServerIfNeeded()) {
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            RequestFuture<UpdateInformation> future = RequestFuture.newFuture();
            requestQueue.add(new UpdateAvailableRequest(future, future));
            try {
                updateManager.setUpdateInformation(future.get());
            } catch (InterruptedException | ExecutionException e) {
                Logger.error(TAG, "The update information could not be loaded", e);
                eventBus.post(MessageEvent.failureWithoutError(subscriberId, EVENT_ACTION));
                return;
            } finally {
                requestQueue.stop();
            }
        }
        eventBus.post(MessageEvent.successWithoutData(subscriberId, EVENT_ACTION));
    }
}
