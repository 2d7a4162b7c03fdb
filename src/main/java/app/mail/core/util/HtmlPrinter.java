package app.mail.core.util;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashSet;
import java.util.Set;

/**
 * Prints an html document (a mail) through Android's print service: the html is laid out in a
 * web view that is not shown, and handed to the print manager once it has loaded.
 */
public class HtmlPrinter {

    /** Web views whose page is still loading, held until they are handed to the print manager. */
    private static final Set<WebView> loadingWebViews = new HashSet<>();

    private final String jobName;
    private final String html;
    private final Context context;
    private final boolean loadExternalContent;

    /**
     * @param jobName             the name of the print job.
     * @param html                the document.
     * @param context             the context that the print manager is taken from (an activity).
     * @param loadExternalContent whether images and styles from the network are loaded.
     */
    public HtmlPrinter(String jobName, String html, Context context, boolean loadExternalContent) {
        this.jobName = jobName;
        this.html = html;
        this.context = context;
        this.loadExternalContent = loadExternalContent;
    }

    public void print() {
        final WebView webView = new WebView(context);
        webView.getSettings().setBlockNetworkLoads(!loadExternalContent);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingWebViews.remove(view);
                PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                if (printManager != null) {
                    printManager.print(jobName, view.createPrintDocumentAdapter(jobName),
                            new PrintAttributes.Builder().build());
                }
            }
        });
        loadingWebViews.add(webView);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
