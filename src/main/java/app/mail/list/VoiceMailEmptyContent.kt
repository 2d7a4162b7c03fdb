/*
 * Renders the empty-voicemail message followed by an underlined help link; tapping the link, or
 * pressing space on it, asks LinkOpener to open a fixed help page. The companion holds two handler
 * pairs that do the same work, one for each input path, and any message LinkOpener hands back is
 * shown as a branded snackbar through the given scope and host state. Text and link colours follow
 * the dark-theme check on every composition.
 */
package app.mail.list

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.resources.ColorTokens
import app.resources.StringIds
import app.ui.modifiers.spaceAsEnter
import mail.uicommon.resources.LinkColorDark
import mail.uicommon.resources.LinkColorLight
import mail.uicommon.resources.TextSecondaryDark
import mail.uicommon.resources.isDarkTheme
import mail.uicommon.resources.normalTextStyle
import ui.LinkOpener
import ui.showBrandedSnackbar
import kotlinx.coroutines.CoroutineScope

class VoiceMailEmptyContent(
    private val context: Context,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) {

    companion object {

        /**
         * Used by the clickable modifier; the context, scope and host state are the ones the
         * instance was built with.
         */
        fun onHelpClickA(
            context: Context,
            scope: CoroutineScope,
            snackbarHostState: SnackbarHostState
        ) {
            // The trailing lambda gets a message from LinkOpener and casts it to String before
            // showing it.
            LinkOpener.openUrl(
                context,
                "https://help.example/voicemail/desc"
            ) { message -> showHelpMessage(scope, snackbarHostState, message as String) }
        }

        private fun showHelpMessage(scope: CoroutineScope, snackbarHostState: SnackbarHostState, message: String) {
            showBrandedSnackbar(scope, message, snackbarHostState)
        }

        /**
         * Same behaviour as onHelpClickA, wired to the spaceAsEnter modifier.
         */
        fun onHelpClickB(
            context: Context,
            scope: CoroutineScope,
            snackbarHostState: SnackbarHostState
        ) {
            LinkOpener.openUrl(
                context,
                "https://help.example/voicemail/desc"
            ) { message -> showHelpMessageB(scope, snackbarHostState, message as String) }
        }

        /**
         * Public, unlike showHelpMessage, but otherwise identical to it.
         */
        fun showHelpMessageB(scope: CoroutineScope, snackbarHostState: SnackbarHostState, message: String) {
            showBrandedSnackbar(scope, message, snackbarHostState)
        }
    }

    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {
        val s = stringResource(StringIds.emptyVoiceMailText)
        // The light theme takes the textSecondary colour resource; the dark theme uses the
        // TextSecondaryDark constant.
        val textColor = if (!isDarkTheme()) colorResource(ColorTokens.textSecondary) else TextSecondaryDark
        val textStyle = normalTextStyle()
        Text(
            text = s,
            color = textColor,
            textAlign = TextAlign.Center,
            style = textStyle
        )
        // A 2 dp spacer separates the message from the link within the flow row.
        Spacer(modifier = Modifier.width(2.dp))
        val s1 = stringResource(StringIds.voiceMailInfoLink)
        // The link colour switches between the dark and light constants.
        val linkColor = if (isDarkTheme()) LinkColorDark else LinkColorLight
        // clickable handles pointer and accessibility clicks and spaceAsEnter the space key; both
        // open the same help page.
        Text(
            text = s1,
            color = linkColor,
            style = normalTextStyle(),
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .clickable { onHelpClickA(context, scope, snackbarHostState) }
                .spaceAsEnter { onHelpClickB(context, scope, snackbarHostState) }
        )
    }
}
