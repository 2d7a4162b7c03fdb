/*
 * Renders an email's header HTML in an off-screen WebView and, once the page has loaded, hands
 * that view to the system print manager as a print job. printEmail creates the view, registers it
 * in the shared loadingWebViews set and loads the HTML. When loading finishes, the view leaves the
 * set and startPrint forwards it to this instance's printDocument. printDocument picks a job
 * title, wraps the view in a WebViewPrintAdapter and submits the job. The adapter's completion
 * callback logs the title and runs the caller's onFinished.
 */
package app.print

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.attachments.ResourceText
import app.format.LocaleDateFormats
import app.loadstate.DateFormatter
import app.mail.header.MailHeaderFormatter
import logging.Logger
import mail.model2.MailEntity
import app.strings.Defaults
import java.util.Date

class PrintHelper(
    private val textManager: ResourceText,
    private val dateFormatter: DateFormatter
) {

    companion object {
        /** Web views whose page is still loading, held until they are handed to the print manager. */
        private val loadingWebViews = mutableSetOf<WebView>()

        private fun startPrint(
            parent: PrintHelper,
            context: Context,
            jobTitle: String,
            printingAdapter: WebView,
            onFinished:(()->Unit)?
        ) {
            parent.printDocument(context, jobTitle, printingAdapter,onFinished)
        }

        /**
         * Runs when the adapter reports the job is done; a null onFinished only skips the
         * callback, the log line is still written.
         */
        private fun onPrintFinished(
            title: String,
            onFinished:(()->Unit)?
        ) {
            Logger.tag("Print").debug("Finished printing job with title: '$title'")
            onFinished?.invoke()
        }
    }


    fun printEmail(context: Context, email: MailEntity,onFinished:(()->Unit)? ) {
        Logger.tag("Print").debug("Creating email print job with title: '${email.subject}'")

        val printingAdapter = WebView(context)
        // Returning false from shouldOverrideUrlLoading lets the WebView follow any navigation
        // itself instead of handing it to another app.
        printingAdapter.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                // This is the only place entries leave the set, so a page that never reaches
                // onPageFinished keeps its WebView registered.
                loadingWebViews.remove(view)
                startPrint(
                    parent = this@PrintHelper,
                    context = context,
                    jobTitle = email.subject,
                    printingAdapter = view,
                    onFinished = onFinished
                )
            }
        }

        // The view is registered before loading starts so it is already tracked when
        // onPageFinished fires.
        loadingWebViews.add(printingAdapter)
        // The base URL and history URL are both null; the header markup is loaded as HTML in
        // UTF-8.
        printingAdapter.loadDataWithBaseURL(
            null, MailHeaderFormatter.buildHeader(
                email,
                textManager,
                dateFormatter,
                false,
                true
            ),
            "text/HTML",
            "UTF-8",
            null
        )
    }


    private fun printDocument(
        context: Context,
        jobTitle: String,
        printingAdapter: WebView,
        onFinished:(()->Unit)?
    ) {
        // A blank title falls back to a generic title followed by the current date
        val titleNormalized = if (jobTitle.isBlank()) {
            "${textManager.getString(Defaults.printTitle)}-${
                dateFormatter.format(
                    Date(),
                    LocaleDateFormats.compactDateFormats.get()
                )
            }"
        } else jobTitle
        Logger.tag("Print").debug("Creating print job with title: '${titleNormalized}'")
        // The lambda captures the normalized title, so the finish log shows the fallback title
        // when the subject was blank.
        val adapter =
            WebViewPrintAdapter(printingAdapter, titleNormalized) { onPrintFinished(titleNormalized,onFinished = onFinished) }
        val manager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager

        // One error message covers both failures: the service is not a PrintManager, or print
        // returns null. In either case onFinished is not called from here.
        if (manager == null
            || manager.print(
                titleNormalized,
                adapter,
                PrintAttributes.Builder()
                    .build()
            ) == null
        ) {
            Logger.tag("Print").error("System PrintManager is not available")
        }
    }
}
