@file:JvmName("AppFloatingActionButtonKt")

package uicommon

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.uicommon.composable.FloatingButton
import resources.R

/**
 * The round button with [icon] that starts a new mail, at the bottom end of the screen. It moves up
 * by a banner's height (50dp) while a banner is shown below the list ([isBannerShown]); the
 * [focusRequester], when given, moves the focus to it. The button itself is the app's
 * [FloatingButton], described as the compose screen unless [contentDescription] says otherwise.
 */
@Composable
fun AppFloatingActionButton(
    modifier: Modifier? = null,
    contentPadding: PaddingValues,
    @DrawableRes icon: Int,
    onClick: () -> Unit,
    isBannerShown: Boolean,
    focusRequester: FocusRequester?,
    contentDescription: String? = null,
) {
    Box(Modifier.fillMaxSize().padding(16.dp, 16.dp, 16.dp, if (isBannerShown) 66.dp else 16.dp)) {
        val buttonModifier = Modifier.align(Alignment.BottomEnd).then(modifier ?: Modifier)
        FloatingButton(
            onClick = onClick,
            icon = icon,
            modifier = if (focusRequester != null) buttonModifier.focusRequester(focusRequester) else buttonModifier,
            contentPadding = contentPadding,
            fabContentDescription = contentDescription ?: stringResource(R.string.compose_mail_title),
        )
    }
}
