/*
 * Hosts a message body in a MessageWebView inside a RelativeLayout, with a spinner that appears
 * only if loading lasts longer than 100 ms. A MessageBodyItemAdapter fills the web view:
 * setAdapter registers a DataSetObserver and notifies at once, and each change runs the adapter on
 * the web view again. The inner WebViewClient polls once a second after each page start and
 * reports the end of loading to the WebViewListener. Links go to an optional, weakly held
 * UriInterventionCallback for mailto URLs, or otherwise to an external intent.
 */
package de.meldalio.mail.emma.view.message.detail;

import de.meldalio.mail.database.AdsContentUris;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import de.meldalio.mail.R;
import de.meldalio.mail.util.Intents;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Extension of RelativeLayout that holds the body of a message in a web view.
 */

public class MessageBodyContainerView extends RelativeLayout implements Injectable {

    public static final String URL_SCHEME_MAILTO = "mailto:";

    public static final String TAG = MessageBodyContainerView.class.getSimpleName();
    /**
     * Posts to the looper of the thread that builds the view, so the view must be created on a
     * thread with a looper.
     */
    public final Handler handler = new Handler();
    @Inject
    public LayoutInflater inflater;
    public View spinner;
    public MessageWebView webView;
    /**
     * Held weakly, so the view does not keep the callback alive; once it is collected, mailto
     * links fall back to an intent.
     */
    public WeakReference<UriInterventionCallback> callback = null;
    public WebViewListener webViewListener;
    public MessageBodyItemAdapter adapter;
    /**
     * Posted with a 100 ms delay and removed when loading ends, so short loads never show the
     * spinner.
     */
    public final Runnable showSpinnerRunnable = new Runnable() {
        @Override
        public void run() {
            spinner.setVisibility(View.VISIBLE);
        }
    };

