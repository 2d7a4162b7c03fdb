package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.uicommon.composable.BrandProgressIndicatorKt

/** The whole screen given to the app's progress indicator while a list loads. */
@Composable
fun LoadingScreen() {
    BrandProgressIndicatorKt.BrandProgressIndicator(null, currentComposer, 0, 1)
}

/** A screen with [topBar] above [content]. */
@Composable
fun ScreenLayout(
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    Scaffold(topBar = topBar) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) { content() }
    }
}

/** The single-pane screen of the mail list: [topBar] above [content]. */
@Composable
fun AppScaffold(
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    ScreenLayout(topBar, content)
}

/**
 * The tablet's folder screen: the folder list with its bar beside the open folder's mails with
 * theirs, the mails taking the wider part.
 */
@Composable
fun TwoPaneLayout(
    folderListTopBar: @Composable () -> Unit,
    folderList: @Composable () -> Unit,
    mailListTopBar: @Composable () -> Unit,
    mailList: @Composable () -> Unit,
) {
    Row(Modifier.fillMaxSize()) {
        Column(Modifier.weight(1f)) {
            folderListTopBar()
            Box(Modifier.fillMaxWidth().weight(1f)) { folderList() }
        }
        Column(Modifier.weight(2f)) {
            mailListTopBar()
            Box(Modifier.fillMaxWidth().weight(1f)) { mailList() }
        }
    }
}

/**
 * The tablet's mail screen: the mail list with its bar beside the open mail with its own, the mail
 * taking the wider part.
 */
@Composable
fun ListDetailScaffold(
    listTopBar: @Composable () -> Unit,
    listContent: @Composable () -> Unit,
    detailTopBar: @Composable () -> Unit,
    detailContent: @Composable () -> Unit,
) {
    TwoPaneLayout(listTopBar, listContent, detailTopBar, detailContent)
}

/**
 * A list that refreshes when pulled down: while [isRefreshing] a progress indicator sits above
 * [content]. An open search takes the pull, so then [content] alone is shown. The stand-in knows
 * no drag, so a pull never reaches [onRefresh] here; the screens' own refresh actions call it.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun PullRefreshBox(
    isSearchActive: Boolean = false,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    content: @Composable () -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        content()
        if (isRefreshing && !isSearchActive) {
            CircularProgressIndicator(Modifier.align(Alignment.TopCenter))
        }
    }
}

/** A primary button showing [text]. */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
) {
    app.uicommon.composable.PrimaryButton(modifier = modifier, onClick = onClick, text = text, textTestTag = "")
}
