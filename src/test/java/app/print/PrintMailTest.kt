package app.print

import account.SignedInProgram
import account.StandInServers
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.webkit.WebView
import de.meldalio.mail.TelekomMailApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/**
 * Job 5, print: in the program, the open mail's menu item "print" hands the mail, header and text
 * as the print page shows them, to Android's print manager as a job titled with its subject.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TelekomMailApplication::class, shadows = [PrintMailTest.PrintService::class, PrintMailTest.LoadingWebView::class])
@ConscryptMode(ConscryptMode.Mode.OFF)
class PrintMailTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun theMenusPrintHandsTheOpenMailToThePrintManager() {
        val app = RuntimeEnvironment.getApplication()
        val program = SignedInProgram(app, servers.oidc, "anna@mail.example", "anna-secret")
        program.device.act("tap Lunch on Friday")
        // The menu opens once the mail is shown.
        program.waitFor { it.contains("tag=email_body") }
        program.device.act("tap app_top_bar_overflow_menu_icon")
        program.waitFor { it.contains("tag=app_top_bar_overflow_menu") && it.contains("\"print\"") }
        program.device.act("tap print")
        program.waitFor { jobs.isNotEmpty() }

        val (title, adapter) = jobs.single()
        assertEquals("Lunch on Friday", title)
        assertTrue(adapter is WebViewPrintAdapter)
        // The page that the job prints: the mail's header and text.
        val page = Shadow.extract<ShadowWebView>(pages.getValue(title)).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("Lunch on Friday") && page.contains("shall we have lunch on Friday at noon?"))
    }

    /** The device's print service: takes each job with its title. */
    @Implements(PrintManager::class)
    class PrintService {
        @Implementation
        fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
            jobs += printJobName to documentAdapter
            return null
        }
    }

    /**
     * A web view of the device: inline HTML loads at once and its client hears that the page
     * finished; the print adapter that it makes of its page is kept by the document's name.
     */
    @Implements(WebView::class)
    class LoadingWebView : ShadowWebView() {
        @RealObject
        private lateinit var view: WebView

        @Implementation
        override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
            performSuccessfulPageLoadClientCallbacks()
            // Without a base url the page's url is about:blank, as the client hears it on a device.
            super.loadDataWithBaseURL(baseUrl ?: "about:blank", data, mimeType, encoding, historyUrl)
        }

        @Implementation
        fun createPrintDocumentAdapter(documentName: String): PrintDocumentAdapter {
            pages[documentName] = view
            return object : PrintDocumentAdapter() {
                override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, cancel: CancellationSignal?, callback: LayoutResultCallback?, extras: Bundle?) = Unit
                override fun onWrite(range: Array<out PageRange>?, to: ParcelFileDescriptor?, cancel: CancellationSignal?, callback: WriteResultCallback?) = Unit
            }
        }
    }

    companion object {
        @ClassRule
        @JvmField
        val servers = StandInServers()
        val jobs = mutableListOf<Pair<String, PrintDocumentAdapter>>()
        val pages = mutableMapOf<String, WebView>()
    }
}
