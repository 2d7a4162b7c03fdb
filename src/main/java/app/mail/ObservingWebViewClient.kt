/*
 * Adapts WebView callbacks to the lambdas given at construction while updating state reached
 * through the b_2 base class. URLs from history updates, and from loads that are not overridden,
 * are passed to b().h. Page starts call clear on b().b(), and received errors add an e_2 to it.
 * Each event is then forwarded to its lambda, and only shouldOverrideUrlLoading has no default.
 */
package app.mail

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import U4.b_2
import U4.d_2
import U4.e_2

class ObservingWebViewClient constructor(
    private val context: Context,
    private val onError: (WebResourceRequest?, WebResourceError?) -> Unit = { _, _ -> },
    private val onPageLoad: (WebView) -> Unit = {},
    private val shouldOverrideUrlLoading: (String?, Boolean) -> Boolean,
    private val onScaleChanged: (Float, Float) -> Unit = { _, _ -> }
) : b_2() {

    override fun doUpdateVisitedHistory(
        view: WebView, url: String?, isReload: Boolean
    ) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // Skips null URLs, data:text/html URLs, and URLs already equal to b().c().
        if(url != null) {
            if(!url.startsWith("data:text/html")) {
                if(b().c() != url) {
                    b().h(d_2.c_2(url))
                }
            }
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)

        onPageLoad(view)
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        b().b().clear()
    }

    override fun onReceivedError(
        view: WebView, request: WebResourceRequest?, error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // A null error adds nothing but is still forwarded to onError.
        if(error != null) {
            b().b().add(e_2(request, error))
        }
        onError(request, error)
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        super.onScaleChanged(view, oldScale, newScale)
        onScaleChanged(oldScale, newScale)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?, request: WebResourceRequest?
    ): Boolean {
        val surl = request?.url?.toString()
        val result = shouldOverrideUrlLoading.invoke(surl, request?.isRedirect == true)
        // Only loads the lambda lets through are passed on, and a null URL is passed as an empty
        // string.
        if(!result) {
            b().h(d_2.c_2(surl ?: ""))
        }
        return result
    }
}
