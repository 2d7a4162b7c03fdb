/*
 * Fetches the data privacy resources through a blocking Volley request and reports the outcome on
 * the EventBus, tagged with EVENT_ACTION and the processor's subscriberId. The constructor starts
 * a private request queue, and Dagger then fills eventBus, spicaModuleAPI and dataPrivacyManager.
 * run must come after that injection: it waits for the response and finally stops the queue, so an
 * instance serves a single run. A successful response is posted and passed to DataPrivacyManager
 * for download. A failed one falls back to reading the request's URL directly and treats any HTML
 * body as success.
 */
package de.meldalio.mail.emma.services.other;

import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.util.DataPrivacyManager;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import mail.telekom.de.model.dataprivacy.DataPrivacy;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.service.api.ApiRequest;
import mail.telekom.de.spica.service.api.dataprivacy.GetDataPrivacyRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the data privacy resources from the server and posts the result as an event.
 */
public class GetDataPrivacyProcessor extends BaseProcessor implements Injectable {

    public static final String TAG = GetDataPrivacyProcessor.class.getSimpleName();
    /**
     * Subscribers match events from this processor by this action string, on both the success and
     * the failure path.
     */
    public static final String EVENT_ACTION = "event_action_get_data_privacy";

    @Inject
    public EventBus eventBus;

    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    @Inject
    public DataPrivacyManager dataPrivacyManager;

    public final RequestQueue requestQueue;

    public GetDataPrivacyProcessor(Context context, Intent intent) {
        super(context, intent);

        requestQueue = Volley.newRequestQueue(context);
        requestQueue.start();
    }

    /**
     * OnError Posts an event containing information about the success of this Processor's task.
     * A success event is posted if the data privacy URL still delivers an HTML page.
     *
     * @param volleyError error of the failed request
     */
    private void handleErrorResponse(VolleyError volleyError) {
        RequestFuture<DataPrivacy> future = RequestFuture.newFuture();
        // The request is built only to obtain its URL; it is never added to a queue, so this
        // future is never completed.
        ApiRequest<DataPrivacy> apiRequest = new GetDataPrivacyRequest(context, future, future);

        InputStream inputStream = null;
        boolean success = false;
        try {
            inputStream = new URL(apiRequest.getUrl()).openStream();

            if (inputStream != null) {
                char[] buffer = new char[1024];
                StringBuilder builder = new StringBuilder();
                Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                int count;
                // Reads the whole body as UTF-8 in chunks of up to 1024 chars until read returns
                // -1 at the end of the stream.
                while ((count = reader.read(buffer, 0, buffer.length)) >= 0) {
                    builder.append(buffer, 0, count);
                }

                // if HTML page
                if (builder.toString().contains("<html")) {
                    // Setting the flag keeps the failure post below from also firing after success
                    // was reported.
                    success = true;
                    eventBus.post(MessageEvent.successWithoutData(subscriberId, EVENT_ACTION));
                }
            }
        } catch (IOException e) {
            // reading failed; the failure event is posted below
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when opening or reading the URL threw, or when the body had no "<html" marker;
        // the original Volley error is forwarded, not the IOException.
        if (!success) {
            eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, volleyError, emmaAccount));
        }
    }

    /**
     * OnSuccess Posts an event containing information about the success of this Processor's task.
     *
     * @param dataPrivacy loaded data privacy resources
     */
    private void handleSuccessResponse(DataPrivacy dataPrivacy) {
        // The success event needs both the response and its inner data privacy value to be
        // non-null.
        if (dataPrivacy != null && dataPrivacy.getDataPrivacy() != null)
            eventBus.post(MessageEvent.successWithoutData(subscriberId, EVENT_ACTION));

        // The download is attempted whenever the manager was injected, whether or not the success
        // event above was posted.
        if (dataPrivacyManager != null) {
            dataPrivacyManager.downloadDataPrivacyToInternalStorage(dataPrivacy);
        }
    }

    @Override
    public void run() {
        RequestFuture<DataPrivacy> future = RequestFuture.newFuture();
        GetDataPrivacyRequest request = new GetDataPrivacyRequest(context, future, future);
        requestQueue.add(request);

        try {
            // get blocks this thread until Volley answers; the future is both listener and error
            // listener, so a failed request surfaces here as ExecutionException.
            DataPrivacy response = future.get();
            handleSuccessResponse(response);
        } catch (InterruptedException | ExecutionException e) {
            Logger.error(TAG, "The data privacy resources' URLs could not be loaded from the server.", e);
            handleErrorResponse(new VolleyError(e));
        } finally {
            // Stopping in finally ends the queue on both paths, after the fallback in
            // handleErrorResponse has finished.
            requestQueue.stop();
        }
    }
}
