package help.compose

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.R
import app.uicommon.composable.PrimaryButton
import app.uicommon.composable.SinglePaneLayout
import app.uicommon.composable.TopAppBar
import help.HelpViewModel
import ui.showBrandedSnackbar

/**
 * The help route of the navigation graph: the bundled help page, whose links open only while the
 * device is online (else a snackbar says so), and a button that starts the app tour again.
 */
@Composable
fun HelpRoute(
    viewModel: HelpViewModel,
    onOpenSyneRen: () -> Unit,
    snackbarHostState: SnackbarHostState
) {
    val coroutineScope = rememberCoroutineScope()
    val noInternet = stringResource(R.string.no_internet_connection)
    HelpScreen(
        helpPageUrl = remember(viewModel) { viewModel.helpPageUrl },
        onOpenSyneRen = onOpenSyneRen,
        onOpenLink = {
            viewModel.canOpenLinks().also { online ->
                if (!online) {
                    showBrandedSnackbar(scope = coroutineScope, message = noInternet, hostState = snackbarHostState)
                }
            }
        }
    )
}

/**
 * The help page in a web view (none when the app holds no help page) above the app tour button.
 * onOpenLink answers whether a link of the page may load.
 */
@Composable
fun HelpScreen(
    helpPageUrl: String?,
    onOpenSyneRen: () -> Unit,
    onOpenLink: () -> Boolean
) {
    SinglePaneLayout(
        Alignment.CenterHorizontally,
        topBar = {
            TopAppBar(title = stringResource(R.string.drawer_help))
        },
        content = {
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 0.dp)) {
                if (helpPageUrl != null) {
                    HelpPage(helpPageUrl, onOpenLink)
                }
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                    onClick = onOpenSyneRen,
                    text = stringResource(R.string.welcome_start_syne_ren),
                    textTestTag = "help_start_app_tour"
                )
            }
        }
    )
}

/** A web view showing url; a link it follows loads only when onOpenLink allows it. */
@Composable
private fun HelpPage(url: String, onOpenLink: () -> Boolean) {
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = !onOpenLink()
                }
            }
        },
        modifier = Modifier.fillMaxWidth().testTag("help_page"),
        update = { webView ->
            if (webView.url != url) {
                webView.loadUrl(url)
            }
        }
    )
}
