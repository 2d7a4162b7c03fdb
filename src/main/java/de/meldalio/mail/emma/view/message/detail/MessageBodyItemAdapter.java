package de.meldalio.mail.emma.view.message.detail;

import de.meldalio.mail.database.AdsContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.DataSetObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;

import de.meldalio.mail.R;
import de.meldalio.mail.util.HtmlUtilities;

import de.meldalio.mail.model.messaging.MessageText;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import java.util.Formatter;

/**
 * Adapter-like class which configures a {@link MessageWebView} and loads the message body into it.
 * A registered {@link DataSetObserver} is notified whenever the body text or the setting for loading
 * external data changes.
 */
public class MessageBodyItemAdapter implements Injectable {

    /**
     * Initial capacity of the builder that the template is formatted into. Longer output just
     * grows the builder, so this is not a size limit.
     */
    public static final int BUFFER_SIZE_CHARS = 64 * 1024;
    public static final String ENCODING = "UTF-8";
    public static final String MIME_TYPE = "text/html";
    // The base URL to be used for all resource URLs i the HTML template
    public static final String BASE_URL = (AdsContentUris.UriField.PIC_SCRIPT.uri).toString();


    @SuppressWarnings("unused")
    public static final String TAG = MessageBodyItemAdapter.class.getSimpleName();

    /**
     * This lock is static, so it is shared by every adapter instance. Registering or notifying on
     * one adapter waits while any other adapter is doing the same.
     */
    public static final Object observerLock = new Object();
    public DataSetObserver observer;

    // The body text to be displayed to the user.
    public MessageText messageText;

    public final Context context;

    public boolean loadExternalData;

    /**
     * Constructs an {@link MessageBodyItemAdapter adapter} for a {@link MessageWebView} Object,
     * which isn't created here.
     *
     * @param messageText      the body text to be shown in the webview (initial)
     * @param loadExternalData whether external data may be loaded
     */
    public MessageBodyItemAdapter(Context context, MessageText messageText, boolean loadExternalData) {
        // The context must implement ObjectGraphProvider. Otherwise the cast fails and the
        // constructor throws IllegalArgumentException.
        this.context = context;

        // Inject this instance into the application's object graph
        try {
            ((ObjectGraphProvider) this.context).injectFromObjectGraph(this);
        } catch (ClassCastException e) {
            Logger.error(TAG, "Exception is rethrown", e);
            throw new IllegalArgumentException("Cannot inject MessageBodyAdapter into object graph of context");
        }
        enableWebViewDebugging();

        // No observer can be registered yet at this point, so this only stores the values and
        // notifies nobody.
        this.setMessageText(messageText, loadExternalData);
    }

    /**
     * Enables debugging of WebView contents in debuggable builds.
     */
    private void enableWebViewDebugging() {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Configures the given MessageWebView and loads the message body into it.
     *
     * @return the given view
     */
    public MessageWebView adapt(MessageWebView webView) {
        // Define Scroll-Properties of WebView
        webView.setScrollContainer(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.getSettings().setDisplayZoomControls(false);

        // set transparent background, so it won't cause dark areas on the original content background
        webView.setBackgroundColor(0);

        final WebSettings webViewSettings = webView.getSettings();

        // We want to use a wide view - handled below!
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setSupportZoom(true);
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setDefaultTextEncodingName("utf-8");
        webViewSettings.setJavaScriptEnabled(false);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webViewSettings.setAllowFileAccess(false);
        webViewSettings.setGeolocationEnabled(false);
        webViewSettings.setSaveFormData(false);
        // These two settings both follow loadExternalData. When it is false, images are not
        // fetched and network loads are blocked. A later change only takes effect the next time
        // adapt is called.
        webViewSettings.setLoadsImagesAutomatically(loadExternalData);
        webViewSettings.setBlockNetworkLoads(!loadExternalData);
        webViewSettings.setUseWideViewPort(true);

        // Fill the placeholders of the template
        StringBuilder htmlBuilder = new StringBuilder(BUFFER_SIZE_CHARS);
        // A null locale makes the Formatter apply no localization.
        Formatter formatter = new Formatter(htmlBuilder, null);

        final int LEFT_RIGHT_PADDING = 115;
        // The arguments must match the template's placeholders in this order: the padding int,
        // then the body. The body is a format argument rather than part of the format string, so a
        // % inside it is not read as a specifier. messageText must not be null.
        String htmlText = formatter.format(HtmlUtilities.readTemplate(context, R.raw.telekom_template_wrapper), LEFT_RIGHT_PADDING, HtmlUtilities.escapeHtmlEntities(messageText.getText())).toString();

        // Turn escaped percent signs back into %
        htmlText = htmlText.replace("&#37;", "%");

        // BASE_URL resolves relative resource URLs in the template. No history URL is passed.
        webView.loadDataWithBaseURL(BASE_URL, htmlText, MIME_TYPE, ENCODING, null);

        return webView;
    }

    /**
     * With no observer registered this does nothing.
     */
    public void notifyDataSetChanged() {
        synchronized (observerLock) {
            if (observer != null) {
                observer.onChanged();
            }
        }
    }

    /**
     * Only one observer is kept, and registering a new one replaces the previous one.
     */
    public void registerDataSetObserver(DataSetObserver observer) {
        synchronized (observerLock) {
            this.observer = observer;
        }
    }

    public void setLoadExternalData(boolean loadExternalData) {
        this.loadExternalData = loadExternalData;
        this.notifyDataSetChanged();
    }

    public void setMessageText(MessageText messageText, boolean loadExternalData) {
        this.messageText = messageText;
        this.loadExternalData = loadExternalData;
        this.notifyDataSetChanged();
    }
}
