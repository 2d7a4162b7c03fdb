package privacy.compose

import android.webkit.WebView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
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
import app.uicommon.composable.SinglePaneLayout
import app.uicommon.composable.TopAppBar
import privacy.PrivacyPolicyViewModel
import ui.showBrandedSnackbar

/**
 * The privacy route of the navigation graph: the privacy policy page and the entry that opens the
 * consent settings (the TCF privacy manager), which need the user's consent state to be known;
 * until it is, a snackbar says the manager is unavailable. Opened from the TCF privacy dialog,
 * back returns to that dialog (the TCF manager) as it leaves the screen.
 */
@Composable
internal fun PrivacyPolicyRoute(
    viewModel: PrivacyPolicyViewModel,
    snackbarHostState: SnackbarHostState,
    isNavigationFromTCFPrivacyDialog: Boolean,
    navigateToTCFPrivacyManager: () -> Unit,
    navigateToTCFManager: () -> Unit,
    onBackClick: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val unavailable = stringResource(R.string.privacy_manager_unavailable)
    PrivacyPolicyScreen(
        privacyPolicyUrl = remember(viewModel) { viewModel.getPrivacyPolicyUrl() },
        onOpenPrivacyManager = {
            if (viewModel.state != null) {
                navigateToTCFPrivacyManager()
            } else {
                showBrandedSnackbar(scope = coroutineScope, message = unavailable, hostState = snackbarHostState)
            }
        },
        onBackClick = {
            if (isNavigationFromTCFPrivacyDialog) {
                navigateToTCFManager()
            }
            onBackClick()
        }
    )
}

/** The privacy policy page in a web view below the entry that opens the privacy manager. */
@Composable
fun PrivacyPolicyScreen(
    privacyPolicyUrl: String,
    onOpenPrivacyManager: () -> Unit,
    onBackClick: () -> Unit
) {
    SinglePaneLayout(
        Alignment.CenterHorizontally,
        topBar = {
            TopAppBar(title = stringResource(R.string.data_privacy), onBackClick = onBackClick)
        },
        content = {
            Column(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onOpenPrivacyManager)
                        .padding(horizontal = 20.dp, vertical = 12.dp)
                        .testTag("privacy_manager_item")
                ) {
                    Text(text = stringResource(R.string.privacy_label), style = MaterialTheme.typography.titleMedium)
                    Text(text = stringResource(R.string.privacy_description), style = MaterialTheme.typography.bodyMedium)
                }
                AndroidView(
                    factory = { context -> WebView(context) },
                    modifier = Modifier.fillMaxWidth().testTag("privacy_policy_page"),
                    update = { webView ->
                        if (webView.url != privacyPolicyUrl) {
                            webView.loadUrl(privacyPolicyUrl)
                        }
                    }
                )
            }
        }
    )
}
