package standin.device;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-in for the device's web view: like a device's, it finishes loading the page that it is
 * given, telling its client that the page started and finished (Robolectric's web view tells it
 * neither unless asked). The older program's mail detail waits for that before it measures the
 * mail and asks for a requested read receipt. The device's print service runs a print job through
 * its adapter; the web view's adapter prints the page's text.
 */
@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        performSuccessfulPageLoadClientCallbacks();
        // Without a base url the page's url is about:blank, as the client hears it on a device.
        super.loadDataWithBaseURL(baseUrl != null ? baseUrl : "about:blank", data, mimeType, encoding, historyUrl);
    }

    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        final String page = getLastLoadDataWithBaseURL() != null ? getLastLoadDataWithBaseURL().data : "";
        return new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes old, PrintAttributes attributes, CancellationSignal cancel, LayoutResultCallback callback, Bundle extras) {
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor to, CancellationSignal cancel, WriteResultCallback callback) {
                System.out.println("   prints: " + org.jsoup.Jsoup.parse(page).text());
            }
        };
    }

    /** The device's print service: prints each job with its title and what it prints. */
    @Implements(PrintManager.class)
    public static class PrintService {
        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            System.out.println("== print job " + printJobName);
            documentAdapter.onStart();
            documentAdapter.onLayout(null, attributes, null, null, null);
            documentAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, null, null, null);
            documentAdapter.onFinish();
            return null;
        }
    }
}
