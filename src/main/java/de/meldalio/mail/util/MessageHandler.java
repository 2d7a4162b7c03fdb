package de.meldalio.mail.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * Runs each sent message first on a worker thread of its own (Callback.onWorkerMessage), then on
 * the main thread (Callback.onUiMessage). Each callback acts on the message codes it knows and
 * ignores the others. quit() ends the worker thread; later messages are dropped.
 */
public class MessageHandler {

    /**
     * The two steps of a message.
     */
    public interface Callback {

        void onWorkerMessage(Message msg);

        void onUiMessage(Message msg);
    }

    private final HandlerThread workerThread;
    private final Handler workerHandler;
    private final Handler uiHandler;

    public MessageHandler(String name, final Callback callback) {
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                callback.onUiMessage(msg);
            }
        };
        workerThread = new HandlerThread(name);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                callback.onWorkerMessage(msg);
                uiHandler.sendMessage(uiHandler.obtainMessage(msg.what, msg.obj));
            }
        };
    }

    public void sendMessage(int what, Object obj) {
        workerHandler.sendMessage(workerHandler.obtainMessage(what, obj));
    }

    public void quit() {
        workerThread.quit();
        uiHandler.removeCallbacksAndMessages(null);
    }
}
