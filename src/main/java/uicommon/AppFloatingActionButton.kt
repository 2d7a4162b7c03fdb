@file:JvmName("AppFloatingActionButtonKt")

package uicommon

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import components.ComposeFab

/**
 * The mail list's floating button with [icon] that starts a new mail. It moves up while a banner is
 * shown below the list ([isBannerShown]); the list's [focusRequester] and the [modifier] are kept
 * for the callers, the button itself is the app's compose button.
 */
@Suppress("UNUSED_PARAMETER")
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
    ComposeFab(contentPadding, icon, onClick, isBannerShown)
}