    public final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            try {
                // Blocks whichever thread notified the adapter for 200 ms before the web view is
                // refreshed.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            updateView();
        }
    };

    public MessageBodyContainerView(Context context) {
        super(context);
        inflateView(context);
    }

    public MessageBodyContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public MessageBodyContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    private void inflateView(Context context) {
        // In the layout editor there is no object graph, so a plain inflater is used instead of
        // injection.
        if (!this.isInEditMode()) {
            try {
                ((ObjectGraphProvider) context).injectFromObjectGraph(this);
            } catch (ClassCastException e) {
                // Not an ObjectGraphProvider -> fail with an IllegalArgumentException
                Logger.error(TAG, "Exception is rethrown", e);
                throw new IllegalArgumentException("Cannot inject " + TAG + " into object graph of context");
            }
        } else {
            inflater = LayoutInflater.from(context);
        }

        inflater.inflate(R.layout.content_message_detail_body_container, this, true);

        webView = (MessageWebView) this.findViewById(R.id.content_message_detail_body_content);

        MessageBodyWebViewClient client = new MessageBodyWebViewClient();
        webView.setWebViewClient(client);
        // webViewListener is still null while the constructor runs, so a listener reaches the web
        // view only through setWebViewListener. The chrome client below reads the field on each
        // message and so picks up a later listener.
        webView.setWebViewListener(webViewListener);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (webViewListener != null) {
                    return webViewListener.onWebConsoleMessage(consoleMessage);
                }

                return super.onConsoleMessage(consoleMessage);
            }
        });

        spinner = this.findViewById(R.id.content_message_detail_body_spinner);
    }

    private void updateView() {
        // The adapter may return a different web view, so the field is reassigned to its result.
        webView = adapter.adapt(webView);
        this.requestLayout();
    }

    public MessageBodyItemAdapter getAdapter() {
        return adapter;
    }

    public void reload(){
        webView.reload();
    }

    public void removeCallback() {
        this.callback = null;
    }

    public void setAdapter(MessageBodyItemAdapter adapter) {
        this.adapter = adapter;
        // Notifying right after registering renders the current content at once, after the
        // observer's 200 ms pause.
        this.adapter.registerDataSetObserver(observer);
        this.adapter.notifyDataSetChanged();
    }

    public void setCallback(UriInterventionCallback callback) {
        this.callback = new WeakReference<>(callback);
    }

    public void setLoadingState(boolean isLoading) {
        if (isLoading) {
            handler.postDelayed(showSpinnerRunnable, 100);
        } else {
            handler.removeCallbacks(showSpinnerRunnable);
            spinner.setVisibility(View.GONE);
        }
    }

    public void setWebViewListener(WebViewListener listener) {
        this.webViewListener = listener;
        webView.setWebViewListener(listener);
    }

    public class MessageBodyWebViewClient extends WebViewClient {

        /**
         * Starts at -1 so no poll treats a page as finished before onPageFinished has run.
         */
        public long lastOnPageFinishedTimeStamp;
        public long lastOnPageStartedTimeStamp;
        public TimerTask triggerTask;
        public Timer triggerTimer;
        /**
         * Set after the first poll and never reset, which lets the seven-second rule apply to
         * later pages from their first tick.
         */
        public boolean isTimerActive;

        private MessageBodyWebViewClient() {
            lastOnPageFinishedTimeStamp = -1;
            lastOnPageStartedTimeStamp = 0;
            isTimerActive = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            lastOnPageFinishedTimeStamp = System.currentTimeMillis();
        }

        @Override
        public synchronized void onPageStarted(WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            setLoadingState(true);

            lastOnPageStartedTimeStamp = System.currentTimeMillis();
            // Only the newest task may report: the old one is cancelled, and the identity check in
            // run ignores any tick from a replaced task.
            if (triggerTask != null) {
                triggerTask.cancel();
            }

            triggerTask = new TimerTask() {

                @Override
                public void run() {
                    long currentTimeStamp = System.currentTimeMillis();

                    // On Android O and later, loading counts as finished after 7 seconds even without onPageFinished.
                    boolean hasOreOBuildVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
                    boolean doesTimerHitSevenSeconds = false;
                    if ((currentTimeStamp - lastOnPageStartedTimeStamp) >= 7000 && hasOreOBuildVersion && isTimerActive) {
                        doesTimerHitSevenSeconds = true;
                    }

                    synchronized (MessageBodyWebViewClient.this) {
                        // Equal timestamps count as finished. For a page started at 0 and finished
                        // at 2500, the ticks at 1000 and 2000 see the finish stamp below the start
                        // stamp, and the tick at 3000 reports.
                        if (triggerTask == this && (lastOnPageFinishedTimeStamp >= lastOnPageStartedTimeStamp || doesTimerHitSevenSeconds)) {
                            triggerTask = null;

                            if (webViewListener != null) {
                                // Runs on the timer thread, not the main thread, so the listener
                                // must switch threads before touching views.
                                webViewListener.onWebContentLoadFinish(url);
                            }

                            cancel();
                            // A cancelled Timer cannot schedule again, so it is dropped here and a
                            // new one is created on the next page start.
                            triggerTimer.cancel();
                            triggerTimer.purge();
                            triggerTimer = null;
                        }
                        isTimerActive = true;
                    }
                }
            };

            if (triggerTimer == null) {
                triggerTimer = new Timer("EmailLoadingFinishedTrigger");
            }

            // The first poll comes after one second, then one per second until a tick reports.
            triggerTimer.scheduleAtFixedRate(triggerTask, 1000L, 1000L);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handleUrlEvent = false;
            // Returning false lets the web view load the URL itself; true means it was handed
            // elsewhere.
            boolean currentUrlCheckMatches = url.equals(view.getUrl());

            // Reloads of the current URL and the automatic retry URI stay inside the web view.
            boolean URLCheckMatches = url.equals(AdsContentUris.Retry.AUTO_RETRY.toString());
            if (currentUrlCheckMatches || URLCheckMatches) {
                handleUrlEvent = false;
            } else if (url.startsWith(URL_SCHEME_MAILTO)) {
                if (MessageBodyContainerView.this.callback != null && callback.get() != null) {
                    UriInterventionCallback externalUriInterventionCallback = callback.get();
                    // A callback that returns false has not handled the URI, so the intent
                    // fallback runs.
                    if (!externalUriInterventionCallback.handleUriManually(Uri.parse(url))) {
                        // provide fallback
                        Intents.startActivityIntentByUrlSafe(MessageBodyContainerView.this.getContext(), url);
                    }
                } else {
                    Intents.startActivityIntentByUrlSafe(MessageBodyContainerView.this.getContext(), url);
                }

                handleUrlEvent = true;
            } else {
                Intents.startActivityIntentByUrlSafe(MessageBodyContainerView.this.getContext(), url);
                handleUrlEvent = true;
            }

            return handleUrlEvent;
        }
    }

    @FunctionalInterface
    public interface UriInterventionCallback {
        boolean handleUriManually(Uri uri);
    }

    public interface WebViewListener {
        /**
         * The return value becomes the chrome client's answer for that console message.
         */
        boolean onWebConsoleMessage(ConsoleMessage consoleMessage);
        void onWebContentLoadFinish(String url);
        void onWebViewScroll(int left, int top, int oldLeft, int oldTop);
    }
}
