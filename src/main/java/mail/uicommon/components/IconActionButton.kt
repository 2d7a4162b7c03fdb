package mail.uicommon.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import app.mail.header.requestFocusSafely
import app.uicommon.composable.FloatingButton
import resources.R

/**
 * The round button that starts a new mail, with [icon] inside; it takes the focus when
 * [requestFocus] is set.
 */
@Composable
fun IconActionButton(
    modifier: Modifier,
    contentPadding: PaddingValues,
    @DrawableRes icon: Int,
    onClick: () -> Unit,
    requestFocus: Boolean,
    focusRequester: FocusRequester,
    contentDescription: String? = null
) {
    LaunchedEffect(requestFocus) {
        if (requestFocus) requestFocusSafely(focusRequester)
    }
    FloatingButton(
        onClick = onClick,
        icon = icon,
        modifier = modifier.focusRequester(focusRequester),
        contentPadding = contentPadding,
        fabContentDescription = contentDescription ?: stringResource(R.string.compose_mail_title)
    )
}
