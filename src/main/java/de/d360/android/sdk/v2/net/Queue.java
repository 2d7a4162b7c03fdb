/*
 * Process-wide holder of the persisted outgoing message queue, which stores messages through
 * QueueMessageDataSource and hands them to D360RequestService for sending. While the application
 * is open, a Handler-driven runnable clears sent messages every minute and, when online, starts
 * the service for the next waiting message. addToHttpQueue starts the service for a message at
 * once or, for delayed events with packing enabled, postpones the start so more events gather.
 * Every operation does nothing when the queue was created without an application context.
 */
package de.d360.android.sdk.v2.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.thread.Manager;
import de.d360.android.sdk.v2.storage.db.datasource.QueueMessageDataSource;
import de.d360.android.sdk.v2.storage.db.model.QueueMessageModel;
import com.zenleren.sdk.utils.D360Logger;

public class Queue {

    protected Context context = null;
    private QueueMessageDataSource dataSource = null;
    private boolean isInitialized = false;
    /**
     * Created with the singleton, so it is bound to the Looper of the thread that first calls
     * getInstance; the cleaner and delayed sends run on that thread.
     */
    private Handler handler = new Handler();
    private boolean appIsOpen = false;

    /**
     * Holder idiom: class initialization creates the instance exactly once, on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final Queue instance = new Queue();
    }

    /**
     * isInitialized is set only here, so whether the singleton works is fixed by whether an
     * application context existed at its first access.
     */
    private Queue() {
        this.context = D360SdkCore.getApplicationContext();
        if (context != null) {
            this.dataSource = QueueMessageDataSource.getInstance();
        }

        if (this.dataSource != null) {
            isInitialized = true;
        }
    }

    public static Queue getInstance() {
        return InstanceHolder.instance;
    }

    private Runnable backgroundCleaner = new Runnable() {
        @Override
        public void run() {
            if (isInitialized) {
                dataSource.clearSentQueueMessages();

                if (RequestUtils.hasInternetConnection()) {
                    QueueMessageModel message = dataSource.getNextQueueMessage();
                    if (message != null) {
                        D360Logger.i("(Queue#backgroundCleaner()) Has some queue messages, processing");
                        addToHttpQueue(message);
                    }
                }
            }
            // The runnable reposts itself only while appIsOpen, so after onApplicationClosed the
            // loop ends after its next run.
            if (appIsOpen) {
                handler.postDelayed(this, 60000);
            }
        }
    };

    public void onApplicationOpened() {
        if (isInitialized) {
            appIsOpen = true;
            // Removing pending runs first keeps a single cleaner loop when the app is opened
            // repeatedly.
            handler.removeCallbacks(backgroundCleaner);
            handler.postDelayed(backgroundCleaner, 1000);
        }
    }

    public void onApplicationClosed() {
        appIsOpen = false;
    }

    public synchronized boolean updateQueueMessage(QueueMessageModel message) {
        boolean result = false;
        if (isInitialized) {
            result = dataSource.update(message);
        }
        return result;
    }

    public synchronized int deleteQueueMessage(QueueMessageModel message) {
        int result = 0;
        if (isInitialized) {
            result = dataSource.delete(message);
        }

        return result;
    }

    public synchronized QueueMessageModel getQueuedMessage(long id) {
        QueueMessageModel result = null;
        if (isInitialized) {
            result = (QueueMessageModel) dataSource.getById(id);
        }

        return result;
    }

    public void addToHttpQueue(QueueMessageModel message) {
        // Nothing starts while the request service is already running or before the SDK has
        // started; the message stays stored for a later cleaner pass.
        if (isInitialized && !Manager.getInstance().isRunning(Manager.Service.REQUEST)
                && D360SdkCore.isSdkStarted()) {
            Intent intent = null;

            if (message != null) {
                intent = new Intent(D360SdkCore.getApplicationContext(), D360RequestService.class);
                intent.putExtra("queueId", message.getId());
                intent.putExtra("action", "events:send");
            }

            if (D360SdkCore.getApplicationContext() != null && intent != null) {
                D360Logger.i("(Queue#addToHttpQueue()) Starting request service");
                D360SdkCore.getApplicationContext().startService(intent);
            }
        }
    }

    public void addToHttpQueue(final String payload, final int delay) {
        if (isInitialized) {
            final QueueMessageModel queue = dataSource.create(payload, delay);
            if (queue != null) {
                D360Logger.i("(Queue#addToQueue()) Queue object created: " + queue.toString());
                int countEvents = 1;

                // An immediate event (delay 0) skips the count and is sent at once.
                if (delay != 0) {
                    countEvents = dataSource.getCountWaitingEvents();
                }

                // delayed events are collected into a pack until the pack size limit is reached
                if (delay != 0
                        && D360SdkCore.getEventsService().getPackSizeLimit() > countEvents
                        && D360SdkCore.getD360SharedPreferences().isEventsPackEnabled()) {
                    // hasMessages(0) matches any runnable pending on this handler, since posted
                    // runnables carry what 0, so while a send or cleaner run is pending no new
                    // timer is added and the new message waits in storage. Once the waiting count
                    // reaches the pack limit (for example 10 of 10), the else branch sends at
                    // once.
                    if (!handler.hasMessages(0)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                addToHttpQueue(queue);
                            }
                        }, delay * 1000);
                    }
                } else {
                    addToHttpQueue(queue);
                }

            } else {
                D360Logger.e("(Queue#addToHttpQueue()) Can't send ");
            }

        }
    }
}
