// Stand-in for accompanist-webview (com.google.accompanist.web) under its short names (U4): the
// state of a web view, its client, what it shows and the composable that hosts an Android WebView.
package U4

import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

/** WebContent under its short name: what a web view shows. */
sealed class d_2 {
    /** WebContent.Url. */
    class c_2(val url: String) : d_2()

    /** WebContent.Data: an HTML text with its base and history addresses. */
    class Data(val data: String, val baseUrl: String?, val encoding: String, val mimeType: String?, val historyUrl: String?) : d_2()
}

/** WebViewError under its short name: a failed request and its error. */
class e_2(val request: WebResourceRequest?, val error: WebResourceError)

/** WebViewState under its short name. */
class z_2(content: d_2) {
    /** The content shown; a new one is loaded. */
    var content: d_2 by mutableStateOf(content)

    /** The address last loaded. */
    var lastLoadedUrl: String? by mutableStateOf(null)

    /** The errors of the current load. */
    val errorsForCurrentRequest = mutableStateListOf<e_2>()

    /** errorsForCurrentRequest. */
    fun b(): MutableList<e_2> = errorsForCurrentRequest

    /** lastLoadedUrl. */
    fun c(): String? = lastLoadedUrl

    /** Sets the content. */
    fun h(content: d_2) {
        this.content = content
    }
}

/** AccompanistWebViewClient under its short name: a client that knows the state it serves. */
open class b_2 : WebViewClient() {
    internal lateinit var state: z_2

    /** The state of the web view this client serves. */
    fun b(): z_2 = state

    override fun onPageStarted(view: WebView, url: String?, favicon: android.graphics.Bitmap?) {
        super.onPageStarted(view, url, favicon)
        state.lastLoadedUrl = url
    }
}

/** WebViewKt under its short name. */
object w_2 {
    /** rememberWebViewStateWithHTMLData. */
    @JvmStatic
    @Composable
    fun M(data: String, baseUrl: String? = null, encoding: String = "utf-8", mimeType: String? = null, historyUrl: String? = null): z_2 {
        val state = remember { z_2(d_2.Data(data, baseUrl, encoding, mimeType, historyUrl)) }
        state.content = d_2.Data(data, baseUrl, encoding, mimeType, historyUrl)
        return state
    }

    /**
     * WebView: an Android WebView made once (by the factory when given), handed to onCreated, with
     * the client and chrome client set, loading the state's content whenever it changes; onDispose
     * gets it when it leaves. Three text callbacks that no load here calls are kept as passed. Its
     * node carries the modifier.
     */
    @JvmStatic
    @Composable
    fun u(
        state: z_2,
        modifier: Modifier = Modifier,
        captureBackPresses: Boolean = true,
        navigator: Any? = null,
        onCreated: (WebView) -> Unit = {},
        onDispose: (WebView) -> Unit = {},
        onText1: ((String) -> Unit)? = null,
        onText2: ((String) -> Unit)? = null,
        onText3: ((String) -> Unit)? = null,
        client: b_2 = remember { b_2() },
        chromeClient: WebChromeClient? = null,
        factory: ((Context) -> WebView)? = null,
    ) {
        val context = LocalContext.current
        val webView = remember { (factory?.invoke(context) ?: WebView(context)).also(onCreated) }
        client.state = state
        webView.webViewClient = client
        if (chromeClient != null) webView.webChromeClient = chromeClient
        val content = state.content
        LaunchedEffect(webView, content) {
            when (content) {
                is d_2.c_2 -> webView.loadUrl(content.url)
                is d_2.Data -> webView.loadDataWithBaseURL(content.baseUrl, content.data, content.mimeType, content.encoding, content.historyUrl)
            }
        }
        DisposableEffect(webView) { onDispose { onDispose(webView) } }
        Box(modifier)
    }
}
